package it.mediaset.lab.sdk.analytics;

import java.util.Map;

/** Something the analytics kit can track: a title, a kind and its data. */
public interface AnalyticsHit {
    String analyticsTitle();

    AnalyticsHitType analyticsHitType();

    Map<String, ?> analyticsData();
}
