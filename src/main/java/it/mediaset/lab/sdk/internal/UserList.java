package it.mediaset.lab.sdk.internal;

/** A list of the user's (e.g. favourites). */
public interface UserList {
}
