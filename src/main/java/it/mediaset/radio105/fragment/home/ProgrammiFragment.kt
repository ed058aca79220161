/*
 * Shows the remaining radio programs for today in a swipeable pager, with banner pages mixed in,
 * and publishes the program or banner on screen to a subject held by the host activity. On each
 * resume it subscribes to the schedule stream, and every emission goes through update. That method
 * picks today's entry, sorts and filters it, falls back to tomorrow when nothing is left, and
 * hands the list to the adapter. The adapter maps pager positions to banners or programs through
 * BannerAdapterCalculator and reports each selected page back through programChanged.
 */
package it.mediaset.radio105.fragment.home

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import io.reactivex.subjects.BehaviorSubject

import it.mediaset.radio105.activity.MainActivity
import it.mediaset.radio105.adapter.Banner
import it.mediaset.radio105.adapter.BannerAdapterCalculator
import it.mediaset.radio105.databinding.FragmentProgrammiBinding
import it.mediaset.radio105.fragment.BaseFragment
import it.mediaset.radiomodule.api.PalinsestoDelGiorno
import it.mediaset.radiomodule.api.Programma

class ProgrammiFragment : BaseFragment() {

    private var _binding: FragmentProgrammiBinding? = null
    private var _sectionAdapter: ProgrammiAdapter? = null

    /**
     * The cast throws if the fragment is detached or hosted by another activity type.
     */
    private val mainActivity: MainActivity
        get() = activity as MainActivity

    private val observableProgramInProgrammiSection: BehaviorSubject<Any>
        get() = mainActivity.observableProgramInProgrammiSection

    override val paddingForPlayerWidget: Boolean = false

    /**
     * Throws after onDestroyView, which is why update reads the nullable _binding instead.
     */
    private val binding: FragmentProgrammiBinding
        get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentProgrammiBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The child fragment manager makes the page fragments belong to this fragment, and
        // selections are routed to programChanged.
        _sectionAdapter = ProgrammiAdapter(childFragmentManager, ::programChanged)

        with(binding) {
            viewPager.adapter = _sectionAdapter
            viewPager.offscreenPageLimit = 1
            // The adapter doubles as the page listener and is detached again in onDestroyView.
            viewPager.addOnPageChangeListener(_sectionAdapter!!)

            viewpagerPagerIndicator.attachToViewPager(viewPager)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding?.viewPager?.removeOnPageChangeListener(_sectionAdapter!!)
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // Every emission replaces the pager content with the schedule it carries.
        onStartSubscriptions.add(app.observablePalinsesti.subscribe { response ->
            val palinsesti = response.palinsesto
            update(palinsesti)
        })
    }

    private fun programChanged(programmaOrBanner: Any?) {
        // Null positions are dropped because RxJava 2 subjects reject null items in onNext.
        if (programmaOrBanner != null)
            observableProgramInProgrammiSection.onNext(programmaOrBanner)
    }

    fun update(palinsesto: List<PalinsestoDelGiorno>?) {
        if (palinsesto == null) return

        val indexOfToday = palinsesto.indexOfFirst { it.isToday() }
        // With no entry for today, the adapter keeps whatever list it already had.
        if (indexOfToday < 0) return
        val todaysPalinsesto = palinsesto[indexOfToday].programmi

        // ordina i programmi di oggi per orario di inizio e tiene solo quelli con isAfter
        var programmi = todaysPalinsesto?.sortedBy { p -> p.beginTime }?.filter { p -> p.isAfter }

        // se non ci sono programmi per oggi, vengono indicati i programmi di domani
        if (programmi != null && programmi.isEmpty())
            // Tomorrow is the next index modulo the day count, so today at index 6 of 7 reads index 0; tomorrow's
            // programs are sorted but not filtered by isAfter.
            programmi = palinsesto[(indexOfToday + 1) % palinsesto.size].programmi?.sortedBy { p -> p.beginTime }

        // se l'utente ha un programma sul viewpager
        val selectedProgram = _binding?.viewPager?.currentItem?.let { selPosition ->
            _sectionAdapter?.getProgramma(selPosition) as? Programma
        }

        // The selected program is captured before this assignment so that the old and new items at
        // the same position can be compared.
        _sectionAdapter?.programmi = programmi

        // aggiorna il viewpager
        _binding?.viewPager?.let { viewPager ->
            if (!TextUtils.equals(selectedProgram?.id_programma, (_sectionAdapter?.getProgramma(viewPager.currentItem) as? Programma)?.id_programma)) {
                // Le posizioni sono cambiate, viewPager.currentItem è relativo. Riportare su 0
                // Questo fa sì che il viewpager si riporti su 0 quando il programma selezionato cambia
                viewPager.currentItem = 0
                // Published explicitly because a pager already on page 0 fires no onPageSelected
                // when set to 0 again.
                programChanged(_sectionAdapter?.getProgramma(0))
            }
        }
    }

    class ProgrammiAdapter(
        fm: FragmentManager,
        val onPageChanged: (Any?) -> Unit
    ) : FragmentStatePagerAdapter(fm), ViewPager.OnPageChangeListener {
        /**
         * Caches one BannerFragment per banner position, so a banner position reuses its fragment
         * while program pages are built fresh each time.
         */
        private val bannerMap = mutableMapOf<Int, BannerFragment>()
        /**
         * Decides which pager positions are banners and maps the other positions to indexes in
         * programmi.
         */
        val helper = BannerAdapterCalculator(1, 3)

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            onPageChanged.invoke(getProgramma(position))
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

        /**
         * Forces every page to be rebuilt after notifyDataSetChanged, since a new list can shift
         * which program or banner sits at each position.
         */
        override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE

        override fun getItem(position: Int): Fragment {
            // A program position past the end of the list yields null and reaches the exception
            // branch.
            return when (val pr = getProgramma(position)) {
                is Banner -> bannerMap.getOrPut(position) { BannerFragment.new() }
                is Programma -> ProgrammaFragment.new(pr, false, false)
                else -> throw  RuntimeException("Programma or Banner expected")
            }
        }

        /**
         * Builds a new Banner for banner positions; otherwise returns the mapped program, or null
         * when the list is null or the index is out of range.
         */
        fun getProgramma(position: Int): Any? =
            if (helper.isBanner(position)) Banner() else programmi?.getOrNull(
                helper.getOriginalItemPosition(position)
            )

        override fun getCount(): Int {
            val original = programmi?.count() ?: 0

            // With a null list, original is 0 and the helper is asked for the banners that fit
            // among zero programs.
            val banners = helper.getBannerCountForOriginal(original)

            return original + banners
        }

        var programmi: List<Programma>? = null
            set(value) {
                field = value
                // Notifies on every assignment, so getCount and the pages are re-read at once.
                notifyDataSetChanged()
            }
    }
}
