/*
 * Immutable value implementation of AccountEvent that stores four components, with state required
 * and the rest nullable. equals and hashCode treat two events with equal components as equal, so
 * events can be compared or kept in hash sets.
 */
package it.mediaset.lab.sdk;

final class AutoValue_AccountEvent extends AccountEvent {

  private final AccountEvent.State state;
  private final RTILabUser profile;
  private final UserSignature lastProfileChangedSignature;
  private final SegmentationInfo segmentationInfo;

  AutoValue_AccountEvent(
      AccountEvent.State state,
      RTILabUser profile,
      UserSignature lastProfileChangedSignature,
      SegmentationInfo segmentationInfo) {
    // State is the only required component. A null here fails at construction rather than later in
    // equals or hashCode, which call state methods without a null check.
    if (state == null) {
      throw new NullPointerException("Null state");
    }
    this.state = state;
    this.profile = profile;
    this.lastProfileChangedSignature = lastProfileChangedSignature;
    this.segmentationInfo = segmentationInfo;
  }

  @Override
  public AccountEvent.State state() {
    return state;
  }

  @Override
  public RTILabUser profile() {
    return profile;
  }

  @Override
  public UserSignature lastProfileChangedSignature() {
    return lastProfileChangedSignature;
  }

  @Override
  public SegmentationInfo segmentationInfo() {
    return segmentationInfo;
  }

  @Override
  public String toString() {
    return "AccountEvent{"
        + "state=" + state + ", "
        + "profile=" + profile + ", "
        + "lastProfileChangedSignature=" + lastProfileChangedSignature + ", "
        + "segmentationInfo=" + segmentationInfo
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the other object's accessor methods, so any AccountEvent with matching
    // components counts as equal, not just this class. Nullable components match only when both
    // are null or both are equal.
    if (o instanceof AccountEvent) {
      AccountEvent that = (AccountEvent) o;
      return (this.state.equals(that.state()))
           && (this.profile == null ? that.profile() == null : this.profile.equals(that.profile()))
           && (this.lastProfileChangedSignature == null ? that.lastProfileChangedSignature() == null : this.lastProfileChangedSignature.equals(that.lastProfileChangedSignature()))
           && (this.segmentationInfo == null ? that.segmentationInfo() == null : this.segmentationInfo.equals(that.segmentationInfo()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes each component in turn by multiplying by 1000003 and XOR-ing in its hash, with null
    // counting as 0. Int overflow just wraps around.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= state.hashCode();
    h$ *= 1000003;
    h$ ^= (profile == null) ? 0 : profile.hashCode();
    h$ *= 1000003;
    h$ ^= (lastProfileChangedSignature == null) ? 0 : lastProfileChangedSignature.hashCode();
    h$ *= 1000003;
    h$ ^= (segmentationInfo == null) ? 0 : segmentationInfo.hashCode();
    return h$;
  }

}
