/*
 * Identifies music by a MusicType and an id string (default "_") and converts it to and from text
 * whose two parts are joined by "|||".
 */
package it.mediaset.radiomodule.application

data class MusicId(val type: MusicType, val id: String = "_") {

    fun isOnAir() : Boolean = type == MusicType.ONAIR
    fun isWebRadio() : Boolean = type == MusicType.WEBRADIO_AUDIO
    fun isRadio() : Boolean = type == MusicType.ONAIR || type == MusicType.WEBRADIO_AUDIO

    companion object {
        fun from(string: String?) : MusicId? =
                when (string) {
                    null    -> null
                    ""      -> null
                    else    ->
                        try {
                            // "ONAIR|||abc" gives MusicId(ONAIR, "abc"), and any parts after the
                            // second are dropped; a missing id or unknown type name throws and
                            // yields null.
                            string.split("|||").let { MusicId(MusicType.valueOf(it[0]), it[1]) }
                        } catch (e: Exception) {
                            null
                        }

                }
    }

    /**
     * Gives a display label for the type, or "-" for others.
     */
    fun content() : String = when (type) {
        MusicType.ONAIR             -> "Diretta"
        MusicType.PODCAST_AUDIO     -> "Podcast"
        MusicType.REPLICA_AUDIO     -> "Replica"
        MusicType.WEBRADIO_AUDIO    -> "Web Radio"
        MusicType.PLAYLIST_AUDIO     -> "Playlist"
        else                        -> "-"
    }

    override fun toString(): String = "${type.value}|||$id"
}
