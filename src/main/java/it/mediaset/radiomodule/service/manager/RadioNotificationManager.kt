/*
 * Wraps an ExoPlayer PlayerNotificationManager configured from NotificationBuilder resources. It
 * shows the media notification while a player is attached and hides it when the player is
 * detached. DescriptionAdapter supplies the title, text, content intent and large icon by opening
 * a fresh controller on the session for each query. As a side effect, that same step enables the
 * previous, play/pause and next actions from the session's playback state. Artwork is loaded with
 * Glide on the IO dispatcher inside a main-thread coroutine scope and returned through the
 * library's bitmap callback; hiding the notification cancels pending loads.
 */
package it.mediaset.radiomodule.service.manager

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import it.mediaset.radiomodule.service.NotificationBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RadioNotificationManager(
    private val context: Context,
    private val notificationBuilder : NotificationBuilder,
    notificationId: Int,
    channelId: String,
    sessionToken: MediaSessionCompat.Token,
    notificationListener: PlayerNotificationManager.NotificationListener
) {

    /**
     * A SupervisorJob keeps one failed artwork load from cancelling the scope. hideNotification
     * cancels only its children, so the scope stays usable when the notification is shown again.
     */
    private val serviceJob = SupervisorJob()
    private val serviceScope = CoroutineScope(Dispatchers.Main + serviceJob)
    private val descriptionAdapter: DescriptionAdapter
    private val notificationManager: PlayerNotificationManager


    init {
        // The channel name and description resources, plus the play, pause, next and previous
        // icons, all come from NotificationBuilder.
        val builder = PlayerNotificationManager.Builder(context, notificationId, channelId)
        descriptionAdapter = DescriptionAdapter(context, sessionToken)
        builder.setMediaDescriptionAdapter(descriptionAdapter)
        builder.setNotificationListener(notificationListener)
        builder.setChannelNameResourceId(notificationBuilder.res_notification_channel_name)
        builder.setChannelDescriptionResourceId(notificationBuilder.res_notification_channel_description)
        builder.setPlayActionIconResourceId(notificationBuilder.res_notification_play_control)
        builder.setPauseActionIconResourceId(notificationBuilder.res_notification_pause_control)
        builder.setNextActionIconResourceId(notificationBuilder.res_notification_next_control)
        builder.setPreviousActionIconResourceId(notificationBuilder.res_notification_previous_control)

        notificationManager = builder.build()
        // The session token lets the notification act as the system media control for this
        // session.
        notificationManager.setMediaSessionToken(sessionToken)
        notificationManager.apply {

            setColor(notificationBuilder.notification_color)

            setSmallIcon(notificationBuilder.res_notification_icon)
            // Rewind and fast-forward are never shown. Previous, next and play/pause are decided
            // on each adapter query in getController.
            setUseRewindAction(false)
            setUseFastForwardAction(false)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setColorized(true)
        }
    }

    fun hideNotification() {
        // A null player makes the library remove the notification. Cancelling children stops
        // artwork loads for the item just hidden.
        notificationManager.setPlayer(null)
        serviceJob.cancelChildren()
    }


    fun showNotificationForPlayer(player: Player) {
        // Attaching a player makes the library post the notification and update it as that player
        // changes.
        notificationManager.setPlayer(player)
    }

    inner class DescriptionAdapter(
        val context: Context,
        private val sessionToken: MediaSessionCompat.Token
    ) : PlayerNotificationManager.MediaDescriptionAdapter {

        /**
         * Artwork cached for currentIconUri. It is null while a load is running or after a failed
         * one.
         */
        var currentBitmap: Bitmap? = null
        private var currentIconUri: Uri? = null
        /**
         * Width and height in pixels requested from Glide.
         */
        val NOTIFICATION_LARGE_ICON_SIZE = 144
        /**
         * The fallback icon is used when the load model is null. DATA caching keeps the downloaded
         * bytes on disk.
         */
        val glideOptions = RequestOptions()
            .fallback(notificationBuilder.res_notification_big_icon)
            .diskCacheStrategy(DiskCacheStrategy.DATA)

        // Creates a controller for the session and updates the enabled notification actions from its state.
        private fun getController() : MediaControllerCompat {
            val mediaController = MediaControllerCompat(context, sessionToken)

            val playbackState: PlaybackStateCompat = mediaController.playbackState
            notificationManager.setUsePreviousAction(
                playbackState.actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS != 0L
            )

            // Example: PAUSED with only ACTION_PLAY_PAUSE enabled still shows play/pause, while
            // STOPPED without ACTION_PLAY hides it.
            notificationManager.setUsePlayPauseActions(
                playbackState.state == PlaybackStateCompat.STATE_PLAYING ||
                        playbackState.state == PlaybackStateCompat.STATE_BUFFERING ||
                        playbackState.actions and PlaybackStateCompat.ACTION_PLAY != 0L ||
                        (playbackState.actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L &&
                                playbackState.state == PlaybackStateCompat.STATE_PAUSED)
            )

            notificationManager.setUseNextAction(
                playbackState.actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT != 0L
            )

            return mediaController
        }

        override fun createCurrentContentIntent(player: Player): PendingIntent? =
            getController().sessionActivity

        /**
         * The session subtitle comes first, then the player's metadata description, then an empty
         * string.
         */
        override fun getCurrentContentText(player: Player) =
            getController().metadata.description.subtitle?.toString() ?: player.mediaMetadata.description?.toString() ?: ""

        /**
         * The session title comes first, then the player's title, then an empty string.
         */
        override fun getCurrentContentTitle(player: Player) =
            getController().metadata.description.title?.toString() ?: player.mediaMetadata.title?.toString() ?: ""

        override fun getCurrentLargeIcon(
            player: Player,
            callback: PlayerNotificationManager.BitmapCallback
        ): Bitmap? {
            // Player artwork takes priority over the session's icon URI.
            val iconUri = player.mediaMetadata.artworkUri
                ?: getController().metadata.description.iconUri
            // A new URI, or an empty cache, starts a load. Until it finishes, the session's
            // embedded bitmap or else the default big icon is returned.
            return if (currentIconUri != iconUri || currentBitmap == null) {

                // Cache the bitmap for the current song so that successive calls to
                // `getCurrentLargeIcon` don't cause the bitmap to be recreated.
                currentIconUri = iconUri
                currentBitmap = null
                serviceScope.launch {
                    val bitmap = iconUri?.let {
                        resolveUriAsBitmap(it)
                    }
                    // The URI is checked again so that a slow load for an earlier item cannot
                    // overwrite a newer one. A null result leaves the cache empty, so the next
                    // query retries.
                    if (currentIconUri == iconUri) {
                        currentBitmap = bitmap
                        bitmap?.let { callback.onBitmap(it) }
                    }
                }
                getController().metadata.description.iconBitmap ?: BitmapFactory.decodeResource(context.resources, notificationBuilder.res_notification_big_icon)

            } else {
                currentBitmap
            }
        }

        private suspend fun resolveUriAsBitmap(uri: Uri): Bitmap? {
            // The blocking get runs on the IO dispatcher. Any exception, including a failed load,
            // gives null.
            return withContext(Dispatchers.IO) {
                try {
                    Glide.with(context)
                        .applyDefaultRequestOptions(glideOptions)
                        .asBitmap()
                        .load(uri)
                        .submit(NOTIFICATION_LARGE_ICON_SIZE, NOTIFICATION_LARGE_ICON_SIZE)
                        .get()
                } catch (e: Exception) {
                    null
                }
            }
        }
    }


}
