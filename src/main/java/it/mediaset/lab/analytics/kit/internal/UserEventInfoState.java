/*
 * Abstract value pairing a UserEventInfo with flags saying whether consent and user data still
 * need updating. builder presets both flags to true, so a new state counts as needing both updates
 * until a caller clears them. userEventInfo has no default, and build throws if it was never set.
 */
package it.mediaset.lab.analytics.kit.internal;

import it.mediaset.lab.sdk.internal.annotation.AutoGson;

@AutoGson
public abstract class UserEventInfoState {

  public abstract boolean needsUpdateConsent();

  public abstract boolean needsUpdateUser();

  public abstract UserEventInfo userEventInfo();

  public abstract Builder toBuilder();

  public static Builder builder() {
    return new AutoValue_UserEventInfoState.Builder()
        .needsUpdateConsent(true)
        .needsUpdateUser(true);
  }

  public abstract static class Builder {

    public abstract Builder needsUpdateConsent(boolean needsUpdateConsent);

    public abstract Builder needsUpdateUser(boolean needsUpdateUser);

    public abstract Builder userEventInfo(UserEventInfo userEventInfo);

    public abstract UserEventInfoState build();


  }

}
