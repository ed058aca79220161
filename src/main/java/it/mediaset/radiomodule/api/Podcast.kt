/*
 * Serializable podcast summary with an optional description, title, multires image and slug, each
 * null by default.
 */
package it.mediaset.radiomodule.api

import java.io.Serializable

data class Podcast(
        val descrizione: String? = null,
        val titolo: String? = null,
        val image: MultiresImage? = null,
        val slug: String? = null
) : Serializable
