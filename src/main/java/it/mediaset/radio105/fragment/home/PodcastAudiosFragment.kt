/*
 * Shows the audio episodes of one podcast, chosen by a slug kept in the fragment arguments. The
 * slug is passed to podcastAudioList. The response goes through manageResponse and trackView, and
 * then update copies its title, image and episode list into the header text and the adapter.
 * update writes through nullable references, so episodes appear only if the adapter already exists
 * when the response arrives. Subscriptions made in onViewCreated push the currently playing media
 * ID and favourite changes into the same adapter.
 */
package it.mediaset.radio105.fragment.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.mediaset.radio105.adapter.TrasmissioniAdapter
import it.mediaset.radio105.databinding.FragmentListWithTitleAndBackBinding
import it.mediaset.radio105.fragment.LoadingBackFragment
import it.mediaset.radiomodule.api.Podcast
import it.mediaset.radiomodule.api.PodcastAudio
import it.mediaset.radiomodule.api.PodcastAudioResponse
import it.mediaset.radiomodule.api.PodcastAudioStreaming

class PodcastAudiosFragment : LoadingBackFragment<PodcastAudioResponse>() {

	companion object {

		private const val ARG_PODCAST_SLUG = "arg_podcast_slug"

		/**
		 * Both factories store only the slug. A null podcast or null slug leaves null under the
		 * key, and podcastSlug!! then throws when the request lambda runs.
		 */
		fun new(podcast: Podcast?): PodcastAudiosFragment {
			val fragment = PodcastAudiosFragment()
			fragment.arguments = Bundle().apply {
				putString(ARG_PODCAST_SLUG, podcast?.slug)
			}

			return fragment
		}

		fun new_(slug: String?): PodcastAudiosFragment {
			val fragment = PodcastAudiosFragment()
			fragment.arguments = Bundle().apply {
				putString(ARG_PODCAST_SLUG, slug)
			}

			return fragment
		}
	}

	/**
	 * This is resolved on first access and never re-read, so the arguments must already be set;
	 * both factories set them at construction.
	 */
	private val podcastSlug by lazy { arguments?.getString(ARG_PODCAST_SLUG) }

	/**
	 * The call runs on the io scheduler and results arrive on the main thread, so the loaded
	 * handler can touch views directly.
	 */
	override fun loadFunction(): (() -> Observable<PodcastAudioResponse>) = {
		app.apiController.api.podcastAudioList("ws_apps_105", podcastSlug!!)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
	}
	override fun loadedFunction(): ((PodcastAudioResponse) -> Unit) = {
		app.manageResponse(it)
		trackView(it.analyticsContext)
		update(it.podcast_audio)
	}

	private var _binding: FragmentListWithTitleAndBackBinding? = null
	/**
	 * This is valid only between onCreateView and onDestroyView. update reads _binding instead, so
	 * a response that arrives after the view is gone does not throw.
	 */
	private val binding get() = _binding!!

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		_binding = FragmentListWithTitleAndBackBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Every callback casts the item to PodcastAudioStreaming, so the list must hold only that
		// type. Before a favourite change, the item is given the podcast title and image from the
		// last update, which are null if no response has arrived.
		audioAdapter = TrasmissioniAdapter(app, null, null, null, slugId = podcastSlug, showHeader = false, programSelectedDelegate = {
			trasmissione ->
			trackView((trasmissione as PodcastAudioStreaming).analyticsContext)
		}, addToFavourite = { trasmissione, add ->
			trasmissione as PodcastAudioStreaming
			trasmissione.titoloTrasmissione = podcastAudio?.titolo
			trasmissione.immagineTrasmissione = podcastAudio?.image?.get(null)
			app.favourites.addOrRemove(view, trasmissione, add)
		}, checkFavorite = {
			trasmissione ->
			app.favourites.containsPodcast(trasmissione as PodcastAudioStreaming)
		})
		binding.recycler.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
		binding.recycler.adapter = audioAdapter

		// The metadata stream marks the playing episode by media ID. The favourites stream redraws
		// every row so that toggle states refresh.
		onCreateSubscriptions.add(app.observableCurrentMediaMetadata
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe {
					audioAdapter?.currentMediaId = it.description.mediaId
				} )

		onCreateSubscriptions.add(app.observableFavourites
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe {
					audioAdapter?.notifyDataSetChanged()
				})
	}

	var audioAdapter: TrasmissioniAdapter? = null

	override fun onDestroyView() {
		super.onDestroyView()
		_binding = null
	}

	private var podcastAudio: PodcastAudio? = null

	/**
	 * The response is stored first so the favourite callback can later read its title and image.
	 * titolo feeds both the header and the adapter.
	 */
	fun update(podcast_audio: PodcastAudio?) {
		podcastAudio = podcast_audio
		_binding?.textTitle?.text = podcast_audio?.titolo
		audioAdapter?.titoloProgramma = podcast_audio?.titolo
		audioAdapter?.immagineProgramma = podcast_audio?.immagine
		audioAdapter?.trasmissioni = podcast_audio?.podcasts
	}
}
