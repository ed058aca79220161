package it.mediaset.lab.sdk;

import it.mediaset.lab.sdk.analytics.AnalyticsHit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands analytics hits from any kit to the kits that track them. */
public class AnalyticsBridge {
    private final List<AnalyticsInterface> trackers = new CopyOnWriteArrayList<>();

    void register(AnalyticsInterface tracker) {
        trackers.add(tracker);
    }

    public void trackAnalytics(AnalyticsHit hit) {
        for (AnalyticsInterface tracker : trackers) {
            tracker.trackAnalytics(hit);
        }
    }
}
