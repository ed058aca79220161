/*
 * Describes an account state change: a required state of ANONYMOUS or LOGGED_IN, plus an optional
 * profile, the signature of the last profile change, and segmentation info. Every create overload
 * builds the AutoValue_AccountEvent implementation and passes null for whatever it leaves out.
 */
package it.mediaset.lab.sdk;

public abstract class AccountEvent {

    public enum State {
        ANONYMOUS,
        LOGGED_IN,
    }

    public abstract State state();

    public abstract RTILabUser profile();

    public abstract UserSignature lastProfileChangedSignature();

    public abstract SegmentationInfo segmentationInfo();

    public static AccountEvent create(State state) {
        return new AutoValue_AccountEvent(state, null, null, null);
    }

    public static AccountEvent create(State state, SegmentationInfo segmentationInfo) {
        return new AutoValue_AccountEvent(state, null, null, segmentationInfo);
    }

    public static AccountEvent create(State state, RTILabUser profile, UserSignature lastProfileChangedSignature, SegmentationInfo segmentationInfo) {
        return new AutoValue_AccountEvent(state, profile, lastProfileChangedSignature, segmentationInfo);
    }
}
