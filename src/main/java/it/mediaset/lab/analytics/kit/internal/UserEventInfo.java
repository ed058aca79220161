/*
 * Abstract value describing the user for analytics: gender code, province, age range, uid, login
 * flag, hashed email, profiling consent and consent info. builder presets both boolean flags, and
 * toBuilder lets a caller derive a new value from an earlier one.
 */
package it.mediaset.lab.analytics.kit.internal;

import it.mediaset.lab.sdk.RTILabConsentInfo;
import it.mediaset.lab.sdk.internal.annotation.AutoGson;

@AutoGson
public abstract class UserEventInfo {

  /**
   * Codes stored in userGender: UserEventInfoMapper sets FEMALE for a profile gender of "f", MALE
   * for "m" and UNKNOWN for any other non-empty value.
   */
  public static final String MALE = "a";
  public static final String FEMALE = "b";
  public static final String UNKNOWN = "";

  public abstract String userGender();

  public abstract String userProvince();

  public abstract String userAgeRange();

  public abstract String userUid();

  public abstract boolean userLoggedIn();

  public abstract String encryptedEmail();

  public abstract boolean hasProfilingConsent();

  public abstract RTILabConsentInfo consentInfo();

  public abstract Builder toBuilder();

  public static Builder builder() {
    // Presets both booleans to false, so a value built without touching them reports a logged-out
    // user without profiling consent.
    return new AutoValue_UserEventInfo.Builder()
        .hasProfilingConsent(false)
        .userLoggedIn(false);
  }

  /**
   * consentInfo is left out of the text form, which lists the other seven fields.
   */
  @Override
  public String toString() {
    return "userGender=" + userGender() + ", userProvince=" + userProvince()
        + ", userAgeRange=" + userAgeRange() + ", userUid=" + userUid() + ", userLoggedIn="
        + userLoggedIn() + ", encryptedEmail=" + encryptedEmail() + ", hasProfilingConsent="
        + hasProfilingConsent();
  }

  public abstract static class Builder {

    public abstract Builder userGender(String userGender);

    public abstract Builder userProvince(String userProvince);

    public abstract Builder userAgeRange(String userAgeRange);

    public abstract Builder userUid(String userUid);

    public abstract Builder userLoggedIn(boolean userLoggedIn);

    public abstract Builder encryptedEmail(String encryptedEmail);

    public abstract Builder hasProfilingConsent(boolean hasProfilingConsent);

    public abstract Builder consentInfo(RTILabConsentInfo consentInfo);

    public abstract UserEventInfo build();

  }

}
