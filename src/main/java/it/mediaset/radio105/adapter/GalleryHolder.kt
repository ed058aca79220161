/*
 * Binds a gallery MediaItem into the news-item layout: thumbnail, date, title, loading indicator,
 * favourite toggle, optional header and open button. Favourite state and clicks are handled
 * through callbacks passed in by the adapter. Every view is set on each bind, so a recycled holder
 * carries no data from its last item.
 */
package it.mediaset.radio105.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import it.mediaset.radio105.R
import it.mediaset.radio105.databinding.ItemNewsBinding
import it.mediaset.radio105.view.setVisibleOrGone
import it.mediaset.radiomodule.api.MediaItem
import it.mediaset.radiomodule.application.RadioApplication

import kotlinx.android.extensions.LayoutContainer

class GalleryHolder(override val containerView: View): RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
             app: RadioApplication,
             item: MediaItem?,
             header: String?,
             showLoading: Boolean,
             clickItem: ((mediaItem: MediaItem) -> Unit),
             isFavourite: (mediaItem: MediaItem?) -> (Boolean),
             addToFavourite: (mediaItem: MediaItem?, checked: Boolean) -> (Unit)) {

            val view = ItemNewsBinding.bind(itemView)

            Glide.with(itemView)
                .load(item?.galleryThumb.let { if (it.isNullOrEmpty()) null else it })
                .placeholder(R.drawable.cover_placeholder)
                .into(view.imageNewsArtwork)

            view.textNewsDate.text = item?.galleryDate
            view.textNewsTitle.text = item?.galleryTitle

            // Progress indicator
            view.progressLoading.setVisibleOrGone(showLoading)
            view.toggleFavourite.setVisibleOrGone(true)
            // Removing the listener before setting isChecked stops the restored state from calling
            // addToFavourite for this item.
            view.toggleFavourite.setOnCheckedChangeListener(null)
            view.toggleFavourite.isChecked = isFavourite(item)
            view.toggleFavourite.setOnCheckedChangeListener { _, isChecked ->
                addToFavourite(item, isChecked)
                // Rebinding the row at its current position reads isFavourite again after the
                // change.
                adapter.notifyItemChanged(absoluteAdapterPosition)
            }

            // Header
            view.textHeader.setVisibleOrGone(header != null)
            // Header visibility follows whether header is null.
            view.textHeader.text = header

            // Item detail
            if (item != null) {
                view.buttonOpen.setOnClickListener {
                    clickItem(item)
                }
            }
            else {
                // A null item clears the click listener, so a recycled row cannot open its
                // previous item.
                view.buttonOpen.setOnClickListener(null)
            }
    }
}
