/*
 * Immutable profile value holding language, name, ids, an admin flag, a list of parental rating
 * limits, avatar, type and a Gson JsonObject of settings. The constructor accepts null for every
 * reference field, so equals and hashCode guard each one and treat two nulls as equal. isAdmin is
 * a primitive and so is always present.
 */
package it.mediaset.lab.sdk.internal;

import com.google.gson.JsonObject;

import java.util.List;

final class AutoValue_Personas extends Personas {

  private final String preferredLanguage;

  private final String name;

  private final String id;

  private final boolean isAdmin;

  private final List<String> maxParentalRatings;

  private final String avatar;

  private final String type;

  private final String shortId;

  private final JsonObject personaSettings;

  /**
   * No argument is validated, and the list and JsonObject are stored as the very references passed
   * in, so if the caller later modifies them the accessors, equals and hashCode see the change.
   */
  AutoValue_Personas(
      String preferredLanguage,
      String name,
      String id,
      boolean isAdmin,
      List<String> maxParentalRatings,
      String avatar,
      String type,
      String shortId,
      JsonObject personaSettings) {
    this.preferredLanguage = preferredLanguage;
    this.name = name;
    this.id = id;
    this.isAdmin = isAdmin;
    this.maxParentalRatings = maxParentalRatings;
    this.avatar = avatar;
    this.type = type;
    this.shortId = shortId;
    this.personaSettings = personaSettings;
  }

  @Override
  public String toString() {
    return "Personas{"
        + "preferredLanguage=" + preferredLanguage + ", "
        + "name=" + name + ", "
        + "id=" + id + ", "
        + "isAdmin=" + isAdmin + ", "
        + "maxParentalRatings=" + maxParentalRatings + ", "
        + "avatar=" + avatar + ", "
        + "type=" + type + ", "
        + "shortId=" + shortId + ", "
        + "personaSettings=" + personaSettings
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Personas) {
      Personas that = (Personas) o;
      // Each nullable field matches when both sides are null or the values are equal;
      // personaSettings relies on JsonObject's own equals.
      return (this.preferredLanguage == null ? that.preferredLanguage() == null : this.preferredLanguage.equals(that.preferredLanguage()))
           && (this.name == null ? that.name() == null : this.name.equals(that.name()))
           && (this.id == null ? that.id() == null : this.id.equals(that.id()))
           && (this.isAdmin == that.isAdmin())
           && (this.maxParentalRatings == null ? that.maxParentalRatings() == null : this.maxParentalRatings.equals(that.maxParentalRatings()))
           && (this.avatar == null ? that.avatar() == null : this.avatar.equals(that.avatar()))
           && (this.type == null ? that.type() == null : this.type.equals(that.type()))
           && (this.shortId == null ? that.shortId() == null : this.shortId.equals(that.shortId()))
           && (this.personaSettings == null ? that.personaSettings() == null : this.personaSettings.equals(that.personaSettings()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // A null field contributes 0 after its multiply step, so every position still shifts the
    // running hash; with all references null and isAdmin false, only the 1237 step and the
    // repeated multiplications shape the result.
    h$ ^= (preferredLanguage == null) ? 0 : this.preferredLanguage.hashCode();
    h$ *= 1000003;
    h$ ^= (name == null) ? 0 : this.name.hashCode();
    h$ *= 1000003;
    h$ ^= (id == null) ? 0 : this.id.hashCode();
    h$ *= 1000003;
    h$ ^= this.isAdmin ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (maxParentalRatings == null) ? 0 : this.maxParentalRatings.hashCode();
    h$ *= 1000003;
    h$ ^= (avatar == null) ? 0 : this.avatar.hashCode();
    h$ *= 1000003;
    h$ ^= (type == null) ? 0 : this.type.hashCode();
    h$ *= 1000003;
    h$ ^= (shortId == null) ? 0 : this.shortId.hashCode();
    h$ *= 1000003;
    h$ ^= (personaSettings == null) ? 0 : this.personaSettings.hashCode();
    return h$;
  }

  @Override
  public String avatar() {
    return avatar;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public boolean isAdmin() {
    return isAdmin;
  }

  @Override
  public List<String> maxParentalRatings() {
    return maxParentalRatings;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public JsonObject personaSettings() {
    // Returns the stored JsonObject itself, so changes a caller makes to it alter this value's
    // equality and hash.
    return personaSettings;
  }

  @Override
  public String preferredLanguage() {
    return preferredLanguage;
  }

  @Override
  public String shortId() {
    return shortId;
  }

  @Override
  public String type() {
    return type;
  }

}
