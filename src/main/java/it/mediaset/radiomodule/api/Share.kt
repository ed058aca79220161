/*
 * A serializable share payload in which url, titolo and descrizione are all optional and default
 * to null.
 */
package it.mediaset.radiomodule.api

import java.io.Serializable

data class Share(
    val url: String? = null,
    val titolo: String? = null,
    val descrizione: String? = null
) : Serializable
