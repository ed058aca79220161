/*
 * Immutable configuration values for the consent kit, built through an AutoValue builder. The
 * kit-wide settings come from the inherited RTILabBaseKitConfig. The abstract accessors and the
 * builder setters match one to one by name. AutoValue generates the concrete class and its
 * builder.
 */
package it.mediaset.lab.consent.kit;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

import it.mediaset.lab.sdk.internal.RTILabBaseKitConfig;
import it.mediaset.lab.sdk.internal.annotation.AutoGson;
import it.mediaset.lab.sdk.internal.annotation.Required;
import it.mediaset.lab.sdk.internal.annotation.StrictClass;

@AutoValue @AutoGson @StrictClass
public abstract class RTILabConsentKitConfig extends RTILabBaseKitConfig {

  public abstract String csVersion();

  public abstract @Nullable Boolean applyStyles();

  public abstract @Nullable Boolean preventDismissWhenLoaded();

  public abstract @Nullable Boolean skipNotice();

  public abstract @Nullable String cssContent();

  @Required
  public abstract String cookiePolicyId();

  @Required
  public abstract String siteId();

  public abstract @Nullable String dismissColor();

  public abstract @Nullable Boolean acceptIfDismissed();

  /**
   * The four size values are independent nullable boxed Integers, so any of them may stay unset
   * (null) while the others are given.
   */
  public abstract @Nullable Integer landscapeWidth();

  public abstract @Nullable Integer landscapeHeight();

  public abstract @Nullable Integer portraitWidth();

  public abstract @Nullable Integer portraitHeight();

  public abstract @Nullable Boolean gdprEnabled();

  public abstract @Nullable Boolean forceConsent();

  public abstract @Nullable String jsonContent();

  public abstract @Nullable Boolean googleAds();


  public static Builder builder() {
    return new AutoValue_RTILabConsentKitConfig.Builder();
  }

  @AutoValue.Builder
  public abstract static class Builder {
    public abstract Builder csVersion(String value);

    public abstract Builder applyStyles(Boolean value);

    public abstract Builder preventDismissWhenLoaded(Boolean value);

    public abstract Builder skipNotice(Boolean value);

    public abstract Builder cssContent(String value);

    public abstract Builder cookiePolicyId(String value);

    public abstract Builder siteId(String value);

    public abstract Builder dismissColor(String value);

    public abstract Builder acceptIfDismissed(Boolean value);

    public abstract Builder landscapeWidth(Integer value);

    public abstract Builder landscapeHeight(Integer value);

    public abstract Builder portraitWidth(Integer value);

    public abstract Builder portraitHeight(Integer value);

    public abstract Builder gdprEnabled(Boolean value);

    public abstract Builder forceConsent(Boolean value);

    public abstract Builder jsonContent(String value);

    public abstract Builder googleAds(Boolean value);

    /**
     * This validates that the three non-nullable strings (csVersion, cookiePolicyId, siteId) were
     * set, then creates the immutable instance.
     */
    public abstract RTILabConsentKitConfig build();
  }
}
