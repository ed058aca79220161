package it.mediaset.lab.analytics.kit.config;

import it.mediaset.lab.sdk.internal.annotation.AutoGson;
import it.mediaset.lab.sdk.internal.annotation.Required;
import it.mediaset.lab.sdk.internal.annotation.StrictClass;

/**
 * Welredor kit configuration.
 */
@AutoGson
@StrictClass
public abstract class Welredor {

    /**
     * Retrieves the {@link Builder} of the {@link Welredor} object.
     *
     * @return the {@link Builder}
     */
    public static Builder builder() {
        // Returns a new builder on every call. apiKey and workspaceId are marked @Required.
        // siteName, tagPriority and the three Boolean flags are optional and may be null.
        // tagPriority is a nested WelredorTagPriority value, so a null here means no priorities
        // were configured at all. watsonDisabled has the opposite sense to enabled: true switches
        // something off. Keep each accessor paired with its same-named Builder setter.
        return new AutoValue_Welredor.Builder();
    }

    /**
     * Welredor Api Key.
     * This is a required field.
     */
    public abstract @Required String apiKey();

    /**
     * Whether this kit enables debug logs.
     * This is an optional field.
     */
    public abstract Boolean debug();

    /**
     * Whether this kit is enabled.
     * This is an optional field.
     */
    public abstract Boolean enabled();

    /**
     * Name of the site of origin.
     * This is an optional field.
     */
    public abstract String siteName();

    /**
     * Priorities of the user identifiers.
     * This is an optional field.
     */
    public abstract WelredorTagPriority tagPriority();

    /**
     * Whether Watson is disabled.
     * This is an optional field.
     */
    public abstract Boolean watsonDisabled();

    /**
     * Workspace ID.
     * This is a required field.
     */
    public abstract @Required String workspaceId();

    /**
     * Builder definition.
     */
    public abstract static class Builder {

        /**
         * Sets the builder setter for {@link #apiKey()} property.
         *
         * @param val the {@link String} property
         *
         * @return the {@link Welredor.Builder}
         */
        public abstract Builder apiKey(String val);

        /**
         * Builds the {@link Welredor} immutable object.
         *
         * @return the {@link Welredor}
         */
        public abstract Welredor build();

        /**
         * Sets the builder setter for {@link #debug()} property.
         *
         * @param val the {@link Boolean} property
         *
         * @return the {@link Welredor.Builder}
         */
        public abstract Builder debug(Boolean val);

        /**
         * Sets the builder setter for {@link #enabled()} property.
         *
         * @param val the {@link Boolean} property
         *
         * @return the {@link Welredor.Builder}
         */
        public abstract Builder enabled(Boolean val);

        /**
         * Sets the builder setter for {@link #siteName()} property.
         *
         * @param val the {@link String} property
         *
         * @return the {@link Welredor.Builder}
         */
        public abstract Builder siteName(String val);

        /**
         * Sets the builder setter for {@link #tagPriority()} property.
         *
         * @param val the {@link WelredorTagPriority} property
         *
         * @return the {@link Welredor.Builder}
         */
        public abstract Builder tagPriority(WelredorTagPriority val);

        /**
         * Sets the builder setter for {@link #watsonDisabled()} property.
         *
         * @param watsonDisabled the {@link Boolean} property
         *
         * @return the {@link Welredor.Builder}
         */
        public abstract Builder watsonDisabled(Boolean watsonDisabled);

        /**
         * Sets the builder setter for {@link #workspaceId()} property.
         *
         * @param val the {@link String} property
         *
         * @return the {@link Welredor.Builder}
         */
        public abstract Builder workspaceId(String val);

    }

}
