/*
 * Holds playback settings as an immutable value: a required string-to-string map, three optional
 * strings, a nullable needsReload flag, a primitive useCache flag and a required
 * trackingMediaRequest string. The constructor checks only the map and trackingMediaRequest for
 * null. equals and hashCode compare all seven values through the RTILabPlaybackInfo accessors, and
 * this class defines no toString.
 */
package it.mediaset.lab.sdk.model;

import java.util.Map;

final class AutoValue_RTILabPlaybackInfo extends RTILabPlaybackInfo {

  /**
   * The map reference passed to the constructor is stored and returned as is, so changes made to
   * that map through other references show up in this object and in its equality and hash.
   */
  private final Map<String, String> mediaSelector;

  private final String adGroup;

  private final String channelsRights;

  private final String channelsRightsUser;

  /**
   * A Boolean wrapper with three states (true, false, or null for unset), unlike the primitive
   * useCache, which always has a value; equals treats two nulls as equal.
   */
  private final Boolean needsReload;

  private final boolean useCache;

  private final String trackingMediaRequest;

  AutoValue_RTILabPlaybackInfo(
      Map<String, String> mediaSelector,
      String adGroup,
      String channelsRights,
      String channelsRightsUser,
      Boolean needsReload,
      boolean useCache,
      String trackingMediaRequest) {
    // The mediaSelector check runs before the trackingMediaRequest check, so when both are null
    // the message names mediaSelector.
    if (mediaSelector == null) {
      throw new NullPointerException("Null mediaSelector");
    }
    this.mediaSelector = mediaSelector;
    this.adGroup = adGroup;
    this.channelsRights = channelsRights;
    this.channelsRightsUser = channelsRightsUser;
    this.needsReload = needsReload;
    this.useCache = useCache;
    if (trackingMediaRequest == null) {
      throw new NullPointerException("Null trackingMediaRequest");
    }
    this.trackingMediaRequest = trackingMediaRequest;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RTILabPlaybackInfo) {
      RTILabPlaybackInfo that = (RTILabPlaybackInfo) o;
      // Map equality compares entries, so two instances built from different maps holding the same
      // key-value pairs are equal.
      return (this.mediaSelector.equals(that.mediaSelector()))
           && ((this.adGroup == null) ? (that.adGroup() == null) : this.adGroup.equals(that.adGroup()))
           && ((this.channelsRights == null) ? (that.channelsRights() == null) : this.channelsRights.equals(that.channelsRights()))
           && ((this.channelsRightsUser == null) ? (that.channelsRightsUser() == null) : this.channelsRightsUser.equals(that.channelsRightsUser()))
           && ((this.needsReload == null) ? (that.needsReload() == null) : this.needsReload.equals(that.needsReload()))
           && (this.useCache == that.useCache())
           && (this.trackingMediaRequest.equals(that.trackingMediaRequest()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.mediaSelector.hashCode();
    h$ *= 1000003;
    h$ ^= (adGroup == null) ? 0 : this.adGroup.hashCode();
    h$ *= 1000003;
    h$ ^= (channelsRights == null) ? 0 : this.channelsRights.hashCode();
    h$ *= 1000003;
    h$ ^= (channelsRightsUser == null) ? 0 : this.channelsRightsUser.hashCode();
    h$ *= 1000003;
    h$ ^= (needsReload == null) ? 0 : this.needsReload.hashCode();
    h$ *= 1000003;
    h$ ^= this.useCache ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= this.trackingMediaRequest.hashCode();
    return h$;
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
  public String channelsRightsUser() {
    return channelsRightsUser;
  }

  @Override
  public Map<String, String> mediaSelector() {
    return mediaSelector;
  }

  @Override
  public Boolean needsReload() {
    return needsReload;
  }

  @Override
  public String trackingMediaRequest() {
    return trackingMediaRequest;
  }

  @Override
  public boolean useCache() {
    return useCache;
  }

}
