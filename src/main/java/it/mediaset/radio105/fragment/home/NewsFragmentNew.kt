/*
 * Lists news grouped by category. LoadingFragment obtains the category list through loadFunction
 * and hands it to loadedFunction, which stores the categories and fills the selector. Choosing a
 * selector item calls loadSection with its index, and loadSection fetches that category's news
 * into the adapter. Swipe-to-refresh reloads the currently selected index. Only one section
 * request is kept in sectionDisposable; it is disposed before each new request and when the view
 * is destroyed.
 */
package it.mediaset.radio105.fragment.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import it.mediaset.radio105.R
import it.mediaset.radio105.adapter.NewsAdapterNew
import it.mediaset.radio105.databinding.FragmentSectionWithSelectorAndSwipeBinding
import it.mediaset.radio105.fragment.LoadingFragment
import it.mediaset.radio105.view.RoundedSelector
import it.mediaset.radio105.view.setVisibleOrGone
import it.mediaset.radiomodule.api.NewsCategory
import it.mediaset.radiomodule.api.NewsCategoryListResponse

class NewsFragmentNew : LoadingFragment<NewsCategoryListResponse>() {

    private var _binding: FragmentSectionWithSelectorAndSwipeBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentSectionWithSelectorAndSwipeBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    fun getSwipeToRefresh() = view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding?.let {
            it.textTitle.setText("NEWS")
            // favouritesRefresh goes into the inherited onCreateSubscriptions, so its lifetime
            // follows that list rather than this view.
            newsAdapter = NewsAdapterNew(app).also { adapter -> onCreateSubscriptions.add(adapter.favouritesRefresh) }
            it.recycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            it.recycler.adapter = newsAdapter
        }
        // The selector reports the chosen index, and that index is used directly as a position in
        // categories.
        selectorAdapter = RoundedSelector.RoundedItemsAdapter( false, { loadSection(it) }, {})
        _binding?.let {
            it.selector.setVisibleOrGone(true)
            it.selector.adapter = selectorAdapter
            it.spaceForTabStrip.setVisibleOrGone(true)
        }
        getSwipeToRefresh()?.setOnRefreshListener {
            // If nothing is selected, the refresh reloads index 0, the first category.
            loadSection(selectorAdapter?.selectedItem ?: 0)
        }
    }

    var selectorAdapter: RoundedSelector.RoundedItemsAdapter? = null
    var categories: List<NewsCategory>? = null
    private var sectionDisposable: Disposable? = null

    var newsAdapter: NewsAdapterNew? = null

    /**
     * If categories is null or the chosen category has no link, no request is made and only the
     * refresh spinner is stopped. An index past the end of a non-null list makes List.get throw.
     */
    private fun loadSection(section: Int) {
        _binding?.recycler?.scrollToPosition(0)
        categories?.get(section)?.link?.let { link ->
            showLoading()
            // Disposing the previous request keeps a slower response for an earlier category from
            // overwriting the list of the newly selected one.
            sectionDisposable?.dispose()
            sectionDisposable = app.apiController.api.newsForCategoryLink(link).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                trackView(it.analyticsContext)
                getSwipeToRefresh()?.isRefreshing = false
                val news = it.news
                // A null or zero-length list shows the empty-category message instead of the list.
                // For example, a response with 0 items leaves the adapter holding its previous
                // data, but the data view stays hidden.
                if (news == null || news.size == 0) {
                    showError("Non ci sono news in questa categoria")
                } else {
                    showData()
                    newsAdapter?.news = it.news
                }
            }, {
                // On failure the spinner is stopped as well, and the generic error state is shown.
                getSwipeToRefresh()?.isRefreshing = false
                it.printStackTrace()
                showError()
            })
        } ?: run { getSwipeToRefresh()?.isRefreshing = false }
    }

    override fun onStart() {
        super.onStart()
        // Each emission of rtiSDKInitialized redraws every row on the main thread. The
        // subscription sits in onStartSubscriptions, so it is tied to the start/stop cycle.
        onStartSubscriptions.add(app.rtiSDKInitialized.observeOn(AndroidSchedulers.mainThread()).subscribe {
            newsAdapter?.notifyDataSetChanged()
        })
    }

    /**
     * The category list for "ws_apps_105" is fetched on the io scheduler and delivered on the main
     * thread, where the views are touched.
     */
    override fun loadFunction(): () -> Observable<NewsCategoryListResponse> = {
        app.apiController.api.newsCategories("ws_apps_105").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    override fun loadedFunction(): (NewsCategoryListResponse) -> Unit = {
        update(it)
    }
    fun update(resp: NewsCategoryListResponse) {
        this.categories = resp.categories
        // Null names become empty strings, so the selector keeps one entry per category and its
        // indices line up with categories for loadSection.
        selectorAdapter?.values = resp.categories?.map { it.name ?: "" }
        selectorAdapter?.selectedItem = 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here stops a pending section response from reaching the binding after it has
        // been set to null.
        sectionDisposable?.dispose()
        sectionDisposable = null
        _binding = null
    }
}
