/*
 * Immutable geolocation record of city, country, region and a long timestamp, compared by value.
 * The constructor checks the three strings in order, so the exception names the first null among
 * city, country and region. Once built, equals and hashCode can call methods on those strings
 * without null guards.
 */
package it.mediaset.lab.sdk.internal;

final class AutoValue_GeoLocationData extends GeoLocationData {

  private final String city;

  private final String country;

  private final String region;

  private final long timeStamp;

  AutoValue_GeoLocationData(
      String city,
      String country,
      String region,
      long timeStamp) {
    if (city == null) {
      throw new NullPointerException("Null city");
    }
    this.city = city;
    if (country == null) {
      throw new NullPointerException("Null country");
    }
    this.country = country;
    if (region == null) {
      throw new NullPointerException("Null region");
    }
    this.region = region;
    this.timeStamp = timeStamp;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof GeoLocationData) {
      GeoLocationData that = (GeoLocationData) o;
      return (this.city.equals(that.city()))
           && (this.country.equals(that.country()))
           && (this.region.equals(that.region()))
           && (this.timeStamp == that.timeStamp());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.city.hashCode();
    h$ *= 1000003;
    h$ ^= this.country.hashCode();
    h$ *= 1000003;
    h$ ^= this.region.hashCode();
    h$ *= 1000003;
    // Folds the 64-bit timestamp into the int hash by XORing its high half into its low half, and
    // the compound assignment keeps only the low 32 bits; for example timeStamp 1L<<32 gives
    // (1L<<32)|1, which contributes 1.
    h$ ^= (timeStamp >>> 32) ^ timeStamp;
    return h$;
  }

  @Override
  public String city() {
    return city;
  }

  @Override
  public String country() {
    return country;
  }

  @Override
  public String region() {
    return region;
  }

  @Override
  public long timeStamp() {
    return timeStamp;
  }

}
