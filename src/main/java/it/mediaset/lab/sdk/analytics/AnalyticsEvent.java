/*
 * Describes a video or radio player event and flattens it into the key map that the analytics kit
 * tracks. Subclasses supply the field values, analyticsTitle and isAdEvent. This class fixes the
 * hit kind to EVENT and builds the map from the scalar fields plus networkMetrics. The generic
 * Builder keeps each subclass builder's own type through chained setters.
 */
package it.mediaset.lab.sdk.analytics;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** A player event (video or radio) with the fields common to both. */
public abstract class AnalyticsEvent implements AnalyticsHit {
    public abstract String type();
    public abstract String playerName();
    public abstract String playerVersion();
    public abstract String playerUID();
    public abstract String playRequestUID();
    public abstract String behavior();
    /**
     * The referer, error, ad, content and current activity are kept on the event, but
     * analyticsData does not copy any of them into the map.
     */
    public abstract AnalyticsReferer referer();
    public abstract Map<String, String> networkMetrics();
    public abstract Boolean autoPlay();
    public abstract AnalyticsError error();
    public abstract Double volume();
    public abstract String viewMode();
    public abstract String reason();
    public abstract String playReason();
    public abstract String deviceName();
    public abstract String buildPlatform();
    public abstract String appRdns();
    public abstract String appVersion();
    public abstract Activity currentActivity();
    public abstract String abLabel();
    public abstract String sid();
    public abstract String siteSection();

    public abstract AnalyticsAdData ad();

    public abstract AnalyticsContentData content();

    /**
     * Each subclass supplies its own rule; the radio event, for example, checks the prefix of its
     * type.
     */
    public abstract boolean isAdEvent();

    /**
     * Every player event is tracked as EVENT, whatever its type string says.
     */
    @Override
    public AnalyticsHitType analyticsHitType() {
        return AnalyticsHitType.EVENT;
    }

    /** The event's own fields, without the null ones. */
    @Override
    public Map<String, ?> analyticsData() {
        // A null accessor leaves its key out entirely, so a reader must treat an absent key as
        // unknown rather than empty.
        Map<String, Object> data = new HashMap<>();
        put(data, "type", type());
        put(data, "player_name", playerName());
        put(data, "player_version", playerVersion());
        put(data, "player_uid", playerUID());
        put(data, "play_request_uid", playRequestUID());
        put(data, "behavior", behavior());
        put(data, "auto_play", autoPlay());
        put(data, "volume", volume());
        put(data, "view_mode", viewMode());
        put(data, "reason", reason());
        put(data, "play_reason", playReason());
        put(data, "device_name", deviceName());
        put(data, "build_platform", buildPlatform());
        put(data, "app_rdns", appRdns());
        put(data, "app_version", appVersion());
        put(data, "ab_label", abLabel());
        put(data, "sid", sid());
        put(data, "site_section", siteSection());
        // The metrics are merged last, so a metric named like an earlier key, e.g. "volume",
        // replaces that value. A null map adds nothing.
        if (networkMetrics() != null) data.putAll(networkMetrics());
        return data;
    }

    /**
     * Only null is skipped, so false and 0.0 still get their keys.
     */
    private static void put(Map<String, Object> data, String key, Object value) {
        if (value != null) data.put(key, value);
    }

    /**
     * B is the concrete builder type, so every inherited setter returns that subclass. Its own
     * setters, such as ad() and build(), stay reachable mid-chain.
     */
    public abstract static class Builder<B extends Builder<B>> {
        public abstract B type(String type);
        public abstract B playerName(String playerName);
        public abstract B playerVersion(String playerVersion);
        public abstract B playerUID(String playerUID);
        public abstract B playRequestUID(String playRequestUID);
        public abstract B behavior(String behavior);
        public abstract B referer(AnalyticsReferer referer);
        public abstract B networkMetrics(Map<String, String> networkMetrics);
        public abstract B autoPlay(Boolean autoPlay);
        public abstract B error(AnalyticsError error);
        public abstract B volume(Double volume);
        public abstract B viewMode(String viewMode);
        public abstract B reason(String reason);
        public abstract B playReason(String playReason);
        public abstract B deviceName(String deviceName);
        public abstract B buildPlatform(String buildPlatform);
        public abstract B appRdns(String appRdns);
        public abstract B appVersion(String appVersion);
        public abstract B currentActivity(Activity currentActivity);
        public abstract B abLabel(String abLabel);
        public abstract B sid(String sid);
        public abstract B siteSection(String siteSection);
    }
}
