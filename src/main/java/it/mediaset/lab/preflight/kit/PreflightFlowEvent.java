/*
 * Public event reporting that a preflight flow for a given action was shown or dismissed; create
 * is the only factory.
 */
package it.mediaset.lab.preflight.kit;

public abstract class PreflightFlowEvent {

  public static PreflightFlowEvent create(String actionId, Type type) {
    return new AutoValue_PreflightFlowEvent(actionId, type);
  }

  public abstract String actionId();

  public abstract Type type();

  public enum Type {
    DID_SHOW,
    DISMISSED
  }
}
