/*
 * Shows a list of media items that grows one page at a time. Binding the last loaded row calls
 * loadPage(currentPage+1) while fewer items are held than the size total. The subclass returns
 * that request's Disposable and later calls addItems with the page number and its results, which
 * appends them and advances currentPage. clearItems resets the list and page counter so loading
 * can start again.
 */
package it.mediaset.radio105.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import io.reactivex.disposables.Disposable

import it.mediaset.radio105.R
import it.mediaset.radiomodule.api.MediaItem
import it.mediaset.radiomodule.application.RadioApplication

abstract class MediaItemAdapter(val app: RadioApplication,
                  val showHeader: Boolean,
                  val showBanner: Boolean,
                  val clickItem: (MediaItem) -> Unit,
                  val isFavourite: (MediaItem?) -> Boolean,
                  val addToFavourite: (MediaItem?, Boolean) -> Unit)
    : BannerAdapterWrapper<GalleryHolder>(app) {

    var currentPage: Int = 0
    var disposable: Disposable? = null
    /**
     * This is the total number of items available, and null counts as zero, which stops any
     * further paging.
     */
    var size: Int? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var items: ArrayList<MediaItem> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getOriginalItemId(position: Int): Long {
        return 0L
    }

    override fun getOriginalItemCount(): Int = items.size

    override fun onOriginalCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryHolder {
        return GalleryHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_news, parent, false))
    }

    override fun onOriginalBindViewHolder(holder: GalleryHolder, position: Int) {
        val item = items[position]
        val prevItem = items.getOrNull(position-1)
        // The first row is compared against a null previous type, so it gets a header whenever its
        // own type is non-null.
        val header = if (showHeader && item.galleryType != prevItem?.galleryType) item.galleryType else null
        val lastitem = isLast(position)
        holder.bind(this, app, item, header, lastitem, clickItem, isFavourite, addToFavourite)

        if (lastitem && disposable?.isDisposed != false)
            // Binding the last loaded item fetches the next page unless a request is still pending.
            // Only the latest request is kept, so dispose() cancels just that one.
            disposable = loadPage(currentPage+1)
    }

    override fun getOriginalItemViewType(position: Int): Int {
        return R.layout.item_news
    }

    abstract fun loadPage(page: Int): Disposable?

    private fun isLast(position: Int): Boolean {
        // With size 50 and 20 items held, position 19 is last and triggers a load; once 50 items
        // are held, no position counts as last.
        return (position == items.size - 1 && items.size < (size ?: 0))
    }

    fun dispose() {
        disposable?.dispose()
    }

    /**
     * currentPage advances even when t is null, so the next request asks for the page after this
     * one.
     */
    fun addItems(page: Int, t: List<MediaItem>?) {
        currentPage = page
        t?.run {
            items.addAll(t)
        }
        notifyDataSetChanged()
    }

    /**
     * This does not notify the view; the next addItems call or assignment to items triggers the
     * refresh.
     */
    fun clearItems() {
        items.clear()
        currentPage = 0
    }
}
