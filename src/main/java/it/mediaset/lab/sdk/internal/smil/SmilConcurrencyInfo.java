/*
 * Lock data from a SMIL answer: the concurrency service url and instance, the lock with its id and
 * sequence token, and the lock update interval.
 */
package it.mediaset.lab.sdk.internal.smil;

/** Concurrency lock info from a SMIL answer. */
public abstract class SmilConcurrencyInfo {
    public abstract String concurrencyInstance();
    public abstract String concurrencyServiceUrl();
    public abstract String lock();
    public abstract String lockId();
    public abstract String lockSequenceToken();
    public abstract Integer updateLockInterval();
}
