package it.mediaset.lab.sdk.analytics;

/** A playback error carried by an analytics event (no tracker reads into it). */
public final class AnalyticsError {
}
