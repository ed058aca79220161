/*
 * Holds the consent kit settings as an immutable value object and supplies the builder that
 * creates it. The fluent builder collects values into mutable fields. Its `build()` checks that
 * both required ids are present and copies every field into the private constructor. Callers read
 * the result through accessors, and `equals`, `hashCode` and `toString` all go through those
 * accessors rather than the fields. Only the two ids are guaranteed non-null. Every other property
 * may be null, meaning "not set", and its reader decides the default.
 */
package it.mediaset.lab.consent.kit;

import it.mediaset.lab.sdk.internal.annotation.Required;
import it.mediaset.lab.sdk.internal.annotation.StrictClass;

@StrictClass
final class AutoValue_RTILabConsentKitConfig extends RTILabConsentKitConfig {
    /**
     * Non-null in every instance built here, because the builder setter rejects null and `build()`
     * rejects an unset value.
     */
    @Required
    private final String cookiePolicyId;
    @Required
    private final String siteId;
    /**
     * The boxed types let null stand for "not configured", which a primitive could not express.
     */
    private final Boolean applyStyles;
    private final String jsonContent;
    private final String cssContent;
    private final Boolean googleAds;
    private final Boolean gdprEnabled;
    private final Boolean acceptIfDismissed;
    private final String csVersion;
    private final Boolean forceConsent;
    private final Boolean preventDismissWhenLoaded;
    private final Boolean skipNotice;
    private final String dismissColor;
    private final Integer landscapeWidth;
    private final Integer landscapeHeight;
    private final Integer portraitWidth;
    private final Integer portraitHeight;

    /**
     * Private, so instances come only from `Builder.build()`. The argument order must match the
     * call there exactly, because several adjacent parameters share a type and a swap would still
     * compile.
     */
    private AutoValue_RTILabConsentKitConfig(final String cookiePolicyId, final String siteId,
            final Boolean applyStyles, final String jsonContent,
            final String cssContent, final Boolean googleAds, final Boolean gdprEnabled,
            final Boolean acceptIfDismissed, final String csVersion,
            final Boolean forceConsent, final Boolean preventDismissWhenLoaded,
            final Boolean skipNotice, final String dismissColor,
            final Integer landscapeWidth, final Integer landscapeHeight,
            final Integer portraitWidth, final Integer portraitHeight) {
        this.cookiePolicyId = cookiePolicyId;
        this.siteId = siteId;
        this.applyStyles = applyStyles;
        this.jsonContent = jsonContent;
        this.cssContent = cssContent;
        this.googleAds = googleAds;
        this.gdprEnabled = gdprEnabled;
        this.acceptIfDismissed = acceptIfDismissed;
        this.csVersion = csVersion;
        this.forceConsent = forceConsent;
        this.preventDismissWhenLoaded = preventDismissWhenLoaded;
        this.skipNotice = skipNotice;
        this.dismissColor = dismissColor;
        this.landscapeWidth = landscapeWidth;
        this.landscapeHeight = landscapeHeight;
        this.portraitWidth = portraitWidth;
        this.portraitHeight = portraitHeight;
    }

