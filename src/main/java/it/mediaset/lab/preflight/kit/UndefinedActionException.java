/*
 * Error raised by show when the action string matches none of the supported preflight flows.
 */
package it.mediaset.lab.preflight.kit;

public class UndefinedActionException extends Exception {

  public UndefinedActionException(String action) {
    // The message names the fully qualified Action holder so callers can see the valid action
    // values.
    super("The action '" + action + "' cannot be handled. Please provide one of the actions "
        + "defined in the " + PreflightKitConstants.Action.class.getName() + " interface.");
  }
}
