/*
 * Immutable record of user details used in tracking events: gender, province, age range, uid,
 * login flag, encrypted email, profiling-consent flag and consent info. Only userGender,
 * userLoggedIn and hasProfilingConsent are required; the other five may be null. The private
 * constructor leaves checking to Builder.build(), and toBuilder() copies a value into a Builder so
 * a changed copy can be made.
 */
package it.mediaset.lab.analytics.kit.internal;

import it.mediaset.lab.sdk.RTILabConsentInfo;

final class AutoValue_UserEventInfo extends UserEventInfo {

	private final String userGender;
	private final String userProvince;
	private final String userAgeRange;
	private final String userUid;
	/**
	 * userLoggedIn and hasProfilingConsent are stored as primitives, because build() has already
	 * ensured that both were set.
	 */
	private final boolean userLoggedIn;
	private final String encryptedEmail;
	private final boolean hasProfilingConsent;
	private final RTILabConsentInfo consentInfo;

	/**
	 * Performs no null checks itself. It relies on build() having verified the three required
	 * properties, so this is the only way a value gets created.
	 */
	private AutoValue_UserEventInfo(
			String userGender,
			String userProvince,
			String userAgeRange,
			String userUid,
			boolean userLoggedIn,
			String encryptedEmail,
			boolean hasProfilingConsent,
			RTILabConsentInfo consentInfo) {
		this.userGender = userGender;
		this.userProvince = userProvince;
		this.userAgeRange = userAgeRange;
		this.userUid = userUid;
		this.userLoggedIn = userLoggedIn;
		this.encryptedEmail = encryptedEmail;
		this.hasProfilingConsent = hasProfilingConsent;
		this.consentInfo = consentInfo;
	}

	@Override
	public String userGender() {
		return userGender;
	}

	@Override
	public String userProvince() {
		return userProvince;
	}

	@Override
	public String userAgeRange() {
		return userAgeRange;
	}

	@Override
	public String userUid() {
		return userUid;
	}

	@Override
	public boolean userLoggedIn() {
		return userLoggedIn;
	}

	@Override
	public String encryptedEmail() {
		return encryptedEmail;
	}

	@Override
	public boolean hasProfilingConsent() {
		return hasProfilingConsent;
	}

	@Override
	public RTILabConsentInfo consentInfo() {
		return consentInfo;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o instanceof UserEventInfo) {
			UserEventInfo that = (UserEventInfo) o;
			// userGender is compared directly because build() guarantees it is not null. Every
			// other reference field goes through a null-safe comparison, and the two flags are
			// compared with ==.
			return this.userGender.equals(that.userGender())
					&& (this.userProvince == null ? that.userProvince() == null : this.userProvince.equals(that.userProvince()))
					&& (this.userAgeRange == null ? that.userAgeRange() == null : this.userAgeRange.equals(that.userAgeRange()))
					&& (this.userUid == null ? that.userUid() == null : this.userUid.equals(that.userUid()))
					&& this.userLoggedIn == that.userLoggedIn()
					&& (this.encryptedEmail == null ? that.encryptedEmail() == null : this.encryptedEmail.equals(that.encryptedEmail()))
					&& this.hasProfilingConsent == that.hasProfilingConsent()
					&& (this.consentInfo == null ? that.consentInfo() == null : this.consentInfo.equals(that.consentInfo()));
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Mixes the fields in the same order as equals: each step multiplies by 1000003, then XORs
		// in the field's hash, using 0 for null and 1231 or 1237 for true or false.
		int h$ = 1;
		h$ *= 1000003;
		h$ ^= userGender.hashCode();
		h$ *= 1000003;
		h$ ^= (userProvince == null) ? 0 : userProvince.hashCode();
		h$ *= 1000003;
		h$ ^= (userAgeRange == null) ? 0 : userAgeRange.hashCode();
		h$ *= 1000003;
		h$ ^= (userUid == null) ? 0 : userUid.hashCode();
		h$ *= 1000003;
		h$ ^= userLoggedIn ? 1231 : 1237;
		h$ *= 1000003;
		h$ ^= (encryptedEmail == null) ? 0 : encryptedEmail.hashCode();
		h$ *= 1000003;
		h$ ^= hasProfilingConsent ? 1231 : 1237;
		h$ *= 1000003;
		h$ ^= (consentInfo == null) ? 0 : consentInfo.hashCode();
		return h$;
	}

