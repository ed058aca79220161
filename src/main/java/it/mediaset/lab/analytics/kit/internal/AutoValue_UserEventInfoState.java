/*
 * Immutable value holding two update flags and a UserEventInfo, with equality, hashing and a text
 * form built from all three fields. The constructor is private, so instances come only from the
 * nested Builder, which keeps each field in a nullable slot and checks them all in build.
 * toBuilder copies an existing value back into a Builder so one field can be changed and a new
 * value built.
 */
package it.mediaset.lab.analytics.kit.internal;

final class AutoValue_UserEventInfoState extends UserEventInfoState {

  private final boolean needsUpdateConsent;
  private final boolean needsUpdateUser;
  private final UserEventInfo userEventInfo;

  private AutoValue_UserEventInfoState(
      boolean needsUpdateConsent,
      boolean needsUpdateUser,
      UserEventInfo userEventInfo) {
    this.needsUpdateConsent = needsUpdateConsent;
    this.needsUpdateUser = needsUpdateUser;
    this.userEventInfo = userEventInfo;
  }

  @Override
  public String toString() {
    return "UserEventInfoState{"
        + "needsUpdateConsent=" + needsUpdateConsent
        + ", needsUpdateUser=" + needsUpdateUser
        + ", userEventInfo=" + userEventInfo
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the accessors of any UserEventInfoState, so another subclass holding equal
    // field values also counts as equal.
    if (o instanceof UserEventInfoState) {
      UserEventInfoState that = (UserEventInfoState) o;
      return (this.needsUpdateConsent == that.needsUpdateConsent())
          && (this.needsUpdateUser == that.needsUpdateUser())
          && (this.userEventInfo.equals(that.userEventInfo()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is mixed in by multiplying by 1000003 and XOR-ing; booleans use 1231 for true and
    // 1237 for false, the same values Boolean.hashCode gives.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= needsUpdateConsent ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= needsUpdateUser ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= userEventInfo.hashCode();
    return h$;
  }

  @Override
  public UserEventInfoState.Builder toBuilder() {
    return new Builder(this);
  }

  @Override
  public boolean needsUpdateConsent() {
    return needsUpdateConsent;
  }

  @Override
  public boolean needsUpdateUser() {
    return needsUpdateUser;
  }

  @Override
  public UserEventInfo userEventInfo() {
    return userEventInfo;
  }

  static final class Builder extends UserEventInfoState.Builder {
    /**
     * Boxed types let build tell a flag that was never set (null) from one set to false.
     */
    private Boolean needsUpdateConsent;
    private Boolean needsUpdateUser;
    private UserEventInfo userEventInfo;
    Builder() {
    }
    private Builder(UserEventInfoState source) {
      this.needsUpdateConsent = source.needsUpdateConsent();
      this.needsUpdateUser = source.needsUpdateUser();
      this.userEventInfo = source.userEventInfo();
    }
    @Override
    public UserEventInfoState.Builder needsUpdateConsent(boolean needsUpdateConsent) {
      this.needsUpdateConsent = needsUpdateConsent;
      return this;
    }
    @Override
    public UserEventInfoState.Builder needsUpdateUser(boolean needsUpdateUser) {
      this.needsUpdateUser = needsUpdateUser;
      return this;
    }
    @Override
    public UserEventInfoState.Builder userEventInfo(UserEventInfo userEventInfo) {
      // Rejects null at once, so build's null check only catches a userEventInfo that was never
      // set.
      if (userEventInfo == null) {
        throw new NullPointerException("Null userEventInfo");
      }
      this.userEventInfo = userEventInfo;
      return this;
    }
    @Override
    public UserEventInfoState build() {
      // Collects the name of every unset property so one exception reports all of them, e.g. a
      // Builder with only userEventInfo set throws "Missing required properties:
      // needsUpdateConsent needsUpdateUser".
      String missing = "";
      if (needsUpdateConsent == null) {
        missing += " needsUpdateConsent";
      }
      if (needsUpdateUser == null) {
        missing += " needsUpdateUser";
      }
      if (userEventInfo == null) {
        missing += " userEventInfo";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_UserEventInfoState(
          needsUpdateConsent,
          needsUpdateUser,
          userEventInfo);
    }
  }

}
