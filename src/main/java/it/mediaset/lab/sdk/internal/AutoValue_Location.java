/*
 * Immutable value wrapping one required country string and compared, hashed and printed by that
 * string alone. The constructor throws on a null country, so equals and hashCode call methods on
 * it without a guard.
 */
package it.mediaset.lab.sdk.internal;

final class AutoValue_Location extends Location {

  private final String country;

  AutoValue_Location(
      String country) {
    if (country == null) {
      throw new NullPointerException("Null country");
    }
    this.country = country;
  }

  @Override
  public String toString() {
    return "Location{"
        + "country=" + country
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Location) {
      Location that = (Location) o;
      return (this.country.equals(that.country()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.country.hashCode();
    return h$;
  }

  @Override
  public String country() {
    return country;
  }

}
