/*
 * Turns a content object into a plain-text share sheet, or opens a link in an external viewer. The
 * public shareStuff picks, by runtime type, which title, description and link to use. It passes
 * them to a private overload, which strips HTML markup, builds an ACTION_SEND text intent and
 * launches it through a chooser.
 */
package it.mediaset.radiomodule.utils.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.util.Log

import it.mediaset.radiomodule.api.DettaglioProgramma
import it.mediaset.radiomodule.api.Gallery
import it.mediaset.radiomodule.api.News
import it.mediaset.radiomodule.api.Playlist
import it.mediaset.radiomodule.api.PlaylistBrano
import it.mediaset.radiomodule.api.PodcastAudioStreaming
import it.mediaset.radiomodule.api.Programma
import it.mediaset.radiomodule.api.ProgrammaReplica
import it.mediaset.radiomodule.api.Radio
import it.mediaset.radiomodule.api.Share
import it.mediaset.radiomodule.api.Song
import it.mediaset.radiomodule.api.Trasmissione
import it.mediaset.radiomodule.api.Video
import it.mediaset.radiomodule.application.RadioApplication

/**
 * Null input and types not listed here return without showing anything. Share is checked first, so
 * a Share instance never reaches the later branches.
 */
fun shareStuff(activity: Context, any: Any?) {
    if (any == null)
        return

    if (any is Share) {
        shareStuff(activity, any.titolo, any.descrizione, any.url)
    } else if (any is Programma) {
        // A null share object gives three nulls, which the overload turns into empty text.
        shareStuff(activity, any.share?.titolo, any.share?.descrizione , any.share?.url)
    } else if (any is DettaglioProgramma) {
        shareStuff(activity, any.share?.titolo, any.share?.descrizione , any.share?.url)
    }
    else if (any is News) {
        shareStuff(activity, any.share?.titolo, any.share?.descrizione , any.share?.url)
    } else if (any is ProgrammaReplica) {
        shareStuff(activity, any.share?.titolo, any.share?.descrizione , any.share?.url)
    } else if (any is PodcastAudioStreaming) {
        shareStuff(activity, any.share?.titolo, any.share?.descrizione , any.share?.url)
    } else if (any is Radio) {
        shareStuff(activity, any.share?.titolo, any.share?.descrizione , any.share?.url)
    } else if (any is Video) {
        shareStuff(activity, any.share?.titolo, any.share?.descrizione , any.share?.url)
    } else if (any is Gallery) {
        shareStuff(activity, any.share?.titolo, any.share?.descrizione , any.share?.url)
    } else if (any is Playlist) {
        shareStuff(activity, any.share?.titolo, any.share?.descrizione , any.share?.url)
    } else if (any is PlaylistBrano) {
        // Song entries have no share object, so the artist fills the description slot and the
        // store link fills the link slot.
        shareStuff(activity, any.titolo, any.artista, any.store_google_play)
    } else if (any is Trasmissione) {
        shareStuff(activity, any.shareTrasmissione?.titolo, any.shareTrasmissione?.descrizione, any.shareTrasmissione?.url)
    } else if (any is Song) {
        // The application context must be a RadioApplication, or this cast throws
        // ClassCastException.
        val app = activity.applicationContext as RadioApplication
        // This call uses the two-argument overload, so only the composed sentence is sent.
        shareStuff(activity, any.brano, "Sto ascoltando il brano ${any.brano} su ${app.configRadioName}. Scarica l'app!\n${app.configRadioAppLinkPlaystore}")
    }

}

private fun shareStuff(activity: Context, titolo: String?, descrizione: String?, link: String?) {
    // fromHtml strips markup, so "<b>Rock</b>" becomes "Rock"; null becomes empty text.
    val t = Html.fromHtml(if (titolo == null) "" else titolo).toString()
    val d = Html.fromHtml(if (descrizione == null) "" else descrizione).toString()
    val l = if (link == null) "" else link

    val sendIntent = Intent()
    sendIntent.action = Intent.ACTION_SEND
    // Parts always go on three lines, even when empty: title "A", null description and link "u"
    // give "A\n\nu".
    sendIntent.putExtra(Intent.EXTRA_TEXT, "$t\n$d\n$l")
    // NEW_TASK lets callers pass a non-Activity context, such as the application context.
    sendIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    sendIntent.type = "text/plain"

    val shareIntent: Intent = Intent.createChooser(sendIntent, "Condividi")
    // The chooser is the intent actually started, so it needs the flag too.
    shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    activity.startActivity(shareIntent)

}

// Only the description is shared; the title is parsed but not included in the text
private fun shareStuff(activity: Context, titolo: String?, descrizione: String?) {
    val t = if (titolo == null) null else Html.fromHtml(titolo).toString()
    val d = if (descrizione == null) "" else Html.fromHtml(descrizione).toString()

    val sendIntent = Intent()
    sendIntent.action = Intent.ACTION_SEND
    sendIntent.putExtra(Intent.EXTRA_TEXT, "$d")
    sendIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    sendIntent.type = "text/plain"

    val shareIntent: Intent = Intent.createChooser(sendIntent, "Condividi")
    shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    activity.startActivity(shareIntent)

}

fun openBrowser(context: Context, uriString: String?) {
    try {
        // Any failure is logged under the tag "Share" and otherwise ignored, including a null
        // string or no app to handle the URI.
        val uri = Uri.parse(uriString)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    } catch (ex: Exception) {
        Log.e("Share", "openBrowser", ex)
    }
}
