/*
 * Describes one tracker's settings as an immutable value with abstract accessors and a matching
 * abstract builder. Callers get a builder from builder(), set properties through its chained
 * setters, and finish with build(). All values are boxed types, and only trackId and trackDomain
 * carry the @Required mark.
 */
package it.mediaset.lab.analytics.kit.config;

import it.mediaset.lab.sdk.internal.annotation.AutoGson;
import it.mediaset.lab.sdk.internal.annotation.Required;
import it.mediaset.lab.sdk.internal.annotation.StrictClass;

@StrictClass
@AutoGson
public abstract class Caldalin {
	/**
	 * Each call creates a new AutoValue_Caldalin.Builder, so builders are never shared between
	 * callers.
	 */
	public static Builder builder() {
		return new AutoValue_Caldalin.Builder();
	}

	public abstract Boolean enabled();

	@Required
	public abstract String trackId();

	@Required
	public abstract String trackDomain();

	public abstract String version();

	public abstract Boolean debug();

	public abstract Long requestInterval();

	public abstract Integer batchSupportSize();

	public abstract Boolean batchSupportEnabled();

	public abstract Boolean shouldMigrate();

	public abstract Boolean sendRequestsNowAndCleanEnabled();

	public abstract Boolean enableUserMatching();

	public abstract Boolean sendAppVersionInEveryRequest();

	public abstract String customerIdPrefix();

	public abstract String everId();

	public abstract Boolean videoEnabled();

	/**
	 * Has one setter for each accessor, with the same name and type. Each setter is declared to
	 * return a Builder, so calls can be chained before build().
	 */
	public abstract static class Builder {
		public abstract Builder enabled(Boolean value);

		public abstract Builder trackId(String value);

		public abstract Builder trackDomain(String value);

		public abstract Builder version(String value);

		public abstract Builder debug(Boolean value);

		public abstract Builder requestInterval(Long value);

		public abstract Builder batchSupportSize(Integer value);

		public abstract Builder batchSupportEnabled(Boolean value);

		public abstract Builder shouldMigrate(Boolean value);

		public abstract Builder sendRequestsNowAndCleanEnabled(Boolean value);

		public abstract Builder enableUserMatching(Boolean value);

		public abstract Builder sendAppVersionInEveryRequest(Boolean value);

		public abstract Builder customerIdPrefix(String value);

		public abstract Builder everId(String value);

		public abstract Builder videoEnabled(Boolean value);

		/**
		 * Builds the Caldalin value from whatever was set on this builder.
		 */
		public abstract Caldalin build();
	}
}
