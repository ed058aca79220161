/*
 * Shows a paged list of interview media, switching between videos and photo galleries with a
 * two-item selector. The selector callback passes the chosen index to changeSection. It releases
 * the current list adapter, builds a VideoAdapter or ImageGalleryAdapter tied to the shared
 * loading screen, attaches it to the recycler and loads page 1. Each adapter fetches pages on an
 * IO thread and applies results on the main thread.
 */
package it.mediaset.radio105.fragment.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import it.mediaset.radio105.adapter.MediaItemAdapter
import it.mediaset.radio105.databinding.FragmentSectionWithSelectorBinding
import it.mediaset.radio105.fragment.BaseFragment
import it.mediaset.radio105.navigation.NavigationManager
import it.mediaset.radio105.view.LoadingProgressScreen
import it.mediaset.radio105.view.RoundedSelector
import it.mediaset.radio105.view.setVisibleOrGone
import it.mediaset.radiomodule.api.Gallery
import it.mediaset.radiomodule.api.Video
import it.mediaset.radiomodule.application.RadioApplication

class MediaFragment : BaseFragment() {

    /**
     * Holds the binding only between onCreateView and onDestroyView, so every use goes through a
     * safe call.
     */
    private var _binding: FragmentSectionWithSelectorBinding? = null

    var selectorAdapter: RoundedSelector.RoundedItemsAdapter? = null
    var galleryAdapter: MediaItemAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentSectionWithSelectorBinding.inflate(inflater, container, false).also {
            _binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding?.run {
            textTitle.text = "INTERVISTE"

            recycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

            // The first lambda receives the tapped index, 0 for VIDEO and 1 for FOTO, matching the
            // cases in changeSection; the second handler is empty.
            selectorAdapter =
                RoundedSelector.RoundedItemsAdapter(true, { changeSection(it) }, {}).apply {
                    values = listOf("VIDEO", "FOTO")
                }

            selectorAdapter?.selectedItem = 0
            selector.setVisibleOrGone(true)
            selector.adapter = selectorAdapter
        }

        // Redraws the current list whenever favourites change, so the selection state each adapter
        // computes from favourites is refreshed.
        onCreateSubscriptions.add(
            app.observableFavourites.observeOn(AndroidSchedulers.mainThread()).subscribe {
                galleryAdapter?.notifyDataSetChanged()
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the current adapter before the binding whose loading screen it was built with
        // is dropped.
        galleryAdapter?.dispose()
        _binding = null
    }

    // Section 0 shows videos, section 1 shows photo galleries
    private fun changeSection(section: Int) {
        // An index other than 0 or 1 leaves the recycler with no adapter, and the safe call to
        // loadPage below then does nothing.
        galleryAdapter?.dispose()

        _binding?.let {
            galleryAdapter = when (section) {
                0 -> VideoAdapter(app, requireView(), it.loadingProgressScreen)
                1 -> ImageGalleryAdapter(app, requireView(), it.loadingProgressScreen)
                else -> null
            }

            it.recycler.adapter = galleryAdapter
        }

        galleryAdapter?.loadPage(1)
    }

    /**
     * Being inner lets it report views through the fragment's trackView; it checks favourites by
     * galleryId and casts toggled items to Gallery.
     */
    inner class ImageGalleryAdapter(app: RadioApplication, container: View, val progress: LoadingProgressScreen) : MediaItemAdapter(
        app,
        false,
        true,
        { NavigationManager.that.goSectionMediaDettaglio(app, it) },
        { app.favourites.containsGallery(it?.galleryId) },
        { item, selected -> app.favourites.addOrRemove(container, item as Gallery, selected) }
    ) {
        override fun loadPage(page: Int): Disposable {
            // Page 1 covers the list with the loading state, while later pages keep the items
            // already shown visible.
            if (page == 1) progress.showLoading()
            else progress.showData()

            return app.apiController.api
                .galleryList("ws_apps_105", page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        progress.showData()

                        // Only the first page is tracked, so loading further pages reports no
                        // extra views.
                        if (page == 1) this@MediaFragment.trackView(it.analyticsContext)

                        // size takes the server's total count, and addItems receives this page's
                        // results with its page number; each request asks for 10 items.
                        size = it.total
                        addItems(page, it.gallery)
                    },
                    {
                        progress.showError("Non sono riuscito a caricare le gallerie")
                        // Retry always restarts from page 1, even when a later page failed.
                        progress.setOnRetryListener { loadPage(1) }
                    }
                )
        }
    }

    /**
     * Same flow as ImageGalleryAdapter but against videoList, checking favourites with
     * containsVideo and casting toggled items to Video.
     */
    inner class VideoAdapter(app: RadioApplication, container: View, val progress: LoadingProgressScreen) : MediaItemAdapter(
        app,
        false,
        true,
        { NavigationManager.that.goSectionMediaDettaglio(app, it) },
        { app.favourites.containsVideo(it?.galleryId) },
        { item, selected -> app.favourites.addOrRemove(container, item as Video, selected) }
    ) {
        override fun loadPage(page: Int): Disposable {
            if (page == 1) progress.showLoading()
            else progress.showData()

            return app.apiController.api
                .videoList("ws_apps_105", page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        progress.showData()

                        if (page == 1) this@MediaFragment.trackView(it.analyticsContext)

                        size = it.total
                        addItems(page, it.videos)
                    },
                    {
                        progress.showError("Non sono riuscito a caricare i video")
                        progress.setOnRetryListener { loadPage(1) }
                    }
                )
        }
    }

    companion object {
        /**
         * Returns a fresh instance with no arguments; all setup happens in onViewCreated.
         */
        fun new_(): MediaFragment {
            return MediaFragment()
        }
    }
}