	@Override
	public UserEventInfo.Builder toBuilder() {
		return new AutoValue_UserEventInfo.Builder(this);
	}

	static final class Builder extends UserEventInfo.Builder {
		private String userGender;
		private String userProvince;
		private String userAgeRange;
		private String userUid;
		/**
		 * The two flags are boxed here, unlike in the value class, so that null can mark a flag as
		 * never set for build() to report.
		 */
		private Boolean userLoggedIn;
		private String encryptedEmail;
		private Boolean hasProfilingConsent;
		private RTILabConsentInfo consentInfo;

		Builder() {
		}

		/**
		 * Copies all eight properties; the primitive flags autobox to non-null, so a
		 * toBuilder().build() round trip passes every check and yields an equal value.
		 */
		private Builder(UserEventInfo source) {
			this.userGender = source.userGender();
			this.userProvince = source.userProvince();
			this.userAgeRange = source.userAgeRange();
			this.userUid = source.userUid();
			this.userLoggedIn = source.userLoggedIn();
			this.encryptedEmail = source.encryptedEmail();
			this.hasProfilingConsent = source.hasProfilingConsent();
			this.consentInfo = source.consentInfo();
		}

		@Override
		public UserEventInfo.Builder userGender(String userGender) {
			// The only setter that rejects null, which matches equals and hashCode treating
			// userGender as always present.
			if (userGender == null) {
				throw new NullPointerException("Null userGender");
			}
			this.userGender = userGender;
			return this;
		}

		@Override
		public UserEventInfo.Builder userProvince(String userProvince) {
			// The optional setters accept null, which the value's equals and hashCode handle
			// null-safely.
			this.userProvince = userProvince;
			return this;
		}

		@Override
		public UserEventInfo.Builder userAgeRange(String userAgeRange) {
			this.userAgeRange = userAgeRange;
			return this;
		}

		@Override
		public UserEventInfo.Builder userUid(String userUid) {
			this.userUid = userUid;
			return this;
		}

		@Override
		public UserEventInfo.Builder userLoggedIn(boolean userLoggedIn) {
			this.userLoggedIn = userLoggedIn;
			return this;
		}

		@Override
		public UserEventInfo.Builder encryptedEmail(String encryptedEmail) {
			this.encryptedEmail = encryptedEmail;
			return this;
		}

		@Override
		public UserEventInfo.Builder hasProfilingConsent(boolean hasProfilingConsent) {
			this.hasProfilingConsent = hasProfilingConsent;
			return this;
		}

		@Override
		public UserEventInfo.Builder consentInfo(RTILabConsentInfo consentInfo) {
			this.consentInfo = consentInfo;
			return this;
		}

		@Override
		public UserEventInfo build() {
			// Each unset required property is added with a leading space. For example, new
			// Builder().userUid("u").build() throws "Missing required properties: userGender
			// userLoggedIn hasProfilingConsent".
			String missing = "";
			if (userGender == null) {
				missing += " userGender";
			}
			if (userLoggedIn == null) {
				missing += " userLoggedIn";
			}
			if (hasProfilingConsent == null) {
				missing += " hasProfilingConsent";
			}
			if (!missing.isEmpty()) {
				throw new IllegalStateException("Missing required properties:" + missing);
			}
			// The boxed flags are unboxed into the constructor's boolean parameters here; the
			// checks above have already ruled out null, so this cannot throw.
			return new AutoValue_UserEventInfo(
					this.userGender,
					this.userProvince,
					this.userAgeRange,
					this.userUid,
					this.userLoggedIn,
					this.encryptedEmail,
					this.hasProfilingConsent,
					this.consentInfo);
		}
	}

}
