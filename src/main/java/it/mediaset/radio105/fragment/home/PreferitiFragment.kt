/*
 * Lists the user's favourites in one recycler view and swaps its adapter by tab: replicas and
 * podcasts, news with galleries and videos, or programs. Each adapter subscribes to
 * app.observableFavourites when it is built. On each emission it replaces its items and shows or
 * hides textNoFavourites. changeSection ties each adapter's subscriptions to a CompositeDisposable
 * nested in onCreateSubscriptions and drops the previous one on every switch. A separate
 * subscription to the current media metadata sends the playing media id to the replica and podcast
 * adapter only.
 */
package it.mediaset.radio105.fragment.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import it.mediaset.radio105.adapter.MediaItemAdapter
import it.mediaset.radio105.adapter.ProgrammaAdapter
import it.mediaset.radio105.adapter.TrasmissioniAdapter
import it.mediaset.radio105.databinding.FragmentPagerWithStripBinding
import it.mediaset.radio105.fragment.BaseFragment
import it.mediaset.radio105.navigation.NavigationManager
import it.mediaset.radio105.view.setVisibleOrGone
import it.mediaset.radio105.view.widget.NavigationTabStrip
import it.mediaset.radiomodule.Favourites
import it.mediaset.radiomodule.api.Gallery
import it.mediaset.radiomodule.api.News
import it.mediaset.radiomodule.api.PodcastAudioStreaming
import it.mediaset.radiomodule.api.Replica
import it.mediaset.radiomodule.api.Trasmissione
import it.mediaset.radiomodule.api.Video
import it.mediaset.radiomodule.application.RadioApplication

class PreferitiFragment : BaseFragment() {

    /**
     * Tab indices; changeSection compares them with the index the tab strip reports, so they must
     * follow the strip's tab order.
     */
    object pos {
        const val ASCOLTA = 0
        const val LEGGI = 1
        const val PROGRAMMI = 2
    }

