package it.mediaset.lab.analytics.kit.config;

import it.mediaset.lab.sdk.internal.annotation.AutoGson;
import it.mediaset.lab.sdk.internal.annotation.StrictClass;

/**
 * Contentsquare kit configuration.
 */
@AutoGson
@StrictClass
public abstract class Contentsquare {

    /**
     * Retrieves the {@link Builder} of the {@link Contentsquare} object.
     *
     * @return the {@link Builder}
     */
    public static Builder builder() {
        // Returns a fresh builder on every call. No property here is marked @Required. All three
        // values are boxed Booleans that may be null, so check for null before using one as a
        // primitive condition, because unboxing null throws NullPointerException.
        return new AutoValue_Contentsquare.Builder();
    }

    /**
     * Whether this kit is enabled.
     * This is an optional field.
     */
    public abstract Boolean enabled();

    /**
     * Whether legacy mode is active.
     */
    public abstract Boolean legacyMode();

    /**
     * Whether privacy mode is active.
     */
    public abstract Boolean privacyActive();

    /**
     * Builder definition.
     */
    public abstract static class Builder {

        /**
         * Sets the builder setter for {@link #enabled()} property.
         *
         * @param val the {@link Boolean} property
         *
         * @return the {@link Contentsquare.Builder}
         */
        public abstract Builder enabled(Boolean val);

        /**
         * Sets the builder setter for {@link #legacyMode()} property.
         *
         * @param val the {@link Boolean} property
         *
         * @return the {@link Contentsquare.Builder}
         */
        public abstract Builder legacyMode(Boolean val);

        /**
         * Sets the builder setter for {@link #privacyActive()} property.
         *
         * @param val the {@link Boolean} property
         *
         * @return the {@link Contentsquare.Builder}
         */
        public abstract Builder privacyActive(Boolean val);

        /**
         * Builds the {@link Contentsquare} immutable object.
         *
         * @return the {@link Contentsquare}
         */
        public abstract Contentsquare build();

    }

}
