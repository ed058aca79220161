/*
 * Shows the detail screen for one media item, either a photo gallery or a video, passed in through
 * the fragment arguments. loadFunction chooses the API endpoint from the item's subtype, and
 * loadedFunction takes the matching response, sets the banner's page URL, tracks the view and
 * hands the payload to update. update fills the image pager and its indicator, the title, date and
 * HTML description, the share button and the banner ad unit. For a video it also makes the
 * thumbnail open a web-view player, taking the URL out of embed markup when needed.
 */
package it.mediaset.radio105.fragment.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.mediaset.radio105.R
import it.mediaset.radio105.activity.WebviewVideoActivity
import it.mediaset.radio105.databinding.FragmentGalleryDettaglioBinding
import it.mediaset.radio105.fragment.LoadingBackFragment
import it.mediaset.radio105.view.AdViewContainer
import it.mediaset.radiomodule.firebase.AdvSettings
import it.mediaset.radiomodule.firebase.FirebaseRemoteConfigManager
import it.mediaset.radio105.view.setVisibleOrGone
import it.mediaset.radiomodule.api.Gallery
import it.mediaset.radiomodule.api.GalleryResponse
import it.mediaset.radiomodule.api.MediaItem
import it.mediaset.radiomodule.api.Video
import it.mediaset.radiomodule.api.VideoResponse
import it.mediaset.radiomodule.utils.initWebView
import it.mediaset.radiomodule.utils.share.shareStuff

class MediaDettaglioFragment : LoadingBackFragment<Any>() {
    companion object {
        /**
         * Stored under "arg_galleria", the same key that media reads, and a null item makes the
         * cast in media fail on first access.
         */
        fun new_(news: MediaItem?): MediaDettaglioFragment {
            val fragment = MediaDettaglioFragment()
            val bundle = Bundle()
            bundle.putSerializable("arg_galleria", news)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var _binding: FragmentGalleryDettaglioBinding? = null

    /**
     * Read from the arguments on first access and reused after that.
     */
    val media: MediaItem by lazy { arguments?.getSerializable("arg_galleria") as MediaItem }

    /**
     * Returns a lambda, so each call builds a new request; galleryId must be non-null or the !!
     * throws, and the cast unifies the two endpoint response types.
     */
    override fun loadFunction(): () -> Observable<Any> {
        return {
            when (media) {
                is Gallery -> {
                    app.apiController.api.gallery("ws_apps_105", media.galleryId!!)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()) as Observable<Any>
                }
                is Video -> {
                    app.apiController.api.video("ws_apps_105", media.galleryId!!)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()) as Observable<Any>
                }
                else -> throw RuntimeException("Media have to be a Video or Gallery")
            }
        }
    }

    /**
     * Both handled branches do the same steps on their own response type, and any other value is
     * ignored.
     */
    override fun loadedFunction(): (Any) -> Unit = { x ->

        when (x) {

            is VideoResponse -> {
                view?.findViewById<AdViewContainer>(R.id.bannerAdViewContainer)?.also {
                    it.pageUrl = x.analyticsContext?.pageUrl
                }

                trackView(x.analyticsContext)
                update(x.videos)
            }

            is GalleryResponse -> {
                view?.findViewById<AdViewContainer>(R.id.bannerAdViewContainer)?.also {
                    it.pageUrl = x.analyticsContext?.pageUrl
                }

                trackView(x.analyticsContext)
                update(x.gallery)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentGalleryDettaglioBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    /**
     * Tracked when the fragment itself is destroyed, not at each view teardown.
     */
    override fun onDestroy() {
        super.onDestroy()

        app.trackInterviste()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun update(mediaItem: MediaItem) {
        _binding?.run {
            // Uses childFragmentManager, so the page fragments belong to this fragment.
            pagerGallery.adapter =
                    ImageAdapter(childFragmentManager, mediaItem.galleryThumbs)
            pagerIndicatorGallery.attachToViewPager(pagerGallery)
            // The indicator shows only for two or more thumbnails: null gives 0 and one gives 1,
            // both hidden, while 2 shows it.
            pagerIndicatorGallery.setVisibleOrGone((mediaItem.galleryThumbs?.size ?: 0) > 1)
            imageVideoThumb.setVisibleOrGone(mediaItem is Video)

            // Only videos get a click action, and a null file_video makes the click do nothing.
            if (mediaItem is Video) {
                imageVideoThumb.setOnClickListener {
                    mediaItem.file_video?.let {

                        // Embed markup, e.g. <iframe src="//example.com/v/1">: the delimiter is ",
                        // and the result is example.com/v/1. A plain link is opened as it is.
                        if (it.trimStart().startsWith("<")) {

                            // embed code: the first character after "src=" is the quote delimiting the iframe url
                            val urlEncoded = it.substringAfter("src=")
                            // If nothing follows "src=", the single quote is used as the
                            // delimiter.
                            val delimiters = urlEncoded.firstOrNull()?.toString() ?: "'"
                            // Drops a leading "//" from protocol-relative URLs; src='//a/b' gives
                            // a/b in the same way as the double-quoted case.
                            val iframeUrl = urlEncoded.substringAfter(delimiters)
                                    .removePrefix("//")
                                    .substringBefore(delimiters)

                            startActivity(
                                WebviewVideoActivity.getIntent(
                                    app, iframeUrl
                                )
                            )
                        } else {
                            // Anything that does not start with "<" is passed on unchanged.
                            startActivity(
                                WebviewVideoActivity.getIntent(
                                    app, it
                                )
                            )
                        }
                    }
                }
            }

            textNewsDate.text = mediaItem.galleryDate
            textNewsTitle.text = mediaItem.galleryTitle

            // A null description is rendered as an empty string, with black and white passed as
            // colour arguments.
            initWebView(
                webview,
                webviewContainer,
                mediaItem.galleryDescription?: "",
                "#000000",
                "#FFFFFF"
            )

            buttonCondividi.setOnClickListener {
                shareStuff(activity as Context, mediaItem)
            }
            // If any step of the remote-config lookup is null, adUnitId is set to null.
            bannerScrollView.targetView = view?.findViewById<AdViewContainer>(R.id.bannerAdViewContainer)
            (bannerScrollView.targetView as? AdViewContainer)?.adUnitId = FirebaseRemoteConfigManager.shared.valueFor("adv", AdvSettings::class.java)?.AdUnitsID?.get("dfp.adunit.other")
        }
    }

    /**
     * Gives one page per thumbnail URL and zero pages when the list is null; the state-pager base
     * class keeps only nearby page fragments alive.
     */
    class ImageAdapter(fm: FragmentManager, val images: List<String>?) :
        FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment =
            ImageFragment.new(images?.get(position))

        override fun getCount() = images?.size ?: 0

    }

}
