/*
 * The signature of the user's last profile change, with its timestamp as a string and the uid it
 * belongs to. AccountEvent and UserEvent carry it, and the Builder sets each part.
 */
package it.mediaset.lab.sdk.model;

/** The signature of the user's last profile change. */
public abstract class UserSignature {
    public abstract String signature();
    public abstract String signatureTimestamp();
    public abstract String userUid();

    public abstract static class Builder {
        public abstract Builder userUid(String userUid);
        public abstract Builder signature(String signature);
        public abstract UserSignature build();
        public abstract Builder signatureTimestamp(String signatureTimestamp);
    }
}
