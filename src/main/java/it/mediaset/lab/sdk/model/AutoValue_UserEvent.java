/*
 * Immutable UserEvent that pairs a required state with an optional profile, signature,
 * segmentation info and error, any of which may be null. The constructor rejects only a null
 * state. equals and hashCode include all five properties, treat two nulls as equal and hash null
 * as 0, so equal events always hash alike.
 */
package it.mediaset.lab.sdk.model;

import it.mediaset.lab.sdk.SegmentationInfo;

final class AutoValue_UserEvent extends UserEvent {

    private final UserEvent.State state;
    private final RTILabUser profile;
    private final UserSignature lastProfileChangedSignature;
    private final SegmentationInfo segmentationInfo;
    private final UserEventException error;

    AutoValue_UserEvent(
            UserEvent.State state,
            RTILabUser profile,
            UserSignature lastProfileChangedSignature,
            SegmentationInfo segmentationInfo,
            UserEventException error) {
        // Only state is checked, so an event can carry just a state with no profile or error.
        // Because state is always set, equals and hashCode call its methods without guards.
        if (state == null) {
            throw new NullPointerException("Null state");
        }
        this.state = state;
        this.profile = profile;
        this.lastProfileChangedSignature = lastProfileChangedSignature;
        this.segmentationInfo = segmentationInfo;
        this.error = error;
    }

    @Override
    public String toString() {
        return "UserEvent{"
                + "state=" + state + ", "
                + "profile=" + profile + ", "
                + "lastProfileChangedSignature=" + lastProfileChangedSignature + ", "
                + "segmentationInfo=" + segmentationInfo + ", "
                + "error=" + error
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof UserEvent) {
            UserEvent that = (UserEvent) o;
            // Accepts any UserEvent implementation and reads it through its accessors. state is
            // compared directly since it cannot be null; each other property equals only null when
            // null, otherwise defers to that property's own equals.
            return this.state.equals(that.state())
                    && (this.profile == null ? that.profile() == null : this.profile.equals(that.profile()))
                    && (this.lastProfileChangedSignature == null ? that.lastProfileChangedSignature() == null : this.lastProfileChangedSignature.equals(that.lastProfileChangedSignature()))
                    && (this.segmentationInfo == null ? that.segmentationInfo() == null : this.segmentationInfo.equals(that.segmentationInfo()))
                    && (this.error == null ? that.error() == null : this.error.equals(that.error()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= state.hashCode();
        h$ *= 1000003;
        h$ ^= (profile == null) ? 0 : this.profile.hashCode();
        h$ *= 1000003;
        h$ ^= (lastProfileChangedSignature == null) ? 0 : this.lastProfileChangedSignature.hashCode();
        h$ *= 1000003;
        h$ ^= (segmentationInfo == null) ? 0 : this.segmentationInfo.hashCode();
        h$ *= 1000003;
        // error contributes through its own hashCode, so how two events with errors compare and
        // hash depends on how the error type defines equals and hashCode.
        h$ ^= (error == null) ? 0 : this.error.hashCode();
        return h$;
    }

    @Override
    public UserEventException error() {
        return error;
    }

    /**
     * Marked deprecated yet still stored, printed and included in equals and hashCode, so two
     * events that differ only in this signature are not equal.
     */
    @Override
    @Deprecated
    public UserSignature lastProfileChangedSignature() {
        return lastProfileChangedSignature;
    }

    @Override
    public RTILabUser profile() {
        return profile;
    }

    @Override
    public SegmentationInfo segmentationInfo() {
        return segmentationInfo;
    }

    @Override
    public UserEvent.State state() {
        return state;
    }

}
