/*
 * Shows the weekly programme schedule as a list under a day selector. Each resume subscribes to
 * the app's palinsesti stream and stores the schedule through the palinsesto setter. That setter
 * takes the current day's programmes, hands them to the adapter and schedules a scroll to the one
 * on air. Changing currentDay re-runs that setter, so selector picks and data updates share one
 * path.
 */
package it.mediaset.radio105.fragment.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import it.mediaset.radio105.adapter.ProgrammaAdapter
import it.mediaset.radio105.databinding.FragmentSectionWithSelectorBinding
import it.mediaset.radio105.fragment.BaseFragment
import it.mediaset.radio105.view.RoundedSelector
import it.mediaset.radio105.view.visibleOrGone
import it.mediaset.radiomodule.api.PalinsestoDelGiorno
import it.mediaset.radiomodule.api.dayOfWeekFromMonday
import it.mediaset.radiomodule.api.getPalinsestoByDay
import org.joda.time.DateTime

class PalinsestoFragment : BaseFragment() {
    private var _binding: FragmentSectionWithSelectorBinding? = null
    private var currentDay = DateTime().dayOfWeekFromMonday()
        set(value) {
            // Only a real change re-assigns palinsesto, which re-runs its setter for the new day.
            if(field != value) {
                field = value
                palinsesto = palinsesto
            }
        }
    var palinsesto: List<PalinsestoDelGiorno>? = null
        set(value) {
            field = value
            val programmi = value?.let { it.getPalinsestoByDay(currentDay) }?.programmi
            programmaAdapter?.programmi = programmi
            // Scroll to the programme on air, counting the banners placed before it
            val nowPos = maxOf(programmi?.indexOfFirst { it.isNow } ?: 0, 0)
            val targetPosition = nowPos + (programmaAdapter?.countBannerBeforeOriginal(nowPos + 1) ?: 0)
            // The scroll runs 800 ms later and reads _binding only then, so it does nothing if the
            // view has been destroyed in the meantime.
            handler.postDelayed({ _binding?.recycler?.smoothScrollToPosition(targetPosition) }, 800)
        }
    var programmaAdapter: ProgrammaAdapter? = null
    var selectorAdapter: RoundedSelector.RoundedItemsAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentSectionWithSelectorBinding.inflate(inflater, container, false).also {
            _binding = it
        }.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding?.also {
            it.textTitle.text = "PALINSESTO"

            programmaAdapter = ProgrammaAdapter(app, showBoxOrari = true, showBanner = true).also { adapter -> onCreateSubscriptions.add(adapter.favouritesRefresh) }
            it.recycler.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
            it.recycler.adapter = programmaAdapter

            // A pick sets currentDay, whose setter posts the delayed on-air scroll, and then the
            // list jumps to the top at once; it stays at the top until that scroll runs.
            selectorAdapter = RoundedSelector.RoundedItemsAdapter(true, onSelectedItemListener = {
                currentDay = it
                _binding?.recycler?.scrollToPosition(0)
            }, {})
            it.selector.visibleOrGone = true
            it.selector.setAdapter(selectorAdapter)
        }
    }
    override fun onResume() {
        super.onResume()
        // A new subscription is added to onStartSubscriptions on every resume. A schedule without
        // a palinsesto list still updates analytics and the adapter's page URL.
        app.observablePalinsesti.observeOn(AndroidSchedulers.mainThread()).also{ onStartSubscriptions.add(it.subscribe {
            trackView(it.analyticsContext)
            programmaAdapter?.pageUrl = it.analyticsContext?.pageUrl
            it.palinsesto?.also { update(it) }
        }) }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun update(palinsesto: List<PalinsestoDelGiorno>) {
        this.palinsesto = palinsesto
        selectorAdapter?.values = listOf("L", "M", "ME", "G", "V", "S", "D")
        // currentDay picks one of these seven labels by its index.
        selectorAdapter?.selectedItem = currentDay
    }

    companion object {
        fun new_() = PalinsestoFragment()
    }
}
