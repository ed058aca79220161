package it.mediaset.lab.sdk.internal;

import it.mediaset.lab.sdk.Optional;

/** What changed in a user list. */
public abstract class UserListChangeInfo {
    public abstract String ids();
    public abstract Optional<String> value();
}
