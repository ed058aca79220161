package it.mediaset.lab.analytics.kit.config;

import it.mediaset.lab.sdk.internal.annotation.AutoGson;
import it.mediaset.lab.sdk.internal.annotation.StrictClass;

/**
 * Nielsen kit configuration.
 */
@AutoGson
@StrictClass
public abstract class Nielsen {

    /**
     * Retrieves the {@link Builder} of the {@link Nielsen} object.
     *
     * @return the {@link Builder}
     */
    public static Builder builder() {
        // Returns a new builder on every call. None of the properties is marked @Required, so
        // appId and sfCode may be null, like the Boolean flags. Check debug, enabled and
        // videoEnabled for null before unboxing. Each accessor is paired with a same-named Builder
        // setter, so change the two together.
        return new AutoValue_Nielsen.Builder();
    }

    /**
     * Application ID on Nielsen.
     */
    public abstract String appId();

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
     * Software Factory CODE property.
     */
    public abstract String sfCode();

    /**
     * Whether this kit tracks video events.
     * This is an optional field.
     */
    public abstract Boolean videoEnabled();

    /**
     * Builder definition.
     */
    public abstract static class Builder {

        /**
         * Sets the builder setter for {@link #appId()} property.
         *
         * @param val the {@link String} property
         *
         * @return the {@link Nielsen.Builder}
         */
        public abstract Builder appId(String val);

        /**
         * Sets the builder setter for {@link #debug()} property.
         *
         * @param val the {@link Boolean} property
         *
         * @return the {@link Nielsen.Builder}
         */
        public abstract Builder debug(Boolean val);

        /**
         * Sets the builder setter for {@link #enabled()} property.
         *
         * @param val the {@link Boolean} property
         *
         * @return the {@link Nielsen.Builder}
         */
        public abstract Builder enabled(Boolean val);

        /**
         * Sets the builder setter for {@link #sfCode()} property.
         *
         * @param val the {@link String} property
         *
         * @return the {@link Nielsen.Builder}
         */
        public abstract Builder sfCode(String val);

        /**
         * Sets the builder setter for {@link #videoEnabled()} property.
         *
         * @param val the {@link Boolean} property
         *
         * @return the {@link Nielsen.Builder}
         */
        public abstract Builder videoEnabled(Boolean val);

        /**
         * Builds the {@link Nielsen} immutable object.
         *
         * @return the {@link Nielsen}
         */
        public abstract Nielsen build();

    }

}
