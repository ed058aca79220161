/*
 * Declares notification control: show, hide, and a default logo Uri.
 */
package it.mediaset.radiomodule.service.media3.interfaces

import android.net.Uri

interface INotificationProvider {

    fun getDefaultLogoUri(): Uri?
    fun showNotification()
    fun hideNotification()
}
