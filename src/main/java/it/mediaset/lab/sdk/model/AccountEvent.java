/*
 * An account change as an auth kit reports it: login state, profile, token state, last profile
 * signature and two force flags. toBuilder returns a Builder for deriving a changed event, e.g.
 * with tokenState(EXPIRED).
 */
package it.mediaset.lab.sdk.model;

import it.mediaset.lab.sdk.internal.auth.TokenState;

/** A change of the logged account, as an auth kit dispatches it. */
public abstract class AccountEvent {
    public abstract Builder toBuilder();
    public abstract boolean forceDispatchUserEvent();
    public abstract boolean forceSegmentationRefresh();
    public abstract UserSignature lastProfileChangedSignature();
    public abstract RTILabUser profile();
    public abstract State state();
    public abstract TokenState tokenState();

    public abstract static class Builder {
        public abstract Builder state(AccountEvent.State state);
        public abstract Builder forceSegmentationRefresh(boolean forceSegmentationRefresh);
        public abstract Builder forceDispatchUserEvent(boolean forceDispatchUserEvent);
        public abstract AccountEvent build();
        public abstract Builder lastProfileChangedSignature(UserSignature lastProfileChangedSignature);
        public abstract Builder profile(RTILabUser profile);
        public abstract Builder tokenState(TokenState tokenState);
    }

    /**
     * This enum is separate from UserEvent.State even though the values match, so moving between
     * the two needs an explicit mapping.
     */
    public enum State {
        ANONYMOUS,
        LOGGED_IN
    }
}
