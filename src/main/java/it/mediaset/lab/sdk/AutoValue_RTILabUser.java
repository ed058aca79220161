/*
 * Immutable user profile value with an id, contact and login fields, five status flags, personal
 * details and two free-form maps. The constructor is private, so instances come from the nested
 * Builder: its setters store values, and build checks that uid and all five flags were set before
 * calling the constructor. Once a user is built, uid is never null, which lets equals and hashCode
 * use it without a guard while every other object field is compared null-safely. toString prints
 * every field, including email and names.
 */
package it.mediaset.lab.sdk;

import java.util.Map;

final class AutoValue_RTILabUser extends RTILabUser {

  /**
   * uid is the one object field guaranteed non-null, since the builder setter rejects null and
   * build rejects an unset value.
   */
  private final String uid;
  private final String email;
  private final String username;
  private final String city;
  private final String loginProvider;
  /**
   * The five flags are primitives here, so a built user always has a definite true or false for
   * each. The builder tracks whether they were set using boxed copies.
   */
  private final boolean isVerified;
  private final boolean isActive;
  private final boolean isLockedOut;
  private final boolean isRegistered;
  private final boolean isProfilingConsentGranted;
  private final String airshipUID;
  private final String firstName;
  private final String lastName;
  private final String birthDate;
  /**
   * age is boxed, so it may be null when no age was given. It is compared with equals and hashed
   * as 0 when null.
   */
  private final Integer age;
  private final String gender;
  private final String hometown;
  private final String provincia;
  private final String photoURL;
  private final String profileURL;
  private final String thumbnailURL;
  /**
   * Both maps are stored by reference from the builder and may be null. Their Object values take
   * part in equals and hashCode through the maps' own methods, so changing a map after build
   * changes those results.
   */
  private final Map<String, Object> accountData;
  private final Map<String, Object> preferences;

  /**
   * Private, so only code in this file, which here means Builder.build, can create an instance.
   * build passes values it has already checked.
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
    // No checks are done here; the builder enforces the required fields before this constructor
    // runs.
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

  /**
   * The accessors return the stored fields directly, including the map references, so a caller
   * sees the same map objects the user holds.
   */
  @Override
  public String uid() {
    return uid;
  }

  @Override
  public String email() {
    return email;
  }

  @Override
  public String username() {
    return username;
  }

  @Override
  public String city() {
    return city;
  }

  @Override
  public String loginProvider() {
    return loginProvider;
  }

