/*
 * Immutable value describing a playback request: a required media selector map and tracking
 * string, an optional ad group, channel rights and reload flag, and a primitive cache flag.
 * Construction rejects null for the two required fields. equals and hashCode then cover all six
 * fields, treating a null optional field as equal only to null.
 */
package it.mediaset.lab.sdk;

import java.util.Map;

final class AutoValue_RTILabPlaybackInfo extends RTILabPlaybackInfo {

  private final Map<String, String> mediaSelector;
  private final String adGroup;
  private final String channelsRights;
  private final Boolean needsReload;
  private final boolean useCache;
  private final String trackingMediaRequest;

  AutoValue_RTILabPlaybackInfo(
      Map<String, String> mediaSelector,
      String adGroup,
      String channelsRights,
      Boolean needsReload,
      boolean useCache,
      String trackingMediaRequest) {
    // The map is kept by reference, not copied, so later changes made through the caller's map are
    // seen here and alter the results of equals and hashCode.
    if (mediaSelector == null) {
      throw new NullPointerException("Null mediaSelector");
    }
    this.mediaSelector = mediaSelector;
    this.adGroup = adGroup;
    this.channelsRights = channelsRights;
    this.needsReload = needsReload;
    this.useCache = useCache;
    // This field is checked last, after the other fields are assigned, but a null still throws
    // before any object is returned.
    if (trackingMediaRequest == null) {
      throw new NullPointerException("Null trackingMediaRequest");
    }
    this.trackingMediaRequest = trackingMediaRequest;
  }

  @Override
  public Map<String, String> mediaSelector() {
    return mediaSelector;
  }

  @Override
  public String adGroup() {
    return adGroup;
  }

  @Override
  public String channelsRights() {
    return channelsRights;
  }

  @Override
  public Boolean needsReload() {
    return needsReload;
  }

  @Override
  public boolean useCache() {
    return useCache;
  }

  @Override
  public String trackingMediaRequest() {
    return trackingMediaRequest;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RTILabPlaybackInfo) {
      RTILabPlaybackInfo that = (RTILabPlaybackInfo) o;
      // useCache is a primitive, so it is compared with ==, while the boxed needsReload uses
      // equals behind a null guard.
      return (this.mediaSelector.equals(that.mediaSelector()))
           && (this.adGroup == null ? that.adGroup() == null : this.adGroup.equals(that.adGroup()))
           && (this.channelsRights == null ? that.channelsRights() == null : this.channelsRights.equals(that.channelsRights()))
           && (this.needsReload == null ? that.needsReload() == null : this.needsReload.equals(that.needsReload()))
           && (this.useCache == that.useCache())
           && (this.trackingMediaRequest.equals(that.trackingMediaRequest()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= mediaSelector.hashCode();
    h$ *= 1000003;
    h$ ^= (adGroup == null) ? 0 : adGroup.hashCode();
    h$ *= 1000003;
    h$ ^= (channelsRights == null) ? 0 : channelsRights.hashCode();
    h$ *= 1000003;
    h$ ^= (needsReload == null) ? 0 : needsReload.hashCode();
    h$ *= 1000003;
    // 1231 and 1237 are the same values Boolean.hashCode returns for true and false.
    h$ ^= useCache ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= trackingMediaRequest.hashCode();
    return h$;
  }

}
