/*
 * Shows the user's alarms, keeping only those where isSveglia is true, and updates the list
 * whenever the application's alarm observable emits. update filters each emission, passes the
 * result to the adapter and switches between the list and the empty-state group. Each row shows
 * the time and seven day labels coloured by enabledDays. Each row also has an edit button and a
 * switch that saves the alarm through addOrEditAlarm. A missing-permission callback is built in
 * the fragment, passed through the adapter to every holder, and shown as a dialog when saving
 * throws MissingAlarmPermissionException.
 */
package it.mediaset.radio105.fragment.home

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers

import it.mediaset.radio105.R
import it.mediaset.radio105.databinding.FragmentSveglieBinding
import it.mediaset.radio105.databinding.ItemSvegliaBinding
import it.mediaset.radio105.fragment.BaseFragment
import it.mediaset.radio105.navigation.NavigationManager
import it.mediaset.radio105.view.setVisibleOrGone
import it.mediaset.radiomodule.alarms.Alarm
import it.mediaset.radiomodule.alarms.MissingAlarmPermissionException
import it.mediaset.radiomodule.application.RadioApplication
import it.mediaset.radiomodule.firebase.FirebaseRemoteConfigManager

import kotlinx.android.extensions.LayoutContainer

class SveglieFragment : BaseFragment() {

    companion object {
        fun new_(): SveglieFragment {
            return SveglieFragment()
        }
    }

    private var _binding: FragmentSveglieBinding? = null
    private val binding get() = _binding!!

    private var svegliaAdapter: SvegliaAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSveglieBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lookup can return null, and in that case no view is tracked.
        FirebaseRemoteConfigManager.shared.analyticsContextFor("radiomediaset-radio105-page-/sveglia")?.let {
            trackView(it)
        }

        // Built here because the dialog needs the fragment's Activity. The positive button opens
        // the permission settings through launchAlarmSpecialPermissionSettings, and both buttons
        // dismiss the dialog.
        val onMissingPermission: () -> Unit = {
            AlertDialog.Builder(requireActivity())
                .setTitle(R.string.alert_missing_alarm_permission_title)
                .setMessage(R.string.alert_missing_alarm_permission_text)
                .setPositiveButton(R.string.alert_missing_alarm_permission_ok) { dialog, _ ->
                    getApp().launchAlarmSpecialPermissionSettings()
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.alert_missing_alarm_permission_abort) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
                .show()
        }

        svegliaAdapter = SvegliaAdapter(
            app = getApp(),
            onMissingPermission = onMissingPermission
        )
        binding.recyclerSveglie.adapter = svegliaAdapter
        binding.recyclerSveglie.layoutManager =
            LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)

        binding.buttonAggiungiSveglia.setOnClickListener {
            // Passes null instead of an Alarm, unlike the row edit button, which passes the
            // existing alarm.
            NavigationManager.that.goSectionAddEditSveglia(getApp(), null)
        }

        // Each emission of the alarm list runs update on the main thread; the subscription is kept
        // in onCreateSubscriptions.
        onCreateSubscriptions.add(
            getApp().alarms
                .asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    update(it)
                }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Uses _binding with safe calls, so an emission that arrives while no view exists does not
     * throw.
     */
    fun update(sveglie: List<Alarm>) {
        // Example: three alarms of which one has isSveglia true give the adapter one row, with the
        // recycler shown and the empty group gone. If none match, the recycler is gone and
        // groupNessunaSveglia is shown.
        val filtered = sveglie.filter { it.isSveglia() }
        svegliaAdapter?.alarms = filtered
        _binding?.recyclerSveglie?.setVisibleOrGone(filtered.isNotEmpty())
        _binding?.groupNessunaSveglia?.setVisibleOrGone(filtered.isEmpty())
    }

    class SvegliaAdapter(
        val app: RadioApplication,
        val onMissingPermission: () -> Unit
    ) : RecyclerView.Adapter<SvegliaHolder>() {

        /**
         * Every assignment redraws all rows; null gives zero rows.
         */
        var alarms: List<Alarm>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount() = alarms?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SvegliaHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_sveglia, parent, false)
            return SvegliaHolder(v)
        }

        override fun onBindViewHolder(holder: SvegliaHolder, position: Int) {
            // The !! holds because getItemCount returns 0 while alarms is null.
            holder.bind(app, alarms!![position], onMissingPermission)
        }
    }

    class SvegliaHolder(
        override val containerView: View
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(app: RadioApplication, alarm: Alarm, onMissingPermission: () -> Unit) {
            val binding = ItemSvegliaBinding.bind(itemView)
            binding.buttonEditSveglia.setOnClickListener {
                NavigationManager.that.goSectionAddEditSveglia(app, alarm)
            }
            // Formatted with the 24-hour pattern, so an alarm at seven in the evening reads 19:00.
            binding.textSvegliaTime.text = alarm.time.toString("HH:mm")

            val dayTextViews = arrayOf(
                binding.textDay0,
                binding.textDay1,
                binding.textDay2,
                binding.textDay3,
                binding.textDay4,
                binding.textDay5,
                binding.textDay6
            )

            // Index i of enabledDays colours textDay i, for i from 0 to 6. Enabled days use
            // sun_yellow and the rest use warm_grey, so enabledDays must have at least seven
            // entries.
            repeat(7) {
                dayTextViews[it].setTextColor(
                    app.resources.getColor(
                        if (alarm.enabledDays[it]) R.color.sun_yellow
                        else R.color.warm_grey
                    )
                )
            }

            // Detach the listener so that restoring the checked state does not save the alarm
            binding.switchSvegliaEnable?.setOnCheckedChangeListener(null)
            binding.switchSvegliaEnable.isChecked = alarm.isEnabled
            binding.switchSvegliaEnable?.setOnCheckedChangeListener { _, isChecked ->
                alarm.isEnabled = isChecked
                try {
                    // alarm.isEnabled has already changed in memory before this save, even if the
                    // save throws.
                    app.addOrEditAlarm(alarm)
                } catch (e: MissingAlarmPermissionException) {
                    onMissingPermission()
                    // The listener is still attached, so this runs it again with false, which
                    // resets alarm.isEnabled and calls addOrEditAlarm a second time.
                    binding.switchSvegliaEnable.isChecked = false
                }
            }
        }
    }
}
