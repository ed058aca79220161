/*
 * A Serializable record whose four fields all default to null, so Conduttore() is valid.
 */
package it.mediaset.radiomodule.api

import java.io.Serializable

data class Conduttore(
        val id: String? = null,
        val nome_conduttore: String? = null,
        val immagine: String? = null,
        val slug: String? = null
) : Serializable
