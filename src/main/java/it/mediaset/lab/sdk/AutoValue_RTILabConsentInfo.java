/*
 * Immutable snapshot of consent data: two flags, three required strings and two maps from integer
 * keys to booleans. The constructor rejects a null for any object field, which lets equals and
 * hashCode call methods on each field without null checks. The maps are stored as the references
 * passed in, so equality depends on their contents at the time of comparison.
 */
package it.mediaset.lab.sdk;

import java.util.Map;

final class AutoValue_RTILabConsentInfo extends RTILabConsentInfo {

  private final boolean hasConsent;

  private final boolean googlePersonalized;

  private final String consentString;

  private final String tcfPurposesString;

  private final String vendorsString;

  private final Map<Integer, Boolean> categoryPurposesMap;

  private final Map<Integer, Boolean> tcfPurposesMap;

  AutoValue_RTILabConsentInfo(
      boolean hasConsent,
      boolean googlePersonalized,
      String consentString,
      String tcfPurposesString,
      String vendorsString,
      Map<Integer, Boolean> categoryPurposesMap,
      Map<Integer, Boolean> tcfPurposesMap) {
    this.hasConsent = hasConsent;
    this.googlePersonalized = googlePersonalized;
    // The checks run in declaration order, so the exception message names the first null argument
    // found.
    if (consentString == null) {
      throw new NullPointerException("Null consentString");
    }
    this.consentString = consentString;
    if (tcfPurposesString == null) {
      throw new NullPointerException("Null tcfPurposesString");
    }
    this.tcfPurposesString = tcfPurposesString;
    if (vendorsString == null) {
      throw new NullPointerException("Null vendorsString");
    }
    this.vendorsString = vendorsString;
    if (categoryPurposesMap == null) {
      throw new NullPointerException("Null categoryPurposesMap");
    }
    this.categoryPurposesMap = categoryPurposesMap;
    if (tcfPurposesMap == null) {
      throw new NullPointerException("Null tcfPurposesMap");
    }
    this.tcfPurposesMap = tcfPurposesMap;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RTILabConsentInfo) {
      RTILabConsentInfo that = (RTILabConsentInfo) o;
      // All seven values must match, and the maps compare by their entries through Map.equals.
      return this.hasConsent == that.hasConsent()
           && this.googlePersonalized == that.googlePersonalized()
           && this.consentString.equals(that.consentString())
           && this.tcfPurposesString.equals(that.tcfPurposesString())
           && this.vendorsString.equals(that.vendorsString())
           && this.categoryPurposesMap.equals(that.categoryPurposesMap())
           && this.tcfPurposesMap.equals(that.tcfPurposesMap());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Booleans contribute 1231 or 1237 and object fields their own hashCode, each mixed in by
    // multiplying by 1000003 and XORing.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= hasConsent ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= googlePersonalized ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= consentString.hashCode();
    h$ *= 1000003;
    h$ ^= tcfPurposesString.hashCode();
    h$ *= 1000003;
    h$ ^= vendorsString.hashCode();
    h$ *= 1000003;
    h$ ^= categoryPurposesMap.hashCode();
    h$ *= 1000003;
    h$ ^= tcfPurposesMap.hashCode();
    return h$;
  }

  @Override
  public Map<Integer, Boolean> categoryPurposesMap() {
    return categoryPurposesMap;
  }

  @Override
  public String consentString() {
    return consentString;
  }

  @Override
  public boolean googlePersonalized() {
    return googlePersonalized;
  }

  /**
   * Still returned unchanged, and still part of equals and hashCode, despite the deprecation.
   */
  @Override
  @Deprecated
  public boolean hasConsent() {
    return hasConsent;
  }

  @Override
  public Map<Integer, Boolean> tcfPurposesMap() {
    return tcfPurposesMap;
  }

  @Override
  public String tcfPurposesString() {
    return tcfPurposesString;
  }

  @Override
  public String vendorsString() {
    return vendorsString;
  }

}
