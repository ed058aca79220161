package it.mediaset.radiomodule.application

/**
 * These are stored preference keys, so renaming any value orphans settings already saved under the
 * old key.
 */
const val PREFERENCE_AUTOPLAY = "autoplay"
const val PREFERENCE_NOTIFICATION_TOKEN = "notification_token"
const val PREFERENCE_NOTIFICATION_TOKEN_IS_SYNC = "notification_token_is_sync"
const val PREFERENCE_SHOW_INTERSTITIAL = "showFirstInterstitial"
const val PREFERENCE_NOTIFICHE = "notifiche"
const val PREFERENCE_PALINSESTO = "palinsesto"
const val PREFERENCE_FAVOURITES = "favourites"
const val PREFERENCE_ALERTS_FOR_SONGS = "alerts_for_songs"
const val PREFERENCE_ALERTS_FOR_PROGRAMS = "alerts_for_programs"
const val PREFERENCE_SLEEP_TIME = "sleep_time"
const val PREFERENCE_ALARMS = "alarms"
