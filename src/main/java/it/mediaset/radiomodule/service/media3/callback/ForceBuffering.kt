package it.mediaset.radiomodule.service.media3.callback

import android.support.v4.media.session.PlaybackStateCompat

import kotlinx.coroutines.delay

/**
 * Keeps posting a buffering PlaybackState until a media item has been loaded,
 * then posts a playing state.
 */
internal suspend fun RadioMediaSessionLibraryCallback.forceBuffering() {
  val bufferingState = PlaybackStateCompat.Builder()
    .setActions(
      PlaybackStateCompat.ACTION_PLAY or
              PlaybackStateCompat.ACTION_SEEK_TO
    )
    .setState(PlaybackStateCompat.STATE_BUFFERING, 0,0f, 0)
    .setBufferedPosition(0)
    .build()

  // This polls about every millisecond and only exits once hasLoadedMediaItem turns true. Posts
  // are skipped while there is no connection or playback state.
  while (!hasLoadedMediaItem.get()) {
    applicationProvider.mediaSessionConnection?.playbackState?.postValue(bufferingState)
      .also { delay(1) }
  }

  // Once the loading is completed we reset the playback state
  val emptyState = PlaybackStateCompat.Builder()
    .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE)
    .setState(PlaybackStateCompat.STATE_PLAYING, 0,0f, 0)
    .build()

  // Despite its name, this state reports PLAYING at position 0.
  applicationProvider.mediaSessionConnection?.playbackState?.postValue(emptyState)
}

/** The session callback's way of starting [forceBuffering] on the library callback. */
internal suspend fun RadioMediaSessionCallback.runForceBuffering(callback: RadioMediaSessionLibraryCallback) =
  callback.forceBuffering()
