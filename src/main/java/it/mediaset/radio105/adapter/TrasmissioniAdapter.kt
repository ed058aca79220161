/*
 * Lists a programme's episodes, grouping Replica and PodcastAudioStreaming items under category
 * headers. It marks the row whose musicId matches currentMediaId as playing. Every mutable setting
 * is a property whose setter redraws all rows, and each bind passes those values to
 * TrasmissioneHolder. Favourite lookup and change are delegated to the supplied callbacks. A play
 * tap reports the episode through programSelectedDelegate.
 */
package it.mediaset.radio105.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import it.mediaset.radio105.R
import it.mediaset.radiomodule.api.PodcastAudioStreaming
import it.mediaset.radiomodule.api.Replica
import it.mediaset.radiomodule.api.Share
import it.mediaset.radiomodule.api.Trasmissione
import it.mediaset.radiomodule.application.RadioApplication

/**
 * The constructor values seed the properties below. The three callbacks are passed to every holder
 * unchanged.
 */
open class TrasmissioniAdapter(val app: RadioApplication,
                          titoloProgramma: String?,
                          immagineProgramma: String?,
                          defaultShare: Share?,
                          slugId: String?,
                          showHeader: Boolean,
                          val checkFavorite:
                              (trasmissione: Trasmissione) -> Boolean,
                          val addToFavourite:
                              (trasmissione: Trasmissione, isChecked: Boolean) -> Unit,
                          val programSelectedDelegate: (Trasmissione) -> Unit
): RecyclerView.Adapter<TrasmissioneHolder>() {

    var trasmissioni: List<Trasmissione>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Setting this redraws every row, so only the matching row keeps its histogram.
     */
    var currentMediaId: String? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var defaultShare: Share? = defaultShare
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var showHeader: Boolean = showHeader
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var titoloProgramma: String? = titoloProgramma
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var slugId: String? = slugId
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var immagineProgramma: String? = immagineProgramma
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return trasmissioni?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrasmissioneHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_replica_programma, parent, false)
        return TrasmissioneHolder(view)
    }

    override fun onBindViewHolder(holder: TrasmissioneHolder, position: Int) {

        // Header
        val newCategoryName = categoryName(position)
        // categoryName(-1) is null, so row 0 gets a header whenever its own category is non-null.
        // For example, [Replica, Replica, Podcast] shows headers at positions 0 and 2 only.
        val previousCategoryName = categoryName(position - 1)
        val isNewCategory = showHeader && (newCategoryName != previousCategoryName)

        // A null list throws here through the !!.
        val trasmissione = trasmissioni?.get(position)!!
        // TextUtils.equals is null-tolerant. The left side is never null, so a null currentMediaId
        // simply matches nothing.
        val showHistogram = TextUtils.equals(trasmissione.musicId.toString(), currentMediaId)
        holder.bind(app, this, checkFavorite, addToFavourite, titoloProgramma, immagineProgramma, defaultShare, slugId,
            trasmissione, showHistogram, isNewCategory, newCategoryName, onSelected = {
                programSelectedDelegate(trasmissione)
            })
    }

    /**
     * Returns null for negative positions, for a null list and for types other than the two
     * handled here. Rows with a null category get no header, and neither do the rows after them
     * while they stay null. An index past the end throws.
     */
    fun categoryName(position: Int): String? {
        if (position < 0) {
            return null
        }
        val trasmissione = trasmissioni?.get(position)
        return when (trasmissione) {
            is Replica -> "Repliche"
            is PodcastAudioStreaming -> "Podcast"
            else -> null
        }
    }
}
