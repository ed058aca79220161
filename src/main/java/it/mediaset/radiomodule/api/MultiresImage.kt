/*
 * Holds an image URL at three resolutions; get returns only the high one, switching a leading
 * http: to https: when an app resource flag asks for it.
 */
package it.mediaset.radiomodule.api

import android.content.Context
import it.froggy.android.radiomodule.R
import java.io.Serializable

data class MultiresImage(val low: String? = null,
                         val mid: String? = null,
                         val high: String? = null): Serializable {

    fun get(context: Context?): String? {
        var image = high

        // With a null context, the high URL comes back unchanged.
        context?.resources?.let {
            if (it.getBoolean(R.bool.force_https_for_multires_image) && !image.orEmpty().contains("https")) {
                image = image?.replaceFirst(Regex("^http:"), "https:")
            }
        }

        return image
    }
}
