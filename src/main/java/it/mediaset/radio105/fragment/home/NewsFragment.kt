/*
 * Shows a list of news items grouped by section, with a row of section filters above it.
 * onViewCreated builds the list adapter and the filter selector. loadFunction fetches the news,
 * and loadedFunction hands the response to update. update sorts the news into per-section buckets,
 * gives them to the list adapter and fills the selector. Picking a filter then narrows the adapter
 * to that section.
 */
package it.mediaset.radio105.fragment.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.mediaset.radio105.R
import it.mediaset.radio105.adapter.NewsAdapter
import it.mediaset.radio105.fragment.LoadingFragment
import it.mediaset.radio105.view.RoundedSelector
import it.mediaset.radio105.view.setVisibleOrGone
import it.mediaset.radiomodule.api.News
import it.mediaset.radiomodule.api.NewsListResponse
import kotlinx.android.synthetic.main.fragment_section_with_selector.*

class NewsFragment : LoadingFragment<Any>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_section_with_selector, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.textTitle).setText("NEWS")
        // The adapter's favouritesRefresh is kept in onCreateSubscriptions alongside the
        // fragment's other creation-time subscriptions.
        newsAdapter = NewsAdapter(app).also { onCreateSubscriptions.add(it.favouritesRefresh) }
        recycler.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
        recycler.adapter = newsAdapter
        // onSelectFilter receives the index of the tapped item, and the third callback does
        // nothing.
        selectorAdapter = RoundedSelector.RoundedItemsAdapter(false, ::onSelectFilter, {})
        setVisibleOrGone(selector, true)
        selector.setAdapter(selectorAdapter)
        setVisibleOrGone(spaceForTabStrip, true)
    }

    override fun onStart() {
        super.onStart()
        // Every configJson emission redraws the list on the main thread, and the subscription is
        // tracked in onStartSubscriptions.
        onStartSubscriptions.add(
                app.configJson
                        .asObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { newsAdapter?.notifyDataSetChanged() })
    }

    var newsAdapter: NewsAdapter? = null
    var selectorAdapter: RoundedSelector.RoundedItemsAdapter? = null

    // The request runs on the io scheduler and emits on the main thread; map { it } only widens
    // the element type to Any.
    override fun loadFunction(): () -> Observable<Any> {
        return {
            app.apiController.api
                    .news("ws_apps_105")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it }
        }
    }

    // The cast throws ClassCastException if the emitted value is not a NewsListResponse.
    override fun loadedFunction(): ((Any) -> Unit) {
        return { b ->
            val conf = b as NewsListResponse;
            update(conf)
        }
    }


    private fun onSelectFilter(position: Int) {
        // The filter is the lowercased section label at that index, matching the lowercased keys
        // built in update.
        newsAdapter?.filter = selectorAdapter?.values?.get(position)?.toLowerCase()
        // Jumps back to the top so the narrowed list starts at its first item.
        recycler.scrollToPosition(0)
    }


    fun update(resp: NewsListResponse) {
        val news = resp.news
        val sections = resp.sections

        // Keys are lowercased so matching ignores case: section "Musica" and a news item with
        // sezione "MUSICA" both land under "musica". Items whose sezione is null or not listed in
        // sections are dropped, because get returns null. If either list is null, nothing changes.
        val newsmap: MutableMap<String?, MutableList<News>> = mutableMapOf()
        if (null != sections && null != news) {
            for (sez in sections) {
                newsmap.put(sez.toLowerCase(), ArrayList())
            }
            for (news in news) {
                newsmap.get(news.sezione?.toLowerCase())?.add(news)
            }
            newsAdapter?.newsMap = newsmap
            // only sections that actually contain news are offered in the selector
            selectorAdapter?.let { it.values = sections.filter { (newsmap.get(it.toLowerCase())?.size ?: 0) > 0 } }
            // Selects the first remaining section after the values are replaced.
            selectorAdapter?.selectedItem = 0
        }
    }

}
