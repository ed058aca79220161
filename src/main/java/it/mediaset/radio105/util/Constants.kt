/*
 * Holds string keys for passing arguments between screens, plus an Int extension that turns dp
 * values into pixels.
 */
package it.mediaset.radio105.util

import android.content.res.Resources

const val ARG_PODCAST = "arg_podcast"
const val ARG_PODCAST_SLUG = "arg_podcast_slug"
const val ARG_SHOW_LATEST_SONGS = "arg_show_latest_songs"
const val ARG_PROGRAMMA = "arg_programma"
const val ARG_PROGRAMMA_ID = "arg_programma_id"
const val ARG_SVEGLIA = "arg_sveglia"
const val ARG_NEWS = "arg_news"
const val ARG_IMAGE = "arg_image"
const val ARG_GALLERIA = "arg_galleria"
const val ARG_SHOW_LOGO = "arg_show_logo"
const val ARG_PROGRAMMA_REPLICA = "arg_programma_replica"
const val ARG_PLAYLIST_ITEM = "arg_playlist_item"

/**
 * Multiplies by the system display density and truncates the result; for example, 10 at density
 * 2.75 gives 27.
 */
fun Int.getToPx(): Int {
    return (this * Resources.getSystem().displayMetrics.density).toInt()
}
