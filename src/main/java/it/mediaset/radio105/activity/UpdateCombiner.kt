/*
 * Three-argument combine function that ignores both Boolean flags and returns the Init and
 * notification pair as given, so the flag values have no effect on the result.
 */
package it.mediaset.radio105.activity

import it.mediaset.radiomodule.api.MediasetRadioAPIController
import it.mediaset.radiomodule.api.NotificationPreferenceResponse

internal object UpdateCombiner : (Boolean, Boolean, Pair<MediasetRadioAPIController.Init, List<NotificationPreferenceResponse>>) -> Pair<MediasetRadioAPIController.Init, List<NotificationPreferenceResponse>> {
    override fun invoke(splash: Boolean, kit: Boolean, data: Pair<MediasetRadioAPIController.Init, List<NotificationPreferenceResponse>>) = data
}
