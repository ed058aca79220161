package it.mediaset.lab.analytics.kit.config;

import it.mediaset.lab.sdk.internal.annotation.AutoGson;
import it.mediaset.lab.sdk.internal.annotation.Required;
import it.mediaset.lab.sdk.internal.annotation.StrictClass;

import java.util.Map;

/**
 * Comscore kit configuration.
 */
@AutoGson
@StrictClass
public abstract class Comscore {

    /**
     * Retrieves the {@link Builder} of the {@link Comscore} object.
     *
     * @return the {@link Builder}
     */
    public static Builder builder() {
        // Each call returns a new, independent builder. appName and publisherId are marked
        // @Required, while debug, enabled, labels and publisherSecret are optional and may come
        // back null. debug and enabled are boxed Booleans, so check them for null before unboxing
        // them, or a NullPointerException is thrown.
        return new AutoValue_Comscore.Builder();
    }

    /**
     * Name of the application.
     * This is a required field.
     */
    public abstract @Required String appName();

    /**
     * Whether this kit is debug.
     * This is an optional field.
     */
    public abstract Boolean debug();

    /**
     * Whether this kit is enabled.
     * This is an optional field.
     */
    public abstract Boolean enabled();

    /**
     * Default event labels.
     * This is an optional field.
     */
    public abstract Map<String, String> labels();

    /**
     * Customer ID.
     * This is a required field.
     */
    public abstract @Required String publisherId();

    /**
     * Customer Secret.
     * This is an optional field.
     */
    @Deprecated
    public abstract String publisherSecret();

    /**
     * Builder definition.
     */
    public abstract static class Builder {

        /**
         * Sets the builder setter for {@link #appName()} property.
         *
         * @param val the {@link String} property
         *
         * @return the {@link Comscore.Builder}
         */
        public abstract Builder appName(String val);

        /**
         * Builds the {@link Comscore} immutable object.
         *
         * @return the {@link Comscore}
         */
        public abstract Comscore build();

        /**
         * Sets the builder setter for {@link #debug()} property.
         *
         * @param val the {@link Boolean} property
         *
         * @return the {@link Comscore.Builder}
         */
        public abstract Builder debug(Boolean val);

        /**
         * Sets the builder setter for {@link #enabled()} property.
         *
         * @param val the {@link Boolean} property
         *
         * @return the {@link Comscore.Builder}
         */
        public abstract Builder enabled(Boolean val);

        /**
         * Sets the builder setter for {@link #labels()} property.
         *
         * @param labels the map of {@link String} property
         *
         * @return the {@link Comscore.Builder}
         */
        public abstract Builder labels(Map<String, String> labels);

        /**
         * Sets the builder setter for {@link #publisherId()} property.
         *
         * @param val the {@link String} property
         *
         * @return the {@link Comscore.Builder}
         */
        public abstract Builder publisherId(String val);

        /**
         * Sets the builder setter for {@link #publisherSecret()} property.
         *
         * @param val the {@link String} property
         *
         * @return the {@link Comscore.Builder}
         */
        @Deprecated
        public abstract Builder publisherSecret(String val);

    }

}
