/*
 * Binds one episode card (a Trasmissione) in a programme's list. The adapter supplies the
 * programme's title, image and share data as fallbacks, plus callbacks for favourite lookup and
 * change and for selection. Play writes the resolved title and image back into the episode before
 * playing it. The histogram and elevation mark the row the adapter reports as currently playing.
 * An optional header shows the category label on the first row of each group.
 */
package it.mediaset.radio105.adapter

import android.graphics.drawable.AnimatedVectorDrawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import it.mediaset.radio105.R
import it.mediaset.radio105.databinding.ItemReplicaProgrammaBinding
import it.mediaset.radio105.view.setElevated
import it.mediaset.radio105.view.setVisibleOrGone
import it.mediaset.radio105.view.setVisibleOrInvisible
import it.mediaset.radiomodule.api.Replica
import it.mediaset.radiomodule.api.Share
import it.mediaset.radiomodule.api.Trasmissione
import it.mediaset.radiomodule.application.RadioApplication
import it.mediaset.radiomodule.utils.share.shareStuff

import kotlinx.android.extensions.LayoutContainer

class TrasmissioneHolder(override val containerView: View): RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    fun bind(app: RadioApplication,
             adapter: RecyclerView.Adapter<TrasmissioneHolder>,
             checkFavorite: (trasmissione: Trasmissione) -> Boolean,
             addToFavourite: (trasmissione: Trasmissione, isChecked: Boolean) -> Unit,
             titoloProgramma: String?,
             immagineProgramma: String?,
             defaultShare: Share?,
             slugId: String?,
             trasmissione: Trasmissione,
             showHistogram: Boolean,
             showHeader: Boolean,
             header: String?,
             onSelected: () -> Unit) {

        // The episode's image falls back to the programme image. If both are null, or the result
        // is empty, the placeholder shows.
        val immagineTrasmissione: String? = trasmissione.immagineTrasmissione ?: immagineProgramma
        val binding = ItemReplicaProgrammaBinding.bind(itemView)
        Glide.with(itemView.context)
            .load(if (immagineTrasmissione.isNullOrEmpty()) null else immagineTrasmissione)
            .placeholder(R.drawable.cover_placeholder)
            .into(binding.imageReplicaArtwork)

        // The episode's title falls back to the programme title, the same way as the image.
        val titoloTrasmissione: String? = trasmissione.titoloTrasmissione ?: titoloProgramma

        binding.textReplicaTitle.text = titoloTrasmissione
        binding.textReplicaDate.text = trasmissione.descrizioneTramissione
        // The favourite state is read once and drives both the heart icon and the toggle, so the
        // two can't disagree.
        val isFavorite = checkFavorite(trasmissione)
        binding.imageFavourite.setImageResource(
            if (isFavorite) R.drawable.favourite_heart_icon_small_selected
            else R.drawable.favourite_heart_icon_small)
        // The listener is cleared before setChecked so that restoring state on a recycled holder
        // doesn't call addToFavourite.
        binding.toggleFavourite.setOnCheckedChangeListener(null)
        binding.toggleFavourite.setChecked(isFavorite)
        binding.toggleFavourite.setOnCheckedChangeListener { _, isChecked ->
            addToFavourite(trasmissione, isChecked)
            // The rebind redraws the heart icon, which is set only in bind.
            adapter.notifyItemChanged(this.absoluteAdapterPosition)
        }

        // Show header
        binding.textCategory.text = header
        // The text is set even when the header is hidden, so a later bind with showHeader true
        // needs no other change.
        binding.textCategory.setVisibleOrGone(showHeader)

        binding.buttonPlay.setOnClickListener {
            // Mutates the shared Trasmissione object, so the player and any later reader see the
            // fallback title and image.
            trasmissione.titoloTrasmissione = titoloTrasmissione
            trasmissione.immagineTrasmissione = immagineTrasmissione
            app.play(trasmissione)
            onSelected()
        }

        binding.buttonShare.setOnClickListener {
            // A Replica shares its own share data, or defaultShare when that is null. Any other
            // type is passed whole.
            when (trasmissione) {
                is Replica ->
                    shareStuff(app, (trasmissione.shareTrasmissione ?: defaultShare))
                else ->
                    shareStuff(app, trasmissione)
            }
        }

        binding.card.setElevated(showHistogram)
        binding.imageHistogram.setVisibleOrInvisible(showHistogram)
        // The cast requires the layout's drawable to be an AnimatedVectorDrawable. The animation
        // is started only when it is visible and idle, so rebinding the playing row doesn't
        // restart it.
        with(binding.imageHistogram.drawable as AnimatedVectorDrawable) {
            if (showHistogram && !isRunning) start()
        }
    }
}
