/*
 * The logged user's profile: identifiers (uid, airshipUID, mdsppid), personal data, account status
 * flags, and free maps of account data and preferences. The Builder sets each value, and build()
 * yields the profile that AccountEvent and UserEvent carry.
 */
package it.mediaset.lab.sdk.model;

import java.util.Map;

/** The logged user's profile. */
public abstract class RTILabUser {
    /**
     * Values are untyped Objects, so a reader must check each one's type before casting;
     * preferences has the same shape.
     */
    public abstract Map<String, Object> accountData();
    /**
     * age is a nullable Integer while birthDate is a String, and nothing here derives one from the
     * other.
     */
    public abstract Integer age();
    public abstract String airshipUID();
    public abstract String birthDate();
    public abstract String city();
    public abstract String email();
    public abstract String firstName();
    public abstract String gender();
    public abstract String hometown();
    /**
     * The five status flags are primitive booleans, so a profile always holds true or false for
     * each and never null.
     */
    public abstract boolean isActive();
    public abstract boolean isLockedOut();
    public abstract boolean isProfilingConsentGranted();
    public abstract boolean isRegistered();
    public abstract boolean isVerified();
    public abstract String lastName();
    public abstract String loginProvider();
    public abstract String mdsppid();
    public abstract String photoURL();
    public abstract Map<String, Object> preferences();
    public abstract String profileURL();
    public abstract String provincia();
    public abstract String thumbnailURL();
    public abstract String uid();
    public abstract String username();

    /**
     * Each setter returns a Builder so calls chain, and build() ends the chain with the profile.
     */
    public abstract static class Builder {
        public abstract Builder uid(String uid);
        public abstract Builder isVerified(boolean isVerified);
        public abstract Builder isActive(boolean isActive);
        public abstract Builder isLockedOut(boolean isLockedOut);
        public abstract Builder isRegistered(boolean isRegistered);
        public abstract Builder isProfilingConsentGranted(boolean isProfilingConsentGranted);
        public abstract RTILabUser build();
        public abstract Builder accountData(Map<String, Object> accountData);
        public abstract Builder age(Integer age);
        public abstract Builder airshipUID(String airshipUID);
        public abstract Builder birthDate(String birthDate);
        public abstract Builder city(String city);
        public abstract Builder email(String email);
        public abstract Builder firstName(String firstName);
        public abstract Builder gender(String gender);
        public abstract Builder hometown(String hometown);
        public abstract Builder lastName(String lastName);
        public abstract Builder loginProvider(String loginProvider);
        public abstract Builder mdsppid(String mdsppid);
        public abstract Builder photoURL(String photoURL);
        public abstract Builder preferences(Map<String, Object> preferences);
        public abstract Builder profileURL(String profileURL);
        public abstract Builder provincia(String provincia);
        public abstract Builder thumbnailURL(String thumbnailURL);
        public abstract Builder username(String username);
    }
}
