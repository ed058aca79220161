package it.mediaset.radiomodule.application

import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
import android.support.v4.media.MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_URI

import it.mediaset.radiomodule.api.Playlist
import it.mediaset.radiomodule.api.PlaylistBrano
import it.mediaset.radiomodule.api.PlaylistItem
import it.mediaset.radiomodule.api.Podcast
import it.mediaset.radiomodule.api.PodcastAudio
import it.mediaset.radiomodule.api.PodcastAudioStreaming
import it.mediaset.radiomodule.api.ProgrammaReplica
import it.mediaset.radiomodule.api.Radio
import it.mediaset.radiomodule.api.Replica

/**
 * Podcasts without a slug are skipped; each kept one becomes a browsable node whose media id is
 * the MusicId string, with no payload in data.
 */
fun podcastsToMusicItems(podcasts: List<Podcast>?): List<MusicItem> =
        mutableListOf<MusicItem>().apply {
            podcasts?.forEach {
                // The icon is left unset when the podcast has no low-resolution image.
                val imageUri = it.image?.low?.let(Uri::parse)
                val mid = it.slug?.let { MusicId( MusicType.PODCAST, it) }
                if (mid != null) {
                    add(MusicItem(mid,
                                  mediaItem = MediaBrowserCompat.MediaItem( MediaDescriptionCompat.Builder()
                                                                                    .setTitle(it.titolo)
                                                                                    .setMediaId(mid.toString())
                                                                                    .setIconUri(imageUri)
                                                                                    .setDescription(mid.content())
                                                                                    .build(),
                                                                            FLAG_BROWSABLE)))
                }
            }
        }

/**
 * Same shape as the podcast mapping, but the source ProgrammaReplica is kept in data so its
 * children can be loaded later.
 */
fun replicheToMusicItems(replicas: List<ProgrammaReplica>?): List<MusicItem> =
        mutableListOf<MusicItem>().apply {
            replicas?.forEach {
                val imageUri = it.image?.low?.let(Uri::parse)
                val mid = it.slug?.let { MusicId( MusicType.REPLICA, it) }
                if (mid != null) {
                    add(MusicItem(mid,
                                  mediaItem = MediaBrowserCompat.MediaItem( MediaDescriptionCompat.Builder()
                                                                                    .setTitle(it.titolo)
                                                                                    .setMediaId(mid.toString())
                                                                                    .setIconUri(imageUri)
                                                                                    .setDescription(mid.content())
                                                                                    .build(),
                                                                            FLAG_BROWSABLE),
                                  data = it))
                }
            }
        }

/**
 * Items are keyed by id_classifica, so entries without it are dropped.
 */
fun playlistToMusicItems(playlistItems: List<PlaylistItem>?): List<MusicItem> =
        mutableListOf<MusicItem>().apply {
            playlistItems?.forEach {
                // Prefers the low-resolution image and falls back to the cover URL.
                val imageUri = (it.image?.low ?: it.cover)?.let(Uri::parse)
                val mid = it.id_classifica?.let { MusicId( MusicType.PLAYLIST, it.toString()) }
                if (mid != null) {
                    add(MusicItem(mid,
                                  mediaItem = MediaBrowserCompat.MediaItem( MediaDescriptionCompat.Builder()
                                                                                    .setTitle(it.titolo)
                                                                                    .setMediaId(mid.toString())
                                                                                    .setIconUri(imageUri)
                                                                                    .setDescription(mid.content())
                                                                                    .build(),
                                                                            FLAG_BROWSABLE),
                                  data = it))
                }
            }
        }

/**
 * Appends to the caller's list instead of returning a new one; radios without a slug add nothing.
 */
fun radiosToMusicItems(mutableList: MutableList<MusicItem>, radios: List<Radio>?) {
    radios?.forEach { radioToMusicItem(it)?.let { mutableList.add(it) } }
}

/**
 * Returns null when the radio or its slug is null; otherwise builds a playable item that carries
 * both a media description and playback metadata.
 */
fun radioToMusicItem(radio: Radio?): MusicItem? =
        (radio?.slug)?.let {
            val mid = MusicId( MusicType.WEBRADIO_AUDIO, it)
            val imageUrl = radio.immagine?.android
            val imageUri = imageUrl?.let(Uri::parse)
            MusicItem(
                    mid = mid,
                    mediaItem = MediaBrowserCompat.MediaItem( MediaDescriptionCompat.Builder()
                                                                      .setTitle(radio.titolo)
                                                                      .setMediaId(mid.toString())
                                                                      .setDescription(mid.content())
                                                                      .setIconUri(imageUri)
                                                                      .build(),
                                                              FLAG_PLAYABLE),
                    metadataItem = MediaMetadataCompat.Builder()
                            .putString(METADATA_KEY_MEDIA_URI,              radio.streaming?.android)
                            .putString(METADATA_KEY_ALBUM_ART_URI,          imageUrl)
                            .putString(METADATA_KEY_DISPLAY_SUBTITLE,       mid.content())
                            .putString(METADATA_KEY_DISPLAY_TITLE,          radio.titolo)
                            .putString(METADATA_KEY_DISPLAY_DESCRIPTION,    mid.content())
                            .putString(METADATA_KEY_MEDIA_ID,               mid.toString())
                            .build(),
                    transmission = radio)
        }

