/*
 * Adapts the media session's notification helpers to INotificationProvider. It reads the builder,
 * manager, player, now-playing track and music source through getters on the two injected
 * providers, so each use sees their current values and nothing is cached here. getDefaultLogoUri
 * turns the builder's big-icon resource id into an android.resource URI, which the metadata
 * converters use as fallback artwork. showNotification and hideNotification forward to the
 * notification manager, and each does nothing when a piece it needs is null.
 */
package it.mediaset.radiomodule.service.media3.provider

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

import androidx.media3.common.Player

import it.mediaset.radiomodule.service.MusicSource
import it.mediaset.radiomodule.service.NotificationBuilder
import it.mediaset.radiomodule.service.media3.data.NowPlaying
import it.mediaset.radiomodule.service.media3.interfaces.IMediaSessionProvider
import it.mediaset.radiomodule.service.media3.interfaces.INotificationProvider
import it.mediaset.radiomodule.service.media3.interfaces.INowPlayingProvider
import it.mediaset.radiomodule.service.media3.notification.RadioNotificationManager

internal class NotificationProvider(
    private val context: Context,
    private val mediaSessionProvider: IMediaSessionProvider,
    private val nowPlayingProvider: INowPlayingProvider
) : INotificationProvider {

    private val notificationBuilder: NotificationBuilder?
        get() = mediaSessionProvider.radioNotificationBuilder
    private val notificationManager: RadioNotificationManager?
        get() = mediaSessionProvider.radioNotificationManager
    private val nowPlaying: NowPlaying?
        get() = nowPlayingProvider.nowPlayingTrack
    /**
     * Null when the provider has no current session, and then showNotification does nothing.
     */
    private val player: Player?
        get() = mediaSessionProvider.currentMediaSession?.player
    private val musicSource: MusicSource?
        get() = mediaSessionProvider.musicSource
// --------------------------------------------------------------------------------------------

    // android.resource URI of the notification's big icon, or null if it can't be resolved
    override fun getDefaultLogoUri(): Uri? =
        runCatching {
            notificationBuilder?.let { builder ->
                Uri.Builder().apply {
                    scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    authority(context.resources.getResourcePackageName(builder.res_notification_big_icon))
                    appendPath(context.resources.getResourceTypeName(builder.res_notification_big_icon))
                    appendPath(context.resources.getResourceEntryName(builder.res_notification_big_icon))
                }.build()
            }
        }.getOrNull()
        // ---------------------------------------------------------------------------

    override fun showNotification() {
        // The manager is given the current session's player; if either the player or the manager
        // is null, no notification is shown.
        player?.let { notificationManager?.showNotification(it) }
    }
    // ---------------------------------------------------------------------------

    // the notification is kept while a radio is playing
    override fun hideNotification() {
        // Hiding happens only for a known non-radio track; a null nowPlaying or a null manager
        // also leaves the notification in place.
        nowPlaying?.takeIf { !it.isRadio }?.let { notificationManager?.hideNotification() }
    }
}
