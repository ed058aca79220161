package it.mediaset.lab.analytics.kit.config;

import it.mediaset.lab.sdk.internal.annotation.AutoGson;
import it.mediaset.lab.sdk.internal.annotation.StrictClass;

/**
 * Welredor tag priority configuration.
 */
@AutoGson
@StrictClass
public abstract class WelredorTagPriority {

    /**
     * Retrieves the {@link Builder} of the {@link WelredorTagPriority} object.
     *
     * @return the {@link Builder}
     */
    public static Builder builder() {
        // Returns a fresh builder on every call. All four priorities are boxed Integers with no
        // @Required marker, so any of them may be null. Check each one for null before comparing
        // or unboxing it, because unboxing null throws NullPointerException. Keep each accessor
        // paired with its same-named Builder setter.
        return new AutoValue_WelredorTagPriority.Builder();
    }

    /**
     * Priority of the device advertising identifier.
     */
    public abstract Integer deviceAdId();

    /**
     * Priority of the publisher identifier.
     */
    public abstract Integer mdsPublisherId();

    /**
     * Priority of the hashed user identifier.
     */
    public abstract Integer userHem();

    /**
     * Priority of the user identifier.
     */
    public abstract Integer userId();

    /**
     * Builder definition.
     */
    public abstract static class Builder {

        /**
         * Sets the builder setter for {@link #deviceAdId()} property.
         *
         * @param val the {@link Integer} property
         *
         * @return the {@link WelredorTagPriority.Builder}
         */
        public abstract Builder deviceAdId(Integer val);

        /**
         * Builds the {@link WelredorTagPriority} immutable object.
         *
         * @return the {@link WelredorTagPriority}
         */
        public abstract WelredorTagPriority build();

        /**
         * Sets the builder setter for {@link #mdsPublisherId()} property.
         *
         * @param val the {@link Integer} property
         *
         * @return the {@link WelredorTagPriority.Builder}
         */
        public abstract Builder mdsPublisherId(Integer val);

        /**
         * Sets the builder setter for {@link #userHem()} property.
         *
         * @param val the {@link Integer} property
         *
         * @return the {@link WelredorTagPriority.Builder}
         */
        public abstract Builder userHem(Integer val);

        /**
         * Sets the builder setter for {@link #userId()} property.
         *
         * @param val the {@link Integer} property
         *
         * @return the {@link WelredorTagPriority.Builder}
         */
        public abstract Builder userId(Integer val);

    }

}