    @Override
    public String toString() {
        // Uses string concatenation, so an unset property prints as the text "null". The JSON and
        // CSS contents are included in full, so the output can be long.
        return "RTILabConsentKitConfig{" + ("cookiePolicyId=" + cookiePolicyId()) + ", " + ("siteId=" + siteId()) + ", "
                + ("applyStyles=" + applyStyles()) + ", " + ("jsonContent=" + jsonContent()) + ", "
                + ("cssContent=" + cssContent()) + ", " + ("googleAds=" + googleAds()) + ", "
                + ("gdprEnabled=" + gdprEnabled()) + ", " + ("acceptIfDismissed=" + acceptIfDismissed()) + ", "
                + ("csVersion=" + csVersion()) + ", " + ("forceConsent=" + forceConsent()) + ", "
                + ("preventDismissWhenLoaded=" + preventDismissWhenLoaded()) + ", "
                + ("skipNotice=" + skipNotice()) + ", " + ("dismissColor=" + dismissColor()) + ", "
                + ("landscapeWidth=" + landscapeWidth()) + ", " + ("landscapeHeight=" + landscapeHeight()) + ", "
                + ("portraitWidth=" + portraitWidth()) + ", " + ("portraitHeight=" + portraitHeight()) + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any `RTILabConsentKitConfig`, not only this class, and compares through the
        // accessors. Another subclass returning the same values therefore compares equal.
        if (o instanceof RTILabConsentKitConfig) {
            RTILabConsentKitConfig that = (RTILabConsentKitConfig) o;
            // The two ids are compared without a null guard, relying on both being non-null. The
            // remaining properties use a null-safe pattern, so two unset values are equal and
            // unset versus set is unequal.
            return this.cookiePolicyId().equals(that.cookiePolicyId()) && this.siteId().equals(that.siteId())
                    && (this.applyStyles() == null ? that.applyStyles() == null
                            : this.applyStyles().equals(that.applyStyles()))
                    && (this.jsonContent() == null ? that.jsonContent() == null
                            : this.jsonContent().equals(that.jsonContent()))
                    && (this.cssContent() == null ? that.cssContent() == null
                            : this.cssContent().equals(that.cssContent()))
                    && (this.googleAds() == null ? that.googleAds() == null
                            : this.googleAds().equals(that.googleAds()))
                    && (this.gdprEnabled() == null ? that.gdprEnabled() == null
                            : this.gdprEnabled().equals(that.gdprEnabled()))
                    && (this.acceptIfDismissed() == null ? that.acceptIfDismissed() == null
                            : this.acceptIfDismissed().equals(that.acceptIfDismissed()))
                    && (this.csVersion() == null ? that.csVersion() == null
                            : this.csVersion().equals(that.csVersion()))
                    && (this.forceConsent() == null ? that.forceConsent() == null
                            : this.forceConsent().equals(that.forceConsent()))
                    && (this.preventDismissWhenLoaded() == null ? that.preventDismissWhenLoaded() == null
                            : this.preventDismissWhenLoaded().equals(that.preventDismissWhenLoaded()))
                    && (this.skipNotice() == null ? that.skipNotice() == null
                            : this.skipNotice().equals(that.skipNotice()))
                    && (this.dismissColor() == null ? that.dismissColor() == null
                            : this.dismissColor().equals(that.dismissColor()))
                    && (this.landscapeWidth() == null ? that.landscapeWidth() == null
                            : this.landscapeWidth().equals(that.landscapeWidth()))
                    && (this.landscapeHeight() == null ? that.landscapeHeight() == null
                            : this.landscapeHeight().equals(that.landscapeHeight()))
                    && (this.portraitWidth() == null ? that.portraitWidth() == null
                            : this.portraitWidth().equals(that.portraitWidth()))
                    && (this.portraitHeight() == null ? that.portraitHeight() == null
                            : this.portraitHeight().equals(that.portraitHeight()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the fields in a fixed order: multiply the running value by 1000003, then XOR in
        // the next field's hash. Int overflow simply wraps. For example, the first two steps give
        // 1 × 1000003 = 1000003, XORed with the cookiePolicyId hash. An unset property XORs 0, but
        // the multiply still runs, so field position still affects the result. The field order
        // matches `equals`, so equal configs hash equally.
        int h = 1;
        h *= 1000003;
        h ^= this.cookiePolicyId().hashCode();
        h *= 1000003;
        h ^= this.siteId().hashCode();
        h *= 1000003;
        // Null maps to 0 here, matching the null-equals-null rule in `equals`.
        h ^= (this.applyStyles() == null) ? 0 : this.applyStyles().hashCode();
        h *= 1000003;
        h ^= (this.jsonContent() == null) ? 0 : this.jsonContent().hashCode();
        h *= 1000003;
        h ^= (this.cssContent() == null) ? 0 : this.cssContent().hashCode();
        h *= 1000003;
        h ^= (this.googleAds() == null) ? 0 : this.googleAds().hashCode();
        h *= 1000003;
        h ^= (this.gdprEnabled() == null) ? 0 : this.gdprEnabled().hashCode();
        h *= 1000003;
        h ^= (this.acceptIfDismissed() == null) ? 0 : this.acceptIfDismissed().hashCode();
        h *= 1000003;
        h ^= (this.csVersion() == null) ? 0 : this.csVersion().hashCode();
        h *= 1000003;
        h ^= (this.forceConsent() == null) ? 0 : this.forceConsent().hashCode();
        h *= 1000003;
        h ^= (this.preventDismissWhenLoaded() == null) ? 0 : this.preventDismissWhenLoaded().hashCode();
        h *= 1000003;
        h ^= (this.skipNotice() == null) ? 0 : this.skipNotice().hashCode();
        h *= 1000003;
        h ^= (this.dismissColor() == null) ? 0 : this.dismissColor().hashCode();
        h *= 1000003;
        h ^= (this.landscapeWidth() == null) ? 0 : this.landscapeWidth().hashCode();
        h *= 1000003;
        h ^= (this.landscapeHeight() == null) ? 0 : this.landscapeHeight().hashCode();
        h *= 1000003;
        h ^= (this.portraitWidth() == null) ? 0 : this.portraitWidth().hashCode();
        h *= 1000003;
        h ^= (this.portraitHeight() == null) ? 0 : this.portraitHeight().hashCode();
        // The result can be negative after wrapping, and that is a valid hash.
        return h;
    }

    @Override
    public Boolean acceptIfDismissed() {
        return acceptIfDismissed;
    }

    @Override
    public Boolean applyStyles() {
        return applyStyles;
    }

    /**
     * Always non-null on an instance from `build()`.
     */
    @Override
    @Required
    public String cookiePolicyId() {
        return cookiePolicyId;
    }

    @Override
    public String csVersion() {
        return csVersion;
    }

    @Override
    public String cssContent() {
        return cssContent;
    }

    @Override
    public String dismissColor() {
        return dismissColor;
    }

    @Override
    public Boolean forceConsent() {
        return forceConsent;
    }

    @Override
    public Boolean gdprEnabled() {
        return gdprEnabled;
    }

    @Override
    public Boolean googleAds() {
        return googleAds;
    }

    @Override
    public String jsonContent() {
        return jsonContent;
    }

    @Override
    public Integer landscapeHeight() {
        return landscapeHeight;
    }

    @Override
    public Integer landscapeWidth() {
        return landscapeWidth;
    }

    @Override
    public Integer portraitHeight() {
        return portraitHeight;
    }

    @Override
    public Integer portraitWidth() {
        return portraitWidth;
    }

    @Override
    public Boolean preventDismissWhenLoaded() {
        return preventDismissWhenLoaded;
    }

    /**
     * Always non-null on an instance from `build()`.
     */
    @Override
    @Required
    public String siteId() {
        return siteId;
    }

    @Override
    public Boolean skipNotice() {
        return skipNotice;
    }

    /**
     * Mutable and holds no validation state apart from the two required-id checks. It can be
     * reused: each `build()` call hands the current field values to a new instance, so later
     * setter calls do not alter configs already built.
     */
    static final class Builder extends RTILabConsentKitConfig.Builder {
        private String cookiePolicyId;
        private String siteId;
        private Boolean applyStyles;
        private String jsonContent;
        private String cssContent;
        private Boolean googleAds;
        private Boolean gdprEnabled;
        private Boolean acceptIfDismissed;
        private String csVersion;
        private Boolean forceConsent;
        private Boolean preventDismissWhenLoaded;
        private Boolean skipNotice;
        private String dismissColor;
        private Integer landscapeWidth;
        private Integer landscapeHeight;
        private Integer portraitWidth;
        private Integer portraitHeight;

        /**
         * Package-private, so callers outside the package obtain a builder through whatever the
         * base class offers.
         */
        Builder() {
        }

        @Override
        public RTILabConsentKitConfig.Builder cookiePolicyId(final String cookiePolicyId) {
            // Fails fast at the call site. An explicit null is rejected here, while a value never
            // set is caught only in `build()`.
            if (cookiePolicyId == null) {
                throw new NullPointerException("Null cookiePolicyId");
            }
            this.cookiePolicyId = cookiePolicyId;
            return this;
        }

        @Override
        public RTILabConsentKitConfig.Builder siteId(final String siteId) {
            if (siteId == null) {
                throw new NullPointerException("Null siteId");
            }
            this.siteId = siteId;
            return this;
        }

        @Override
        public RTILabConsentKitConfig build() {
            // Collects every missing required id before failing, so one exception reports all of
            // them. With neither id set, the message reads "Missing required properties:
            // cookiePolicyId siteId".
            String missing = "";
            if (cookiePolicyId == null) {
                missing += " cookiePolicyId";
            }
            if (siteId == null) {
                missing += " siteId";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Passes all 17 values positionally, in the same order as the constructor's parameter
            // list.
            return new AutoValue_RTILabConsentKitConfig(this.cookiePolicyId, this.siteId, this.applyStyles, this.jsonContent, this.cssContent, this.googleAds, this.gdprEnabled, this.acceptIfDismissed, this.csVersion, this.forceConsent, this.preventDismissWhenLoaded, this.skipNotice, this.dismissColor, this.landscapeWidth, this.landscapeHeight, this.portraitWidth, this.portraitHeight);
        }

        @Override
        public RTILabConsentKitConfig.Builder applyStyles(final Boolean applyStyles) {
            // The optional setters accept null, which clears any earlier value back to "unset".
            this.applyStyles = applyStyles;
            return this;
        }

        @Override
        public RTILabConsentKitConfig.Builder jsonContent(final String jsonContent) {
            this.jsonContent = jsonContent;
            return this;
        }

        @Override
        public RTILabConsentKitConfig.Builder cssContent(final String cssContent) {
            this.cssContent = cssContent;
            return this;
        }

        @Override
        public RTILabConsentKitConfig.Builder googleAds(final Boolean googleAds) {
            this.googleAds = googleAds;
            return this;
        }

        @Override
        public RTILabConsentKitConfig.Builder gdprEnabled(final Boolean gdprEnabled) {
            this.gdprEnabled = gdprEnabled;
            return this;
        }

        @Override
        public RTILabConsentKitConfig.Builder acceptIfDismissed(final Boolean acceptIfDismissed) {
            this.acceptIfDismissed = acceptIfDismissed;
            return this;
        }

        @Override
        public RTILabConsentKitConfig.Builder csVersion(final String csVersion) {
            this.csVersion = csVersion;
            return this;
        }

        @Override
        public RTILabConsentKitConfig.Builder forceConsent(final Boolean forceConsent) {
            this.forceConsent = forceConsent;
            return this;
        }

        @Override
        public RTILabConsentKitConfig.Builder preventDismissWhenLoaded(final Boolean preventDismissWhenLoaded) {
            this.preventDismissWhenLoaded = preventDismissWhenLoaded;
            return this;
        }

        @Override
        public RTILabConsentKitConfig.Builder skipNotice(final Boolean skipNotice) {
            this.skipNotice = skipNotice;
            return this;
        }

        @Override
        public RTILabConsentKitConfig.Builder dismissColor(final String dismissColor) {
            this.dismissColor = dismissColor;
            return this;
        }

        /**
         * No range check here; `RTILabConsentKit.setup` ignores values that come out at zero or
         * below.
         */
        @Override
        public RTILabConsentKitConfig.Builder landscapeWidth(final Integer landscapeWidth) {
            this.landscapeWidth = landscapeWidth;
            return this;
        }

        @Override
        public RTILabConsentKitConfig.Builder landscapeHeight(final Integer landscapeHeight) {
            this.landscapeHeight = landscapeHeight;
            return this;
        }

        @Override
        public RTILabConsentKitConfig.Builder portraitWidth(final Integer portraitWidth) {
            this.portraitWidth = portraitWidth;
            return this;
        }

        @Override
        public RTILabConsentKitConfig.Builder portraitHeight(final Integer portraitHeight) {
            this.portraitHeight = portraitHeight;
            return this;
        }
    }

}
