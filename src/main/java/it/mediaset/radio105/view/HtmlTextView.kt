package it.mediaset.radio105.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView that shows the plain strings it is given as HTML.
 */
class HtmlTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(if (text is String) Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT) else text, type)
    }
}