  @Override
  public boolean isVerified() {
    return isVerified;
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
  public boolean isRegistered() {
    return isRegistered;
  }

  @Override
  public boolean isProfilingConsentGranted() {
    return isProfilingConsentGranted;
  }

  @Override
  public String airshipUID() {
    return airshipUID;
  }

  @Override
  public String firstName() {
    return firstName;
  }

  @Override
  public String lastName() {
    return lastName;
  }

  @Override
  public String birthDate() {
    return birthDate;
  }

  @Override
  public Integer age() {
    return age;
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
  public String provincia() {
    return provincia;
  }

  @Override
  public String photoURL() {
    return photoURL;
  }

  @Override
  public String profileURL() {
    return profileURL;
  }

  @Override
  public String thumbnailURL() {
    return thumbnailURL;
  }

  /**
   * Returns the stored map itself, which may be null. A caller that changes it also changes this
   * user's equality and hash.
   */
  @Override
  public Map<String, Object> accountData() {
    return accountData;
  }

  @Override
  public Map<String, Object> preferences() {
    return preferences;
  }

  @Override
  public String toString() {
    // Builds the text from all 23 fields and writes null for unset object fields. The output
    // therefore includes email, names, birth date and both maps in full.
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
    // Accepts any RTILabUser, not only this class, and reads the other side through its accessors.
    if (o instanceof RTILabUser) {
      RTILabUser that = (RTILabUser) o;
      // uid is compared without a null guard because it is always set. Every other object field
      // matches only if both are null or both are equal, and the flags compare with ==.
      return (this.uid.equals(that.uid()))
           && (this.email == null ? that.email() == null : this.email.equals(that.email()))
           && (this.username == null ? that.username() == null : this.username.equals(that.username()))
           && (this.city == null ? that.city() == null : this.city.equals(that.city()))
           && (this.loginProvider == null ? that.loginProvider() == null : this.loginProvider.equals(that.loginProvider()))
           && (this.isVerified == that.isVerified())
           && (this.isActive == that.isActive())
           && (this.isLockedOut == that.isLockedOut())
           && (this.isRegistered == that.isRegistered())
           && (this.isProfilingConsentGranted == that.isProfilingConsentGranted())
           && (this.airshipUID == null ? that.airshipUID() == null : this.airshipUID.equals(that.airshipUID()))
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
    // Folds in each field in declaration order: multiply by 1000003, then XOR the field's hash,
    // using 0 for null and 1231 or 1237 for a flag, as Boolean.hashCode gives. For uid "a", the
    // first step gives 1000003 ^ 97 = 999970 before the next field is mixed in. Overflow on later
    // multiplications just wraps around.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= uid.hashCode();
    h$ *= 1000003;
    h$ ^= (email == null) ? 0 : email.hashCode();
    h$ *= 1000003;
    h$ ^= (username == null) ? 0 : username.hashCode();
    h$ *= 1000003;
    h$ ^= (city == null) ? 0 : city.hashCode();
    h$ *= 1000003;
    h$ ^= (loginProvider == null) ? 0 : loginProvider.hashCode();
    h$ *= 1000003;
    h$ ^= isVerified ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= isActive ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= isLockedOut ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= isRegistered ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= isProfilingConsentGranted ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (airshipUID == null) ? 0 : airshipUID.hashCode();
    h$ *= 1000003;
    h$ ^= (firstName == null) ? 0 : firstName.hashCode();
    h$ *= 1000003;
    h$ ^= (lastName == null) ? 0 : lastName.hashCode();
    h$ *= 1000003;
    h$ ^= (birthDate == null) ? 0 : birthDate.hashCode();
    h$ *= 1000003;
    h$ ^= (age == null) ? 0 : age.hashCode();
    h$ *= 1000003;
    h$ ^= (gender == null) ? 0 : gender.hashCode();
    h$ *= 1000003;
    h$ ^= (hometown == null) ? 0 : hometown.hashCode();
    h$ *= 1000003;
    h$ ^= (provincia == null) ? 0 : provincia.hashCode();
    h$ *= 1000003;
    h$ ^= (photoURL == null) ? 0 : photoURL.hashCode();
    h$ *= 1000003;
    h$ ^= (profileURL == null) ? 0 : profileURL.hashCode();
    h$ *= 1000003;
    h$ ^= (thumbnailURL == null) ? 0 : thumbnailURL.hashCode();
    h$ *= 1000003;
    h$ ^= (accountData == null) ? 0 : accountData.hashCode();
    h$ *= 1000003;
    h$ ^= (preferences == null) ? 0 : preferences.hashCode();
    return h$;
  }

  /**
   * Accumulates values across setter calls and validates nothing until build, except that uid
   * rejects null at once. build does not reset the builder, so it can produce several users, each
   * getting the values set so far.
   */
  static final class Builder extends RTILabUser.Builder {
    private String uid;
    private String email;
    private String username;
    private String city;
    private String loginProvider;
    /**
     * The flags are boxed here so that null can mean "never set", which build uses to report them
     * as missing. false is a valid set value.
     */
    private Boolean isVerified;
    private Boolean isActive;
    private Boolean isLockedOut;
    private Boolean isRegistered;
    private Boolean isProfilingConsentGranted;
    private String airshipUID;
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
     * Package-private, so code outside this package cannot create this builder directly.
     */
    Builder() {
    }
    @Override
    public RTILabUser.Builder uid(String uid) {
      // uid fails fast on null when it is set, unlike the optional setters, which accept null and
      // simply leave that field null.
      if (uid == null) {
        throw new NullPointerException("Null uid");
      }
      this.uid = uid;
      return this;
    }
    @Override
    public RTILabUser.Builder email(String email) {
      this.email = email;
      return this;
    }
    @Override
    public RTILabUser.Builder username(String username) {
      this.username = username;
      return this;
    }
    @Override
    public RTILabUser.Builder city(String city) {
      this.city = city;
      return this;
    }
    @Override
    public RTILabUser.Builder loginProvider(String loginProvider) {
      this.loginProvider = loginProvider;
      return this;
    }
    @Override
    public RTILabUser.Builder isVerified(boolean isVerified) {
      // The primitive argument is boxed, so after any call, even with false, the flag counts as
      // set.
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
    public RTILabUser.Builder airshipUID(String airshipUID) {
      this.airshipUID = airshipUID;
      return this;
    }
    @Override
    public RTILabUser.Builder firstName(String firstName) {
      this.firstName = firstName;
      return this;
    }
    @Override
    public RTILabUser.Builder lastName(String lastName) {
      this.lastName = lastName;
      return this;
    }
    @Override
    public RTILabUser.Builder birthDate(String birthDate) {
      this.birthDate = birthDate;
      return this;
    }
    @Override
    public RTILabUser.Builder age(Integer age) {
      this.age = age;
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
    public RTILabUser.Builder provincia(String provincia) {
      this.provincia = provincia;
      return this;
    }
    @Override
    public RTILabUser.Builder photoURL(String photoURL) {
      this.photoURL = photoURL;
      return this;
    }
    @Override
    public RTILabUser.Builder profileURL(String profileURL) {
      this.profileURL = profileURL;
      return this;
    }
    @Override
    public RTILabUser.Builder thumbnailURL(String thumbnailURL) {
      this.thumbnailURL = thumbnailURL;
      return this;
    }
    @Override
    public RTILabUser.Builder accountData(Map<String, Object> accountData) {
      // The map is kept as passed, not copied. Later changes to it show up in users built
      // afterwards and in users already built from it.
      this.accountData = accountData;
      return this;
    }
    @Override
    public RTILabUser.Builder preferences(Map<String, Object> preferences) {
      this.preferences = preferences;
      return this;
    }
    @Override
    public RTILabUser build() {
      // Gathers the name of every missing required property before failing, so one exception lists
      // them all. For example, if uid and isActive were never set, missing becomes " uid isActive"
      // and the message reads "Missing required properties: uid isActive".
      String missing = "";
      if (this.uid == null) {
        // Each missing name is appended with a leading space, which separates it from the colon in
        // the final message and from the previous name.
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
      // Only uid and the five flags are required; every other field may remain null.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // By this point none of the six required values is null, so unboxing the Boolean flags into
      // the constructor's primitive parameters cannot throw.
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
  }

}
