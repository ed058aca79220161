package it.mediaset.radio105.fragment

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import org.joda.time.LocalTime

/**
 * t and listener are held only in these constructor fields, not in the arguments Bundle.
 */
class TimePickerFragment(val t: LocalTime,
                         val listener: TimePickerDialog.OnTimeSetListener)
    : DialogFragment(), TimePickerDialog.OnTimeSetListener {

    /**
     * Passes the picked time through unchanged.
     */
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        listener.onTimeSet(view, hourOfDay, minute)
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
