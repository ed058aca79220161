/*
 * A RecyclerView adapter base that passes every framework callback straight to an abstract
 * "Original" counterpart, so subclasses work with their own holder type T. Item count, view types
 * and holder creation go through unchanged, and no positions are shifted or extra rows added.
 */
package it.mediaset.radio105.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class NoBannerAdapterWrapper<T>: RecyclerView.Adapter<RecyclerView.ViewHolder>() where T: RecyclerView.ViewHolder {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return onOriginalCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast to T isn't checked at runtime here, so a holder not created by
        // onOriginalCreateViewHolder fails only inside the subclass's bind code.
        @Suppress("UNCHECKED_CAST")
        onOriginalBindViewHolder(holder as T, position)
    }

    override fun getItemCount(): Int {
        return getOriginalItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        return getOriginalItemViewType(position)
    }

    abstract fun onOriginalCreateViewHolder(parent: ViewGroup, viewType: Int): T

    abstract fun onOriginalBindViewHolder(holder: T, position: Int)

    abstract fun getOriginalItemId(position: Int): Long
    abstract fun getOriginalItemCount(): Int
    abstract fun getOriginalItemViewType(position: Int): Int
}
