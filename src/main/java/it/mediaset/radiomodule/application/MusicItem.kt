/*
 * Bundles a MusicId with its browsable MediaItem and with optional metadata, transmission and
 * untyped extra data, all held in data-class vals.
 */
package it.mediaset.radiomodule.application

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat

import it.mediaset.radiomodule.api.Trasmissione

data class MusicItem(val mid: MusicId,
                     val mediaItem: MediaBrowserCompat.MediaItem,
                     val metadataItem: MediaMetadataCompat? = null, val transmission: Trasmissione? = null, val data: Any? = null)
