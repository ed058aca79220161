/*
 * Immutable pair of a nullable Boolean value and an optional nested Details record. Equality and
 * hashing pass down into Details. Two Recurring values are equal only when their value flags match
 * and their Details agree on all three flags, or both Details are null.
 */
package it.mediaset.lab.sdk.internal;

final class AutoValue_SyntheticUserInfo_Recurring extends SyntheticUserInfo.Recurring {

  private final Boolean value;

  private final SyntheticUserInfo.Details details;

  AutoValue_SyntheticUserInfo_Recurring(
      Boolean value,
      SyntheticUserInfo.Details details) {
    this.value = value;
    this.details = details;
  }

  @Override
  public String toString() {
    return "Recurring{"
        + "value=" + value + ", "
        + "details=" + details
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SyntheticUserInfo.Recurring) {
      SyntheticUserInfo.Recurring that = (SyntheticUserInfo.Recurring) o;
      return (this.value == null ? that.value() == null : this.value.equals(that.value()))
           && (this.details == null ? that.details() == null : this.details.equals(that.details()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (value == null) ? 0 : this.value.hashCode();
    h$ *= 1000003;
    // Delegates to the Details hash, which combines its three flags, so equal Recurring values
    // hash alike.
    h$ ^= (details == null) ? 0 : this.details.hashCode();
    return h$;
  }

  @Override
  public SyntheticUserInfo.Details details() {
    return details;
  }

  @Override
  public Boolean value() {
    return value;
  }

}
