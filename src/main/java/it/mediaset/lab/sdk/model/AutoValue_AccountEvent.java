/*
 * Represents an account state change as an immutable value that can only be created through its
 * nested Builder, either fresh or via toBuilder copying an existing event. State and the two
 * boolean flags are required, while profile, lastProfileChangedSignature and tokenState may be
 * null. The Builder holds the flags as Boolean wrappers so that an unset flag can be told apart
 * from false. build refuses to create an event until state and both flags have been supplied.
 */
package it.mediaset.lab.sdk.model;

import it.mediaset.lab.sdk.internal.auth.TokenState;

final class AutoValue_AccountEvent extends AccountEvent {

  private final AccountEvent.State state;

  private final RTILabUser profile;

  private final UserSignature lastProfileChangedSignature;

  private final TokenState tokenState;

  /**
   * Stored as primitives here because build only proceeds once both wrapper values in the Builder
   * are non-null, so unboxing there cannot fail.
   */
  private final boolean forceSegmentationRefresh;

  private final boolean forceDispatchUserEvent;

  /**
   * Private, so every instance comes from Builder.build, which has already checked the required
   * values.
   */
  private AutoValue_AccountEvent(
      State state,
      RTILabUser profile,
      UserSignature lastProfileChangedSignature,
      TokenState tokenState,
      boolean forceSegmentationRefresh,
      boolean forceDispatchUserEvent) {
    this.state = state;
    this.profile = profile;
    this.lastProfileChangedSignature = lastProfileChangedSignature;
    this.tokenState = tokenState;
    this.forceSegmentationRefresh = forceSegmentationRefresh;
    this.forceDispatchUserEvent = forceDispatchUserEvent;
  }

  @Override
  public String toString() {
    return "AccountEvent{"
        + "state=" + state + ", "
        + "profile=" + profile + ", "
        + "lastProfileChangedSignature=" + lastProfileChangedSignature + ", "
        + "tokenState=" + tokenState + ", "
        + "forceSegmentationRefresh=" + forceSegmentationRefresh + ", "
        + "forceDispatchUserEvent=" + forceDispatchUserEvent
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AccountEvent) {
      AccountEvent that = (AccountEvent) o;
      return (this.state.equals(that.state()))
           && ((this.profile == null) ? (that.profile() == null) : this.profile.equals(that.profile()))
           && ((this.lastProfileChangedSignature == null) ? (that.lastProfileChangedSignature() == null) : this.lastProfileChangedSignature.equals(that.lastProfileChangedSignature()))
           && ((this.tokenState == null) ? (that.tokenState() == null) : this.tokenState.equals(that.tokenState()))
           && (this.forceSegmentationRefresh == that.forceSegmentationRefresh())
           && (this.forceDispatchUserEvent == that.forceDispatchUserEvent());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.state.hashCode();
    h$ *= 1000003;
    h$ ^= (profile == null) ? 0 : this.profile.hashCode();
    h$ *= 1000003;
    h$ ^= (lastProfileChangedSignature == null) ? 0 : this.lastProfileChangedSignature.hashCode();
    h$ *= 1000003;
    h$ ^= (tokenState == null) ? 0 : this.tokenState.hashCode();
    h$ *= 1000003;
    // Booleans contribute 1231 for true and 1237 for false, the same values Boolean.hashCode uses,
    // so flipping either flag changes the hash.
    h$ ^= this.forceSegmentationRefresh ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= this.forceDispatchUserEvent ? 1231 : 1237;
    return h$;
  }

  @Override
  public AccountEvent.Builder toBuilder() {
    // Starts a builder preloaded with every value of this event; changing the builder does not
    // affect this event, whose fields are final.
    return new AutoValue_AccountEvent.Builder(this);
  }

  @Override
  public boolean forceDispatchUserEvent() {
    return forceDispatchUserEvent;
  }

  @Override
  public boolean forceSegmentationRefresh() {
    return forceSegmentationRefresh;
  }

  @Override
  public UserSignature lastProfileChangedSignature() {
    return lastProfileChangedSignature;
  }

  @Override
  public RTILabUser profile() {
    return profile;
  }

  @Override
  public State state() {
    return state;
  }

  @Override
  public TokenState tokenState() {
    return tokenState;
  }

  /**
   * Setters return the same builder for chaining and overwrite any earlier value. build can be
   * called more than once, each time producing a new event from the builder's current values.
   */
  static final class Builder extends AccountEvent.Builder {
    private AccountEvent.State state;
    private RTILabUser profile;
    private UserSignature lastProfileChangedSignature;
    private TokenState tokenState;
    /**
     * Wrapper types so that null marks a flag that was never set, which build reports as missing.
     */
    private Boolean forceSegmentationRefresh;
    private Boolean forceDispatchUserEvent;
    Builder() {
    }
    /**
     * Copies through the source's accessors, so any AccountEvent can serve as a template; both
     * flags become non-null wrapper values immediately.
     */
    private Builder(AccountEvent source) {
      this.state = source.state();
      this.profile = source.profile();
      this.lastProfileChangedSignature = source.lastProfileChangedSignature();
      this.tokenState = source.tokenState();
      this.forceSegmentationRefresh = source.forceSegmentationRefresh();
      this.forceDispatchUserEvent = source.forceDispatchUserEvent();
    }
    @Override
    public AccountEvent.Builder state(AccountEvent.State state) {
      // Rejects null at once so the mistake surfaces at the call site rather than later in build.
      if (state == null) {
        throw new NullPointerException("Null state");
      }
      this.state = state;
      return this;
    }
    @Override
    public AccountEvent.Builder forceSegmentationRefresh(boolean forceSegmentationRefresh) {
      this.forceSegmentationRefresh = forceSegmentationRefresh;
      return this;
    }
    @Override
    public AccountEvent.Builder forceDispatchUserEvent(boolean forceDispatchUserEvent) {
      this.forceDispatchUserEvent = forceDispatchUserEvent;
      return this;
    }
    @Override
    public AccountEvent build() {
      // Collects the names of every unset required value before failing. For example, a builder
      // where only state was set throws with the message "Missing required properties:
      // forceSegmentationRefresh forceDispatchUserEvent".
      String missing = "";
      if (this.state == null) {
        missing += " state";
      }
      if (this.forceSegmentationRefresh == null) {
        missing += " forceSegmentationRefresh";
      }
      if (this.forceDispatchUserEvent == null) {
        missing += " forceDispatchUserEvent";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_AccountEvent(
          this.state,
          this.profile,
          this.lastProfileChangedSignature,
          this.tokenState,
          this.forceSegmentationRefresh,
          this.forceDispatchUserEvent);
    }
    @Override
    public AccountEvent.Builder lastProfileChangedSignature(UserSignature lastProfileChangedSignature) {
      this.lastProfileChangedSignature = lastProfileChangedSignature;
      return this;
    }
    @Override
    public AccountEvent.Builder profile(RTILabUser profile) {
      this.profile = profile;
      return this;
    }
    @Override
    public AccountEvent.Builder tokenState(TokenState tokenState) {
      this.tokenState = tokenState;
      return this;
    }
  }

}
