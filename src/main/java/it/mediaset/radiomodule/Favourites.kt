/*
 * Keeps the user's saved favourites as six lists, one each for news, galleries, videos,
 * programmes, replays and podcasts. After each change it publishes the whole object on an optional
 * RxJava subject. It converts to and from FavouritesData, and its secondary constructor turns null
 * lists into empty mutable ones. Each typed addOrRemove overload shows an undo snackbar when
 * adding, then hands off to the generic addOrRemove. That method appends, or removes by a per-type
 * identity rule (id, id_programma or file), and the undo lambda removes by the same rule, so it
 * targets the item just added.
 */
package it.mediaset.radiomodule

import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import io.reactivex.subjects.Subject
import it.mediaset.radiomodule.api.Gallery
import it.mediaset.radiomodule.api.News
import it.mediaset.radiomodule.api.PodcastAudioStreaming
import it.mediaset.radiomodule.api.Programma
import it.mediaset.radiomodule.api.Replica
import it.mediaset.radiomodule.api.Video
import java.io.Serializable

data class Favourites(
        val actionTextColorRes: Int,
        val observable: Subject<Favourites>?,
        val news: MutableList<News>? = ArrayList(),
        val gallerie: MutableList<Gallery>? = ArrayList(),
        val video: MutableList<Video>? = ArrayList(),
        val programmi: MutableList<Programma>? = ArrayList(),
        val repliche: MutableList<Replica>? = ArrayList(),
        val podcast: MutableList<PodcastAudioStreaming>? = ArrayList()) : Serializable {

    /**
     * toMutableList makes new lists, so later edits here leave the lists inside data unchanged,
     * and a null list becomes an empty ArrayList.
     */
    constructor(actionTextColorRes: Int, observable: Subject<Favourites>?, data: FavouritesData) :
            this(actionTextColorRes,
                    observable,
                    data.news?.toMutableList() ?: ArrayList(),
                    data.gallerie?.toMutableList() ?: ArrayList(),
                    data.video?.toMutableList() ?: ArrayList(),
                    data.programmi?.toMutableList() ?: ArrayList(),
                    data.repliche?.toMutableList() ?: ArrayList(),
                    data.podcast?.toMutableList() ?: ArrayList())

    fun toFavouriteData(): FavouritesData {
        // Passes the same list references this object holds rather than copies.
        return FavouritesData(news, gallerie, video, programmi, repliche, podcast)
    }

    /**
     * A null list gives a count of 0 and so false, and a null newsId matches any entry whose id is
     * also null.
     */
    fun containsNews(newsId: Long?) = (news?.count { it.id == newsId } ?: 0) > 0

    fun containsGallery(galleryId: String?) = (gallerie?.count { it.id == galleryId } ?: 0) > 0

    fun containsVideo(videoId: String?) = (video?.count { it.id == videoId } ?: 0) > 0

    /**
     * A null programma compares against null, so it matches entries whose id_programma is null.
     */
    fun containsProgramma(programma: Programma?) = (programmi?.count { it.id_programma == programma?.id_programma } ?: 0) > 0

    /**
     * Replays and podcasts are identified by file, not by an id.
     */
    fun containsReplica(replica: Replica) = (repliche?.count { it.file == replica.file } ?: 0) > 0

    fun containsPodcast(podcastAudioStreaming: PodcastAudioStreaming) = (podcast?.count { it.file == podcastAudioStreaming.file } ?: 0) > 0

    // Shown only when an item is added; the action undoes the addition
    fun showSnackbarForFavourites(view: View, add: Boolean, message: CharSequence, removedListener: () -> Unit) {
        if (add) {
            // Snackbar takes a custom duration in milliseconds here, so the bar stays for two
            // seconds.
            Snackbar.make(view, message, 2000).also {
                it.setActionTextColor(ContextCompat.getColor(view.context, actionTextColorRes))
            }.setAction("Annulla") {
                removedListener()
            }.show()
        }
    }

    /**
     * Registering the undo before the change is harmless, because the lambda only runs when the
     * action is tapped. The video overload does the same steps in the other order with the same
     * effect.
     */
    fun addOrRemove(view: View, n: Programma, add: Boolean) {
        showSnackbarForFavourites(view, add, "Programma salvato nei preferiti") {
            addOrRemove(programmi, n, { it.id_programma == n.id_programma }, false)
        }
        addOrRemove(programmi, n, { it.id_programma == n.id_programma }, add)
    }

    fun addOrRemove(view: View, n: News, add: Boolean) {
        showSnackbarForFavourites(view, add, "News salvata nei preferiti") {
            addOrRemove(news, n, { it.id == n.id }, false)
        }
        addOrRemove(news, n, { it.id == n.id }, add)
    }

    fun addOrRemove(view: View, n: Gallery, add: Boolean) {
        showSnackbarForFavourites(view, add, "Galleria salvata nei preferiti") {
            addOrRemove(gallerie, n, { it.id == n.id }, false)
        }
        addOrRemove(gallerie, n, { it.id == n.id }, add)
    }

    fun addOrRemove(view: View, n: Video, add: Boolean) {
        addOrRemove(video, n, { it.id == n.id }, add)
        showSnackbarForFavourites(view, add, "Video salvato nei preferiti") {
            addOrRemove(video, n, { it.id == n.id }, false)
        }
    }

    fun addOrRemove(view: View, n: PodcastAudioStreaming, add: Boolean) {
        showSnackbarForFavourites(view, add, "Podcast salvato nei preferiti") {
            addOrRemove(podcast, n, { it.file == n.file }, false)
        }
        addOrRemove(podcast, n, { it.file == n.file }, add)
    }

    fun addOrRemove(view: View, n: Replica, add: Boolean) {
        showSnackbarForFavourites(view, add, "Replica salvata nei preferiti") {
            addOrRemove(repliche, n, { it.file == n.file }, false)
        }
        addOrRemove(repliche, n, { it.file == n.file }, add)
    }

    /**
     * Adding appends without checking the predicate, so the same item can be stored twice. Adding
     * also notifies subscribers even when v is null.
     */
    fun <T> addOrRemove(v: MutableList<T>?, o: T, predicate: (el: T) -> Boolean, add: Boolean) {
        if (add) {
            v?.add(o)
            observable?.onNext(this)
        } else {
            (v?.indexOfFirst { predicate(it) } ?: 0).also {
                if (it >= 0) {
                    v?.removeAt(it)
                    observable?.onNext(this)
                }
            }
        }
    }

    /**
     * Null lists count as zero, so 2 news, 3 videos and null podcasts give 5.
     */
    fun size() = (news?.size ?: 0) + (programmi?.size ?: 0) + (podcast?.size ?: 0) +
            (repliche?.size ?: 0) + (gallerie?.size ?: 0) + (video?.size ?: 0)
}
