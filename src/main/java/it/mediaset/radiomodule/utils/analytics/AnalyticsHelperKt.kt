/*
 * Copies each page and content field of an AnalyticsContext into the view model that the analytics
 * kit's trackView accepts; pageTitle is passed as title.
 */
@file:JvmName("AnalyticsHelperKt")

package it.mediaset.radiomodule.utils.analytics

import it.mediaset.lab.sdk.analytics.AnalyticsTrackViewModel
import it.mediaset.radiomodule.api.AnalyticsContext

fun AnalyticsContext.toTrackViewModel(): AnalyticsTrackViewModel {
    return AnalyticsTrackViewModel.Builder().
    brand(brand).
    pageId(pageId).
    pageType(pageType).
    title(pageTitle).
    pageSubsection(pageSubSection).
    contentId(contentId).
    pageUrl(pageUrl).
    contentType(contentType).
    pageSection(pageSection).
    pageSubsubsection(pageSubSubSection).build()
}
