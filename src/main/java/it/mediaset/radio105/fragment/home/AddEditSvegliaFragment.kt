/*
 * Lets the user create or edit one alarm: pick a radio from a horizontal list, tick weekdays, set
 * a time, then save or remove it through the app. The LoadingFragment base gets a loader that
 * fetches web radios and a handler that passes them to RadioAdapter. Every control writes straight
 * into the shared `sveglia` object, and Save copies the adapter's selection into it before
 * validating. RadioAdapter keeps the on-air radio in slot 0 ahead of the fetched list and owns the
 * current selection. RadioHolder draws each item and sends clicks back to the adapter.
 */
package it.mediaset.radio105.fragment.home

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.mediaset.radio105.R
import it.mediaset.radio105.databinding.FragmentSvegliaAddEditBinding
import it.mediaset.radio105.databinding.ItemAlarmRadioBinding
import it.mediaset.radio105.fragment.LoadingFragment
import it.mediaset.radio105.fragment.TimePickerFragment
import it.mediaset.radio105.view.setVisibleOrGone
import it.mediaset.radio105.view.setVisibleOrInvisible
import it.mediaset.radiomodule.alarms.Alarm
import it.mediaset.radiomodule.alarms.MissingAlarmPermissionException
import it.mediaset.radiomodule.api.Radio
import it.mediaset.radiomodule.api.WebRadios
import it.mediaset.radiomodule.application.RadioApplication
import kotlinx.android.extensions.LayoutContainer
import org.joda.time.LocalTime
import java.util.concurrent.TimeUnit

class AddEditSvegliaFragment : LoadingFragment<WebRadios>() {
    private var _binding: FragmentSvegliaAddEditBinding? = null

    // Existing alarms are edited on a copy; new ones hide the remove button
    val sveglia: Alarm by lazy {
        (arguments?.getSerializable(ARG_PARAMETER) as? Alarm)?.let {
            _binding?.buttonRemove?.setVisibleOrGone(true)
            // enabledDays gets a new array, so ticking checkboxes changes this copy and not the
            // array inside the argument Alarm.
            it.copy(enabledDays = it.enabledDays.copyOf())
        } ?: kotlin.run {
            _binding?.buttonRemove?.setVisibleOrGone(false)
            app.newAlarm()
        }
    }
    /**
     * Set in onViewCreated; index i of this list is weekday index i of enabledDays.
     */
    lateinit var checkboxes: List<CheckBox>
    var radioAdapter: RadioAdapter? = null

    companion object {
        /**
         * Passing null opens the screen in create mode, because the lazy `sveglia` then falls back
         * to app.newAlarm().
         */
        fun new_(alarm: Alarm?): AddEditSvegliaFragment {
            val newFragment = AddEditSvegliaFragment()
            val args = Bundle()
            args.putSerializable(ARG_PARAMETER, alarm)
            newFragment.arguments = args
            return newFragment
        }

        private const val ARG_PARAMETER = "arg_sveglia"
    }

