/*
 * Immutable summary of a user's rights: a list of Entitlement entries in activeTVOD, a map from
 * String keys to SpecificStatus, an overall SyntheticStatus and a customer type. Values are built
 * through the nested Builder, where only syntheticStatus is required. The other three fields may
 * stay null, and equals, hashCode and toString handle them as nullable. syntheticStatus is
 * therefore dereferenced directly.
 */
package it.mediaset.lab.sdk.internal;

import java.util.List;
import java.util.Map;

final class AutoValue_SyntheticUserInfo extends SyntheticUserInfo {

  private final List<SyntheticUserInfo.Entitlement> activeTVOD;

  private final Map<String,SpecificStatus> channelRightsStatus;

  private final SyntheticStatus syntheticStatus;

  private final String customerType;

  /**
   * Private, so instances come only from Builder.build(), which guarantees a non-null
   * syntheticStatus; the list and map are stored as the references given to the Builder.
   */
  private AutoValue_SyntheticUserInfo(
      List<SyntheticUserInfo.Entitlement> activeTVOD,
      Map<String,SpecificStatus> channelRightsStatus,
      SyntheticStatus syntheticStatus,
      String customerType) {
    this.activeTVOD = activeTVOD;
    this.channelRightsStatus = channelRightsStatus;
    this.syntheticStatus = syntheticStatus;
    this.customerType = customerType;
  }

  @Override
  public String toString() {
    return "SyntheticUserInfo{"
        + "activeTVOD=" + activeTVOD + ", "
        + "channelRightsStatus=" + channelRightsStatus + ", "
        + "syntheticStatus=" + syntheticStatus + ", "
        + "customerType=" + customerType
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SyntheticUserInfo) {
      SyntheticUserInfo that = (SyntheticUserInfo) o;
      // syntheticStatus is compared without a null guard because build() never lets it be null;
      // the other three fields match when both are null or equal.
      return (this.activeTVOD == null ? that.activeTVOD() == null : this.activeTVOD.equals(that.activeTVOD()))
           && (this.channelRightsStatus == null ? that.channelRightsStatus() == null : this.channelRightsStatus.equals(that.channelRightsStatus()))
           && (this.syntheticStatus.equals(that.syntheticStatus()))
           && (this.customerType == null ? that.customerType() == null : this.customerType.equals(that.customerType()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (activeTVOD == null) ? 0 : this.activeTVOD.hashCode();
    h$ *= 1000003;
    h$ ^= (channelRightsStatus == null) ? 0 : this.channelRightsStatus.hashCode();
    h$ *= 1000003;
    h$ ^= this.syntheticStatus.hashCode();
    h$ *= 1000003;
    h$ ^= (customerType == null) ? 0 : this.customerType.hashCode();
    return h$;
  }

  @Override
  public List<SyntheticUserInfo.Entitlement> activeTVOD() {
    return activeTVOD;
  }

  @Override
  public Map<String,SpecificStatus> channelRightsStatus() {
    return channelRightsStatus;
  }

  @Override
  public String customerType() {
    return customerType;
  }

  @Override
  public SyntheticStatus syntheticStatus() {
    return syntheticStatus;
  }

  /**
   * Setters may be called in any order and repeated, and the last value wins; only syntheticStatus
   * is checked, both when it is set and at build time.
   */
  static final class Builder extends SyntheticUserInfo.Builder {
    private List<SyntheticUserInfo.Entitlement> activeTVOD;
    private Map<String,SpecificStatus> channelRightsStatus;
    private SyntheticStatus syntheticStatus;
    private String customerType;
    Builder() {
    }
    @Override
    public SyntheticUserInfo.Builder activeTVOD(List<SyntheticUserInfo.Entitlement> activeTVOD) {
      this.activeTVOD = activeTVOD;
      return this;
    }
    @Override
    public SyntheticUserInfo.Builder channelRightsStatus(Map<String,SpecificStatus> channelRightsStatus) {
      this.channelRightsStatus = channelRightsStatus;
      return this;
    }
    @Override
    public SyntheticUserInfo.Builder customerType(String customerType) {
      this.customerType = customerType;
      return this;
    }
    @Override
    public SyntheticUserInfo.Builder syntheticStatus(SyntheticStatus syntheticStatus) {
      // Rejects null at once, so the error points at the bad call rather than surfacing later in
      // build().
      if (syntheticStatus == null) {
        throw new NullPointerException("Null syntheticStatus");
      }
      this.syntheticStatus = syntheticStatus;
      return this;
    }
    @Override
    public SyntheticUserInfo build() {
      // Only syntheticStatus is tracked, so an empty Builder fails with "Missing required
      // properties: syntheticStatus", while one given just syntheticStatus builds a value whose
      // other three fields are null.
      String missing = "";
      if (syntheticStatus == null) {
        missing += " syntheticStatus";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_SyntheticUserInfo(
          activeTVOD,
          channelRightsStatus,
          syntheticStatus,
          customerType);
    }
  }

}
