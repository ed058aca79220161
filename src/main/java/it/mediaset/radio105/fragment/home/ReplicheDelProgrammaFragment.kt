/*
 * Shows the replays of one radio programme whose id arrives through the fragment arguments,
 * filling an audio list adapter, plus a video adapter when the id matches one specific programme.
 * onViewCreated finds the views, attaches the first section's adapter, subscribes to now-playing
 * and favourites updates, then calls load. load fetches on the io scheduler and hands the first
 * programme to update on the main thread. The selector, shown only for that programme, swaps the
 * RecyclerView adapter by section index, and the view references are nulled in onDestroyView.
 */
package it.mediaset.radio105.fragment.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.mediaset.radio105.R
import it.mediaset.radio105.adapter.TrasmissioniAdapter
import it.mediaset.radio105.fragment.BaseBackFragment
import it.mediaset.radio105.view.LoadingProgressScreen
import it.mediaset.radio105.view.R105SuperTextView
import it.mediaset.radio105.view.RoundedSelector
import it.mediaset.radio105.view.setVisibleOrGone
import it.mediaset.radiomodule.api.AnalyticsContext
import it.mediaset.radiomodule.api.ProgrammaReplica
import it.mediaset.radiomodule.api.Replica
import it.mediaset.radiomodule.api.toVideo

class ReplicheDelProgrammaFragment : BaseBackFragment() {

    companion object {
        /**
         * Stores the id under ARG_PROGRAMMA_ID; a null id is stored as is and read back as null.
         */
        fun new_(programmaId: String?): ReplicheDelProgrammaFragment {
            val fragment = ReplicheDelProgrammaFragment()
            val args = Bundle()
            args.putString(ARG_PROGRAMMA_ID, programmaId)
            fragment.arguments = args
            return fragment
        }

        /**
         * Declaration order matters: the selector reports an index that is looked up in
         * Section.values(), so 0 is audio and 1 is video.
         */
        enum class Section(val label: String) {
            REPLICHE_AUDIO("AUDIO"), VIDEO("VIDEO")
        }

        private const val ARG_PROGRAMMA_ID = "arg_programma_id"

        private const val ZOO_PROGRAM_ID = "160622"
    }

    /**
     * Read lazily once, so the arguments must already be set on first access, as new_ does.
     */
    private val argProgrammaId: String? by lazy { arguments?.getString(ARG_PROGRAMMA_ID) }

    var programmaReplica: ProgrammaReplica? = null
    private var selector: RoundedSelector? = null
    private var textTitle: R105SuperTextView? = null

    private var loadingProgressScreen: LoadingProgressScreen? = null
    private var recycler: RecyclerView? = null

    private val selectorAdapter: RoundedSelector.RoundedItemsAdapter by lazy {
        RoundedSelector.RoundedItemsAdapter(true, {
            // For example, tapping the second label gives index 1, which resolves to VIDEO and
            // attaches videoAdapter.
            val section = Section.values()[it]
            bindSection(section)
        }, {
        })
    }

    private val replicheAdapter: TrasmissioniAdapter by lazy {
        TrasmissioniAdapter(
            app,
            null,
            null,
            null,
            argProgrammaId,
            false,
            {
                // Each model is cast to Replica, so the adapter must hand only Replica items to
                // these callbacks.
                app.favourites.containsReplica(it as Replica)
            },
            { m, v ->
                val replica = m as Replica
                // Copies the programme's title, image and share onto the replica before toggling
                // it in favourites, so the saved item carries its programme data; these stay null
                // until update has run.
                replica.titoloTrasmissione = programmaReplica?.titolo
                replica.immagineTrasmissione = programmaReplica?.immagine
                replica.shareTrasmissione = programmaReplica?.share

                app.favourites.addOrRemove(requireView(), replica, v)
            },
            {
                trackView((it as Replica).analyticsContext)
            }
        )
    }

