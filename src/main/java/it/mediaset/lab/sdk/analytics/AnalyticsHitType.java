package it.mediaset.lab.sdk.analytics;

/** Kinds of analytics hits. */
public enum AnalyticsHitType {
    VIEW,
    ACTION,
    EVENT,
    ERROR
}
