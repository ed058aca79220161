/*
 * Groups a user's saved favourites by content kind, with one list per kind.
 */
package it.mediaset.radiomodule

import it.mediaset.radiomodule.api.Gallery
import it.mediaset.radiomodule.api.News
import it.mediaset.radiomodule.api.PodcastAudioStreaming
import it.mediaset.radiomodule.api.Programma
import it.mediaset.radiomodule.api.Replica
import it.mediaset.radiomodule.api.Video

/**
 * Every list defaults to empty but is nullable, so callers must handle both null and empty for
 * each kind.
 */
data class FavouritesData(
    val news: List<News>? = emptyList(),
    val gallerie: List<Gallery>? = emptyList(),
    val video: List<Video>? = emptyList(),
    val programmi: List<Programma>? = emptyList(),
    val repliche: List<Replica>? = emptyList(),
    val podcast: List<PodcastAudioStreaming>? = emptyList()
)
