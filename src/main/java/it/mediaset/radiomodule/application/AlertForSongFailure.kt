/*
 * Ignores errors from the immediate song alert create or delete request.
 */
package it.mediaset.radiomodule.application

internal object AlertForSongFailure : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // Do nothing
    }
}
