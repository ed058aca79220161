package it.mediaset.radiomodule.service

/**
 * Matched by exact string value, so senders and receivers must both use this constant.
 */
const val NETWORK_FAILURE = "com.example.android.uamp.media.session.NETWORK_FAILURE"
