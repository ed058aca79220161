/*
 * Immutable pair of a permission identifier and whether it was granted, compared and hashed by
 * both values.
 */
package it.mediaset.lab.sdk;

final class AutoValue_PermissionFlow extends PermissionFlow {

  private final PermissionFlow.Identifier identifier;

  private final boolean granted;

  AutoValue_PermissionFlow(
      PermissionFlow.Identifier identifier,
      boolean granted) {
    // The identifier must be non-null because equals and hashCode call methods on it directly.
    if (identifier == null) {
      throw new NullPointerException("Null identifier");
    }
    this.identifier = identifier;
    this.granted = granted;
  }

  @Override
  public String toString() {
    return "PermissionFlow{"
        + "identifier=" + identifier + ", "
        + "granted=" + granted
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PermissionFlow) {
      PermissionFlow that = (PermissionFlow) o;
      return this.identifier.equals(that.identifier())
           && this.granted == that.granted();
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= identifier.hashCode();
    h$ *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
    h$ ^= granted ? 1231 : 1237;
    return h$;
  }

  @Override
  public boolean granted() {
    return granted;
  }

  @Override
  public PermissionFlow.Identifier identifier() {
    return identifier;
  }

}
