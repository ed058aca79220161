/*
 * Extension properties and functions for toggling view visibility and card elevation. Each Boolean
 * property reads true for only one visibility state and writes either that state or its
 * counterpart. Setting invisible or gone to false therefore makes the view VISIBLE, not the other
 * hidden state. The @JvmName functions expose the setters as plain calls, and escapeChars decodes
 * a fixed list of HTML entities.
 */
package it.mediaset.radio105.view

import android.view.View

import androidx.cardview.widget.CardView

import it.mediaset.radio105.R

var View.visibleOrGone: Boolean
    get() {
        return this.visibility == View.VISIBLE
    }
    set(value) {
        this.visibility = if (value) View.VISIBLE else View.GONE
    }

val View.isVisible: Boolean
    get() {
        return this.visibility == View.VISIBLE
    }

var View.visibleOrInvisible: Boolean
    get() {
        return this.visibility == View.VISIBLE
    }
    set(value) {
        this.visibility = if (value) View.VISIBLE else View.INVISIBLE
    }

var View.invisible: Boolean
    get() {
        return this.visibility == View.INVISIBLE
    }
    set(value) {
        this.visibility = if (value) View.INVISIBLE else View.VISIBLE
    }


var View.gone: Boolean
    get() {
        return this.visibility == View.GONE
    }
    set(value) {
        this.visibility = if (value) View.GONE else View.VISIBLE
    }

var CardView.elevated: Boolean
    get() {
        // Compares floats exactly, so it reads true only when the elevation equals the selected
        // dimension as resolved; any other value, the default included, reads false.
        return this.resources.getDimension(R.dimen.elevation_card_selected) == this.elevation
    }
    set(value) {
        elevation = this.resources.getDimension(if (value) R.dimen.elevation_card_selected else R.dimen.elevation_card_default)
    }

/**
 * The distinct JVM names keep these functions from clashing with the static setters generated for
 * the extension properties, which share the name and the (View, boolean) signature.
 */
@JvmName("visibleOrGoneFun") fun View.setVisibleOrGone(value: Boolean) { visibleOrGone = value }
@JvmName("visibleOrGoneOf") fun setVisibleOrGone(view: View, value: Boolean) = view.setVisibleOrGone(value)
@JvmName("visibleOrInvisibleFun") fun View.setVisibleOrInvisible(value: Boolean) { visibleOrInvisible = value }
@JvmName("goneFun") fun View.setGone(value: Boolean) { gone = value }
@JvmName("elevatedFun") fun CardView.setElevated(value: Boolean) { elevated = value }

/**
 * "&amp;" is decoded first, so "&amp;quot;" becomes "&quot;" and then a double quote. Entities not
 * listed are left as they are.
 */
fun CharSequence.escapeChars(): String =
        this.toString()
            .replace(Regex("&amp;"), "&")
            .replace(Regex("&quot;"), "\"")
            .replace(Regex("&#x27;"), "'")
            .replace(Regex("&#39;"), "'")
            .replace(Regex("&#x92;"), "'")
            .replace(Regex("&#x96;"), "-")
            .replace(Regex("&gt;"), ">")
            .replace(Regex("&lt;"), "<")
