/*
 * Storage terms of a download: a control code, a release id, an absolute expiration date as a
 * long, and an expiration counted after first use with its units string.
 */
package it.mediaset.lab.sdk.model;

/** Storage terms of a downloaded content. */
public abstract class StorageInfo {
    public abstract String controlCode();
    public abstract int expirationAfterFirstUse();
    public abstract String expirationAfterFirstUseUnits();
    public abstract long expirationDate();
    public abstract String releaseID();
}
