/*
 * Immutable trio of nullable Boolean flags: autoRenew, billingStatus and compatibility. Because
 * the fields are boxed, each flag can be true, false or null, giving three states. equals,
 * hashCode and toString all treat null as its own distinct value.
 */
package it.mediaset.lab.sdk.internal;

final class AutoValue_SyntheticUserInfo_Details extends SyntheticUserInfo.Details {

  private final Boolean autoRenew;

  private final Boolean billingStatus;

  private final Boolean compatibility;

  AutoValue_SyntheticUserInfo_Details(
      Boolean autoRenew,
      Boolean billingStatus,
      Boolean compatibility) {
    this.autoRenew = autoRenew;
    this.billingStatus = billingStatus;
    this.compatibility = compatibility;
  }

  @Override
  public String toString() {
    return "Details{"
        + "autoRenew=" + autoRenew + ", "
        + "billingStatus=" + billingStatus + ", "
        + "compatibility=" + compatibility
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SyntheticUserInfo.Details) {
      SyntheticUserInfo.Details that = (SyntheticUserInfo.Details) o;
      // A null flag equals only a null flag, so Details(null, true, true) is not equal to
      // Details(false, true, true).
      return (this.autoRenew == null ? that.autoRenew() == null : this.autoRenew.equals(that.autoRenew()))
           && (this.billingStatus == null ? that.billingStatus() == null : this.billingStatus.equals(that.billingStatus()))
           && (this.compatibility == null ? that.compatibility() == null : this.compatibility.equals(that.compatibility()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // Boolean.hashCode yields 1231 for true and 1237 for false, and null contributes 0, so the
    // three states hash differently at each position.
    h$ ^= (autoRenew == null) ? 0 : this.autoRenew.hashCode();
    h$ *= 1000003;
    h$ ^= (billingStatus == null) ? 0 : this.billingStatus.hashCode();
    h$ *= 1000003;
    h$ ^= (compatibility == null) ? 0 : this.compatibility.hashCode();
    return h$;
  }

  @Override
  public Boolean autoRenew() {
    return autoRenew;
  }

  @Override
  public Boolean billingStatus() {
    return billingStatus;
  }

  @Override
  public Boolean compatibility() {
    return compatibility;
  }

}
