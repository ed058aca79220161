package it.mediaset.radio105.fragment

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import org.joda.time.LocalTime

/**
 * t and listener are held only in these constructor fields, not in the arguments Bundle. The
 * system re-creates a shown picker (after a rotation or in a new process) without them: that
 * picker has no one to hand the time to, and closes.
 */
class TimePickerFragment(val t: LocalTime = LocalTime.now(),
                         val listener: TimePickerDialog.OnTimeSetListener? = null)
    : DialogFragment(), TimePickerDialog.OnTimeSetListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (listener == null) dismiss()
    }

    /**
     * Passes the picked time through unchanged.
     */
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        listener?.onTimeSet(view, hourOfDay, minute)
    }

    /**
     * The dialog opens at t and follows the device's 12/24-hour setting.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)


        // Create a new instance of TimePickerDialog and return it
        return TimePickerDialog(activity, this, t.hourOfDay, t.minuteOfHour,
                DateFormat.is24HourFormat(activity))
    }
}
