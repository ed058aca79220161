/*
 * Immutable pair of a trackerState string and a hasUserData flag. The constructor is private, so
 * values come only from the nested Builder, and toBuilder() copies an existing value into a new
 * Builder for changes. Both properties are required, and build() throws if either was never set.
 */
package it.mediaset.lab.analytics.kit.internal;

final class AutoValue_TrackerInfoState extends TrackerInfoState {

	private final String trackerState;
	private final boolean hasUserData;

	private AutoValue_TrackerInfoState(
			String trackerState,
			boolean hasUserData) {
		this.trackerState = trackerState;
		this.hasUserData = hasUserData;
	}

	@Override
	public String trackerState() {
		return trackerState;
	}

	@Override
	public boolean hasUserData() {
		return hasUserData;
	}

	@Override
	public String toString() {
		return "TrackerInfoState{"
				+ "trackerState=" + trackerState + ", "
				+ "hasUserData=" + hasUserData
				+ "}";
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o instanceof TrackerInfoState) {
			TrackerInfoState that = (TrackerInfoState) o;
			return this.trackerState.equals(that.trackerState())
					&& this.hasUserData == that.hasUserData();
		}
		return false;
	}

	@Override
	public int hashCode() {
		int h$ = 1;
		h$ *= 1000003;
		h$ ^= trackerState.hashCode();
		h$ *= 1000003;
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		h$ ^= hasUserData ? 1231 : 1237;
		return h$;
	}

	@Override
	public TrackerInfoState.Builder toBuilder() {
		return new AutoValue_TrackerInfoState.Builder(this);
	}

	static final class Builder extends TrackerInfoState.Builder {
		private String trackerState;
		/**
		 * Boxed so that null can mean "never set". A primitive would default to false and hide a
		 * missing call to hasUserData.
		 */
		private Boolean hasUserData;

		Builder() {
		}

		private Builder(TrackerInfoState source) {
			this.trackerState = source.trackerState();
			this.hasUserData = source.hasUserData();
		}

		@Override
		public TrackerInfoState.Builder trackerState(String trackerState) {
			// A null is rejected here right away, while build() separately catches a trackerState
			// that was never set.
			if (trackerState == null) {
				throw new NullPointerException("Null trackerState");
			}
			this.trackerState = trackerState;
			return this;
		}

		@Override
		public TrackerInfoState.Builder hasUserData(boolean hasUserData) {
			this.hasUserData = hasUserData;
			return this;
		}

		@Override
		public TrackerInfoState build() {
			// Collects every unset name before throwing. For example, new
			// Builder().hasUserData(true).build() fails with "Missing required properties:
			// trackerState".
			String missing = "";
			if (trackerState == null) {
				missing += " trackerState";
			}
			if (hasUserData == null) {
				missing += " hasUserData";
			}
			if (!missing.isEmpty()) {
				throw new IllegalStateException("Missing required properties:" + missing);
			}
			return new AutoValue_TrackerInfoState(
					this.trackerState,
					this.hasUserData);
		}
	}

}
