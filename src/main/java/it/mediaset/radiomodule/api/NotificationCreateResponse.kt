/*
 * Holds the reply to creating a notification registration, where any of the six fields may be
 * null.
 */
package it.mediaset.radiomodule.api

data class NotificationCreateResponse(
        val id: String?,
        val user_id: String?,
        val device: String?,
        val token: String?,
        val app_id: String?,
        val channel_id: String?
)
