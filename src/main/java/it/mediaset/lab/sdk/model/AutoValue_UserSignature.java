/*
 * Immutable UserSignature made of a user uid, a signature and an optional timestamp, created
 * through the nested Builder. The builder rejects a null uid or signature in their setters and
 * checks again in build(), listing all unset names at once; the timestamp may stay null. equals
 * and hashCode rely on that guarantee and dereference the two required strings directly.
 */
package it.mediaset.lab.sdk.model;

final class AutoValue_UserSignature extends UserSignature {

    private final String userUid;
    private final String signature;
    private final String signatureTimestamp;

    /**
     * Private with no checks: build() is its only caller and has already made sure userUid and
     * signature are set.
     */
    private AutoValue_UserSignature(
            String userUid,
            String signature,
            String signatureTimestamp) {
        this.userUid = userUid;
        this.signature = signature;
        this.signatureTimestamp = signatureTimestamp;
    }

    @Override
    public String toString() {
        return "UserSignature{"
                + "userUid=" + userUid + ", "
                + "signature=" + signature + ", "
                + "signatureTimestamp=" + signatureTimestamp
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof UserSignature) {
            UserSignature that = (UserSignature) o;
            // Other implementations are read through their accessors; a null userUid() or
            // signature() on that side simply makes the result false.
            return this.userUid.equals(that.userUid())
                    && this.signature.equals(that.signature())
                    && (this.signatureTimestamp == null ? that.signatureTimestamp() == null : this.signatureTimestamp.equals(that.signatureTimestamp()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= userUid.hashCode();
        h$ *= 1000003;
        h$ ^= signature.hashCode();
        h$ *= 1000003;
        // The timestamp is the only optional property, so it is the only one that hashes as 0 when
        // null.
        h$ ^= (signatureTimestamp == null) ? 0 : this.signatureTimestamp.hashCode();
        return h$;
    }

    @Override
    public String signature() {
        return signature;
    }

    @Override
    public String signatureTimestamp() {
        return signatureTimestamp;
    }

    @Override
    public String userUid() {
        return userUid;
    }

    static final class Builder extends UserSignature.Builder {
        private String userUid;
        private String signature;
        private String signatureTimestamp;

        Builder() {
        }

        @Override
        public UserSignature.Builder userUid(String userUid) {
            if (userUid == null) {
                throw new NullPointerException("Null userUid");
            }
            this.userUid = userUid;
            return this;
        }

        @Override
        public UserSignature.Builder signature(String signature) {
            if (signature == null) {
                throw new NullPointerException("Null signature");
            }
            this.signature = signature;
            return this;
        }

        /**
         * The setter checks stop explicit nulls, but a setter that is never called leaves its slot
         * null, and this check catches that. For example, calling only userUid gives Missing
         * required properties: signature.
         */
        @Override
        public UserSignature build() {
            String missing = "";
            if (this.userUid == null) {
                missing += " userUid";
            }
            if (this.signature == null) {
                missing += " signature";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_UserSignature(
                    this.userUid,
                    this.signature,
                    this.signatureTimestamp);
        }

        @Override
        public UserSignature.Builder signatureTimestamp(String signatureTimestamp) {
            // Accepts null, and a later call replaces any earlier value.
            this.signatureTimestamp = signatureTimestamp;
            return this;
        }
    }

}
