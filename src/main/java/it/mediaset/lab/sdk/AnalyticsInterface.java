/*
 * A kit that takes analytics hits, either as an AnalyticsHit or, in the deprecated form, as a
 * type, a name and a params map.
 */
package it.mediaset.lab.sdk;

import it.mediaset.lab.sdk.analytics.AnalyticsHit;
import it.mediaset.lab.sdk.analytics.AnalyticsHitType;

import java.util.Map;

/** A kit that takes analytics hits. */
public interface AnalyticsInterface {
    void trackAnalytics(AnalyticsHit hit);

    @Deprecated
    void trackAnalytics(AnalyticsHitType hitType, String name, Map<String, ?> params);
}
