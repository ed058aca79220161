/*
 * A saved playback position for one content, identified by guid and feed, with its duration and
 * flags for completion, sync state and pending deletion. toBuilder returns a Builder for deriving
 * a changed instance, e.g. with isSync(true); build() then produces the new value.
 */
package it.mediaset.lab.sdk.internal;

/** A locally kept continue-watch position. */
public abstract class LocalContinueWatchData {
    public abstract Builder toBuilder();
    public abstract boolean completed();
    public abstract int duration();
    public abstract String feedId();
    public abstract String guid();
    public abstract boolean isSync();
    public abstract int position();
    public abstract boolean toBeDelete();

    public abstract static class Builder {
        public abstract Builder guid(String guid);
        public abstract Builder feedId(String feedId);
        public abstract Builder position(int position);
        public abstract Builder duration(int duration);
        public abstract Builder isSync(boolean isSync);
        public abstract Builder completed(boolean completed);
        public abstract Builder toBeDelete(boolean toBeDelete);
        public abstract LocalContinueWatchData build();
    }
}
