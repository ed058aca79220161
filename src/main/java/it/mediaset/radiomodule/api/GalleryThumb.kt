/*
 * Three image URLs for one gallery picture; Gallery uses only main.
 */
package it.mediaset.radiomodule.api

import java.io.Serializable

data class GalleryThumb(val thumb: String?,
                        val main: String?,
                        val originale: String?) : Serializable
