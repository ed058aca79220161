/*
 * Holds three required strings and two optional Boolean flags as an immutable Tealium value,
 * created through the nested Builder because the constructor is private. The Builder's account,
 * profile and environment setters reject null immediately. build then lists whichever of those
 * three is still unset before any instance exists. equals, hashCode and toString walk the five
 * fields in the same order, treating a null flag as unset.
 */
package it.mediaset.lab.analytics.kit.config;

import it.mediaset.lab.sdk.internal.annotation.Required;
import it.mediaset.lab.sdk.internal.annotation.StrictClass;

@StrictClass
final class AutoValue_Tealium extends Tealium {

    /**
     * Non-null once built, because build will not construct an instance without all three strings;
     * the constructor itself does not check.
     */
    private final @Required String account;
    private final @Required String profile;
    private final @Required String environment;
    private final Boolean enabled;
    private final Boolean debug;

    /**
     * Stores its arguments unchecked. The three String parameters must stay in the order used by
     * build, because swapping account and profile would compile but exchange their values.
     */
    private AutoValue_Tealium(
            String account,
            String profile,
            String environment,
            Boolean enabled,
            Boolean debug) {
        this.account = account;
        this.profile = profile;
        this.environment = environment;
        this.enabled = enabled;
        this.debug = debug;
    }

    @Override
    public String toString() {
        // Unset flags print as null, for example "Tealium{account=a, profile=p, environment=e,
        // enabled=null, debug=null}".
        return "Tealium{"
                + "account=" + account + ", "
                + "profile=" + profile + ", "
                + "environment=" + environment + ", "
                + "enabled=" + enabled + ", "
                + "debug=" + debug
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares through the other object's accessors, so any Tealium implementation can be
        // equal to this one. The three required strings are compared directly; the two flags are
        // compared null-safely, so two unset flags match, but an unset flag never equals false.
        if (o instanceof Tealium) {
            Tealium that = (Tealium) o;
            return this.account.equals(that.account())
                    && this.profile.equals(that.profile())
                    && this.environment.equals(that.environment())
                    && (this.enabled == null ? that.enabled() == null : this.enabled.equals(that.enabled()))
                    && (this.debug == null ? that.debug() == null : this.debug.equals(that.debug()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same multiply-by-1000003-then-XOR fold over the fields in declaration order,
        // with an unset flag contributing 0, so values that are equal under equals get the same
        // hash.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.account.hashCode();
        h$ *= 1000003;
        h$ ^= this.profile.hashCode();
        h$ *= 1000003;
        h$ ^= this.environment.hashCode();
        h$ *= 1000003;
        h$ ^= (enabled == null) ? 0 : this.enabled.hashCode();
        h$ *= 1000003;
        h$ ^= (debug == null) ? 0 : this.debug.hashCode();
        return h$;
    }

    @Override
    @Required
    public String account() {
        return account;
    }

    @Override
    public Boolean debug() {
        return debug;
    }

    @Override
    public Boolean enabled() {
        return enabled;
    }

    @Override
    @Required
    public String environment() {
        return environment;
    }

    @Override
    @Required
    public String profile() {
        return profile;
    }

    /**
     * All five fields start null, and the required ones are checked only in build; build does not
     * reset anything, so a Builder can be reused.
     */
    static final class Builder extends Tealium.Builder {
        private String account;
        private String profile;
        private String environment;
        private Boolean enabled;
        private Boolean debug;

        @Override
        public Tealium.Builder account(String account) {
            if (account == null) {
                throw new NullPointerException("Null account");
            }
            this.account = account;
            return this;
        }

        @Override
        public Tealium.Builder profile(String profile) {
            if (profile == null) {
                throw new NullPointerException("Null profile");
            }
            this.profile = profile;
            return this;
        }

        @Override
        public Tealium.Builder environment(String environment) {
            if (environment == null) {
                throw new NullPointerException("Null environment");
            }
            this.environment = environment;
            return this;
        }

        @Override
        public Tealium build() {
            // Checks all three before throwing. For example, with only account set, the message
            // ends in " profile environment".
            String missing = "";
            if (this.account == null) {
                missing += " account";
            }
            if (this.profile == null) {
                missing += " profile";
            }
            if (this.environment == null) {
                missing += " environment";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_Tealium(
                    this.account,
                    this.profile,
                    this.environment,
                    this.enabled,
                    this.debug);
        }

        /**
         * The flag setters accept and store null, which leaves that flag unset in the built value.
         */
        @Override
        public Tealium.Builder debug(Boolean debug) {
            this.debug = debug;
            return this;
        }

        @Override
        public Tealium.Builder enabled(Boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }

}
