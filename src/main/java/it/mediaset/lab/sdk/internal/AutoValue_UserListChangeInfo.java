/*
 * Immutable pair of an ids string and an Optional<String> value, both required, compared and
 * hashed by content.
 */
package it.mediaset.lab.sdk.internal;

import it.mediaset.lab.sdk.Optional;

final class AutoValue_UserListChangeInfo extends UserListChangeInfo {

  private final String ids;

  private final Optional<String> value;

  AutoValue_UserListChangeInfo(
      String ids,
      Optional<String> value) {
    // A null ids or a null Optional reference fails at once with a NullPointerException that names
    // the field. The Optional object itself must never be null.
    if (ids == null) {
      throw new NullPointerException("Null ids");
    }
    this.ids = ids;
    if (value == null) {
      throw new NullPointerException("Null value");
    }
    this.value = value;
  }

  @Override
  public String toString() {
    return "UserListChangeInfo{"
        + "ids=" + ids + ", "
        + "value=" + value
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UserListChangeInfo) {
      UserListChangeInfo that = (UserListChangeInfo) o;
      return this.ids.equals(that.ids())
           && this.value.equals(that.value());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash is ((1000003 XOR ids hash) times 1000003) XOR value hash, with int wraparound.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= ids.hashCode();
    h$ *= 1000003;
    h$ ^= value.hashCode();
    return h$;
  }

  @Override
  public String ids() {
    return ids;
  }

  @Override
  public Optional<String> value() {
    return value;
  }

}