/**
 * Every replica shares one program, whose image and title override the per-replica values when
 * present.
 */
fun replicaToMusicItems(replicas: List<Replica>?, radioProgram: ProgrammaReplica?): List<MusicItem> =
        mutableListOf<MusicItem>().apply {
            // Lazy, so the program image is read at most once and not at all for a null or empty
            // list.
            val imageProgram: String? by lazy { radioProgram?.image?.high }
            replicas?.forEach {
                val imageUrl = imageProgram ?: it.immagineTrasmissione
                // The Android stream URL is both the playback URI and the slug of the MusicId, so
                // replicas without it are dropped.
                val mediaId = it.streaming?.android
                if (mediaId != null) {
                    val mid = MusicId( MusicType.REPLICA_AUDIO, mediaId)
                    add(MusicItem(
                            mid = mid,
                            mediaItem = MediaBrowserCompat.MediaItem( MediaDescriptionCompat.Builder()
                                                                              .setTitle(it.giorno?.capitalize())
                                                                              .setMediaId(mid.toString())
                                                                              .setDescription(mid.content())
                                                                              .build(),
                                                                      FLAG_PLAYABLE),
                            metadataItem = MediaMetadataCompat.Builder()
                                    .putString(METADATA_KEY_MEDIA_URI,              mediaId)
                                    .putString(METADATA_KEY_ALBUM_ART_URI,          imageUrl)
                                    .putString(METADATA_KEY_DISPLAY_TITLE,          radioProgram?.titolo
                                                                                    ?: it.titoloTrasmissione)
                                    .putString(METADATA_KEY_DISPLAY_SUBTITLE,       it.giorno?.capitalize())
                                    .putString(METADATA_KEY_DISPLAY_DESCRIPTION,    mid.content())
                                    .putString(METADATA_KEY_MEDIA_ID,               mid.toString())
                                    .build(),
                            transmission = it.apply {
                                // This writes into the caller's Replica object; with a null
                                // program any existing share value is replaced by null.
                                shareTrasmissione = radioProgram?.share
                            }))
                }
            }
        }

/**
 * Each audio is keyed by its Android stream URL; audios without one are dropped.
 */
fun podcastAudiosToMusicItems(audios: List<PodcastAudioStreaming>?, podcast: PodcastAudio?): List<MusicItem> =
        mutableListOf<MusicItem>().apply {
            // Only read when an audio has no low-resolution image of its own.
            val defaultImage: String? by lazy { podcast?.image?.mid }
            audios?.forEach {
                val imageUrl = it.image?.low ?: defaultImage
                val mediaId = it.streaming?.android
                if (mediaId != null) {
                    val mid = MusicId(MusicType.PODCAST_AUDIO, mediaId)
                    add(MusicItem(
                            mid = mid,
                            mediaItem = MediaBrowserCompat.MediaItem( MediaDescriptionCompat.Builder()
                                                                              .setTitle(it.titolo)
                                                                              .setMediaId(mid.toString())
                                                                              .build(),
                                                                      FLAG_PLAYABLE),
                            metadataItem = MediaMetadataCompat.Builder()
                                    .putString(METADATA_KEY_MEDIA_URI,              mediaId)
                                    .putString(METADATA_KEY_ALBUM_ART_URI,          imageUrl)
                                    .putString(METADATA_KEY_DISPLAY_TITLE,          podcast?.titolo
                                                                                    ?: it.titoloTrasmissione)
                                    .putString(METADATA_KEY_DISPLAY_SUBTITLE,       it.titolo)
                                    .putString(METADATA_KEY_DISPLAY_DESCRIPTION,    mid.content())
                                    .putString(METADATA_KEY_MEDIA_ID,               mid.toString())
                                    .build(),
                            transmission = it))
                }
            }
        }

/**
 * Entries without an Android stream URL are dropped; the playlist argument is not read here.
 */
fun playlistAudiosToMusicItems(audios: List<PlaylistBrano>?, playlist: Playlist?): List<MusicItem> =
        mutableListOf<MusicItem>().apply {
            audios?.forEach {
                val imageUrl = it.photo
                val mediaId = it.streaming?.android
                if (mediaId != null) {
                    val mid = MusicId(MusicType.PLAYLIST_AUDIO, mediaId)
                    add(MusicItem(
                            mid = mid,
                            mediaItem = MediaBrowserCompat.MediaItem( MediaDescriptionCompat.Builder()
                                                                              .setTitle(it.titolo)
                                                                              .setMediaId(mid.toString())
                                                                              .build(),
                                                                      FLAG_PLAYABLE),
                            metadataItem = MediaMetadataCompat.Builder()
                                    .putString(METADATA_KEY_MEDIA_URI,              mediaId)
                                    .putString(METADATA_KEY_ALBUM_ART_URI,          imageUrl)
                                    .putString(METADATA_KEY_DISPLAY_TITLE,          it.titolo)
                                    .putString(METADATA_KEY_DISPLAY_SUBTITLE,       mid.content())
                                    .putString(METADATA_KEY_DISPLAY_DESCRIPTION,    mid.content())
                                    .putString(METADATA_KEY_MEDIA_ID,               mid.toString())
                                    .build(),
                            transmission = it))
                }
            }
        }