    /**
     * Runs the request on the IO scheduler and delivers on the main thread; the !! fails the
     * stream if the response has no webradios.
     */
    override fun loadFunction(): (() -> Observable<WebRadios>)? = {
        app.apiController.api.webRadioList("ws_apps_105")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.webradios!! }
    }

    override fun loadedFunction(): ((WebRadios) -> Unit)? = {
        updateWebRadios(it)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSvegliaAddEditBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        radioAdapter = RadioAdapter(app)
        _binding?.recyclerRadio?.adapter = radioAdapter
        _binding?.recyclerRadio?.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        // Order matters: onAirRadio's setter selects the on-air radio while nothing is selected,
        // then the next line overwrites that with the alarm's radio, which clears the selection
        // again for an alarm with no radio until a later on-air update fills it.
        radioAdapter?.onAirRadio = app.defaultRadio
        radioAdapter?.selectedRadio = sveglia.radio

        _binding?.buttonSave?.setOnClickListener {
            // The adapter's choice is copied in first, so the radio check below sees what the user
            // picked.
            sveglia.radio = radioAdapter?.selectedRadio
            // True only when every day flag is false.
            if (sveglia.enabledDays.none { it }) {
                Toast.makeText(activity, "Seleziona almeno un giorno della settimana", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            if (sveglia.radio == null) {
                Toast.makeText(activity, "Seleziona una sveglia", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // If the alarm permission is missing, a dialog offers the special settings screen
            // instead of saving.
            try {
                app.addOrEditAlarm(sveglia)
            } catch (e: MissingAlarmPermissionException) {
                AlertDialog
                    .Builder(requireActivity())
                    .setTitle(R.string.alert_missing_alarm_permission_title)
                    .setMessage(R.string.alert_missing_alarm_permission_text)
                    .setPositiveButton(R.string.alert_missing_alarm_permission_ok) { dialog, _ ->
                        app.launchAlarmSpecialPermissionSettings()
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.alert_missing_alarm_permission_abort) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .create()
                    .show()
            }
            // Runs after both the saved path and the permission-dialog path, so the screen closes
            // either way.
            activity?.onBackPressed()
        }
        _binding?.buttonRemove?.setOnClickListener {
            // For an existing alarm this removes the edited copy; the button is hidden for new
            // alarms.
            app.removeAlarm(sveglia)
            activity?.onBackPressed()
        }
        _binding?.buttonEditTime?.setOnClickListener {
            pickupTime()
        }
        _binding?.let {
            checkboxes = listOf(
                it.checkboxDay0,
                it.checkboxDay1,
                it.checkboxDay2,
                it.checkboxDay3,
                it.checkboxDay4,
                it.checkboxDay5,
                it.checkboxDay6
            )
        }
        // enabledDays must hold at least seven entries, or indexing throws here.
        for (i in checkboxes.indices) {
            // The state is set before the listener is attached, so loading the saved days does not
            // write back into the alarm.
            checkboxes[i].isChecked = sveglia.enabledDays[i]
            checkboxes[i].setOnCheckedChangeListener { _, isChecked ->
                sveglia.enabledDays[i] = isChecked
            }
        }
        updateTime(sveglia)

        onCreateSubscriptions
            .add(app.observableDefaultRadio
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    radioAdapter?.onAirRadio = it
                })
        // After a 300 ms delay the list scrolls to the alarm's radio.
        onCreateSubscriptions
            .add(Observable
                .just(sveglia)
                .delay(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    radioAdapter?.findRadioPosition(it.radio)?.let {
                        _binding?.recyclerRadio?.smoothScrollToPosition(it)
                    }
                })
    }

    /**
     * Web radio channels come first, then musicStar entries; the !! throws if either list is null.
     */
    fun updateWebRadios(values: WebRadios?) {
        values?.let {
            val radios = mutableListOf<Radio>()
            radios.addAll(it.webradioChannel!!)
            radios.addAll(it.musicStar!!)
            radioAdapter?.setWebRadios(radios)
        }
    }

    fun updateTime(alarm: Alarm) {
        // For example 7:05 shows as "07 : 05".
        _binding?.textSvegliaTime?.text = alarm.time.toString("HH : mm")
    }

    /**
     * The picker's callback stores the new time and refreshes the label; with no fragmentManager
     * no dialog is shown.
     */
    fun pickupTime() {
        val timePicker = TimePickerFragment(sveglia.time) { _, hour, minute ->
            sveglia.time = LocalTime(hour, minute)
            updateTime(sveglia)
        }
        fragmentManager?.let {
            timePicker.show(it, "TimePickerFragment")
        }
    }

    class RadioAdapter(val app: RadioApplication) : RecyclerView.Adapter<RadioHolder>() {
        // The on-air radio is shown first and becomes the selection when none is set
        var onAirRadio: Radio? = null
            set(value) {
                field = value
                if (selectedRadio == null) {
                    selectedRadio = value
                }
                // Any change rebinds every item, so the selected highlight moves at once.
                notifyDataSetChanged()
            }
        var selectedRadio: Radio? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }
        var webRadios: List<Radio>? = null
            private set

        fun setWebRadios(value: List<Radio>?) {
            webRadios = value
            notifyDataSetChanged()
        }

        /**
         * For example, with an on-air radio and 5 web radios the count is 6.
         */
        override fun getItemCount(): Int
            = (if (onAirRadio != null) 1 else 0) + (webRadios?.count() ?: 0)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RadioHolder =
             RadioHolder(LayoutInflater
                 .from(parent.context)
                 .inflate(R.layout.item_alarm_radio, parent, false))

        override fun onBindViewHolder(holder: RadioHolder, position: Int) {
            // When an on-air radio is set, position 0 is read as it and the rest shift down by one.
            val offset = if (onAirRadio != null) 1 else 0
            // For example, with offset 1, position 3 reads webRadios[2].
            val radio = when (offset == 1 && position == 0) {
                true -> onAirRadio
                false -> webRadios?.get(position - offset)
            }
            // Radios match on their android streaming value, not by identity; when both values are
            // null the item also shows as selected.
            val isSelected = radio?.streaming?.android == selectedRadio?.streaming?.android
            // A click replaces selectedRadio, whose setter redraws the list.
            holder.bind(app, radio!!, isSelected) { selectedRadio = it }
        }

        fun findRadioPosition(r: Radio?): Int? {
            r ?: return null
            // When an on-air radio is set, position 0 is its slot, so each web radio sits one past
            // its list index. A radio missing from the list gets indexOfFirst's -1, which becomes 0.
            if (onAirRadio?.streaming?.android == r.streaming?.android) return 0
            webRadios?.let {
                val index = it.indexOfFirst { it.streaming?.android == r.streaming?.android}
                return maxOf(index + (if (onAirRadio != null) 1 else 0), 0)
            }
            // Reached when no list has loaded and the radio is not the on-air one.
            return 1
        }
    }

    class RadioHolder(
        override val containerView: View
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(app: RadioApplication, radio: Radio, isSelected: Boolean, clickListener: (Radio) -> Unit) {
            val binding = ItemAlarmRadioBinding.bind(itemView)

            // Padding is cleared first because recycled views may still carry the on-air padding.
            binding.imageRadioArtwork.setPadding(0, 0, 0, 0)
            // On-air items show the fixed logo on a yellow background with 12 dp padding; at
            // density 3 that is 36 px per side.
            if (radio.tipoTrasmissione == "OnAir") {
                binding.imageRadioArtwork.setImageResource(R.drawable.r105_logo_home_copy)
                binding.imageRadioArtwork.setBackgroundColor(app.resources.getColor(R.color.sun_yellow))
                val padding = (12 * app.resources.displayMetrics.density).toInt()
                binding.imageRadioArtwork.setPadding(padding, padding, padding, padding)
            } else {
                binding.imageRadioArtwork.setBackgroundColor(Color.WHITE)
                Glide.with(itemView.context)
                    .load(radio.immagine?.android?.takeIf { it.isNotEmpty() })
                    .placeholder(R.drawable.cover_placeholder)
                    .into(binding.imageRadioArtwork)
            }
            binding.buttonSelectRadio.setOnClickListener {
                clickListener(radio)
            }
            // Invisible rather than gone, so the item keeps its size when not selected.
            binding.groupIsSelected.setVisibleOrInvisible(isSelected)
        }
    }
}