    companion object {
        fun new_(): PreferitiFragment{
            return PreferitiFragment()
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, so asynchronous callbacks read _binding with safe calls instead.
     */
    private var _binding: FragmentPagerWithStripBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment's container adds the returned root view
        // itself.
        _binding = FragmentPagerWithStripBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply{

            binding.textTitle.text = "PREFERITI"
            binding.tabStrip.tabIndex = pos.ASCOLTA
            // Only the start of a tab selection switches the section; the end callback is
            // deliberately empty.
            binding.tabStrip.setOnTabStripSelectedIndexListener(object: NavigationTabStrip.OnTabStripSelectedIndexListener{
                override fun onStartTabSelected(title: String?, index: Int) {
                    changeSection(index)
                }
                override fun onEndTabSelected(title: String?, index: Int) {

                }
            })


            binding.recycler.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
            // Matches the tabIndex set above. Playing-media updates reach only the ASCOLTA adapter;
            // the other adapters fail the cast and ignore them.
            changeSection(pos.ASCOLTA)


            //monitor the currently playing media
            onCreateSubscriptions.add(app
                    .observableCurrentMediaMetadata
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { metadata ->
                        (_binding?.recycler?.adapter as? TTTrasmissioniAdapter)?.currentMediaId = metadata.description.mediaId
                    })

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, pending favourites or metadata emissions that reach code using _binding? do
        // nothing instead of touching a destroyed view.
        _binding = null
    }


    /**
     * The container for the section now shown; it stays null until the first changeSection call.
     */
    private var sectionSubscriptions: CompositeDisposable? = null

    /**
     * Switching from ASCOLTA to LEGGI removes the ASCOLTA container, and
     * CompositeDisposable.remove disposes it, which stops its favourites updates. A fresh
     * container is then created, and TTNewsAdapter subscribes into it and becomes the recycler's
     * adapter.
     */
    fun changeSection(index: Int){

        // Each call disposes the previous section's container and starts a new one held in
        // onCreateSubscriptions; the adapter built below registers its favourites subscription in it.
        sectionSubscriptions?.let { onCreateSubscriptions.remove(it) }
        // The container is stored and registered before the adapter is built, so the subscription
        // the adapter adds is already owned by onCreateSubscriptions.
        val subscriptions = CompositeDisposable()
        sectionSubscriptions = subscriptions
        onCreateSubscriptions.add(subscriptions)
        // Without a view, the new container is still installed, but no adapter is created.
        _binding?.apply{
            when(index){
                pos.ASCOLTA -> {binding.recycler.adapter = TTTrasmissioniAdapter(app, requireView(), subscriptions, binding.textNoFavourites) }
                pos.LEGGI -> {binding.recycler.adapter = TTNewsAdapter(app, requireView(), subscriptions, binding.textNoFavourites) }
                pos.PROGRAMMI -> {binding.recycler.adapter =  TTProgrammaAdapter(app, subscriptions, binding.textNoFavourites) }
            }
        }
    }


    /**
     * Items are Replica or PodcastAudioStreaming. checkFavorite reports false for any other type,
     * and addToFavourite ignores other types. programSelectedDelegate does nothing, so selecting a
     * program has no effect here.
     */
    class TTTrasmissioniAdapter(app: RadioApplication, containerView: View, subscriptions: CompositeDisposable, emptyView: TextView): TrasmissioniAdapter(
        app,
        null,
        null,
        null,
        null,
        showHeader = true,
        checkFavorite = {
            when(it){
                is Replica -> {
                    (app.favourites.containsReplica(it))
                }
                is PodcastAudioStreaming -> {
                    app.favourites.containsPodcast(it)
                }
                else -> {
                    false
                }
            }
        },
        addToFavourite = {item, isAdd ->
            when(item){
                is Replica -> {
                    app.favourites.addOrRemove(containerView, item, isAdd)
                }
                is PodcastAudioStreaming -> {
                    app.favourites.addOrRemove(containerView, item, isAdd)
                }
            }
        },
        programSelectedDelegate = {
        },
    ){

        // Each favourites emission rebuilds the whole list instead of merging it, so removals made
        // elsewhere show up at once.
        init {
            val favouritesSubscription = app.observableFavourites
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { favourites: Favourites ->
                    val trasm = arrayListOf<Trasmissione>().apply{
                        val podcasts = favourites.podcast
                        val replicas = favourites.repliche
                        // Replicas come before podcasts, and a null list is skipped. With 2
                        // replicas and 1 podcast, trasmissioni holds 3 items, with the replicas at
                        // positions 0 and 1.
                        replicas?.let { addAll(it) }
                        podcasts?.let { addAll(it) }
                    }
                    trasmissioni = trasm
                    // The empty text shows only when the merged list has no items.
                    setVisibleOrGone(emptyView, trasmissioni.isNullOrEmpty())
                }
            subscriptions.add(favouritesSubscription)
        }

    }

    /**
     * Holds favourite programs without the time box or banner.
     */
    class TTProgrammaAdapter(app: RadioApplication, subscriptions: CompositeDisposable, emptyView: TextView): ProgrammaAdapter(app, showBoxOrari = false, showBanner = false){

        init {
            val favouritesSubscription = app.observableFavourites
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { favourites ->
                    programmi = favourites.programmi
                    setVisibleOrGone(emptyView, programmi.isNullOrEmpty())
                }
            subscriptions.add(favouritesSubscription)
            // The inherited favouritesRefresh disposable joins the same container, so it is
            // disposed when the user leaves this section.
            subscriptions.add(favouritesRefresh)

        }

    }

    /**
     * Mixes News, Gallery and Video favourites. A click on News opens the news detail, and a click
     * on Gallery or Video opens the media detail. Items of any other type are not navigable and
     * are never marked as favourites.
     */
    class TTNewsAdapter(app: RadioApplication, containerView: View, subscriptions: CompositeDisposable, emptyView: TextView): MediaItemAdapter(
        app,
        showHeader = true,
        showBanner = false,
        clickItem = {
            if(it is News){
                NavigationManager.that.goSectionNewsDettaglio(app, it)
            }else if(it is Gallery){
                NavigationManager.that.goSectionMediaDettaglio(app, it)
            }else if(it is Video){
                NavigationManager.that.goSectionMediaDettaglio(app, it)
            }
        },
        isFavourite = {
            if(it is News){
                app.favourites.containsNews(it.id)
            }else if(it is Gallery){
                app.favourites.containsGallery(it.id)
            }else if(it is Video){
                app.favourites.containsVideo(it.id)
            }else{
                false
            }
        },
        addToFavourite = { item, isAdd ->
            when(item){
                is News -> {
                    app.favourites.addOrRemove(containerView, item, isAdd)
                }
                is Gallery -> {
                    app.favourites.addOrRemove(containerView, item, isAdd)
                }
                is Video -> {
                    app.favourites.addOrRemove(containerView, item, isAdd)
                }
            }
        }
    ){

        init {
            // Every emission clears the items first, so repeated emissions do not pile up
            // duplicates.
            val favouritesSubscription = app.observableFavourites
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { favourites: Favourites ->
                    clearItems()
                    addItems(0, favourites.news)
                    addItems(0, favourites.gallerie)
                    addItems(0, favourites.video)
                    // aggiorno la size con il numero di elementi totali da mostrare sui preferiti (bisogna creare in realtà un adaper ad elementi di tipo eterogeneo)
                    size = ((favourites.news?.size ?: 0) + (favourites.gallerie?.size ?: 0) + (favourites.video?.size ?: 0))
                    // size is the total of the three lists, with a null list counted as 0. With 2
                    // news, null galleries and 1 video, size is 3 and the empty text is hidden.
                    setVisibleOrGone(emptyView, size != null  && size == 0)
                }
            subscriptions.add(favouritesSubscription)
        }

        // No paging: all items come from the favourites subscription, so no page request is ever
        // issued.
        override fun loadPage(page: Int): Disposable? {
            return null
        }

    }



}
