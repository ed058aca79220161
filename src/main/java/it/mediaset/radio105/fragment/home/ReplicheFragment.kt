/*
 * Shows a vertical list of programmes fetched from the API, using the LoadingFragment hooks.
 * loadFunction builds the request and loadedFunction receives its response, tracks a view and
 * hands the list to update. update stores the list in the adapter's programmi, which redraws the
 * RecyclerView. The binding exists only between onCreateView and onDestroyView, and the adapter is
 * created in onViewCreated. Each row loads artwork with Glide, shows the title, and opens the
 * programme's section when its button is tapped.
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
import it.mediaset.radio105.databinding.FragmentSectionWithSelectorBinding
import it.mediaset.radio105.databinding.ItemProgrammaBinding
import it.mediaset.radio105.fragment.LoadingFragment
import it.mediaset.radio105.navigation.NavigationManager
import it.mediaset.radio105.view.setGone
import it.mediaset.radiomodule.api.ProgrammaReplica
import it.mediaset.radiomodule.api.ReplicheListResponse
import it.mediaset.radiomodule.application.RadioApplication

import kotlinx.android.extensions.LayoutContainer

class ReplicheFragment : LoadingFragment<ReplicheListResponse>() {

    companion object {
        fun new_(): ReplicheFragment {
            return ReplicheFragment()
        }
    }

    private var _binding: FragmentSectionWithSelectorBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    /**
     * Stays null until onViewCreated, so an update call before then is dropped by the safe call.
     */
    private var replicheAdapter: ReplicaAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSectionWithSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.textTitle.text = "REPLICHE"
        replicheAdapter =
            ReplicaAdapter(
                app = getApp()
            )
        binding.recycler.layoutManager = LinearLayoutManager(
            requireActivity(),
            RecyclerView.VERTICAL,
            false
        )
        binding.recycler.adapter = replicheAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy; binding must not be read again until the next onCreateView.
        _binding = null
    }

    /**
     * The request is built each time the returned lambda runs. The network call is subscribed on
     * the io scheduler, and the map step, including manageResponse, runs on the main thread after
     * observeOn.
     */
    override fun loadFunction(): () -> Observable<ReplicheListResponse> =
        {
            getApp()
                .apiController
                .api
                .repliche("ws_apps_105")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // Called only for its side effects; the response passes through unchanged.
                    getApp().manageResponse(it)
                    it
                }
        }

    /**
     * If repliche is null, update is not called and the adapter keeps whatever it showed before.
     */
    override fun loadedFunction(): (response: ReplicheListResponse) -> Unit =
        { replicheListResponse ->
            trackView(replicheListResponse.analyticsContext)
            replicheListResponse.repliche?.let { update(it) }
        }

    fun update(repliche: List<ProgrammaReplica>) {
        replicheAdapter?.programmi = repliche
    }

    class ReplicaAdapter(
        val app: RadioApplication
    ) : RecyclerView.Adapter<ReplicaHolder>() {

        /**
         * Every assignment redraws the whole list; null gives zero rows.
         */
        var programmi: List<ProgrammaReplica>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount() = programmi?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReplicaHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_programma, parent, false)
            return ReplicaHolder(v)
        }

        override fun onBindViewHolder(holder: ReplicaHolder, position: Int) {
            // The !! holds because getItemCount returns 0 while programmi is null, so no row is
            // bound then.
            holder.bind(app, programmi!![position])
        }
    }

    class ReplicaHolder(
        override val containerView: View
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(app: RadioApplication, programma: ProgrammaReplica) {
            // The binding is rebuilt on each bind from the recycled itemView.
            val binding = ItemProgrammaBinding.bind(itemView)
            Glide
                .with(itemView.context)
                .load(programma.image?.get(app).run { if (this.isNullOrEmpty()) null else this })
                .placeholder(R.drawable.cover_placeholder)
                .into(binding.imageProgrammaArtwork)
            binding.textNomeProgramma.text = programma.titolo
            // Cleared explicitly so a recycled row does not keep text set earlier on the same
            // view.
            binding.textConduttoriProgramma.text = ""
            binding.toggleFavourite.setGone(true)
            binding.buttonOpen.setOnClickListener {
                // The listener captures this row's programma, and it is replaced each time the
                // holder is rebound.
                NavigationManager.that.goSectionReplicheDelProgramma(app, programma)
            }
        }
    }
}
