/*
 * Adds a stop overload that can also clear the media items and prepare the player again.
 */
package it.mediaset.radiomodule.utils

import androidx.media3.common.Player

fun Player.stop(reset: Boolean) {
    stop()
    if (reset) {
        runCatching {
            clearMediaItems()
            prepare()
        }
    }
}
