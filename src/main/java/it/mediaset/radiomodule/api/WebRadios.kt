/*
 * Holds two nullable lists of Radio, both null by default, and is Serializable.
 */
package it.mediaset.radiomodule.api

import java.io.Serializable

data class WebRadios(
    val musicStar: List<Radio>? = null,
    val webradioChannel: List<Radio>? = null
) : Serializable
