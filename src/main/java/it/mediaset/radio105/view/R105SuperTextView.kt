/*
 * Shows text as a vertical stack of TextViews, one per line, breaking at spaces so that each line
 * fits the view's width. Setting text (which the constructor does from android:text) and each size
 * change clear the children and rebuild them. The rebuilt lines are inflated from textLayout, or
 * are plain TextViews when it is null. The text and the layout ID survive saved instance state.
 */
package it.mediaset.radio105.view

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

abstract class R105SuperTextView : LinearLayout {

    /**
     * Rebuilds at the current width, which is 0 before the first layout; onSizeChanged redoes the
     * split once the real width is known.
     */
    var text: CharSequence? = null
        set(value) {
            field = value
            inflateTextViews(value, width)
        }

    abstract var textLayout: Int?

    constructor(context: Context) : this(context, null)

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL

        val ary = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        // Subclass property initializers have not run yet, so an overriding textLayout still reads
        // null here and this first pass builds plain TextViews.
        text = ary.getText(0)
        ary.recycle()
    }

    // Splits the text into lines, one TextView each, moving trailing words to the next line until a line fits maxW
    private fun inflateTextViews(sequence: CharSequence?, maxW: Int) {
        if (!TextUtils.isEmpty(sequence ?: "")) {
            var remainingWords = sequence?.split(" ")?.toMutableList() ?: ArrayList<String>()
            var revisedTokenized = ArrayList<String>()

            removeAllViewsInLayout()

            // Example with the words a, bb, ccc where only "a" fits: ccc and then bb move to
            // revisedTokenized, "a" is added, and then "bb ccc" is tried. With maxW 0, each word
            // gets its own line.
            while (true) {
                val toInflate = remainingWords.joinToString(" ")

                val textView: TextView
                textView = if (textLayout != null) {
                    val inflater = LayoutInflater.from(context)
                    inflater.inflate(textLayout!!, this, false) as TextView
                } else {
                    TextView(context)
                }

                textView.text = toInflate
                // Zero specs are UNSPECIFIED, so measuredWidth is the unwrapped width of the whole
                // line.
                textView.measure(0, 0)

                // A line that measures zero wide is not added; the loop ends unless words were
                // moved past it.
                if (textView.measuredWidth != 0) {
                    // A single word wider than maxW is still added, unsplit, on its own line.
                    if (textView.measuredWidth > maxW && remainingWords.size > 1) {
                        revisedTokenized.add(0, remainingWords.last())
                        remainingWords = remainingWords.dropLast(1).toMutableList()
                    } else {
                        addView(textView)
                        remainingWords = revisedTokenized
                        revisedTokenized = ArrayList()
                    }
                } else if (revisedTokenized.isNotEmpty()) {
                    remainingWords = revisedTokenized
                    revisedTokenized = ArrayList()
                } else break

                if (remainingWords.isEmpty() && revisedTokenized.isEmpty()) {
                    break
                }
            }
        } else {
            removeAllViewsInLayout()
        }
        // The views were removed without requesting layout, so layout is requested here. The
        // request is posted to run after the current call, which may come from onSizeChanged.
        post {
            requestLayout()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        inflateTextViews(text, width)
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val state = SavedState(superState)
        state.stateToSave = text ?: ""
        state.layoutToState = textLayout
        return state
    }

    public override fun onRestoreInstanceState(state: Parcelable) {
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        // Setting text re-splits the lines before textLayout is restored, so that pass uses the
        // layout already on the view.
        text = savedState.stateToSave
        textLayout = savedState.layoutToState
    }

    class SavedState : BaseSavedState {
        var stateToSave: CharSequence = ""
        var layoutToState: Int? = null

        constructor(superState: Parcelable?) : super(superState)

        /**
         * Reads in the order that writeToParcel writes: parent state, the char sequence, then the
         * layout ID, which may be null.
         */
        private constructor(source: Parcel) : super(source) {
            stateToSave = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source)
            layoutToState = source.readValue(Int::class.java.classLoader) as Int?
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            TextUtils.writeToParcel(stateToSave, out, flags)
            out.writeValue(layoutToState)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel) = SavedState(source)
                override fun newArray(size: Int) = arrayOfNulls<SavedState>(size)
            }
        }
    }

    object Counter {
        var count = 0
    }
}
