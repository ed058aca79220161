/*
 * Builds and drives a Media3 PlayerNotificationManager for radio playback, styled with
 * NotificationBuilder resources and bound to a compat session token. Showing the notification
 * reports the device connection and output device, then attaches a Player; hiding it detaches the
 * Player. The inner DescriptionAdapter supplies the title, text, content intent and large icon by
 * reading session metadata through a fresh MediaControllerCompat. Each of those reads also
 * re-syncs the previous, play/pause and next actions. Artwork is loaded with Glide on the IO
 * dispatcher and delivered later through the bitmap callback.
 */
package it.mediaset.radiomodule.service.media3.notification

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.core.app.NotificationCompat
import androidx.media3.common.Player
import androidx.media3.ui.PlayerNotificationManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import it.mediaset.radiomodule.service.NotificationBuilder
import it.mediaset.radiomodule.service.media3.interfaces.IApplicationProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.concurrent.ExecutionException

class RadioNotificationManager(
    private val context: Context,
    private val applicationProvider: IApplicationProvider,
    private val notificationBuilder: NotificationBuilder,
    private val serviceScope: CoroutineScope,
    notificationId: Int,
    channelId: String,
    sessionToken: MediaSessionCompat.Token,
    notificationListener: PlayerNotificationManager.NotificationListener
) {

    private val notificationManager: PlayerNotificationManager
    private val descriptionAdapter: DescriptionAdapter
    init {
        descriptionAdapter = DescriptionAdapter(context, sessionToken)
        notificationManager = PlayerNotificationManager.Builder(
            context,
            notificationId,
            channelId
        ).apply {
           setMediaDescriptionAdapter(descriptionAdapter)
           setNotificationListener(notificationListener)
           setChannelNameResourceId(notificationBuilder.res_notification_channel_name)
           setChannelDescriptionResourceId(notificationBuilder.res_notification_channel_description)
           setPlayActionIconResourceId(notificationBuilder.res_notification_play_control)
           setPauseActionIconResourceId(notificationBuilder.res_notification_pause_control)
           setNextActionIconResourceId(notificationBuilder.res_notification_next_control)
           setPreviousActionIconResourceId(notificationBuilder.res_notification_previous_control)
        }.build()

        notificationManager.apply {
            setMediaSessionToken(sessionToken)
            setColor(notificationBuilder.notification_color)
            setSmallIcon(notificationBuilder.res_notification_icon)

            // Rewind and fast-forward are always off, while previous, play/pause and next are
            // toggled by getController from the session's advertised actions.
            setUseRewindAction(false)
            setUseFastForwardAction(false)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

            setColorized(true)
        }
        
    }

    /**
     * Detaching the player makes PlayerNotificationManager cancel the notification, which reaches
     * the listener's onNotificationCancelled.
     */
    fun hideNotification() {
        notificationManager.setPlayer(null)
    }

    /**
     * The reports run on every call before attaching, even when the same player is already set.
     */
    fun showNotification (player: Player) {
        applicationProvider.reportHelper?.apply {
            reportDeviceConnection()
            reportOutputDevice()
        }
        notificationManager.setPlayer(player)
    }

    inner class DescriptionAdapter(
        private val context: Context,
        private val sessionToken: MediaSessionCompat.Token
    ) : PlayerNotificationManager.MediaDescriptionAdapter {

        private var currentBitmap: Bitmap? = null
        private var currentIconUri: Uri? = null
        private val NOTIFICATION_LARGE_ICON_SIZE = 144

        private val glideOptions = RequestOptions()
            .fallback(notificationBuilder.res_notification_big_icon)
        .diskCacheStrategy(DiskCacheStrategy.DATA)

        // Also updates which notification actions are shown from the session's current playback state
        private fun getController (): MediaControllerCompat {
            // A new controller is created on every call, so each adapter callback reads the
            // session's current state instead of a cached one.
            return MediaControllerCompat(context, sessionToken).apply {
                // With no state from the session yet, the actions stay as they are.
                val playbackState = playbackState ?: return@apply

                notificationManager.setUsePreviousAction(playbackState.actions.and(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0L)

                // Shown while buffering or playing, when ACTION_PLAY is offered, or when paused
                // with ACTION_PLAY_PAUSE offered; for example, STATE_STOPPED with only
                // ACTION_PLAY_PAUSE hides it.
                notificationManager.setUsePlayPauseActions(
                    playbackState.state == PlaybackStateCompat.STATE_BUFFERING ||
                            playbackState.state == PlaybackStateCompat.STATE_PLAYING ||
                            playbackState.actions.and(PlaybackStateCompat.ACTION_PLAY) != 0L ||
                            (playbackState.actions.and(PlaybackStateCompat.ACTION_PLAY_PAUSE) != 0L && playbackState.state == PlaybackStateCompat.STATE_PAUSED)
                )

                notificationManager.setUseNextAction(playbackState.actions.and(PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0L)
            }
        }

        override fun createCurrentContentIntent(player: Player): PendingIntent? {
            return getController().sessionActivity
        }

        override fun getCurrentContentText(player: Player): String {
            // The session subtitle comes first, then the player's metadata description, then an
            // empty string, so the text is never null.
            return getController().metadata?.description?.subtitle?.toString() ?: player.mediaMetadata.description?.toString() ?: ""
        }

        override fun getCurrentContentTitle(player: Player): String {
            return getController().metadata?.description?.title?.toString() ?: player.mediaMetadata.title?.toString() ?:""

        }

        /**
         * Player artwork wins over the session icon Uri. When the Uri changes or nothing is
         * cached, a placeholder is returned at once and the real bitmap is posted later; for
         * example, switching from Uri A to B clears the cache, starts loading B, and shows the
         * placeholder until B arrives.
         */
        override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
            val iconUri = player.mediaMetadata.artworkUri ?: getController().metadata?.description?.iconUri

            // With no Uri at all, this branch runs on every call: the launched job yields null and
            // the callback is never invoked.
            if (currentIconUri != iconUri || currentBitmap == null) {
                currentIconUri = iconUri
                currentBitmap = null
                serviceScope.launch {
                    val bitmap = iconUri?.let {
                        resolveUriAsBitmap(iconUri)
                    }
                    // If a later call switched to a different Uri while this load ran, the result
                    // is stale and is dropped.
                    if (currentIconUri != iconUri) return@launch
                    currentBitmap = bitmap
                    // A failed load stores null here, so the next call sees an empty cache and
                    // loads again.
                    currentBitmap?.let { callback.onBitmap(it) }
                }
                // The placeholder is the session's embedded bitmap if there is one; otherwise the
                // big-icon resource is decoded on the calling thread.
                return getController().metadata?.description?.iconBitmap ?: BitmapFactory.decodeResource(context.resources, notificationBuilder.res_notification_big_icon)
            }

            return currentBitmap

        }

        /**
         * Glide's blocking get runs on the IO dispatcher. An ExecutionException from a failed load
         * becomes null, while any other exception propagates to the launching coroutine.
         */
        private suspend fun resolveUriAsBitmap(uri: Uri): Bitmap? {
            return withContext(Dispatchers.IO) {
               try {
                   Glide.with(context)
                       .applyDefaultRequestOptions(glideOptions)
                       .asBitmap()
                       .load(uri)
                       .submit(NOTIFICATION_LARGE_ICON_SIZE, NOTIFICATION_LARGE_ICON_SIZE)
                       .get()
               } catch (e: ExecutionException) {
                   null
               }
            }
        }
    }
}
