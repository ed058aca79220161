/*
 * Lists the podcasts returned by podcastList as rows with artwork, title and an HTML description,
 * and tapping a row opens that podcast's episodes through NavigationManager using its slug. The
 * response passes through manageResponse inside the observable's map and again in loadedFunction,
 * then goes to trackView. After that, update replaces the adapter's list, which redraws
 * everything. Rows reuse the item_programma layout with the favourite toggle removed.
 */
package it.mediaset.radio105.fragment.home

import android.os.Bundle
import android.text.Html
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
import it.mediaset.radio105.databinding.FragmentSectionWithSelectorBinding
import it.mediaset.radio105.databinding.ItemProgrammaBinding
import it.mediaset.radio105.fragment.LoadingFragment
import it.mediaset.radio105.navigation.NavigationManager
import androidx.core.view.isGone
import it.mediaset.radiomodule.api.Podcast
import it.mediaset.radiomodule.api.PodcastAudioListResponse
import it.mediaset.radiomodule.application.RadioApplication
import kotlinx.android.extensions.LayoutContainer

class PodcastFragment : LoadingFragment<PodcastAudioListResponse>() {

	companion object {
		fun new_(): PodcastFragment {
			return PodcastFragment()
		}
	}

	/**
	 * subscribeOn(io) moves the network call off the main thread, and the map placed after
	 * observeOn runs manageResponse on the main thread before the loaded handler gets the same
	 * object.
	 */
	override fun loadFunction(): (() -> Observable<PodcastAudioListResponse>) = {
		app.apiController.api.podcastList("ws_apps_105")
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.map { obj -> app.manageResponse(obj); obj }
	}
	/**
	 * A null podcast_audio skips update, leaving any earlier list on screen.
	 */
	override fun loadedFunction(): ((PodcastAudioListResponse) -> Unit) = {
		app.manageResponse(it)
		trackView(it.analyticsContext)
		it.podcast_audio?.run { update(this) }
	}

	private var _binding: FragmentSectionWithSelectorBinding? = null
	private val binding get() = _binding!!

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		_binding = FragmentSectionWithSelectorBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		binding.textTitle.text = "PODCAST"

		replicheAdapter = PodcastAdapter(app)
		binding.recycler.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
		binding.recycler.adapter = replicheAdapter
	}

	private var replicheAdapter: PodcastAdapter? = null

	override fun onDestroyView() {
		super.onDestroyView()
		_binding = null
	}

	fun update(repliche: List<Podcast>) {
		replicheAdapter?.podcast = repliche
	}

	class PodcastAdapter(val app: RadioApplication) : RecyclerView.Adapter<ReplicaHolder>() {
		/**
		 * Every assignment triggers a full redraw. Assigning null empties the list, because
		 * getItemCount then returns 0.
		 */
		var podcast: List<Podcast>? = null
			set(value) {
				field = value
				notifyDataSetChanged()
			}

		override fun getItemCount() = podcast?.size ?: 0

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReplicaHolder {
			val v = LayoutInflater.from(parent.context).inflate(R.layout.item_programma, parent, false)
			return ReplicaHolder(v)
		}

		override fun onBindViewHolder(holder: ReplicaHolder, position: Int) {
			// Rows are bound only for positions below getItemCount, which is 0 when podcast is
			// null, so the list is non-null here.
			holder.bind(app, podcast?.get(position)!!)
		}
	}

	class ReplicaHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
		fun bind(app: RadioApplication, programma: Podcast) {
			// If the image is null or empty, Glide gets a null model and the placeholder drawable
			// is shown instead of a failed load.
			val immagine = programma.image?.get(app)

			val binding = ItemProgrammaBinding.bind(itemView)
			Glide.with(itemView.context)
					.load(if (immagine.isNullOrEmpty()) null else immagine)
					.placeholder(R.drawable.cover_placeholder)
					.into(binding.imageProgrammaArtwork)

			binding.textNomeProgramma.text = programma.titolo
			// The description is parsed as HTML, so its tags are rendered rather than shown as
			// text.
			binding.textConduttoriProgramma.text = Html.fromHtml(programma.descrizione)
			// Setting isGone to true makes the toggle GONE, so it takes no space in the row.
			binding.toggleFavourite.isGone = true
			// The listener is set again on every bind and captures the current programma, so a
			// recycled row opens the podcast it now shows.
			binding.buttonOpen.setOnClickListener {
				NavigationManager.that.goSectionPodcastAudio(app, programma.slug)
			}
		}

	}
}
