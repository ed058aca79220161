/*
 * Supplies item_text_black_40 as the layout that R105SuperTextView inflates for each line; the
 * constructors only forward their arguments.
 */
package it.mediaset.radio105.view

import android.content.Context
import android.util.AttributeSet
import it.mediaset.radio105.R

class R105SuperTextViewBlack40 : R105SuperTextView {

    override var textLayout: Int? = R.layout.item_text_black_40

    constructor(context: Context) : this(context, null)

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

}
