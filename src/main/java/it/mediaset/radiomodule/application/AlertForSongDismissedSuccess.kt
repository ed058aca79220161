/*
 * Success handler for the delayed song alert create request. It reapplies the alert locally
 * through alertForSong with toAPI false, so no further request is sent and no Snackbar is shown.
 */
package it.mediaset.radiomodule.application

import android.view.View
import it.mediaset.radiomodule.api.NotificationPreferenceResponse
import it.mediaset.radiomodule.api.Song

internal class AlertForSongDismissedSuccess(
    private val application: RadioApplication,
    private val view: View,
    private val song: Song
) : (NotificationPreferenceResponse) -> Unit {
    override fun invoke(notificationPreferenceResponse: NotificationPreferenceResponse) {
        application.alertForSong(view, song, true, false)
    }
}
