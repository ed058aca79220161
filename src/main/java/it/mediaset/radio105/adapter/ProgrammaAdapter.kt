/*
 * Shows a list of Programma items as cards built by ProgrammaHolder, supplying the Original
 * callbacks that BannerAdapterWrapper expects, with its enable flag set from showBanner. Replacing
 * the list redraws every row. So does each emission of the app's favourites observable, which
 * keeps the favourite toggles in step with changes made elsewhere. While the list is null the
 * adapter reports zero items.
 */
package it.mediaset.radio105.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import io.reactivex.disposables.Disposable

import it.mediaset.radio105.R
import it.mediaset.radiomodule.api.Programma
import it.mediaset.radiomodule.application.RadioApplication

open class ProgrammaAdapter(val app: RadioApplication,
                       programmi: List<Programma>? = null,
                       val showBoxOrari: Boolean,
                       val showBanner: Boolean):
    BannerAdapterWrapper<ProgrammaHolder>(app, enable = showBanner) {

    /**
     * Any new list, including null, triggers a full rebind, since no diff is computed.
     */
    var programmi: List<Programma>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** Disposed by the screen that shows this adapter, when its view or tab goes. */
    val favouritesRefresh: Disposable

    init {

        // The constructor parameter shadows the property, so this is needed. The assignment goes
        // through the setter.
        this.programmi = programmi

        // Subscribes once, at construction. The subscription lives until the owner disposes
        // favouritesRefresh.
        favouritesRefresh = with(app.observableFavourites) {
            subscribe {
                notifyDataSetChanged()
            }
        }
    }

    override fun getOriginalItemId(position: Int): Long {
        // The id is the item's hash code, so equal items share an id. A null list throws here
        // through the !!.
        return programmi?.get(position)?.hashCode()?.toLong()!!
    }

    override fun getOriginalItemCount(): Int {
        return programmi?.size ?: 0
    }

    override fun onOriginalCreateViewHolder(parent: ViewGroup, viewType: Int): ProgrammaHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_programma, parent, false)
        return ProgrammaHolder(view)
    }

    override fun onOriginalBindViewHolder(holder: ProgrammaHolder, position: Int) {
        // Position must be in range. A null list throws through the !!.
        holder.bind(this, app, programmi?.get(position)!!, showBoxOrari)
    }

    override fun getOriginalItemViewType(position: Int): Int {
        // There is a single view type, and the layout id itself serves as its value.
        return R.layout.item_programma
    }
}
