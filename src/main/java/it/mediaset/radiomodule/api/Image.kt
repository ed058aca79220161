/*
 * Three optional image URLs, each defaulting to null in the constructor.
 */
package it.mediaset.radiomodule.api

import java.io.Serializable

data class Image(
    val thumb: String? = null,
    val main: String? = null,
    val url: String? = null): Serializable
