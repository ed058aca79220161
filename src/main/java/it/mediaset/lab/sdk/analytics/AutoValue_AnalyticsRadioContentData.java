/*
 * An immutable value that carries ten optional radio content attributes: nine strings and an
 * Integer playhead. equals, hashCode and toString are all based on those values. The nested
 * Builder stores whatever it is given, including null, and build() never throws, passing the
 * values to the private constructor in declaration order. Nothing is required, so an instance may
 * have every field null.
 */
package it.mediaset.lab.sdk.analytics;

final class AutoValue_AnalyticsRadioContentData extends AnalyticsRadioContentData {

  private final String type;

  private final String requestPageUrl;

  private final String channelId;

  private final String channelName;

  private final String genre;

  private final String url;

  /**
   * Boxed, so an unset playhead is null rather than 0. equals compares it with Integer.equals, so
   * two distinct Integer objects with the same value match.
   */
  private final Integer playhead;

  private final String artist;

  private final String track;

  private final String isrc;

  private AutoValue_AnalyticsRadioContentData(
      String type,
      String requestPageUrl,
      String channelId,
      String channelName,
      String genre,
      String url,
      Integer playhead,
      String artist,
      String track,
      String isrc) {
    this.type = type;
    this.requestPageUrl = requestPageUrl;
    this.channelId = channelId;
    this.channelName = channelName;
    this.genre = genre;
    this.url = url;
    this.playhead = playhead;
    this.artist = artist;
    this.track = track;
    this.isrc = isrc;
  }

  @Override
  public String toString() {
    // String concatenation renders each unset field as the text null, for example "type=null".
    return "AnalyticsRadioContentData{"
        + "type=" + type
        + ", requestPageUrl=" + requestPageUrl
        + ", channelId=" + channelId
        + ", channelName=" + channelName
        + ", genre=" + genre
        + ", url=" + url
        + ", playhead=" + playhead
        + ", artist=" + artist
        + ", track=" + track
        + ", isrc=" + isrc
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AnalyticsRadioContentData) {
      AnalyticsRadioContentData that = (AnalyticsRadioContentData) o;
      // Each field is compared null-safely: two nulls match, but a null and a value do not. The
      // other object is read through its accessors, so any AnalyticsRadioContentData with the same
      // ten values is equal.
      return (this.type == null ? that.type() == null : this.type.equals(that.type()))
          && (this.requestPageUrl == null ? that.requestPageUrl() == null : this.requestPageUrl.equals(that.requestPageUrl()))
          && (this.channelId == null ? that.channelId() == null : this.channelId.equals(that.channelId()))
          && (this.channelName == null ? that.channelName() == null : this.channelName.equals(that.channelName()))
          && (this.genre == null ? that.genre() == null : this.genre.equals(that.genre()))
          && (this.url == null ? that.url() == null : this.url.equals(that.url()))
          && (this.playhead == null ? that.playhead() == null : this.playhead.equals(that.playhead()))
          && (this.artist == null ? that.artist() == null : this.artist.equals(that.artist()))
          && (this.track == null ? that.track() == null : this.track.equals(that.track()))
          && (this.isrc == null ? that.isrc() == null : this.isrc.equals(that.isrc()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-by-1000003-and-XOR scheme over the same ten fields as equals, with
    // null adding 0, so equal instances hash equally. For example, when every field is null, no
    // XOR changes anything and h is just 1 multiplied by 1000003 ten times, wrapping on int
    // overflow.
    int h = 1;
    h *= 1000003;
    h ^= (type == null) ? 0 : this.type.hashCode();
    h *= 1000003;
    h ^= (requestPageUrl == null) ? 0 : this.requestPageUrl.hashCode();
    h *= 1000003;
    h ^= (channelId == null) ? 0 : this.channelId.hashCode();
    h *= 1000003;
    h ^= (channelName == null) ? 0 : this.channelName.hashCode();
    h *= 1000003;
    h ^= (genre == null) ? 0 : this.genre.hashCode();
    h *= 1000003;
    h ^= (url == null) ? 0 : this.url.hashCode();
    h *= 1000003;
    h ^= (playhead == null) ? 0 : this.playhead.hashCode();
    h *= 1000003;
    h ^= (artist == null) ? 0 : this.artist.hashCode();
    h *= 1000003;
    h ^= (track == null) ? 0 : this.track.hashCode();
    h *= 1000003;
    h ^= (isrc == null) ? 0 : this.isrc.hashCode();
    return h;
  }

  @Override
  public String artist() {
    return artist;
  }

  @Override
  public String channelId() {
    return channelId;
  }

  @Override
  public String channelName() {
    return channelName;
  }

  @Override
  public String genre() {
    return genre;
  }

  @Override
  public String isrc() {
    return isrc;
  }

  @Override
  public Integer playhead() {
    return playhead;
  }

  @Override
  public String requestPageUrl() {
    return requestPageUrl;
  }

  @Override
  public String track() {
    return track;
  }

  @Override
  public String type() {
    return type;
  }

  @Override
  public String url() {
    return url;
  }

  /**
   * Setters accept null and return the same builder for chaining. A field set twice keeps its last
   * value.
   */
  static final class Builder extends AnalyticsRadioContentData.Builder {
    private String type;
    private String requestPageUrl;
    private String channelId;
    private String channelName;
    private String genre;
    private String url;
    private Integer playhead;
    private String artist;
    private String track;
    private String isrc;
    Builder() {
    }
    @Override
    public AnalyticsRadioContentData.Builder type(String type) {
      this.type = type;
      return this;
    }
    @Override
    public AnalyticsRadioContentData.Builder requestPageUrl(String requestPageUrl) {
      this.requestPageUrl = requestPageUrl;
      return this;
    }
    @Override
    public AnalyticsRadioContentData.Builder channelId(String channelId) {
      this.channelId = channelId;
      return this;
    }
    @Override
    public AnalyticsRadioContentData.Builder channelName(String channelName) {
      this.channelName = channelName;
      return this;
    }
    @Override
    public AnalyticsRadioContentData.Builder genre(String genre) {
      this.genre = genre;
      return this;
    }
    @Override
    public AnalyticsRadioContentData.Builder url(String url) {
      this.url = url;
      return this;
    }
    @Override
    public AnalyticsRadioContentData.Builder playhead(Integer playhead) {
      this.playhead = playhead;
      return this;
    }
    @Override
    public AnalyticsRadioContentData.Builder artist(String artist) {
      this.artist = artist;
      return this;
    }
    @Override
    public AnalyticsRadioContentData.Builder track(String track) {
      this.track = track;
      return this;
    }
    @Override
    public AnalyticsRadioContentData.Builder isrc(String isrc) {
      this.isrc = isrc;
      return this;
    }
    @Override
    public AnalyticsRadioContentData build() {
      // The arguments are positional and must stay in the constructor's parameter order. Swapping
      // two of the String arguments would still compile but would quietly store values in the
      // wrong fields.
      return new AutoValue_AnalyticsRadioContentData(
          this.type,
          this.requestPageUrl,
          this.channelId,
          this.channelName,
          this.genre,
          this.url,
          this.playhead,
          this.artist,
          this.track,
          this.isrc);
    }
  }

}
