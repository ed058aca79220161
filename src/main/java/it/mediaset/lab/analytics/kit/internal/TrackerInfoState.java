/*
 * Abstract value pairing a user-data flag with a tracker state string taken from the four
 * constants. builder presets hasUserData to false, so a caller who sets only trackerState gets
 * false for the flag.
 */
package it.mediaset.lab.analytics.kit.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class TrackerInfoState {

  public static final String NOT_ACTIVE = "notActive";
  public static final String ACTIVE = "active";
  public static final String RESTARTED = "restarted";
  public static final String UNKNOWN = "unknown";

  /**
   * Marks parameters and returns that hold one of the state constants; with SOURCE retention it is
   * dropped at compile time, so nothing checks the value at runtime.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface State {

  }

  public abstract boolean hasUserData();

  public abstract @State String trackerState();

  public abstract Builder toBuilder();

  public static TrackerInfoState.Builder builder() {
    return new AutoValue_TrackerInfoState.Builder().hasUserData(false);
  }

  public abstract static class Builder {

    public abstract Builder hasUserData(boolean b);

    public abstract Builder trackerState(@State String state);

    public abstract TrackerInfoState build();

  }

}
