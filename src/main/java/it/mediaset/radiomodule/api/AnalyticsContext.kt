/*
 * A Serializable record of page and content fields. Only brand and pageId have defaults; the three
 * section fields are nullable but must still be passed.
 */
package it.mediaset.radiomodule.api

import java.io.Serializable

data class AnalyticsContext(
        val brand: String? = null,
        val pageId: String? = null,
        val pageType: String,
        val pageTitle: String,
        val pageSection: String?,
        val pageSubSection: String?,
        val pageSubSubSection: String?,
        val contentId: String,
        val pageUrl: String,
        val contentType: String
) : Serializable