    /**
     * Built with requireView(), so it must first be touched only while the view exists, as in
     * bindSection and update after onViewCreated.
     */
    private val videoAdapter: VideoAdapter by lazy {
        VideoAdapter(app, requireView())
    }

    /**
     * Decides the layout, the selector and whether video data is loaded.
     */
    private fun hasVideoTab() = argProgrammaId == ZOO_PROGRAM_ID

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return if (hasVideoTab()) {
            inflater.inflate(R.layout.fragment_section_with_selector_black_back, container, false)
        } else {
            inflater.inflate(R.layout.fragment_list_with_title_and_back, container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews(view)
        bindView()

        onCreateSubscriptions.add(
            app.observableCurrentMediaMetadata.observeOn(AndroidSchedulers.mainThread()).subscribe {
                // Keeps the highlighted row in step with whatever media is playing.
                replicheAdapter.currentMediaId = it.description.mediaId
            }
        )

        onCreateSubscriptions.add(
            app.observableFavourites.observeOn(AndroidSchedulers.mainThread()).subscribe {
                // Redraws every row so favourite markers follow changes made anywhere in the app.
                replicheAdapter.notifyDataSetChanged()
            }
        )

        load()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    fun load() {
        loadingProgressScreen?.showLoading()

        onCreateSubscriptions.add(
            app.apiController.replicheAudioList(argProgrammaId!!)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe ({ response ->
                    trackView(response.analyticsContext)
                    // Only the first programme is shown; an empty or null list passes null, which
                    // clears the title and lists.
                    update(response.replica?.getOrNull(0), response.analyticsContext)
                }, { _ ->
                    loadingProgressScreen?.showError("Non sono riuscito a caricare le repliche")
                    // Retry re-runs the whole load, adding a new subscription each time.
                    loadingProgressScreen?.setOnRetryListener {
                        load()
                    }
                })
        )
    }

    fun update(pr: ProgrammaReplica?, analyticsContext: AnalyticsContext?) {
        app.manageReplica(pr, analyticsContext)

        // Shows the data state even when pr is null.
        loadingProgressScreen?.showData()

        textTitle?.text = pr?.titolo

        replicheAdapter.titoloProgramma = pr?.titolo
        replicheAdapter.immagineProgramma = pr?.immagine
        replicheAdapter.trasmissioni = pr?.trasmissioni
        replicheAdapter.defaultShare = pr?.share

        // Stored so the favourite callback can copy its title, image and share onto replicas.
        programmaReplica = pr

        if (hasVideoTab()) {
            videoAdapter.data = pr?.repliche_video?.map { it.toVideo() }
            // Restarts video paging at page 1 whenever new data arrives.
            videoAdapter.loadPage(1)
        }
    }

    private fun initViews(view: View) {
        selector = view.findViewById(R.id.selector)
        loadingProgressScreen = view.findViewById(R.id.loadingProgressScreen)
        recycler = view.findViewById(R.id.recycler)
        textTitle = view.findViewById(R.id.textTitle)
    }

    private fun bindView() {
        recycler?.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        if (hasVideoTab()) {
            selectorAdapter.values = Section.values().map { it.label }
            // Preselects the first label to match the adapter bindSection attaches below.
            selectorAdapter.selectedItem = 0
            selector?.setVisibleOrGone(true)
            selector?.adapter = selectorAdapter
        }
        // Runs for both layouts, so the audio list is attached even when no selector is shown.
        bindSection(Section.values()[0])
    }

    private fun bindSection(section: Section) {
        recycler?.adapter = when (section) {
            Section.REPLICHE_AUDIO -> replicheAdapter
            Section.VIDEO -> videoAdapter
        }
    }

    /**
     * Drops view references so the fragment keeps no destroyed views until the next onCreateView.
     */
    private fun clearViews() {
        selector = null
        loadingProgressScreen = null
        recycler = null
        textTitle = null
    }

}
