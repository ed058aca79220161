/*
 * Builds a string map of page attributes. page_klass is always added, and each other key is added
 * only when its argument is non-null.
 */
@file:JvmName("AnalyticsKt")

package it.mediaset.radiomodule.utils.analytics

import java.util.HashMap

fun analyticsMap(pageTitle: String?, pageKlass: String, pageSection: String? = null,
                 pageSubSection: String? = null, contentBrandId: String? = null,
                 contentBrandTitle: String? = null, pageUrl: String? = null,
                 rti_caldalin_static_contentId: String? = null, content_offset: String? = null,
                 content_items: String? = null): HashMap<String, String> {
    var map = HashMap<String, String>()
    map["page_klass"] = pageKlass
    pageTitle?.let { map["page_title"] = it }
    // Only the section is lowercased, and with the default locale rather than Locale.ROOT; all the
    // other values are stored exactly as given.
    pageSection?.let { map["page_section"] = pageSection.lowercase() }
    pageSubSection?.let { map["page_subsection"] = it }
    contentBrandId?.let { map["content_brand_id"] = it }
    contentBrandTitle?.let { map["content_brand_title"] = it }
    pageUrl?.let { map["page_url"] = it }
    rti_caldalin_static_contentId?.let { map["rti_caldalin_static_contentId"] = it }
    content_offset?.let { map["content_offset"] = it }
    content_items?.let { map["content_items"] = it }

    return map
}
