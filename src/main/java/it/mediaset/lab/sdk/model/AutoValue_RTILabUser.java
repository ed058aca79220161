/*
 * Immutable RTILabUser value holding 24 profile properties, created through the nested Builder,
 * whose fluent setters fill mutable slots and whose build() checks the required ones before
 * calling the private constructor. Required are uid and the five boolean flags, and every other
 * property may be null. equals and hashCode cover all 24 properties in the same order, treat two
 * nulls as equal and hash null as 0, so equal users always hash alike. The two maps are kept by
 * reference, so a caller that changes a map after building changes what this object reports,
 * compares and hashes.
 */
package it.mediaset.lab.sdk.model;

import java.util.Map;

final class AutoValue_RTILabUser extends RTILabUser {

    /**
     * Never null once built, because the builder's uid setter and build() both reject null; this
     * is what lets equals and hashCode use it without a null check.
     */
    private final String uid;
    private final String email;
    private final String username;
    private final String city;
    private final String loginProvider;
    /**
     * The five flags are primitives here while the builder holds them as Boolean. build() refuses
     * to run until each is set, so no default false is ever assumed silently.
     */
    private final boolean isVerified;
    private final boolean isActive;
    private final boolean isLockedOut;
    private final boolean isRegistered;
    private final boolean isProfilingConsentGranted;
    private final String airshipUID;
    private final String mdsppid;
    private final String firstName;
    private final String lastName;
    private final String birthDate;
    /**
     * Boxed so an unknown age can stay null; equals and hashCode handle that case like the
     * nullable strings.
     */
    private final Integer age;
    private final String gender;
    private final String hometown;
    private final String provincia;
    private final String photoURL;
    private final String profileURL;
    private final String thumbnailURL;
    /**
     * Stored as passed, with no copy or wrapping, so its contents and mutability are those of the
     * map the builder was given.
     */
    private final Map<String, Object> accountData;
    private final Map<String, Object> preferences;

    /**
     * Private and unchecked: it relies on build() having rejected a null uid and any unset flag,
     * so a new creation path would have to repeat those checks.
     */
    private AutoValue_RTILabUser(
            String uid,
            String email,
            String username,
            String city,
            String loginProvider,
            boolean isVerified,
            boolean isActive,
            boolean isLockedOut,
            boolean isRegistered,
            boolean isProfilingConsentGranted,
            String airshipUID,
            String mdsppid,
            String firstName,
            String lastName,
            String birthDate,
            Integer age,
            String gender,
            String hometown,
            String provincia,
            String photoURL,
            String profileURL,
            String thumbnailURL,
            Map<String, Object> accountData,
            Map<String, Object> preferences) {
        this.uid = uid;
        this.email = email;
        this.username = username;
        this.city = city;
        this.loginProvider = loginProvider;
        this.isVerified = isVerified;
        this.isActive = isActive;
        this.isLockedOut = isLockedOut;
        this.isRegistered = isRegistered;
        this.isProfilingConsentGranted = isProfilingConsentGranted;
        this.airshipUID = airshipUID;
        this.mdsppid = mdsppid;
        this.firstName = firstName;
        this.lastName = lastName;
        this.birthDate = birthDate;
        this.age = age;
        this.gender = gender;
        this.hometown = hometown;
        this.provincia = provincia;
        this.photoURL = photoURL;
        this.profileURL = profileURL;
        this.thumbnailURL = thumbnailURL;
        this.accountData = accountData;
        this.preferences = preferences;
    }

