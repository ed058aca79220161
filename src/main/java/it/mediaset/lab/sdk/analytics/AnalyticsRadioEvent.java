/*
 * A radio player event, tracked under the fixed title "radio:analytics", with radio content data
 * and an ad flag taken from its type.
 */
package it.mediaset.lab.sdk.analytics;

/** A radio player event. */
public abstract class AnalyticsRadioEvent extends AnalyticsEvent {

    @Override
    public String analyticsTitle() {
        return "radio:analytics";
    }

    @Override
    public boolean isAdEvent() {
        // A type such as "adStart" counts as an ad event; a null type never does.
        return type() != null && type().startsWith("ad");
    }

    @Override
    public abstract AnalyticsRadioContentData content();

    public abstract static class Builder extends AnalyticsEvent.Builder<Builder> {
        public abstract Builder ad(AnalyticsAdData ad);

        public abstract Builder content(AnalyticsRadioContentData content);

        public abstract AnalyticsRadioEvent build();
    }
}
