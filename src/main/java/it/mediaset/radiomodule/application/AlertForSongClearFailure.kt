/*
 * Error handler for clearing song alerts: it shows a two-second Snackbar on the given view, or
 * does nothing when the view is null.
 */
package it.mediaset.radiomodule.application

import android.view.View
import com.google.android.material.snackbar.Snackbar

internal class AlertForSongClearFailure(
    private val view: View?
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        view?.let {
            Snackbar.make(view, "Errore nel rimuovere le preferenze. Riprova", 2000).show()
        }
    }
}
