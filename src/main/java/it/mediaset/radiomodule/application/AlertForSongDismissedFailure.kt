/*
 * Ignores errors from the song alert request that is sent after the Snackbar closes.
 */
package it.mediaset.radiomodule.application

internal object AlertForSongDismissedFailure : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // Do nothing
    }
}
