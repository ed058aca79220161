/*
 * Holds an action event as four strings: content id, detail, event type and play request type. The
 * abstract Builder sets them through chained setters, and build() returns the finished wrapper.
 */
package it.mediaset.lab.sdk.analytics;


/** An action event as the trackers take it. */
public abstract class AnalyticsActionWrapper {
    public abstract String contentId();
    public abstract String detail();
    public abstract String eventType();
    public abstract String playRequestType();

    public abstract static class Builder {
        public abstract Builder eventType(String eventType);
        public abstract Builder detail(String detail);
        public abstract Builder contentId(String contentId);
        public abstract Builder playRequestType(String playRequestType);
        public abstract AnalyticsActionWrapper build();
    }
}
