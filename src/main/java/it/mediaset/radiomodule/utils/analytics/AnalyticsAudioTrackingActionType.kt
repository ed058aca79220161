/*
 * Enumerates five audio tracking actions: play, metadata load, play head position, stop and end.
 */
package it.mediaset.radiomodule.utils.analytics

internal enum class AnalyticsAudioTrackingActionType {
    PLAY,
    LOAD_METADATA,
    PLAY_HEAD_POSITION,
    STOP,
    END
}
