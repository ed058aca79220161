/*
 * Describes a video analytics event whose data map merges the base event's values with the
 * content's values. The merged map is then passed with a "video_" prefix to
 * SdkUtils.addPrefixOnMapKeys. Instances come from builder(), and ad events are recognised by a
 * fixed list of type names.
 */
package it.mediaset.lab.sdk.analytics;

import it.mediaset.lab.sdk.SdkUtils;
import it.mediaset.lab.sdk.internal.annotation.AutoGson;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

@AutoGson
public abstract class AnalyticsVideoEvent extends AnalyticsEvent {
    private final String mapPrefix = "video_";

    public static Builder builder() {
        return new AutoValue_AnalyticsVideoEvent.Builder();
    }

    // AnalyticsEvent

    @Override
    public Map<String, ?> analyticsData() {
        // First call super method
        Map<String, Object> data = new HashMap<>(Objects.requireNonNull(super.analyticsData()));
        // If there's content data, add it
        if (content() != null && content().analyticsData() != null) {
            // putAll overwrites, so a content key replaces any base key of the same name. The
            // prefix step runs after the merge, so base keys and content keys get the same prefix.
            data.putAll(content().analyticsData());
        }
        // Add prefixes on all parameters
        return SdkUtils.addPrefixOnMapKeys(data, mapPrefix);
    }

    @Override
    public boolean isAdEvent() {
        // Matching is exact and case-sensitive over sixteen ad type names, and any other type
        // returns false. A null type() makes the String switch throw NullPointerException.
        switch (type()) {
            case "adSlotStart":
            case "adSlotEnd":
            case "adImpressionStart":
            case "adImpressionEnd":
            case "adCallStart":
            case "adCallEnd":
            case "adError":
            case "adPause":
            case "adResume":
            case "adFirstQuartile":
            case "adMidpoint":
            case "adThirdQuartile":
            case "adClick":
            case "adSkipped":
            case "adBufferStart":
            case "adBufferEnd":
                return true;

            default:
                return false;
        }
    }

    @Override
    public String analyticsTitle() {
        // A constant title shared by every video event, whatever its type or content.
        return "video:analytics";
    }

    // AnalyticsEvent

    @Override
    public abstract AnalyticsVideoAdData ad();

    @Override
    public abstract AnalyticsVideoContentData content();

    public static abstract class Builder extends AnalyticsEvent.Builder<Builder> {
        public abstract AnalyticsVideoEvent.Builder ad(AnalyticsVideoAdData ad);

        public abstract AnalyticsVideoEvent build();

        public abstract AnalyticsVideoEvent.Builder content(AnalyticsVideoContentData content);
    }
}
