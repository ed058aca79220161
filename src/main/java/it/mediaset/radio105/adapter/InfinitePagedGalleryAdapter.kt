/*
 * Shows a gallery whose total size is known up front, while its items arrive in pages keyed by
 * absolute position. Binding a position that has no item yet requests that position's page.
 * Requests go through a BehaviorSubject that drops back-to-back repeats and waits for 600 ms of
 * quiet before calling the subclass's loadPage on the main thread, so fast scrolling asks only for
 * the page where it stops. The subclass sends results back through setItems with the page's
 * starting position, and dispose ends the subscription.
 */
package it.mediaset.radio105.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

import it.mediaset.radio105.R
import it.mediaset.radiomodule.api.MediaItem
import it.mediaset.radiomodule.application.RadioApplication

import java.util.concurrent.TimeUnit

abstract class InfinitePagedGalleryAdapter(val app: RadioApplication,
                                           val clickItem: (MediaItem) -> Unit,
                                           val pageSize: Int,
                                           size: Int? = 0,
                                           val isFavourite: (MediaItem?) -> Boolean,
                                           val addToFavourite: (MediaItem?, Boolean) -> Unit)
    : BannerAdapterWrapper<GalleryHolder>(app) {

    /**
     * Items are keyed by position rather than kept in a list, so pages can fill in out of order
     * and gaps read as null.
     */
    var items: MutableMap<Int, MediaItem>? = mutableMapOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var size: Int? = size
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * The count comes from the declared total rather than from loaded items, so rows that are not
     * loaded yet still appear and are bound with a null item.
     */
    override fun getOriginalItemCount(): Int = size ?: 0

    override fun onOriginalCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryHolder {
        return GalleryHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_programma, parent, false))
    }

    override fun onOriginalBindViewHolder(holder: GalleryHolder, position: Int) {
        val item = items?.get(position)
        val prevItem = if (position >= 0) items?.get(position - 1) else null
        // A header is shown when the gallery type differs from the previous item's type, and a
        // missing previous item counts as null.
        val header = if (item?.galleryType != prevItem?.galleryType) item?.galleryType else null
        holder.bind(this, app, item, header, false, clickItem, isFavourite, addToFavourite)

        if (item == null)
            _loadPageForPosition(position)
    }

    private fun _loadPageForPosition(position: Int) {
        requestObservable.onNext(_pageForPosition(position))
    }

    abstract fun loadPage(page: Int)

    /**
     * Integer division: with pageSize 20, positions 0 to 19 map to page 0 and position 45 maps to
     * page 2.
     */
    private fun _pageForPosition(position: Int) = position / pageSize

    /**
     * For example, positionStart 40 with three items fills keys 40, 41 and 42, replacing any item
     * already at those keys.
     */
    fun setItems(positionStart: Int, t: List<MediaItem>) {
        var position = positionStart
        t.forEach {
            items?.put(position++, it)
        }
        notifyDataSetChanged()
    }

    val requestObservable = BehaviorSubject.create<Int>()
    /**
     * After one page has been asked for, the same page can only be requested again once a
     * different page has been requested in between.
     */
    val requestDisposable = requestObservable.distinctUntilChanged().debounce(600L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
            loadPage(it)
        }

    fun dispose() {
        requestDisposable.dispose()
    }
}
