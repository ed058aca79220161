/*
 * Gives the four Integer priorities value semantics. The nested Builder collects values, and
 * build() hands them to the private constructor. toString, equals and hashCode each cover all four
 * fields, so two instances with the same values are interchangeable in maps and sets.
 */
package it.mediaset.lab.analytics.kit.config;

import it.mediaset.lab.sdk.internal.annotation.StrictClass;

/**
 * Immutable WelredorTagPriority value built only through Builder. Every priority is optional and null means "not set".
 */
@StrictClass
final class AutoValue_WelredorTagPriority extends WelredorTagPriority {

  private final Integer deviceAdId;
  private final Integer mdsPublisherId;
  private final Integer userHem;
  private final Integer userId;

  private AutoValue_WelredorTagPriority(
      Integer deviceAdId,
      Integer mdsPublisherId,
      Integer userHem,
      Integer userId) {
    this.deviceAdId = deviceAdId;
    this.mdsPublisherId = mdsPublisherId;
    this.userHem = userHem;
    this.userId = userId;
  }

  @Override
  public Integer deviceAdId() {
    return deviceAdId;
  }

  @Override
  public Integer mdsPublisherId() {
    return mdsPublisherId;
  }

  @Override
  public Integer userHem() {
    return userHem;
  }

  @Override
  public Integer userId() {
    return userId;
  }

  @Override
  public String toString() {
    return "WelredorTagPriority{"
        + "deviceAdId=" + deviceAdId + ", "
        + "mdsPublisherId=" + mdsPublisherId + ", "
        + "userHem=" + userHem + ", "
        + "userId=" + userId
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any WelredorTagPriority counts, not only this class. The other side is read through its
    // accessors, and two nulls in the same field compare as equal.
    if (o instanceof WelredorTagPriority) {
      WelredorTagPriority that = (WelredorTagPriority) o;
      return (this.deviceAdId == null ? that.deviceAdId() == null : this.deviceAdId.equals(that.deviceAdId()))
          && (this.mdsPublisherId == null ? that.mdsPublisherId() == null : this.mdsPublisherId.equals(that.mdsPublisherId()))
          && (this.userHem == null ? that.userHem() == null : this.userHem.equals(that.userHem()))
          && (this.userId == null ? that.userId() == null : this.userId.equals(that.userId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // Each field is folded in by multiplying by 1000003 and XOR-ing the field's hash, with null
    // giving 0. Because of this, field order matters: swapping two values usually changes the
    // result. Overflow simply wraps in int arithmetic.
    h$ *= 1000003;
    h$ ^= (deviceAdId == null) ? 0 : this.deviceAdId.hashCode();
    h$ *= 1000003;
    h$ ^= (mdsPublisherId == null) ? 0 : this.mdsPublisherId.hashCode();
    h$ *= 1000003;
    h$ ^= (userHem == null) ? 0 : this.userHem.hashCode();
    h$ *= 1000003;
    h$ ^= (userId == null) ? 0 : this.userId.hashCode();
    return h$;
  }

  /**
   * Setters overwrite the previous value and return this for chaining. Passing null unsets a field
   * again.
   */
  static final class Builder extends WelredorTagPriority.Builder {
    private Integer deviceAdId;
    private Integer mdsPublisherId;
    private Integer userHem;
    private Integer userId;

    @Override
    public WelredorTagPriority.Builder deviceAdId(Integer deviceAdId) {
      this.deviceAdId = deviceAdId;
      return this;
    }

    @Override
    public WelredorTagPriority.Builder mdsPublisherId(Integer mdsPublisherId) {
      this.mdsPublisherId = mdsPublisherId;
      return this;
    }

    @Override
    public WelredorTagPriority.Builder userHem(Integer userHem) {
      this.userHem = userHem;
      return this;
    }

    @Override
    public WelredorTagPriority.Builder userId(Integer userId) {
      this.userId = userId;
      return this;
    }

    @Override
    public WelredorTagPriority build() {
      // Each call makes a new instance from the builder's current fields, so the builder can be
      // reused. Fields that were never set come out null.
      return new AutoValue_WelredorTagPriority(
          this.deviceAdId,
          this.mdsPublisherId,
          this.userHem,
          this.userId);
    }
  }
}
