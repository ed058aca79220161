/*
 * Immutable StorageInfo value made of an expiry count and its unit, an absolute expiration date, a
 * release identifier and a control code. It is created directly through a package-private
 * constructor that rejects null for the three strings. equals and hashCode cover all five
 * properties in the same order, so equal values always hash alike.
 */
package it.mediaset.lab.sdk.model;

final class AutoValue_StorageInfo extends StorageInfo {

    private final int expirationAfterFirstUse;
    private final String expirationAfterFirstUseUnits;
    private final long expirationDate;
    private final String releaseID;
    private final String controlCode;

    /**
     * The int and long need no checks. Each string is checked just before it is assigned, so a
     * null aborts construction with a NullPointerException naming that property.
     */
    AutoValue_StorageInfo(
            int expirationAfterFirstUse,
            String expirationAfterFirstUseUnits,
            long expirationDate,
            String releaseID,
            String controlCode) {
        this.expirationAfterFirstUse = expirationAfterFirstUse;
        if (expirationAfterFirstUseUnits == null) {
            throw new NullPointerException("Null expirationAfterFirstUseUnits");
        }
        this.expirationAfterFirstUseUnits = expirationAfterFirstUseUnits;
        this.expirationDate = expirationDate;
        if (releaseID == null) {
            throw new NullPointerException("Null releaseID");
        }
        this.releaseID = releaseID;
        if (controlCode == null) {
            throw new NullPointerException("Null controlCode");
        }
        this.controlCode = controlCode;
    }

    @Override
    public String toString() {
        return "StorageInfo{"
                + "expirationAfterFirstUse=" + expirationAfterFirstUse + ", "
                + "expirationAfterFirstUseUnits=" + expirationAfterFirstUseUnits + ", "
                + "expirationDate=" + expirationDate + ", "
                + "releaseID=" + releaseID + ", "
                + "controlCode=" + controlCode
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof StorageInfo) {
            StorageInfo that = (StorageInfo) o;
            // No null guards are needed because the constructor forbids null strings. The other
            // side is read through its accessors, so any StorageInfo implementation with the same
            // values compares equal.
            return this.expirationAfterFirstUse == that.expirationAfterFirstUse()
                    && this.expirationAfterFirstUseUnits.equals(that.expirationAfterFirstUseUnits())
                    && this.expirationDate == that.expirationDate()
                    && this.releaseID.equals(that.releaseID())
                    && this.controlCode.equals(that.controlCode());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= expirationAfterFirstUse;
        h$ *= 1000003;
        h$ ^= expirationAfterFirstUseUnits.hashCode();
        h$ *= 1000003;
        // Folds the 64-bit date into an int the way Long.hashCode does: XOR the high half into the
        // low half and keep the low 32 bits. For example, 0x100000002 gives 1 ^ 0x100000002 =
        // 0x100000003, which truncates to 3.
        h$ ^= (int) ((expirationDate >>> 32) ^ expirationDate);
        h$ *= 1000003;
        h$ ^= releaseID.hashCode();
        h$ *= 1000003;
        h$ ^= controlCode.hashCode();
        return h$;
    }

    @Override
    public String controlCode() {
        return controlCode;
    }

    @Override
    public int expirationAfterFirstUse() {
        return expirationAfterFirstUse;
    }

    @Override
    public String expirationAfterFirstUseUnits() {
        return expirationAfterFirstUseUnits;
    }

    @Override
    public long expirationDate() {
        return expirationDate;
    }

    @Override
    public String releaseID() {
        return releaseID;
    }

}
