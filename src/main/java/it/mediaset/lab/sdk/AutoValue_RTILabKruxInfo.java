/*
 * Immutable value holding a list of segment strings and a kuid string, both required. Equality and
 * hashing use both fields, so two infos match when their lists are equal element by element, in
 * order, and their kuids are equal.
 */
package it.mediaset.lab.sdk;

import java.util.List;

final class AutoValue_RTILabKruxInfo extends RTILabKruxInfo {

  private final List<String> segments;
  private final String kuid;

  AutoValue_RTILabKruxInfo(
      List<String> segments,
      String kuid) {
    // Both fields are checked at construction, so equals and hashCode can call them without null
    // checks. The list is stored as given, not copied.
    if (segments == null) {
      throw new NullPointerException("Null segments");
    }
    this.segments = segments;
    if (kuid == null) {
      throw new NullPointerException("Null kuid");
    }
    this.kuid = kuid;
  }

  @Override
  public List<String> segments() {
    return segments;
  }

  @Override
  public String kuid() {
    return kuid;
  }

  @Override
  public String toString() {
    return "RTILabKruxInfo{"
        + "segments=" + segments + ", "
        + "kuid=" + kuid
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RTILabKruxInfo) {
      RTILabKruxInfo that = (RTILabKruxInfo) o;
      return (this.segments.equals(that.segments()))
           && (this.kuid.equals(that.kuid()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= segments.hashCode();
    h$ *= 1000003;
    h$ ^= kuid.hashCode();
    return h$;
  }

}
