/*
 * Declares the analytics kit's config as an AutoValue class with a generated builder, which setup
 * reads to build its provider trackers. The five fixed-event strings and the welredor, caldalin
 * and comscore sections carry @Required, while network, channel, producer, nielsen and
 * contentsquare do not.
 */
package it.mediaset.lab.analytics.kit;

import it.mediaset.lab.analytics.kit.config.Comscore;
import it.mediaset.lab.analytics.kit.config.Contentsquare;
import it.mediaset.lab.analytics.kit.config.Nielsen;
import it.mediaset.lab.analytics.kit.config.Welredor;
import it.mediaset.lab.analytics.kit.config.Caldalin;
import it.mediaset.lab.sdk.internal.RTILabBaseKitConfig;
import it.mediaset.lab.sdk.internal.annotation.AutoGson;
import it.mediaset.lab.sdk.internal.annotation.Required;
import it.mediaset.lab.sdk.internal.annotation.StrictClass;

/**
 * Config for the analytics kit. The kit falls back to "mediaset" when network is empty. It treats
 * nielsen and contentsquare as possibly null, while caldalin, comscore and welredor are read
 * without a null check.
 */
@AutoGson
@StrictClass
public abstract class RTILabAnalyticsKitConfig extends RTILabBaseKitConfig {

    /**
     * Returns a new instance of the AutoValue-generated builder class.
     */
    public static Builder builder() {
        return new AutoValue_RTILabAnalyticsKitConfig.Builder();
    }

    // Analytics required fields

    @Required
    public abstract String publisher();

    @Required
    public abstract String area();

    @Required
    public abstract String aggregate();

    @Required
    public abstract String property();

    @Required
    public abstract String platform();

    // Analytics optional fields

    public abstract String network();

    /**
     * channel and producer go straight into FixedEventInfo with no default, unlike network.
     */
    public abstract String channel();

    public abstract String producer();

    // Analytics providers

    @Required
    public abstract Welredor welredor();

    /**
     * setup reads caldalin().enabled() before its null check runs.
     */
    @Required
    public abstract Caldalin caldalin();

    @Required
    public abstract Comscore comscore();

    /**
     * When this is null, hasValidNielsenConfig fails and Nielsen is skipped.
     */
    public abstract Nielsen nielsen();

    /**
     * When this is null, setup treats Contentsquare as disabled.
     */
    public abstract Contentsquare contentsquare();

    /**
     * Has one setter per config property, and build() returns the config.
     */
    public static abstract class Builder {
        public abstract Builder publisher(String value);

        public abstract Builder area(String value);

        public abstract Builder network(String value);

        public abstract Builder aggregate(String value);

        public abstract Builder property(String value);

        public abstract Builder platform(String value);

        public abstract Builder channel(String value);

        public abstract Builder producer(String value);

        public abstract Builder welredor(Welredor value);

        public abstract Builder caldalin(Caldalin value);

        public abstract Builder comscore(Comscore value);

        public abstract Builder nielsen(Nielsen value);

        public abstract Builder contentsquare(Contentsquare value);

        public abstract RTILabAnalyticsKitConfig build();
    }

}
