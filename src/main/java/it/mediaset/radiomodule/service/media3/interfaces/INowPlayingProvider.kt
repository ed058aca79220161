/*
 * Exposes a mutable now-playing track and its content length, both nullable.
 */
package it.mediaset.radiomodule.service.media3.interfaces

import it.mediaset.radiomodule.service.media3.data.NowPlaying

interface INowPlayingProvider {
    var nowPlayingTrack: NowPlaying?
    fun getNowPlayingContentLength(): Long?
}
