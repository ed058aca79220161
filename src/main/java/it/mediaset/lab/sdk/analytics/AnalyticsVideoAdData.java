/*
 * Ad data of a video event. The constructor is package-private, so code outside this package gets
 * instances only through Builder.build().
 */
package it.mediaset.lab.sdk.analytics;

/** Ad data of a video event. */
public class AnalyticsVideoAdData extends AnalyticsAdData {

    AnalyticsVideoAdData(Builder builder) {
        super(builder);
    }

    public static final class Builder extends AnalyticsAdData.Builder<Builder> {
        public AnalyticsVideoAdData build() {
            return new AnalyticsVideoAdData(this);
        }
    }
}
