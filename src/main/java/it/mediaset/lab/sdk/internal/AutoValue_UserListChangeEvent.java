/*
 * Immutable event that pairs a UserList, the Action applied to it and the UserListChangeInfo
 * describing the change. All three parts are required, and equality and hashing cover all three.
 */
package it.mediaset.lab.sdk.internal;

final class AutoValue_UserListChangeEvent extends UserListChangeEvent {

  private final UserList userList;

  private final UserListChangeEvent.Action action;

  private final UserListChangeInfo info;

  AutoValue_UserListChangeEvent(
      UserList userList,
      UserListChangeEvent.Action action,
      UserListChangeInfo info) {
    // Each argument is checked before it is stored, in parameter order, so the first null reported
    // is the earliest one. Because null can never be stored, equals and hashCode below call
    // methods on the fields without guards.
    if (userList == null) {
      throw new NullPointerException("Null userList");
    }
    this.userList = userList;
    if (action == null) {
      throw new NullPointerException("Null action");
    }
    this.action = action;
    if (info == null) {
      throw new NullPointerException("Null info");
    }
    this.info = info;
  }

  @Override
  public String toString() {
    return "UserListChangeEvent{"
        + "userList=" + userList + ", "
        + "action=" + action + ", "
        + "info=" + info
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UserListChangeEvent) {
      UserListChangeEvent that = (UserListChangeEvent) o;
      // Any UserListChangeEvent with equal parts matches, whatever its concrete class.
      return this.userList.equals(that.userList())
           && this.action.equals(that.action())
           && this.info.equals(that.info());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= userList.hashCode();
    h$ *= 1000003;
    h$ ^= action.hashCode();
    h$ *= 1000003;
    h$ ^= info.hashCode();
    return h$;
  }

  @Override
  public Action action() {
    return action;
  }

  @Override
  public UserListChangeInfo info() {
    return info;
  }

  @Override
  public UserList userList() {
    return userList;
  }

}
