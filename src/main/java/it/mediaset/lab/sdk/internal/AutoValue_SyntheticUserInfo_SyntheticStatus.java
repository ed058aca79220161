/*
 * Value holder for a status code and its description, both nullable, with equals, hashCode and
 * toString based on content.
 */
package it.mediaset.lab.sdk.internal;

final class AutoValue_SyntheticUserInfo_SyntheticStatus extends SyntheticUserInfo.SyntheticStatus {

  private final String code;

  private final String description;

  AutoValue_SyntheticUserInfo_SyntheticStatus(
      String code,
      String description) {
    this.code = code;
    this.description = description;
  }

  @Override
  public String toString() {
    return "SyntheticStatus{"
        + "code=" + code + ", "
        + "description=" + description
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SyntheticUserInfo.SyntheticStatus) {
      SyntheticUserInfo.SyntheticStatus that = (SyntheticUserInfo.SyntheticStatus) o;
      // Matches any SyntheticStatus through its accessors, and a null field equals only null.
      return (this.code == null ? that.code() == null : this.code.equals(that.code()))
           && (this.description == null ? that.description() == null : this.description.equals(that.description()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same fold as the other value classes. With both fields null, the result is 1000003
    // squared wrapped to an int, so 1000006000009 becomes -721379959.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (code == null) ? 0 : code.hashCode();
    h$ *= 1000003;
    h$ ^= (description == null) ? 0 : description.hashCode();
    return h$;
  }

  @Override
  public String code() {
    return code;
  }

  @Override
  public String description() {
    return description;
  }

}
