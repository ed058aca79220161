/*
 * Two-argument function that packs an Init value and a list of notification preferences into one
 * Pair, unchanged, so both can be passed along as a single value.
 */
package it.mediaset.radio105.activity

import it.mediaset.radiomodule.api.MediasetRadioAPIController
import it.mediaset.radiomodule.api.NotificationPreferenceResponse

internal object InitWithNotifications : (MediasetRadioAPIController.Init, List<NotificationPreferenceResponse>) -> Pair<MediasetRadioAPIController.Init, List<NotificationPreferenceResponse>> {
    override fun invoke(init: MediasetRadioAPIController.Init, notifications: List<NotificationPreferenceResponse>) =
            Pair(init, notifications)
}
