/*
 * Immutable result of a registration attempt: a success flag and a list of missing field names
 * that may be null.
 */
package it.mediaset.lab.sdk;

import java.util.List;

final class AutoValue_RegistrationStatus extends RegistrationStatus {

  private final boolean success;

  private final List<String> missingFields;

  AutoValue_RegistrationStatus(
      boolean success,
      List<String> missingFields) {
    this.success = success;
    this.missingFields = missingFields;
  }

  @Override
  public String toString() {
    return "RegistrationStatus{"
        + "success=" + success + ", "
        + "missingFields=" + missingFields
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RegistrationStatus) {
      RegistrationStatus that = (RegistrationStatus) o;
      // A null list equals only another null list, so an empty list and null are different values.
      return this.success == that.success()
           && (this.missingFields == null ? that.missingFields() == null : this.missingFields.equals(that.missingFields()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= success ? 1231 : 1237;
    h$ *= 1000003;
    // A null list contributes 0 to the hash, matching the null handling in equals.
    h$ ^= (missingFields == null) ? 0 : missingFields.hashCode();
    return h$;
  }

  @Override
  public List<String> missingFields() {
    return missingFields;
  }

  @Override
  public boolean success() {
    return success;
  }

}
