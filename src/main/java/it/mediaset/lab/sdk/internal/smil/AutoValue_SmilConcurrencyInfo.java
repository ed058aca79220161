/*
 * Holds six values describing a concurrency lock as an immutable object: a constructor that
 * rejects null for every field except concurrencyInstance, accessors that return the stored
 * references, and equals, hashCode and toString built from all six fields. Equality is checked
 * through the SmilConcurrencyInfo accessors, so any instance of that type with the same values
 * compares equal. hashCode stays consistent with equals by mixing the same fields in the same
 * order.
 */
package it.mediaset.lab.sdk.internal.smil;

final class AutoValue_SmilConcurrencyInfo extends SmilConcurrencyInfo {

  /**
   * The only field allowed to be null; equals, hashCode and toString each handle that case
   * separately.
   */
  private final String concurrencyInstance;

  private final Integer updateLockInterval;

  private final String concurrencyServiceUrl;

  private final String lockId;

  private final String lockSequenceToken;

  private final String lock;

  AutoValue_SmilConcurrencyInfo(
      String concurrencyInstance,
      Integer updateLockInterval,
      String concurrencyServiceUrl,
      String lockId,
      String lockSequenceToken,
      String lock) {
    // Assigned before any check. The five checks that follow run in declaration order, so when
    // several arguments are null the message names the first of updateLockInterval,
    // concurrencyServiceUrl, lockId, lockSequenceToken and lock.
    this.concurrencyInstance = concurrencyInstance;
    if (updateLockInterval == null) {
      throw new NullPointerException("Null updateLockInterval");
    }
    this.updateLockInterval = updateLockInterval;
    if (concurrencyServiceUrl == null) {
      throw new NullPointerException("Null concurrencyServiceUrl");
    }
    this.concurrencyServiceUrl = concurrencyServiceUrl;
    if (lockId == null) {
      throw new NullPointerException("Null lockId");
    }
    this.lockId = lockId;
    if (lockSequenceToken == null) {
      throw new NullPointerException("Null lockSequenceToken");
    }
    this.lockSequenceToken = lockSequenceToken;
    if (lock == null) {
      throw new NullPointerException("Null lock");
    }
    this.lock = lock;
  }

  @Override
  public String toString() {
    return "SmilConcurrencyInfo{"
        + "concurrencyInstance=" + concurrencyInstance + ", "
        + "updateLockInterval=" + updateLockInterval + ", "
        + "concurrencyServiceUrl=" + concurrencyServiceUrl + ", "
        + "lockId=" + lockId + ", "
        + "lockSequenceToken=" + lockSequenceToken + ", "
        + "lock=" + lock
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SmilConcurrencyInfo) {
      SmilConcurrencyInfo that = (SmilConcurrencyInfo) o;
      // Reads the other object through its accessors rather than its fields, so the argument may
      // be any SmilConcurrencyInfo; the five required fields are dereferenced without null checks
      // because the constructor guarantees them.
      return ((this.concurrencyInstance == null) ? (that.concurrencyInstance() == null) : this.concurrencyInstance.equals(that.concurrencyInstance()))
           && (this.updateLockInterval.equals(that.updateLockInterval()))
           && (this.concurrencyServiceUrl.equals(that.concurrencyServiceUrl()))
           && (this.lockId.equals(that.lockId()))
           && (this.lockSequenceToken.equals(that.lockSequenceToken()))
           && (this.lock.equals(that.lock()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and then XORs in one field's hash, with null counting as 0.
    // For example, with a null concurrencyInstance the value after the first field is 1 * 1000003
    // ^ 0 = 1000003, and later multiplications wrap around the int range.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (concurrencyInstance == null) ? 0 : this.concurrencyInstance.hashCode();
    h$ *= 1000003;
    h$ ^= this.updateLockInterval.hashCode();
    h$ *= 1000003;
    h$ ^= this.concurrencyServiceUrl.hashCode();
    h$ *= 1000003;
    h$ ^= this.lockId.hashCode();
    h$ *= 1000003;
    h$ ^= this.lockSequenceToken.hashCode();
    h$ *= 1000003;
    h$ ^= this.lock.hashCode();
    return h$;
  }

  @Override
  public String concurrencyInstance() {
    return concurrencyInstance;
  }

  @Override
  public String concurrencyServiceUrl() {
    return concurrencyServiceUrl;
  }

  @Override
  public String lock() {
    return lock;
  }

  @Override
  public String lockId() {
    return lockId;
  }

  @Override
  public String lockSequenceToken() {
    return lockSequenceToken;
  }

  @Override
  public Integer updateLockInterval() {
    return updateLockInterval;
  }

}
