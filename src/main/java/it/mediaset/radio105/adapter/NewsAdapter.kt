/*
 * Shows one news list picked from a map of lists keyed by a filter string. Setting newsMap or
 * filter recomputes filteredNews as the map's entry for the current filter, or an empty list when
 * the map or that entry is missing. Every assignment to filteredNews refreshes the view. Rows also
 * redraw whenever the app's favourites observable emits.
 */
package it.mediaset.radio105.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import io.reactivex.disposables.Disposable

import it.mediaset.radio105.R
import it.mediaset.radiomodule.api.News
import it.mediaset.radiomodule.application.RadioApplication

class NewsAdapter(val app: RadioApplication,
                  n: List<News>? = null)
                : BannerAdapterWrapper<NewsHolder>(app) {

    var news: List<News>? = null
        set(value) {
            field = value

            // The assigned list is stored but not read here; the result comes from newsMap for the
            // current filter, so a null newsMap gives an empty list.
            filteredNews = newsMap?.get(filter) ?: listOf()
        }

    var newsMap: Map<String?, List<News>>? = null
        set(value) {
            field = value

            // Assigning news to itself reruns its setter, which recomputes filteredNews from the
            // new map.
            news = news
            notifyDataSetChanged()
        }

    var filteredNews: List<News>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var filter: String? = null
        set(value) {
            // Setting the same filter again skips both the recompute and the refresh.
            if (field != value) {
                field = value
                news = news
            }
        }

    /** Disposed by the screen that shows this adapter, when its view goes. */
    val favouritesRefresh: Disposable

    init {
        news = n
        favouritesRefresh = app.observableFavourites.subscribe { notifyDataSetChanged() }
    }

    /**
     * Row ids are the news ids, and each shown item must have a non-null id.
     */
    override fun getOriginalItemId(position: Int): Long = filteredNews?.get(position)?.id!!

    override fun getOriginalItemCount(): Int {
        return filteredNews?.size ?: 0
    }

    override fun onOriginalCreateViewHolder(parent: ViewGroup, viewType: Int): NewsHolder {
        return NewsHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_news, parent, false))
    }

    override fun getOriginalItemViewType(position: Int): Int {
        return R.layout.item_news
    }

    override fun onOriginalBindViewHolder(holder: NewsHolder, position: Int) {
        holder.bind(this, app, filteredNews?.get(position)!!)
    }

}
