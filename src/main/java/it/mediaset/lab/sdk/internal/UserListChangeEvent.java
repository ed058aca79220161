package it.mediaset.lab.sdk.internal;

/** A change in one of the user's lists. */
public abstract class UserListChangeEvent {
    public abstract Action action();
    public abstract UserListChangeInfo info();
    public abstract UserList userList();

    public enum Action {
        ADD,
        REMOVE
    }
}
