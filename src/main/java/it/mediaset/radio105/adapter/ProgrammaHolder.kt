/*
 * Fills one programme card: artwork, name, first host, start and end times, a favourite toggle and
 * an open button. Favourite state is read from the app on each bind. A user toggle updates the
 * favourites and asks the adapter to rebind this row. Optional hours box visibility comes from the
 * adapter.
 */
package it.mediaset.radio105.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import it.mediaset.radio105.R
import it.mediaset.radio105.databinding.ItemProgrammaBinding
import it.mediaset.radio105.navigation.NavigationManager
import it.mediaset.radio105.view.setVisibleOrGone
import it.mediaset.radiomodule.api.Programma
import it.mediaset.radiomodule.application.RadioApplication

import kotlinx.android.extensions.LayoutContainer

class ProgrammaHolder(override val containerView: View): RecyclerView.ViewHolder(containerView),
    LayoutContainer {
    fun bind(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
             app: RadioApplication,
             programma: Programma,
             showBoxOrari: Boolean) {

        // The image URL is resolved through the app rather than read directly.
        val immagineProgramma: String? = programma.image?.get(app)
        val binding = ItemProgrammaBinding.bind(itemView)
        // An empty URL is mapped to null, so Glide shows the placeholder instead of trying to load
        // "".
        Glide.with(itemView.context)
            .load(if (immagineProgramma.isNullOrEmpty()) null else immagineProgramma)
            .placeholder(R.drawable.cover_placeholder)
            .into(binding.imageProgrammaArtwork)
        binding.textNomeProgramma.text = programma.nome_programma
        // Only the first host is shown. A null or empty list gives "".
        binding.textConduttoriProgramma.text = programma.conduttori?.firstOrNull()?.nome_conduttore ?: ""
        // "kk" counts hours 1 to 24 while "HH" counts 0 to 23, so a midnight end prints "24:00"
        // and a midnight start prints "00:00".
        binding.textProgrammaFine.text = programma.endTime.toString("kk:mm")
        binding.textProgrammaInizio.text = programma.beginTime.toString("HH:mm")
        binding.boxOrari.setVisibleOrGone(showBoxOrari)

        // The old listener is cleared first. Otherwise setChecked on a recycled holder would fire
        // it and add or remove a favourite just by restoring state.
        binding.toggleFavourite.setOnCheckedChangeListener(null)
        binding.toggleFavourite.setChecked(app.favourites.containsProgramma(programma))
        binding.toggleFavourite.setOnCheckedChangeListener { _, isChecked ->
            app.favourites.addOrRemove(containerView, programma, isChecked)
            // Uses the holder's current position, not the one at bind time, because rows may have
            // moved since binding.
            adapter.notifyItemChanged(this.absoluteAdapterPosition)
        }

        binding.buttonOpen.setOnClickListener {
            NavigationManager.that.goSectionPalinsenstoDettaglio(app, programma)
        }
    }
}
