/*
 * Immutable value for a content item, pairing a required guid with an optional list of channel
 * rights. The constructor rejects a null guid but stores channelsRights exactly as given, so
 * equals, hashCode and toString treat the list as nullable while using guid directly.
 */
package it.mediaset.lab.sdk.internal;

import java.util.List;

final class AutoValue_Content extends Content {

  private final String guid;

  private final List<String> channelsRights;

  AutoValue_Content(
      String guid,
      List<String> channelsRights) {
    if (guid == null) {
      throw new NullPointerException("Null guid");
    }
    this.guid = guid;
    this.channelsRights = channelsRights;
  }

  @Override
  public String toString() {
    return "Content{"
        + "guid=" + guid + ", "
        + "channelsRights=" + channelsRights
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Content) {
      Content that = (Content) o;
      // Two values match when the guids are equal and the rights lists are both null or equal
      // element by element.
      return (this.guid.equals(that.guid()))
           && (this.channelsRights == null ? that.channelsRights() == null : this.channelsRights.equals(that.channelsRights()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.guid.hashCode();
    h$ *= 1000003;
    h$ ^= (channelsRights == null) ? 0 : this.channelsRights.hashCode();
    return h$;
  }

  @Override
  public List<String> channelsRights() {
    return channelsRights;
  }

  @Override
  public String guid() {
    return guid;
  }

}
