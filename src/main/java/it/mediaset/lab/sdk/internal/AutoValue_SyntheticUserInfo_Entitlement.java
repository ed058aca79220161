/*
 * Immutable entitlement entry made of an optional Long expirationDate, a firstUseDate string and a
 * tvodGuid; SyntheticUserInfo keeps these in its activeTVOD list. No field is required, so the
 * constructor accepts nulls, and equals, hashCode and toString guard each field.
 */
package it.mediaset.lab.sdk.internal;

final class AutoValue_SyntheticUserInfo_Entitlement extends SyntheticUserInfo.Entitlement {

  private final Long expirationDate;

  private final String firstUseDate;

  private final String tvodGuid;

  AutoValue_SyntheticUserInfo_Entitlement(
      Long expirationDate,
      String firstUseDate,
      String tvodGuid) {
    this.expirationDate = expirationDate;
    this.firstUseDate = firstUseDate;
    this.tvodGuid = tvodGuid;
  }

  @Override
  public String toString() {
    return "Entitlement{"
        + "expirationDate=" + expirationDate + ", "
        + "firstUseDate=" + firstUseDate + ", "
        + "tvodGuid=" + tvodGuid
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SyntheticUserInfo.Entitlement) {
      SyntheticUserInfo.Entitlement that = (SyntheticUserInfo.Entitlement) o;
      // expirationDate is compared with Long.equals, so values match by number rather than by
      // boxed identity; the two strings are compared as plain text, and firstUseDate is never
      // parsed.
      return (this.expirationDate == null ? that.expirationDate() == null : this.expirationDate.equals(that.expirationDate()))
           && (this.firstUseDate == null ? that.firstUseDate() == null : this.firstUseDate.equals(that.firstUseDate()))
           && (this.tvodGuid == null ? that.tvodGuid() == null : this.tvodGuid.equals(that.tvodGuid()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // Long.hashCode folds the high and low 32 bits together, so for example an expirationDate of 5
    // contributes 5 before the next multiply.
    h$ ^= (expirationDate == null) ? 0 : this.expirationDate.hashCode();
    h$ *= 1000003;
    h$ ^= (firstUseDate == null) ? 0 : this.firstUseDate.hashCode();
    h$ *= 1000003;
    h$ ^= (tvodGuid == null) ? 0 : this.tvodGuid.hashCode();
    return h$;
  }

  @Override
  public Long expirationDate() {
    return expirationDate;
  }

  @Override
  public String firstUseDate() {
    return firstUseDate;
  }

  @Override
  public String tvodGuid() {
    return tvodGuid;
  }

}
