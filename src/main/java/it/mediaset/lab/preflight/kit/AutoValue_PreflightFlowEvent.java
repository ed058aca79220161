/*
 * Generated value class behind PreflightFlowEvent.create. It holds an action id and an event type,
 * both non-null, and gives value-based equality, hashing and a readable toString.
 */
package it.mediaset.lab.preflight.kit;

final class AutoValue_PreflightFlowEvent extends PreflightFlowEvent {

  private final String actionId;

  private final PreflightFlowEvent.Type type;

  AutoValue_PreflightFlowEvent(
      String actionId,
      PreflightFlowEvent.Type type) {
    // Both fields are checked eagerly, so a built event never holds null. The accessors and
    // equals/hashCode rely on this.
    if (actionId == null) {
      throw new NullPointerException("Null actionId");
    }
    this.actionId = actionId;
    if (type == null) {
      throw new NullPointerException("Null type");
    }
    this.type = type;
  }

  @Override
  public String toString() {
    return "PreflightFlowEvent{"
        + "actionId=" + actionId + ", "
        + "type=" + type
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality is by value against any PreflightFlowEvent implementation, read through its
    // accessors rather than its fields.
    if (o instanceof PreflightFlowEvent) {
      PreflightFlowEvent that = (PreflightFlowEvent) o;
      return (this.actionId.equals(that.actionId()))
           && (this.type.equals(that.type()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash starts at 1, and for each field it multiplies by 1000003 and then XORs in that
    // field's hash. The field order (actionId, then type) therefore matters.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= actionId.hashCode();
    h$ *= 1000003;
    h$ ^= type.hashCode();
    return h$;
  }

  @Override
  public String actionId() {
    return actionId;
  }

  @Override
  public PreflightFlowEvent.Type type() {
    return type;
  }

}
