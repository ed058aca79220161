package it.mediaset.radiomodule.application

/**
 * Kind of a browsable or playable entry. value is the enum name, so MusicId.from reads it back
 * with valueOf.
 */
enum class MusicType {
    FOLDER, ONAIR, PODCAST, PODCAST_AUDIO, REPLICA, REPLICA_AUDIO, WEBRADIO_AUDIO, PLAYLIST, PLAYLIST_AUDIO;

    val value: String get() = name
}
