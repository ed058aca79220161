package it.mediaset.lab.analytics.kit.config;

import it.mediaset.lab.sdk.internal.annotation.AutoGson;
import it.mediaset.lab.sdk.internal.annotation.Required;
import it.mediaset.lab.sdk.internal.annotation.StrictClass;

/**
 * Tealium kit configuration.
 */
@AutoGson
@StrictClass
public abstract class Tealium {

    /**
     * Retrieves the {@link Builder} of the {@link Tealium} object.
     *
     * @return the {@link Builder}
     */
    public static Builder builder() {
        // Returns a new AutoValue_Tealium.Builder. Its account, profile and environment setters
        // throw NullPointerException on null. build() throws IllegalStateException naming every
        // one of those three that was never set. debug and enabled accept null, which leaves them
        // unset, so check them before unboxing.
        return new AutoValue_Tealium.Builder();
    }

    /**
     * Tealium Account ID.<br>
     * See {@link #profile()}.<br>
     * This is a required field.
     */
    public abstract @Required String account();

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
     * Tealium Deployment Environment.<br>
     * See {@link #account()}, {@link #profile()}.<br>
     * This is a required field.
     */
    public abstract @Required String environment();

    /**
     * Tealium Profile ID.<br>
     * See {@link #account()}.<br>
     * This is a required field.
     */
    public abstract @Required String profile();

    /**
     * Builder definition.
     */
    public abstract static class Builder {

        /**
         * Sets the builder setter for {@link #account()} property.
         *
         * @param val the {@link String} property
         *
         * @return the {@link Tealium.Builder}
         */
        public abstract Builder account(String val);

        /**
         * Builds the {@link Tealium} immutable object.
         *
         * @return the {@link Tealium}
         */
        public abstract Tealium build();

        /**
         * Sets the builder setter for {@link #debug()} property.
         *
         * @param val the {@link Boolean} property
         *
         * @return the {@link Tealium.Builder}
         */
        public abstract Builder debug(Boolean val);

        /**
         * Sets the builder setter for {@link #enabled()} property.
         *
         * @param val the {@link Boolean} property
         *
         * @return the {@link Tealium.Builder}
         */
        public abstract Builder enabled(Boolean val);

        /**
         * Sets the builder setter for {@link #environment()} property.
         *
         * @param val the {@link String} property
         *
         * @return the {@link Tealium.Builder}
         */
        public abstract Builder environment(String val);

        /**
         * Sets the builder setter for {@link #profile()} property.
         *
         * @param val the {@link String} property
         *
         * @return the {@link Tealium.Builder}
         */
        public abstract Builder profile(String val);

    }

}
