/*
 * Shows the list of playlists. The load lambda fetches the playlist list for a fixed key on an IO
 * thread and delivers it on the main thread. The loaded callback then passes the response to the
 * app, records the page view, gives the page URL to the adapter and pushes the playlists into it.
 * Every update goes through the nullable adapter created in onViewCreated, so a response that
 * arrives while it is still null is dropped. Each row loads artwork, shows escaped title and
 * description text, and opens that playlist's items when tapped.
 */
package it.mediaset.radio105.fragment.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.mediaset.radio105.R
import it.mediaset.radio105.adapter.BannerAdapterWrapper
import it.mediaset.radio105.databinding.FragmentSectionWithSelectorBinding
import it.mediaset.radio105.databinding.ItemPlaylistBinding
import it.mediaset.radio105.fragment.LoadingFragment
import it.mediaset.radio105.navigation.NavigationManager
import it.mediaset.radio105.view.escapeChars
import it.mediaset.radiomodule.api.PlaylistItem
import it.mediaset.radiomodule.api.PlaylistsResponse
import it.mediaset.radiomodule.application.RadioApplication
import kotlinx.android.extensions.LayoutContainer

class PlaylistFragment : LoadingFragment<PlaylistsResponse>() {

    companion object {
        fun new_() = PlaylistFragment()
    }

    /**
     * Returns a factory rather than an Observable, so each call of the lambda builds a fresh
     * request.
     */
    override fun loadFunction(): () -> Observable<PlaylistsResponse> {
        return {
            app.apiController.api
                .playlistList("ws_apps_105")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    override fun loadedFunction(): (PlaylistsResponse) -> Unit {
        return {
            app.manageResponse(it)
            trackView(it.analyticsContext)
            // Null when the response has no analytics context. pageUrl is not declared in
            // PodcastAdapter, so it is inherited from BannerAdapterWrapper.
            playlistAdapter?.pageUrl = it.analyticsContext?.pageUrl
            // A response without classifiche leaves the rows already shown untouched.
            it.classifiche?.let { update(it) }
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not keep the view
     * hierarchy after its view is destroyed.
     */
    private var _binding: FragmentSectionWithSelectorBinding? = null

    var playlistAdapter: PodcastAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentSectionWithSelectorBinding.inflate(inflater, container, false).also { _binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding?.let { binding ->
            binding.textTitle.text = "PLAYLIST"

            // A new, empty adapter is made each time the view is created, so rows reappear only
            // after the next loaded callback.
            playlistAdapter = PodcastAdapter(app)
            binding.recycler.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
            binding.recycler.adapter = playlistAdapter
        }
    }

    fun update(playlists: List<PlaylistItem>) {
        playlistAdapter?.playlists = playlists
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Supplies the list's own rows to BannerAdapterWrapper through the getOriginal and onOriginal
     * overrides.
     */
    class PodcastAdapter(val app: RadioApplication) : BannerAdapterWrapper<PlaylistHolder>(app) {
        /**
         * Every assignment redraws the whole list, with no diffing.
         */
        var playlists: List<PlaylistItem>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getOriginalItemCount(): Int {
            // A null list gives zero rows, so nothing is bound before data arrives.
            return playlists?.size ?: 0
        }

        override fun onOriginalCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistHolder {
            val viewLayout = R.layout.item_playlist

            val view = LayoutInflater.from(parent.context).inflate(viewLayout, parent, false)

            return PlaylistHolder(view)
        }

        override fun onOriginalBindViewHolder(holder: PlaylistHolder, position: Int) {
            // The non-null assertion relies on getOriginalItemCount returning 0 while playlists is
            // null.
            holder.bind(app, playlists!![position])
        }

        override fun getOriginalItemViewType(position: Int): Int {
            // The layout id serves as the only view type.
            return R.layout.item_playlist
        }

        override fun getOriginalItemId(position: Int): Long {
            // Every row reports the same id, 0.
            return 0
        }
    }

    class PlaylistHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(app: RadioApplication, playlist: PlaylistItem) {

            // Null when the playlist has no image.
            val artUrl = playlist.image?.get(app)

            val binding = ItemPlaylistBinding.bind(itemView)

            // An empty URL is handled like a missing one, so it is never requested and the
            // placeholder drawable applies.
            Glide.with(itemView.context)
                .load(if (artUrl.isNullOrEmpty()) null else artUrl)
                .placeholder(R.drawable.cover_placeholder)
                .into(binding.imagePlaylistArtwork)

            binding.textNomePlaylist.text = playlist.titolo?.escapeChars()
            binding.textDescrizionePlaylist.text = playlist.descrizione?.escapeChars()

            // The listener is replaced on each bind, so a recycled row opens the playlist it
            // currently shows.
            itemView.setOnClickListener { NavigationManager.that.goSectionPlaylistItems(app, playlist) }
        }
    }
}
