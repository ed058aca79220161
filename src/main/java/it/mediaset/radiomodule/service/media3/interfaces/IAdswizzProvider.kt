/*
 * Declares a holder of the AdsWizz stream manager, podcast manager and AdPlayerExo, each nullable,
 * plus a support check that takes a Context.
 */
package it.mediaset.radiomodule.service.media3.interfaces

import android.content.Context

import com.adswizz.core.podcast.AdswizzAdPodcastManager
import com.adswizz.core.streaming.AdswizzAdStreamManager

import it.mediaset.radiomodule.service.media3.adswizz.AdPlayerExo

interface IAdswizzProvider {
    val streamManager: AdswizzAdStreamManager?
    val podcastManager: AdswizzAdPodcastManager?
    val adPlayerExo: AdPlayerExo?
    fun isAdSwizzSupported(context: Context): Boolean
}
