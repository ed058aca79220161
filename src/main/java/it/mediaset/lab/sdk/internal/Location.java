package it.mediaset.lab.sdk.internal;

/** The country the user is in. */
public abstract class Location {
    public abstract String country();
}
