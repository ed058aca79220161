// Stand-in for the bundled Gartetro consent manager (CMP, not served): the CMP settings, kept as given.
package com.gartetro.iab;

public final class GartetroCMPConfig {
    boolean gdprEnabled;
    String siteId;
    String cookiePolicyId;
    String jsonContent;
    String cssContent;
    boolean googleAds;
    boolean applyStyles;
    boolean acceptIfDismissed;
    String csVersion;
    boolean forceConsent;
    boolean skipNoticeWhenOffline;
    boolean preventDismissWhenLoaded;
    Integer dismissColor;
    int landscapeWidth;
    int landscapeHeight;
    int portraitWidth;
    int portraitHeight;

    public static Builder builder() {
        return new Builder();
    }

    public boolean getAcceptIfDismissed() {
        return acceptIfDismissed;
    }

    public String getCssContent() {
        return cssContent;
    }

    public String getJsonContent() {
        return jsonContent;
    }

    public boolean getPreventDismissWhenLoaded() {
        return preventDismissWhenLoaded;
    }

    @Override
    public String toString() {
        return "GartetroCMPConfig{gdpr=" + gdprEnabled + ", siteId=" + siteId + ", cookiePolicyId=" + cookiePolicyId
                + ", googleAds=" + googleAds + ", acceptIfDismissed=" + acceptIfDismissed + ", csVersion=" + csVersion
                + ", forceConsent=" + forceConsent + "}";
    }

    public static final class Builder {
        private final GartetroCMPConfig c = new GartetroCMPConfig();

        public Builder gdprEnabled(boolean v) { c.gdprEnabled = v; return this; }
        public Builder siteId(String v) { c.siteId = v; return this; }
        public Builder cookiePolicyId(String v) { c.cookiePolicyId = v; return this; }
        public Builder jsonContent(String v) { c.jsonContent = v; return this; }
        public Builder cssContent(String v) { c.cssContent = v; return this; }
        public Builder googleAds(boolean v) { c.googleAds = v; return this; }
        public Builder applyStyles(boolean v) { c.applyStyles = v; return this; }
        public Builder acceptIfDismissed(boolean v) { c.acceptIfDismissed = v; return this; }
        public Builder csVersion(String v) { c.csVersion = v; return this; }
        public Builder forceConsent(boolean v) { c.forceConsent = v; return this; }
        public Builder skipNoticeWhenOffline(boolean v) { c.skipNoticeWhenOffline = v; return this; }
        public Builder preventDismissWhenLoaded(boolean v) { c.preventDismissWhenLoaded = v; return this; }
        public Builder dismissColor(int v) { c.dismissColor = v; return this; }
        public Builder landscapeWidth(int v) { c.landscapeWidth = v; return this; }
        public Builder landscapeHeight(int v) { c.landscapeHeight = v; return this; }
        public Builder portraitWidth(int v) { c.portraitWidth = v; return this; }
        public Builder portraitHeight(int v) { c.portraitHeight = v; return this; }

        public GartetroCMPConfig build() {
            return c;
        }
    }
}
