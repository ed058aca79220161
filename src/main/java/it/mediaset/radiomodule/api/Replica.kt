/*
 * Replay entry implementing Trasmissione. The day string serves as the description, and title and
 * image are settable vars that start null. Its music id is keyed by the Android stream URL.
 * publicationDateTimestamp turns publication_date into epoch milliseconds.
 */
package it.mediaset.radiomodule.api

import com.google.gson.annotations.SerializedName

import it.mediaset.radiomodule.application.MusicId
import it.mediaset.radiomodule.application.MusicType

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

data class Replica(
    val file: String? = null,
    val giorno: String? = null,
    val streaming: Streaming? = null,
    val image: MultiresImage? = null,
    val share: Share? = null,
    @SerializedName("publication_date")
    val publicationDate: String? = null,
    @SerializedName("AnalyticsContext")
    val analyticsContext: AnalyticsContext? = null,
    override val tipoTrasmissione: String? = "Repliche",
    override val isRadioTrasmissione: Boolean = false
) : Serializable, Trasmissione {
    override val hasAds: Boolean
        get() = true
    override val descrizioneTramissione: String?
        get() = giorno
    override val streamingTrasmissione: Streaming?
        get() = streaming

    override var titoloTrasmissione: String? = null
    override var immagineTrasmissione: String? = null
    override var shareTrasmissione: Share? = share

    /**
     * Null when there is no streaming object or no Android URL, so such replays have no music id.
     */
    override val musicId: MusicId? get() {
        return streaming?.android?.let {
            MusicId(MusicType.REPLICA_AUDIO, it)
        }
    }

    // Parsed publication date in milliseconds, or null when missing or malformed
    val publicationDateTimestamp: Long?
        get() = publicationDate?.let { date ->
            runCatching {
                // A new formatter is built on each read and uses the device's default time zone.
                // runCatching turns both a ParseException and the !! failure into null.
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ITALIAN)
                    .parse(date)!!
                    .time
            }.getOrNull()
        }
}
