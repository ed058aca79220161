/*
 * Shows a plain news list with no filtering. Replacing news refreshes every row, and rows also
 * redraw whenever the app's favourites observable emits. It uses the same layout and NewsHolder as
 * the filtered adapter.
 */
package it.mediaset.radio105.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import io.reactivex.disposables.Disposable

import it.mediaset.radio105.R
import it.mediaset.radiomodule.api.News
import it.mediaset.radiomodule.application.RadioApplication

class NewsAdapterNew(val app: RadioApplication,
                  n: List<News>? = null)
                : BannerAdapterWrapper<NewsHolder>(app) {

    var news: List<News>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** Disposed by the screen that shows this adapter, when its view goes. */
    val favouritesRefresh: Disposable

    init {
        // Assigning n goes through the setter, so the initial list is stored the same way a later
        // assignment would be.
        news = n
        favouritesRefresh = app.observableFavourites.subscribe { notifyDataSetChanged() }
    }

    /**
     * Row ids are the news ids, so each item in the list must have a non-null id.
     */
    override fun getOriginalItemId(position: Int): Long = news?.get(position)?.id!!

    override fun getOriginalItemCount(): Int {
        // A null list counts as an empty one.
        return news?.size ?: 0
    }

    override fun onOriginalCreateViewHolder(parent: ViewGroup, viewType: Int): NewsHolder {
        return NewsHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_news, parent, false))
    }

    override fun getOriginalItemViewType(position: Int): Int {
        return R.layout.item_news
    }

    override fun onOriginalBindViewHolder(holder: NewsHolder, position: Int) {
        holder.bind(this, app, news?.get(position)!!)
    }

}
