/*
 * Value pairing a permission-flow identifier, currently only BLUETOOTH, with whether the user
 * granted it.
 */
package it.mediaset.lab.sdk;

/** The outcome of a preflight permission flow. */
public abstract class PermissionFlow {
    public abstract boolean granted();
    public abstract Identifier identifier();

    public enum Identifier {
        BLUETOOTH
    }

    public static PermissionFlow create(Identifier identifier, boolean granted) {
        return new AutoValue_PermissionFlow(identifier, granted);
    }
}
