/*
 * Value holder for a specific status entry, with five final fields that may each be null. The
 * constructor stores the values and the accessors return them unchanged. equals, hashCode and
 * toString are all built from those same five values, so two instances with equal contents act as
 * the same key in maps and sets.
 */
package it.mediaset.lab.sdk.internal;

final class AutoValue_SyntheticUserInfo_SpecificStatus extends SyntheticUserInfo.SpecificStatus {

  private final Boolean active;

  private final String contractId;

  private final String status;

  private final Boolean trial;

  private final SyntheticUserInfo.Recurring recurring;

  AutoValue_SyntheticUserInfo_SpecificStatus(
      Boolean active,
      String contractId,
      String status,
      Boolean trial,
      SyntheticUserInfo.Recurring recurring) {
    this.active = active;
    this.contractId = contractId;
    this.status = status;
    this.trial = trial;
    this.recurring = recurring;
  }

  @Override
  public String toString() {
    return "SpecificStatus{"
        + "active=" + active + ", "
        + "contractId=" + contractId + ", "
        + "status=" + status + ", "
        + "trial=" + trial + ", "
        + "recurring=" + recurring
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SyntheticUserInfo.SpecificStatus) {
      SyntheticUserInfo.SpecificStatus that = (SyntheticUserInfo.SpecificStatus) o;
      // Compares through the other object's accessors, so any SpecificStatus with equal values
      // matches, not only this class. A null field matches only a null value on the other side.
      return (this.active == null ? that.active() == null : this.active.equals(that.active()))
           && (this.contractId == null ? that.contractId() == null : this.contractId.equals(that.contractId()))
           && (this.status == null ? that.status() == null : this.status.equals(that.status()))
           && (this.trial == null ? that.trial() == null : this.trial.equals(that.trial()))
           && (this.recurring == null ? that.recurring() == null : this.recurring.equals(that.recurring()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the fields in declaration order: multiply by 1000003, then XOR in the field's hash,
    // using 0 for null. Int overflow wraps silently, and reordering the fields would change every
    // hash.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (active == null) ? 0 : active.hashCode();
    h$ *= 1000003;
    h$ ^= (contractId == null) ? 0 : contractId.hashCode();
    h$ *= 1000003;
    h$ ^= (status == null) ? 0 : status.hashCode();
    h$ *= 1000003;
    h$ ^= (trial == null) ? 0 : trial.hashCode();
    h$ *= 1000003;
    h$ ^= (recurring == null) ? 0 : recurring.hashCode();
    return h$;
  }

  @Override
  public Boolean active() {
    return active;
  }

  @Override
  public String contractId() {
    return contractId;
  }

  @Override
  public SyntheticUserInfo.Recurring recurring() {
    return recurring;
  }

  @Override
  public String status() {
    return status;
  }

  @Override
  public Boolean trial() {
    return trial;
  }

}
