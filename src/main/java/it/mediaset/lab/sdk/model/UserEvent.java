/*
 * The current user: state, profile, segmentation info, an error and the deprecated last profile
 * signature. create() builds the AutoValue_UserEvent implementation.
 */
package it.mediaset.lab.sdk.model;

import it.mediaset.lab.sdk.SegmentationInfo;

/** The current user: anonymous or logged in with a profile. */
public abstract class UserEvent {
    public abstract UserEventException error();
    @Deprecated public abstract UserSignature lastProfileChangedSignature();
    public abstract RTILabUser profile();
    public abstract SegmentationInfo segmentationInfo();
    public abstract State state();

    public enum State {
        ANONYMOUS,
        LOGGED_IN
    }

    /**
     * Takes state first and error last, the same order the AutoValue_UserEvent constructor uses.
     */
    public static UserEvent create(State state, RTILabUser profile, UserSignature lastProfileChangedSignature,
                                   SegmentationInfo segmentationInfo, UserEventException error) {
        return new AutoValue_UserEvent(state, profile, lastProfileChangedSignature, segmentationInfo, error);
    }
}
