/*
 * Holds one notification preference reply, with a nullable deleted flag next to its token and
 * category.
 */
package it.mediaset.radiomodule.api

data class NotificationPreferenceResponse(
        val id: String?,
        val token: String?,
        val category: String?,
        val custom: String?,
        val deleted: Boolean?
)
