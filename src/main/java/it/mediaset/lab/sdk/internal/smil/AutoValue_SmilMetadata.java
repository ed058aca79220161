/*
 * Groups an optional SmilConcurrencyInfo, title and starting bitrate into an immutable value.
 * Every field may be null, and equals, hashCode and toString delegate to the nested
 * SmilConcurrencyInfo when it is present.
 */
package it.mediaset.lab.sdk.internal.smil;

final class AutoValue_SmilMetadata extends SmilMetadata {

  private final SmilConcurrencyInfo concurrencyInfo;

  private final String title;

  private final Long startingBitrate;

  /**
   * No argument is checked, so metadata with all three values absent is valid.
   */
  AutoValue_SmilMetadata(
      SmilConcurrencyInfo concurrencyInfo,
      String title,
      Long startingBitrate) {
    this.concurrencyInfo = concurrencyInfo;
    this.title = title;
    this.startingBitrate = startingBitrate;
  }

  @Override
  public String toString() {
    return "SmilMetadata{"
        + "concurrencyInfo=" + concurrencyInfo + ", "
        + "title=" + title + ", "
        + "startingBitrate=" + startingBitrate
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SmilMetadata) {
      SmilMetadata that = (SmilMetadata) o;
      return ((this.concurrencyInfo == null) ? (that.concurrencyInfo() == null) : this.concurrencyInfo.equals(that.concurrencyInfo()))
           && ((this.title == null) ? (that.title() == null) : this.title.equals(that.title()))
           && ((this.startingBitrate == null) ? (that.startingBitrate() == null) : this.startingBitrate.equals(that.startingBitrate()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // All-null fields still give a fixed value: 1 times 1000003 is 1000003, XOR 0 leaves it
    // unchanged, and the next multiply wraps to -721379959. Equal empty instances therefore share
    // one hash.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (concurrencyInfo == null) ? 0 : this.concurrencyInfo.hashCode();
    h$ *= 1000003;
    h$ ^= (title == null) ? 0 : this.title.hashCode();
    h$ *= 1000003;
    h$ ^= (startingBitrate == null) ? 0 : this.startingBitrate.hashCode();
    return h$;
  }

  @Override
  public SmilConcurrencyInfo concurrencyInfo() {
    return concurrencyInfo;
  }

  @Override
  public Long startingBitrate() {
    return startingBitrate;
  }

  @Override
  public String title() {
    return title;
  }

}
