/*
 * Holds Krux analytics settings: a site id plus optional enabled and debug flags, all kept as
 * nullable objects. The fields have no setters, so values reach a Krux only through the nested
 * Builder, whose setters chain and whose build copies the current values into a new Krux.
 */
package it.mediaset.lab.analytics.kit.config;

import it.mediaset.lab.sdk.internal.annotation.Required;
import it.mediaset.lab.sdk.internal.annotation.StrictClass;

@StrictClass
public class Krux {

    @Required
    private String siteId;

    private Boolean enabled;

    private Boolean debug;

    public String getSiteId() {
        return siteId;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Boolean getDebug() {
        return debug;
    }

    public static final class Builder {
        private String siteId;
        private Boolean enabled;
        private Boolean debug;

        public Builder siteId(String siteId) {
            this.siteId = siteId;
            return this;
        }

        public Builder enabled(Boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder debug(Boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Copies all three values as they are currently set, leaving any unset one null. The
         * builder is not reset, so later calls give new independent Krux objects.
         */
        public Krux build() {
            Krux value = new Krux();
            value.siteId = this.siteId;
            value.enabled =  this.enabled;
            value.debug = this.debug;
            return value;
        }
    }
}
