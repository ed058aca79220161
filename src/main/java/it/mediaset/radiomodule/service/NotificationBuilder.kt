/*
 * Builds the media playback notification for a MediaSessionCompat token from resources that
 * subclasses supply through abstract properties. Construction decodes the big icon, gets the
 * NotificationManager and prebuilds the previous, play, pause and next actions plus a stop intent,
 * each a media button PendingIntent. Each buildNotification call makes sure the channel exists on
 * Android O and later, reads metadata and playback state through a new MediaControllerCompat, adds
 * only the transport actions the state allows and wraps them in a MediaStyle.
 */
package it.mediaset.radiomodule.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.media.session.MediaButtonReceiver
import it.froggy.android.radiomodule.R

/**
 * Provides APIs to create and configure a [Notification] based on the current
 * state/metadata being provided by a [MediaSessionCompat].
 *
 * @param context The context used mainly for loading resources.
 */
public abstract class NotificationBuilder(

    val context: Context
) {

    /**
     * Read by init during base construction, so a subclass must return it from a getter rather
     * than a backing field, which would still hold 0 at that point.
     */
    abstract val res_notification_big_icon: Int
    abstract val res_notification_icon: Int

    /**
     * These are assigned before the init block because they appear above it; init reads them to
     * build the actions.
     */
    val res_notification_previous_control: Int =
        R.drawable.exo_controls_previous
    val res_notification_next_control: Int =
        R.drawable.exo_controls_next

    val res_notification_play_control: Int =
        R.drawable.exo_controls_play
    val res_notification_pause_control: Int =
        R.drawable.exo_controls_pause

    /**
     * String resource ids for the channel; the id string also names the channel given to every
     * NotificationCompat.Builder.
     */
    abstract val res_notification_channel_id: Int
    abstract val res_notification_channel_name: Int
    abstract val res_notification_channel_description: Int

    abstract val notification_color: Int

    private val bigIcon: Bitmap?
    private val platformNotificationManager: NotificationManager

    /**
     * Created once in init and reused by every notification.
     */
    private val skipToPreviousAction: NotificationCompat.Action
    private val playAction: NotificationCompat.Action
    private val pauseAction: NotificationCompat.Action
    private val skipToNextAction: NotificationCompat.Action
    private val stopPendingIntent: PendingIntent?

    @SuppressLint("RestrictedApi")
    fun buildNotification(sessionToken: MediaSessionCompat.Token): Notification {
        Log.d(
            javaClass.simpleName,
            "MediaPlaybackService:buildNotification"
        )
        // Checked on every build, so a missing channel is created before posting.
        if (shouldCreateNowPlayingChannel()) createNowPlayingChannel()

        // A new controller per call reads the session's current metadata and state.
        val controller = MediaControllerCompat(context, sessionToken)
        val description =
            controller.metadata.description
        val playbackState = controller.playbackState

        val builder = NotificationCompat.Builder(
            context, context.getString(res_notification_channel_id)
        )

        // Only add actions for skip back, play/pause, skip forward, based on what's
        // enabled.
        var playPauseActionIndex = 0
        // The infix and binds tighter than !=, so each test masks one action bit; the index counts
        // whether previous was added, so with previous enabled the compact view shows slot 1, the
        // play or pause button.
        if (playbackState.actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS != 0L) {
            builder.addAction(skipToPreviousAction)
            ++playPauseActionIndex
        }
        // Playing or buffering offers pause; otherwise play appears when ACTION_PLAY is set, or
        // when ACTION_PLAY_PAUSE is set and the state is paused, since && binds tighter than ||.
        if (playbackState.state == PlaybackStateCompat.STATE_PLAYING ||
            playbackState.state == PlaybackStateCompat.STATE_BUFFERING
        ) {
            builder.addAction(pauseAction)
        } else if (playbackState.actions and PlaybackStateCompat.ACTION_PLAY != 0L ||
            playbackState.actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L &&
            playbackState.state == PlaybackStateCompat.STATE_PAUSED
        ) {
            builder.addAction(playAction)
        }
        if (playbackState.actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT != 0L) {
            builder.addAction(skipToNextAction)
        }

        // The stop intent serves both swiping the notification away and the MediaStyle cancel
        // button; setOnlyAlertOnce keeps updates from alerting again.
        return builder
            .setContentIntent(controller.sessionActivity)
            .setContentText(description.subtitle)
            .setContentTitle(description.title)
            .setDeleteIntent(stopPendingIntent)
            .setLargeIcon(description.iconBitmap)
            .setLargeIcon(bigIcon)
            .setOnlyAlertOnce(true)
            .setSmallIcon(res_notification_icon)
            .setStyle(
                androidx.media.app.NotificationCompat.MediaStyle()
                    .setCancelButtonIntent(stopPendingIntent)
                    .setMediaSession(sessionToken)
                    .setShowActionsInCompactView(playPauseActionIndex)
                    .setShowCancelButton(true)
            )
            .setColor(notification_color)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setShowWhen(false)
            .build()
    }

    /**
     * Channels exist only from Android O on, so older versions never create one.
     */
    private fun shouldCreateNowPlayingChannel() =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                !nowPlayingChannelExists()

    @RequiresApi(Build.VERSION_CODES.O)
    private fun nowPlayingChannelExists() =
        platformNotificationManager.getNotificationChannel(
            context.getString(res_notification_channel_id)
        ) != null

    /**
     * Low importance with no badge, sound or vibration, so playback updates stay quiet.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNowPlayingChannel() {
        val notificationChannel = NotificationChannel(
            context.getString(res_notification_channel_id),
            context.getString(res_notification_channel_name),
            NotificationManager.IMPORTANCE_LOW
        ).also {
            it.description = context.getString(res_notification_channel_description)
            it.setShowBadge(false)
            it.setSound(null, null)
            it.setVibrationPattern(null)
        }

        platformNotificationManager.createNotificationChannel(notificationChannel)
    }

    /**
     * Runs after the field initializers above it and reads res_notification_big_icon, which the
     * subclass must already be able to return.
     */
    init {
        bigIcon = BitmapFactory.decodeResource(context.resources, res_notification_big_icon)
        platformNotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Transport controls are composed using notification actions, whose events
        // are sent through MediaButtonReceiver.buildMediaButtonPendingIntent().

        skipToPreviousAction = NotificationCompat.Action(
            res_notification_previous_control,
            context.getString(R.string.notification_skip_to_previous),
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                context,
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            )
        )

        playAction = NotificationCompat.Action(
            res_notification_play_control,
            context.getString(R.string.notification_play),
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                context,
                PlaybackStateCompat.ACTION_PLAY
            )
        )

        pauseAction = NotificationCompat.Action(
            res_notification_pause_control,
            context.getString(R.string.notification_pause),
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                context,
                PlaybackStateCompat.ACTION_PAUSE
            )
        )

        skipToNextAction = NotificationCompat.Action(
            res_notification_next_control,
            context.getString(R.string.notification_skip_to_next),
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                context,
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            )
        )

        stopPendingIntent =
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                context,
                PlaybackStateCompat.ACTION_STOP
            )
    }
}
