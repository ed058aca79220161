/*
 * Shows a fixed list of videos through MediaItemAdapter with a banner and no header; clicking
 * opens the media detail section, and the favourite toggle goes through the app's favourites using
 * the given container view.
 */
package it.mediaset.radio105.fragment.home

import android.view.View
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import it.mediaset.radio105.adapter.MediaItemAdapter
import it.mediaset.radio105.navigation.NavigationManager
import it.mediaset.radiomodule.api.Video
import it.mediaset.radiomodule.application.RadioApplication

class VideoAdapter(app: RadioApplication, container: View)
: MediaItemAdapter(
    app = app,
    showHeader = false,
    showBanner = true,
    clickItem = { NavigationManager.that.goSectionMediaDettaglio(app, it) },
    isFavourite = { app.favourites.containsVideo(it?.galleryId) },
    addToFavourite = { mediaItem, isFavourite ->
        app.favourites.addOrRemove(container, mediaItem as Video, isFavourite)
    }
)
{
    // Set by the caller before pages load, since loadPage reads it and passes the whole list to
    // addItems for whichever page is requested.
    var data: List<Video>? = null

    override fun loadPage(page: Int): Disposable {
        addItems(page, data)

        // the whole list is added at once; the returned subscription only completes the page load
        return Observable.just(data).subscribe()
    }

}
