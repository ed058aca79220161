/*
 * Immutable value holder for a FlowEvent. The constructor rejects a null type but accepts a null
 * code and result, and equals and hashCode compare all three fields, so two events with the same
 * values are interchangeable in sets and maps.
 */
package it.mediaset.lab.preflight.kit.internal;

final class AutoValue_FlowEvent extends FlowEvent {

  private final Type type;

  private final Integer code;

  private final Boolean result;

  AutoValue_FlowEvent(
      Type type,
      Integer code,
      Boolean result) {
    // Type is required because equals and hashCode dereference it without a null check.
    if (type == null) {
      throw new NullPointerException("Null type");
    }
    this.type = type;
    this.code = code;
    this.result = result;
  }

  @Override
  public String toString() {
    return "FlowEvent{"
        + "type=" + type + ", "
        + "code=" + code + ", "
        + "result=" + result
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof FlowEvent) {
      FlowEvent that = (FlowEvent) o;
      return this.type.equals(that.type())
          && (this.code == null ? that.code() == null : this.code.equals(that.code()))
          && (this.result == null ? that.result() == null : this.result.equals(that.result()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field multiplies by 1000003 and XORs in that field's hash, using
    // 0 for a null code or result.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= type.hashCode();
    h$ *= 1000003;
    h$ ^= (code == null) ? 0 : code.hashCode();
    h$ *= 1000003;
    h$ ^= (result == null) ? 0 : result.hashCode();
    return h$;
  }

  @Override
  public Integer code() {
    return code;
  }

  @Override
  public Boolean result() {
    return result;
  }

  @Override
  public Type type() {
    return type;
  }

}
