/*
 * Serializable podcast episode that implements Trasmissione, mapping its raw JSON fields onto the
 * broadcast properties callers read. Most of those properties are getters derived from streaming,
 * image, data and titolo. Only podcastName and the image, title and share overrides are mutable.
 */
package it.mediaset.radiomodule.api

import com.google.gson.annotations.SerializedName
import it.mediaset.radiomodule.application.MusicId
import it.mediaset.radiomodule.application.MusicType
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

data class PodcastAudioStreaming(
    val share: Share? = null,
    val descrizione: String? = null,
    val titolo: String? = null,
    val streaming: Streaming? = null,
    val data: String? = null,
    val file: String? = null,
    val image: MultiresImage? = null,
    var podcastName: String? = null,
    @SerializedName("AnalyticsContext") val analyticsContext: AnalyticsContext? = null,
    override val tipoTrasmissione: String? = "Podcast",
    override val isRadioTrasmissione: Boolean = false
) : Serializable, Trasmissione {

    // The getter always derives the image from the multires image; the setter only stores the value.
    override var immagineTrasmissione: String? = null
        get() = image?.get(null)
    /**
     * The episode's own titolo until another title is assigned; reassigning it leaves titolo unchanged.
     */
    override var titoloTrasmissione: String? = null
        get() = field ?: titolo
    /**
     * Copied from share at construction, so reassigning it later leaves share unchanged.
     */
    override var shareTrasmissione: Share? = share

    /**
     * An id exists only when both streaming and its android value are non-null, and that value is
     * tagged as PODCAST_AUDIO.
     */
    override val musicId: MusicId?
        get() = streaming?.let { streaming -> streaming.android?.let { MusicId(MusicType.PODCAST_AUDIO, it) } }

    /**
     * Parses data as day, Italian abbreviated month and year, such as "05 mar 2021", into epoch
     * milliseconds; any parse failure yields null.
     */
    val dataTimestamp: Long?
        get() = data?.let { date -> try { SimpleDateFormat("dd MMM yyyy", Locale.ITALIAN).parse(date).time } catch (t: Throwable) { null } }

    override val descrizioneTramissione: String? get() = null

    override val hasAds: Boolean
        get() = true

    override val streamingTrasmissione: Streaming?
        get() = streaming
}
