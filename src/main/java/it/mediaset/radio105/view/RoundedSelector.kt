/*
 * Shows a horizontal list of rounded text options, one of which is highlighted as selected. The
 * view sets a horizontal LinearLayoutManager and snaps items to its start edge. The adapter binds
 * each string and highlights the item at selectedItem. On a click, it updates selectedItem, which
 * calls onSelectedItemListener, and then calls onSelectedClickListener. With equallySpaced, the
 * parent width is shared evenly among the items.
 */
package it.mediaset.radio105.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import it.mediaset.radio105.R
import it.mediaset.radio105.databinding.ItemSelectorBinding
import kotlinx.android.extensions.LayoutContainer

open class RoundedSelector : RecyclerView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // With START gravity, the nearest item aligns with the start edge when a scroll settles.
        GravitySnapHelper(Gravity.START).attachToRecyclerView(this)
    }

    class RoundedItemsAdapter(equallySpaced: Boolean, val onSelectedItemListener: (pos: Int) -> Unit, val onSelectedClickListener: (pos: Int) -> Unit) :
        RecyclerView.Adapter<RoundedItemsAdapter.ItemHolder>() {

        var equallySpaced: Boolean = equallySpaced
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        var values: List<String>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        private var parentWidth = 0
        private var itemWidth = LayoutParams.WRAP_CONTENT

        /**
         * Every assignment, including one to the same value, redraws the old and new rows and
         * reports the new position; the initial 0 is not reported until it is assigned.
         */
        var selectedItem: Int = 0
            set(value) {
                notifyItemChanged(field)
                field = value
                notifyItemChanged(field)
                onSelectedItemListener(field)
            }

        override fun getItemCount() = values?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_selector, parent, false)

            // Equal spacing uses the parent width seen at the most recent holder creation, not the
            // width at bind time.
            parentWidth = parent.measuredWidth
            itemWidth = view.layoutParams.width

            return ItemHolder(view)
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            // getItemCount is 0 while values is null, so no position is bound without a list.
            val item = values?.get(position)!!
            // Splits the parent's width when the holder is bound. For example, 320 px over 3
            // items gives 106 px each, and the 2 px left over stay empty.
            holder.itemView.layoutParams = holder.itemView.layoutParams.apply {
                width = if (equallySpaced) parentWidth / itemCount else itemWidth
            }
            holder.bind(item, selectedItem == position) {
                // The setter redraws both rows and calls onSelectedItemListener before
                // onSelectedClickListener runs.
                selectedItem = position
                onSelectedClickListener(position)
            }
        }

        class ItemHolder(override val containerView: View) :
            RecyclerView.ViewHolder(containerView), LayoutContainer {

            fun bind(item: String, isSelected: Boolean, clickListener: View.OnClickListener) {
                // Both branches set the background because holders are recycled, and a reused view
                // may still carry the highlight.
                ItemSelectorBinding.bind(itemView).apply {
                    textValue.text = item
                    if (isSelected) {
                        textValue.setBackgroundResource(R.drawable.background_rounded_sun)
                    } else {
                        textValue.background = null
                    }
                    textValue.setOnClickListener(clickListener)
                }
            }
        }

    }
}
