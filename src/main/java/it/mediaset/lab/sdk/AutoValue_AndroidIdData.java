/*
 * Immutable record of an Android ID together with the application name, a timestamp, and the
 * source package's id, version name and version code. Every field except the primitive timestamp
 * may be null, so equals and hashCode treat two nulls in the same field as equal.
 */
package it.mediaset.lab.sdk;

final class AutoValue_AndroidIdData extends AndroidIdData {

  private final String androidId;

  private final String applicationName;

  private final long timestamp;

  private final String sourcePackageId;

  private final String sourceVersionName;

  private final String sourceVersionCode;

  AutoValue_AndroidIdData(
      String androidId,
      String applicationName,
      long timestamp,
      String sourcePackageId,
      String sourceVersionName,
      String sourceVersionCode) {
    this.androidId = androidId;
    this.applicationName = applicationName;
    this.timestamp = timestamp;
    this.sourcePackageId = sourcePackageId;
    this.sourceVersionName = sourceVersionName;
    this.sourceVersionCode = sourceVersionCode;
  }

  @Override
  public String toString() {
    // Null fields appear as the text null in the output.
    return "AndroidIdData{"
        + "androidId=" + androidId + ", "
        + "applicationName=" + applicationName + ", "
        + "timestamp=" + timestamp + ", "
        + "sourcePackageId=" + sourcePackageId + ", "
        + "sourceVersionName=" + sourceVersionName + ", "
        + "sourceVersionCode=" + sourceVersionCode
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AndroidIdData) {
      AndroidIdData that = (AndroidIdData) o;
      // Compares against any AndroidIdData through its accessors, so it can equal another
      // implementation holding the same six values. The timestamp is compared by value.
      return (this.androidId == null ? that.androidId() == null : this.androidId.equals(that.androidId()))
           && (this.applicationName == null ? that.applicationName() == null : this.applicationName.equals(that.applicationName()))
           && this.timestamp == that.timestamp()
           && (this.sourcePackageId == null ? that.sourcePackageId() == null : this.sourcePackageId.equals(that.sourcePackageId()))
           && (this.sourceVersionName == null ? that.sourceVersionName() == null : this.sourceVersionName.equals(that.sourceVersionName()))
           && (this.sourceVersionCode == null ? that.sourceVersionCode() == null : this.sourceVersionCode.equals(that.sourceVersionCode()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Combines the fields in declaration order: start at 1, multiply by 1000003, then XOR in each
    // field's hash, using 0 for null strings.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (androidId == null) ? 0 : androidId.hashCode();
    h$ *= 1000003;
    h$ ^= (applicationName == null) ? 0 : applicationName.hashCode();
    h$ *= 1000003;
    // Folds the 64-bit timestamp into 32 bits by XORing its high and low halves, giving the same
    // result as Long.hashCode.
    h$ ^= (int) ((timestamp >>> 32) ^ timestamp);
    h$ *= 1000003;
    h$ ^= (sourcePackageId == null) ? 0 : sourcePackageId.hashCode();
    h$ *= 1000003;
    h$ ^= (sourceVersionName == null) ? 0 : sourceVersionName.hashCode();
    h$ *= 1000003;
    h$ ^= (sourceVersionCode == null) ? 0 : sourceVersionCode.hashCode();
    return h$;
  }

  @Override
  public String androidId() {
    return androidId;
  }

  @Override
  public String applicationName() {
    return applicationName;
  }

  @Override
  public String sourcePackageId() {
    return sourcePackageId;
  }

  @Override
  public String sourceVersionCode() {
    return sourceVersionCode;
  }

  @Override
  public String sourceVersionName() {
    return sourceVersionName;
  }

  @Override
  public long timestamp() {
    return timestamp;
  }

}