    @Override
    public String toString() {
        // Lists every property in declaration order as name=value, separated by ", ".
        // Concatenation prints a null property as null, and the maps appear through their own
        // toString.
        return "RTILabUser{"
                + "uid=" + uid + ", "
                + "email=" + email + ", "
                + "username=" + username + ", "
                + "city=" + city + ", "
                + "loginProvider=" + loginProvider + ", "
                + "isVerified=" + isVerified + ", "
                + "isActive=" + isActive + ", "
                + "isLockedOut=" + isLockedOut + ", "
                + "isRegistered=" + isRegistered + ", "
                + "isProfilingConsentGranted=" + isProfilingConsentGranted + ", "
                + "airshipUID=" + airshipUID + ", "
                + "mdsppid=" + mdsppid + ", "
                + "firstName=" + firstName + ", "
                + "lastName=" + lastName + ", "
                + "birthDate=" + birthDate + ", "
                + "age=" + age + ", "
                + "gender=" + gender + ", "
                + "hometown=" + hometown + ", "
                + "provincia=" + provincia + ", "
                + "photoURL=" + photoURL + ", "
                + "profileURL=" + profileURL + ", "
                + "thumbnailURL=" + thumbnailURL + ", "
                + "accountData=" + accountData + ", "
                + "preferences=" + preferences
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any RTILabUser, not just this class, and reads the other side through its
        // accessors, so a different implementation holding the same values compares equal.
        if (o instanceof RTILabUser) {
            RTILabUser that = (RTILabUser) o;
            // uid is dereferenced directly because it is never null here; a null uid() on the
            // other side just makes the result false. Each nullable reference equals only null
            // when null, otherwise delegates to equals; the flags use ==.
            return this.uid.equals(that.uid())
                    && (this.email == null ? that.email() == null : this.email.equals(that.email()))
                    && (this.username == null ? that.username() == null : this.username.equals(that.username()))
                    && (this.city == null ? that.city() == null : this.city.equals(that.city()))
                    && (this.loginProvider == null ? that.loginProvider() == null : this.loginProvider.equals(that.loginProvider()))
                    && this.isVerified == that.isVerified()
                    && this.isActive == that.isActive()
                    && this.isLockedOut == that.isLockedOut()
                    && this.isRegistered == that.isRegistered()
                    && this.isProfilingConsentGranted == that.isProfilingConsentGranted()
                    && (this.airshipUID == null ? that.airshipUID() == null : this.airshipUID.equals(that.airshipUID()))
                    && (this.mdsppid == null ? that.mdsppid() == null : this.mdsppid.equals(that.mdsppid()))
                    && (this.firstName == null ? that.firstName() == null : this.firstName.equals(that.firstName()))
                    && (this.lastName == null ? that.lastName() == null : this.lastName.equals(that.lastName()))
                    && (this.birthDate == null ? that.birthDate() == null : this.birthDate.equals(that.birthDate()))
                    && (this.age == null ? that.age() == null : this.age.equals(that.age()))
                    && (this.gender == null ? that.gender() == null : this.gender.equals(that.gender()))
                    && (this.hometown == null ? that.hometown() == null : this.hometown.equals(that.hometown()))
                    && (this.provincia == null ? that.provincia() == null : this.provincia.equals(that.provincia()))
                    && (this.photoURL == null ? that.photoURL() == null : this.photoURL.equals(that.photoURL()))
                    && (this.profileURL == null ? that.profileURL() == null : this.profileURL.equals(that.profileURL()))
                    && (this.thumbnailURL == null ? that.thumbnailURL() == null : this.thumbnailURL.equals(that.thumbnailURL()))
                    && (this.accountData == null ? that.accountData() == null : this.accountData.equals(that.accountData()))
                    && (this.preferences == null ? that.preferences() == null : this.preferences.equals(that.preferences()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds each property into h$ by multiplying by 1000003 and XORing in that property's
        // hash, in the same order equals checks them, with int overflow simply wrapping. After the
        // first two steps h$ is 1000003 ^ uid.hashCode(), and each later property is mixed in the
        // same way.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.uid.hashCode();
        h$ *= 1000003;
        h$ ^= (email == null) ? 0 : this.email.hashCode();
        h$ *= 1000003;
        h$ ^= (username == null) ? 0 : this.username.hashCode();
        h$ *= 1000003;
        h$ ^= (city == null) ? 0 : this.city.hashCode();
        h$ *= 1000003;
        h$ ^= (loginProvider == null) ? 0 : this.loginProvider.hashCode();
        h$ *= 1000003;
        // A flag adds 1231 for true and 1237 for false, the values Boolean.hashCode uses, so the
        // two states always differ.
        h$ ^= this.isVerified ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= this.isActive ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= this.isLockedOut ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= this.isRegistered ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= this.isProfilingConsentGranted ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= (airshipUID == null) ? 0 : this.airshipUID.hashCode();
        h$ *= 1000003;
        h$ ^= (mdsppid == null) ? 0 : this.mdsppid.hashCode();
        h$ *= 1000003;
        h$ ^= (firstName == null) ? 0 : this.firstName.hashCode();
        h$ *= 1000003;
        h$ ^= (lastName == null) ? 0 : this.lastName.hashCode();
        h$ *= 1000003;
        h$ ^= (birthDate == null) ? 0 : this.birthDate.hashCode();
        h$ *= 1000003;
        h$ ^= (age == null) ? 0 : this.age.hashCode();
        h$ *= 1000003;
        h$ ^= (gender == null) ? 0 : this.gender.hashCode();
        h$ *= 1000003;
        h$ ^= (hometown == null) ? 0 : this.hometown.hashCode();
        h$ *= 1000003;
        h$ ^= (provincia == null) ? 0 : this.provincia.hashCode();
        h$ *= 1000003;
        h$ ^= (photoURL == null) ? 0 : this.photoURL.hashCode();
        h$ *= 1000003;
        h$ ^= (profileURL == null) ? 0 : this.profileURL.hashCode();
        h$ *= 1000003;
        h$ ^= (thumbnailURL == null) ? 0 : this.thumbnailURL.hashCode();
        h$ *= 1000003;
        // A map's hash follows its current contents, so changing a stored map after the user is
        // placed in a hash-based collection leaves the user under an outdated hash.
        h$ ^= (accountData == null) ? 0 : this.accountData.hashCode();
        h$ *= 1000003;
        h$ ^= (preferences == null) ? 0 : this.preferences.hashCode();
        return h$;
    }

    /**
     * Returns the stored map itself, so changes made through it are visible to every holder of
     * this user.
     */
    @Override
    public Map<String, Object> accountData() {
        return accountData;
    }

    @Override
    public Integer age() {
        return age;
    }

    @Override
    public String airshipUID() {
        return airshipUID;
    }

    @Override
    public String birthDate() {
        return birthDate;
    }

    @Override
    public String city() {
        return city;
    }

    @Override
    public String email() {
        return email;
    }

    @Override
    public String firstName() {
        return firstName;
    }

    @Override
    public String gender() {
        return gender;
    }

    @Override
    public String hometown() {
        return hometown;
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    public boolean isLockedOut() {
        return isLockedOut;
    }

    @Override
    public boolean isProfilingConsentGranted() {
        return isProfilingConsentGranted;
    }

    @Override
    public boolean isRegistered() {
        return isRegistered;
    }

    @Override
    public boolean isVerified() {
        return isVerified;
    }

    @Override
    public String lastName() {
        return lastName;
    }

    @Override
    public String loginProvider() {
        return loginProvider;
    }

    @Override
    public String mdsppid() {
        return mdsppid;
    }

    @Override
    public String photoURL() {
        return photoURL;
    }

    @Override
    public Map<String, Object> preferences() {
        return preferences;
    }

    @Override
    public String profileURL() {
        return profileURL;
    }

    @Override
    public String provincia() {
        return provincia;
    }

    @Override
    public String thumbnailURL() {
        return thumbnailURL;
    }

    @Override
    public String uid() {
        return uid;
    }

    @Override
    public String username() {
        return username;
    }

    /**
     * Mutable collector for an RTILabUser. Each setter overwrites its slot and returns this for
     * chaining, and build() leaves the slots untouched, so it can be called again and creates a
     * new user from the current values each time.
     */
    static final class Builder extends RTILabUser.Builder {
        private String uid;
        private String email;
        private String username;
        private String city;
        private String loginProvider;
        /**
         * Flags use Boolean so that null means not set yet; build() reports any that are still
         * null instead of defaulting them to false.
         */
        private Boolean isVerified;
        private Boolean isActive;
        private Boolean isLockedOut;
        private Boolean isRegistered;
        private Boolean isProfilingConsentGranted;
        private String airshipUID;
        private String mdsppid;
        private String firstName;
        private String lastName;
        private String birthDate;
        private Integer age;
        private String gender;
        private String hometown;
        private String provincia;
        private String photoURL;
        private String profileURL;
        private String thumbnailURL;
        private Map<String, Object> accountData;
        private Map<String, Object> preferences;

        /**
         * Package-private, so only code in this package can create a builder directly.
         */
        Builder() {
        }

        @Override
        public RTILabUser.Builder uid(String uid) {
            // Rejects null at the call site, so a null uid fails here with Null uid rather than
            // later in build(). Every other string setter accepts null.
            if (uid == null) {
                throw new NullPointerException("Null uid");
            }
            this.uid = uid;
            return this;
        }

        @Override
        public RTILabUser.Builder isVerified(boolean isVerified) {
            // The primitive argument is boxed, so after any call the flag counts as set, even when
            // it is false.
            this.isVerified = isVerified;
            return this;
        }

        @Override
        public RTILabUser.Builder isActive(boolean isActive) {
            this.isActive = isActive;
            return this;
        }

        @Override
        public RTILabUser.Builder isLockedOut(boolean isLockedOut) {
            this.isLockedOut = isLockedOut;
            return this;
        }

        @Override
        public RTILabUser.Builder isRegistered(boolean isRegistered) {
            this.isRegistered = isRegistered;
            return this;
        }

        @Override
        public RTILabUser.Builder isProfilingConsentGranted(boolean isProfilingConsentGranted) {
            this.isProfilingConsentGranted = isProfilingConsentGranted;
            return this;
        }

        @Override
        public RTILabUser build() {
            // Collects the name of each unset required property with a leading space, so a single
            // exception lists all of them. For example, setting only uid and isVerified gives
            // Missing required properties: isActive isLockedOut isRegistered
            // isProfilingConsentGranted.
            String missing = "";
            if (this.uid == null) {
                missing += " uid";
            }
            if (this.isVerified == null) {
                missing += " isVerified";
            }
            if (this.isActive == null) {
                missing += " isActive";
            }
            if (this.isLockedOut == null) {
                missing += " isLockedOut";
            }
            if (this.isRegistered == null) {
                missing += " isRegistered";
            }
            if (this.isProfilingConsentGranted == null) {
                missing += " isProfilingConsentGranted";
            }
            // Throws before any object exists, so a partly filled builder never yields a user.
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // The Boolean slots are unboxed here, and the checks above guarantee none is null;
            // without them this call would throw NullPointerException. Optional properties are
            // passed on as they are, null included.
            return new AutoValue_RTILabUser(
                    this.uid,
                    this.email,
                    this.username,
                    this.city,
                    this.loginProvider,
                    this.isVerified,
                    this.isActive,
                    this.isLockedOut,
                    this.isRegistered,
                    this.isProfilingConsentGranted,
                    this.airshipUID,
                    this.mdsppid,
                    this.firstName,
                    this.lastName,
                    this.birthDate,
                    this.age,
                    this.gender,
                    this.hometown,
                    this.provincia,
                    this.photoURL,
                    this.profileURL,
                    this.thumbnailURL,
                    this.accountData,
                    this.preferences);
        }

        @Override
        public RTILabUser.Builder accountData(Map<String, Object> accountData) {
            // No null check: passing null clears the map, and equals treats two null maps as
            // equal.
            this.accountData = accountData;
            return this;
        }

        @Override
        public RTILabUser.Builder age(Integer age) {
            // Accepts null, which leaves the age unknown.
            this.age = age;
            return this;
        }

        @Override
        public RTILabUser.Builder airshipUID(String airshipUID) {
            this.airshipUID = airshipUID;
            return this;
        }

        @Override
        public RTILabUser.Builder birthDate(String birthDate) {
            this.birthDate = birthDate;
            return this;
        }

        @Override
        public RTILabUser.Builder city(String city) {
            this.city = city;
            return this;
        }

        @Override
        public RTILabUser.Builder email(String email) {
            this.email = email;
            return this;
        }

        @Override
        public RTILabUser.Builder firstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        @Override
        public RTILabUser.Builder gender(String gender) {
            this.gender = gender;
            return this;
        }

        @Override
        public RTILabUser.Builder hometown(String hometown) {
            this.hometown = hometown;
            return this;
        }

        @Override
        public RTILabUser.Builder lastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        @Override
        public RTILabUser.Builder loginProvider(String loginProvider) {
            this.loginProvider = loginProvider;
            return this;
        }

        @Override
        public RTILabUser.Builder mdsppid(String mdsppid) {
            this.mdsppid = mdsppid;
            return this;
        }

        @Override
        public RTILabUser.Builder photoURL(String photoURL) {
            this.photoURL = photoURL;
            return this;
        }

        @Override
        public RTILabUser.Builder preferences(Map<String, Object> preferences) {
            // Held by reference and passed to build() uncopied, so later changes to this map show
            // up in every user built from it.
            this.preferences = preferences;
            return this;
        }

        @Override
        public RTILabUser.Builder profileURL(String profileURL) {
            this.profileURL = profileURL;
            return this;
        }

        @Override
        public RTILabUser.Builder provincia(String provincia) {
            this.provincia = provincia;
            return this;
        }

        @Override
        public RTILabUser.Builder thumbnailURL(String thumbnailURL) {
            this.thumbnailURL = thumbnailURL;
            return this;
        }

        @Override
        public RTILabUser.Builder username(String username) {
            // Like the other optional setters, it overwrites any earlier value, so the last call
            // before build() wins.
            this.username = username;
            return this;
        }
    }

}
