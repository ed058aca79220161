/*
 * Shows the songs of one playlist and marks the song that is playing. The PlaylistItem given to
 * new_ is kept in the arguments, and its id drives the request. The loaded callback passes the
 * returned playlist to the adapter. Separately, once the view exists, each new media metadata item
 * from the app sets the adapter's currentMediaId. Rows whose song musicId matches that id get an
 * elevated card and a running histogram animation. Each row also binds artwork, a 1-based number,
 * title, artist, and play, share and optional buy actions.
 */
package it.mediaset.radio105.fragment.home

import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.text.TextUtils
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
import it.mediaset.radio105.databinding.FragmentListWithTitleAndBackBinding
import it.mediaset.radio105.databinding.ItemPlaylistItemBinding
import it.mediaset.radio105.fragment.LoadingBackFragment
import it.mediaset.radio105.view.setElevated
import it.mediaset.radio105.view.setVisibleOrGone
import it.mediaset.radio105.view.setVisibleOrInvisible
import it.mediaset.radiomodule.api.Playlist
import it.mediaset.radiomodule.api.PlaylistBrano
import it.mediaset.radiomodule.api.PlaylistItem
import it.mediaset.radiomodule.api.PlaylistResponse
import it.mediaset.radiomodule.application.RadioApplication
import it.mediaset.radiomodule.utils.share.openBrowser
import it.mediaset.radiomodule.utils.share.shareStuff
import kotlinx.android.extensions.LayoutContainer

class PlaylistItemsFragment : LoadingBackFragment<PlaylistResponse>() {

    companion object {
        /**
         * A null item is stored as is, and the cast in playlistItem then fails on first access.
         */
        fun new_(item: PlaylistItem?): PlaylistItemsFragment {
            return PlaylistItemsFragment().apply {
                val args = Bundle()
                args.putSerializable("arg_playlist_item", item)

                arguments = args
            }
        }
    }

    /**
     * Read from the arguments only once, on first use. The cast to a non-null type makes a missing
     * argument throw at that point.
     */
    private val playlistItem: PlaylistItem by lazy { arguments?.getSerializable("arg_playlist_item") as PlaylistItem }

    override fun loadFunction(): () -> Observable<PlaylistResponse> {
        return {
            // subscribeOn takes effect wherever it sits in the chain, so the request still runs on
            // IO and results arrive on the main thread.
            app.apiController.api.playlist("ws_apps_105", playlistItem.id_classifica.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        }
    }

    override fun loadedFunction(): (PlaylistResponse) -> Unit {
        return {
            app.manageResponse(it)
            trackView(it.analyticsContext)
            // A response without classifica keeps the current rows.
            it.classifica?.let { update(it) }
        }
    }

    private var _binding: FragmentListWithTitleAndBackBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Any access outside that window throws.
     */
    private val binding get() = _binding!!

    var audioAdapter: ReplicaAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentListWithTitleAndBackBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.textTitle.text = playlistItem.titolo
        // A fresh adapter per view, so songs show again only after the next loaded callback.
        audioAdapter = ReplicaAdapter(app)
        binding.recycler.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        binding.recycler.adapter = audioAdapter

        // Each metadata change redraws every row through the currentMediaId setter, so the
        // highlight follows playback.
        onCreateSubscriptions.add(app.observableCurrentMediaMetadata
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { audioAdapter?.currentMediaId = it.description.mediaId })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun update(playlist: Playlist) {
        audioAdapter?.playlist = playlist
    }

    class ReplicaAdapter(val app: RadioApplication) : RecyclerView.Adapter<PlaylistSongHolder>() {
        /**
         * Compared as text with each song's musicId.
         */
        var currentMediaId: String? = null
            set(value) {
                field = value
                // Redraws all rows, because both the old and the new playing row must rebind.
                notifyDataSetChanged()
            }

        var playlist: Playlist? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int {
            // Zero rows when either the playlist or its brani list is null.
            return playlist?.brani?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistSongHolder {
            val viewLayout = R.layout.item_playlist_item

            val view = LayoutInflater.from(parent.context).inflate(viewLayout, parent, false)

            return PlaylistSongHolder(view)
        }

        override fun onBindViewHolder(holder: PlaylistSongHolder, position: Int) {
            val song = playlist?.brani?.get(position)
            // Example: musicId 42 becomes "42". If currentMediaId is "42", this row is bound with
            // showHistogram true; every other row gets false.
            holder.bind(app, position, playlist!!, song!!, TextUtils.equals(song.musicId.toString(), currentMediaId))
        }
    }

    class PlaylistSongHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(app: RadioApplication, position: Int, playlist: Playlist, playlistSong: PlaylistBrano, showHistogram: Boolean) {
            val artUrl = playlistSong.immagine

            val binding = ItemPlaylistItemBinding.bind(itemView)

            Glide.with(itemView.context)
                .load(if (artUrl.isNullOrEmpty()) null else artUrl)
                .placeholder(R.drawable.cover_placeholder)
                .into(binding.imagePlaylistSongArtwork)

            // Position 0 is shown as "1", in base 10.
            binding.textPlaylistNumber.text = (position + 1).toString(10)
            binding.textPlaylistSongTitle.text = playlistSong.titolo
            binding.textPlaylistSongSubtitle.text = playlistSong.artista
            binding.buttonOpenPlaylist.setOnClickListener {
                // Listeners are set on every bind, so a recycled row acts on the song it currently
                // shows.
                app.play(playlistSong)
            }
            binding.buttonPlaylistShare.setOnClickListener {
                shareStuff(app, playlistSong)
            }
            // The buy group is visible only when the song has a Google Play store link, and the
            // click listener is attached only in that case.
            binding.groupButtonBuy.setVisibleOrGone(playlistSong.store_google_play != null)
            if (playlistSong.store_google_play != null) {
                binding.buttonBuy.setOnClickListener {
                    openBrowser(app, playlistSong.store_google_play)
                }
            }
            // Elevation and histogram visibility both follow showHistogram.
            binding.card.setElevated(showHistogram)
            binding.imageHistogram.setVisibleOrInvisible(showHistogram)
            (binding.imageHistogram.drawable as AnimatedVectorDrawable).let {
                if (showHistogram) {
                    if (!it.isRunning) it.start()
                }
            }
        }
    }

}
