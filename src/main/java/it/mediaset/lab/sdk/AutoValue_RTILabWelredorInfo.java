/*
 * Immutable wrapper around a map from string keys to string lists, compared and hashed by the
 * map's contents.
 */
package it.mediaset.lab.sdk;

import java.util.List;
import java.util.Map;

final class AutoValue_RTILabWelredorInfo extends RTILabWelredorInfo {

  private final Map<String, List<String>> segments;

  AutoValue_RTILabWelredorInfo(
      Map<String, List<String>> segments) {
    // A null map is rejected because equals and hashCode call it without a check.
    if (segments == null) {
      throw new NullPointerException("Null segments");
    }
    this.segments = segments;
  }

  @Override
  public String toString() {
    return "RTILabWelredorInfo{"
        + "segments=" + segments
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RTILabWelredorInfo) {
      RTILabWelredorInfo that = (RTILabWelredorInfo) o;
      return this.segments.equals(that.segments());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // Mixes the map's hash into 1 multiplied by 1000003, the same scheme the other value types
    // use.
    h$ ^= segments.hashCode();
    return h$;
  }

  @Override
  public Map<String, List<String>> segments() {
    return segments;
  }

}
