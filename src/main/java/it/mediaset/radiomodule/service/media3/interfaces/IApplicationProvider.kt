/*
 * Declares the app-level hooks that playback code calls: metadata updates, analytics keys, a
 * foreground check, string lookup, a report helper, and AdsWizz URL decoration that may throw.
 */
package it.mediaset.radiomodule.service.media3.interfaces

import androidx.media3.common.Metadata

import it.mediaset.radiomodule.service.ConsentUnexpressedException
import it.mediaset.radiomodule.service.MediaSessionConnection
import it.mediaset.radiomodule.service.media3.helper.RadioMediaPlaybackServiceReportHelper

interface IApplicationProvider {
    val mediaSessionConnection: MediaSessionConnection?
    fun updateMetadata(metadata: Metadata)
    fun setCustomAnalyticsKey(key: String, content: String)
    /**
     * PlayerNotificationListener calls this to decide whether a posted notification may start the
     * service in the foreground.
     */
    fun isInForeground(): Boolean
    fun getResString(resourceId: Int): String
    val reportHelper: RadioMediaPlaybackServiceReportHelper?
    @Throws(ConsentUnexpressedException::class, InterruptedException::class)
    fun adsWizzDecorateUrl(urlIn: String): String?
}
