/*
 * Binds one news row. It loads the artwork with Glide, fills in the date and title, keeps the
 * favourite toggle in step with the app's favourites, and opens the news detail on tap. Holders
 * are reused across rows, so each bind replaces the listeners set by the previous bind.
 */
package it.mediaset.radio105.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import it.mediaset.radio105.R
import it.mediaset.radio105.databinding.ItemNewsBinding
import it.mediaset.radio105.navigation.NavigationManager
import it.mediaset.radiomodule.api.News
import it.mediaset.radiomodule.application.RadioApplication

import kotlinx.android.extensions.LayoutContainer

class NewsHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
        app: RadioApplication,
        news: News
    ) {
        // The image is looked up in the news item's image data using the app as the key.
        val image: String? = app.let { news.image?.get(it) }
        val imageNewsArtwork = ItemNewsBinding.bind(this.itemView)

        // A null or empty path is passed to Glide as null, so it shows the placeholder instead of
        // trying to load an empty path.
        Glide.with(itemView.context).load(image.isNullOrEmpty().let { if(it) null else image }).placeholder(R.drawable.cover_placeholder)
            .into(imageNewsArtwork.imageNewsArtwork)
        imageNewsArtwork.textNewsDate.text = news.data
        imageNewsArtwork.textNewsTitle.text = news.titolo

        // The old listener must be cleared first; otherwise setChecked on a reused holder would
        // fire the previous row's listener and change the wrong item's favourite state.
        imageNewsArtwork.toggleFavourite.setOnCheckedChangeListener(null)
        imageNewsArtwork.toggleFavourite.setChecked(app.favourites.containsNews(news.id))
        imageNewsArtwork.toggleFavourite.setOnCheckedChangeListener { buttonView, isChecked ->
            app.favourites.addOrRemove(containerView, news, isChecked)
            // The holder's position is read at click time rather than at bind time, so the refresh
            // hits the row's current position even if it has moved since binding.
            adapter.notifyItemChanged(this@NewsHolder.absoluteAdapterPosition)
        }

        imageNewsArtwork.buttonOpen.setOnClickListener {
            NavigationManager.that.goSectionNewsDettaglio(app, news)
        }
    }

}
