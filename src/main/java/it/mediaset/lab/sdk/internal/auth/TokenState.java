package it.mediaset.lab.sdk.internal.auth;

/** State of the user's auth token, as carried by an account event. */
public enum TokenState {
    VALID,
    EXPIRED,
    INVALID
}
