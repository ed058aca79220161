/*
 * Defines the event a flow reports when it ends, plus factories that build the concrete value
 * object.
 */
package it.mediaset.lab.preflight.kit.internal;

public abstract class FlowEvent {

    public enum Type {
        DID_SHOW,
        CLOSE,
        NEXT_STEP,
        PERMISSION_REQUEST,
        CONSENT_SET,
        ALREADY_GRANTED
    }

    public abstract Integer code();
    public abstract Boolean result();
    public abstract Type type();

    public static FlowEvent create(Type type) {
        // The one-argument form leaves code null and sets result to true only for ALREADY_GRANTED,
        // and to null for every other type.
        return new AutoValue_FlowEvent(type, null, type == Type.ALREADY_GRANTED ? true : null);
    }

    public static FlowEvent create(Type type, Integer code, Boolean result) {
        return new AutoValue_FlowEvent(type, code, result);
    }

}
