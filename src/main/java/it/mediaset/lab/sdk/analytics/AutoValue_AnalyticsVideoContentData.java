/*
 * Holds one immutable snapshot of video content attributes for analytics. A caller fills any
 * subset of the nested Builder's 58 fields through chained setters, then build() passes every
 * field, in a fixed order, to the private constructor, which stores them in final fields. Values
 * are then read back through accessor overrides of AnalyticsVideoContentData. No field is required
 * or checked, so each unset value reaches the instance as null. equals, hashCode and toString each
 * walk all 58 values in the same declaration order, so two instances built from the same setter
 * values compare equal, hash the same and print the same text.
 */
package it.mediaset.lab.sdk.analytics;

import java.util.Map;

/**
 * Final, with only a private constructor, so the one way to get an instance here is
 * Builder.build(). Callers see the result through the AnalyticsVideoContentData type, not this
 * class.
 */
final class AutoValue_AnalyticsVideoContentData extends AnalyticsVideoContentData {

  /**
   * Every field is final and assigned once in the constructor, so an instance never changes after
   * build(). Each field may hold null, because no step rejects a missing value or replaces it with
   * a default.
   */
  private final String type;
  private final String requestPageUrl;
  private final String channelId;
  private final String channelName;
  private final String genre;
  private final String url;
  /**
   * Boxed Integer rather than int, so an unset playhead stays null instead of reading as 0, and
   * equals can tell "not given" apart from zero.
   */
  private final Integer playhead;
  private final String videoId;
  private final String title;
  private final String brandId;
  private final String brandTitle;
  private final String subBrandId;
  private final String subBrandTitle;
  private final String subBrandDescription;
  private final String area;
  private final String thumbnailUrl;
  private final String category;
  private final String comscoreChannelId;
  private final String comscoreChannelName;
  private final String comscoreVodChannelId;
  private final String currentLanguage;
  private final Integer episodeNumber;
  private final Integer seasonNumber;
  private final String seasonTitle;
  private final String pageUrl;
  private final String mediaPublicUrl;
  private final String trafficLight;
  private final String parentalRating;
  private final String seriesId;
  private final String guid;
  private final String episodeId;
  private final String security;
  private final String cdn;
  /**
   * bitrate, availableDate and bandwidth are boxed Long, so values beyond the int range fit and
   * null means the setter was never called.
   */
  private final Long bitrate;
  private final Long availableDate;
  /**
   * Compared in equals with Double.equals, which treats two NaN values as equal and 0.0 and -0.0
   * as different, unlike the == operator on primitive doubles.
   */
  private final Double playrate;
  private final Long bandwidth;
  private final String mimeType;
  /**
   * width, height and duration are boxed Integer with no range checks in this class; a zero or
   * negative value is stored and compared like any other.
   */
  private final Integer width;
  private final Integer height;
  private final Integer duration;
  /**
   * Float follows the same equality rules as playrate: Float.equals compares bit patterns, so NaN
   * equals NaN while 0.0f differs from -0.0f.
   */
  private final Float progress;
  /**
   * Start and end times are independent boxed Longs; nothing checks their order, so an end earlier
   * than the start is kept as given.
   */
  private final Long videoLiveProgramStartTime;
  private final Long videoLiveProgramEndTime;
  /**
   * Kept apart from duration, and equals and hashCode treat the two independently, so instances
   * with the same duration but a different durationFromPlayer are not equal.
   */
  private final Integer durationFromPlayer;
  private final String editorialType;
  private final String channelRights;
  /**
   * The one field of a mutable type. The map reference is kept exactly as the builder received it,
   * so later changes by whoever holds that map show up in trackingData(), equals, hashCode and
   * toString of this instance.
   */
  private final Map<String, String> trackingData;
  private final String epgTitle;
  private final String epgFcode;
  private final String typology;
  private final String primaryGenre;
  private final String publishInfoChannel;
  private final String analyticsTitle;
  private final String brandAnalyticsTitle;
  private final String brandAuditelTitle;
  /**
   * Boxed Boolean gives three states: true, false, and null when the builder never set it. Code
   * reading it must handle null before unboxing, or the unboxing throws NullPointerException.
   */
  private final Boolean esgEnabled;
  /**
   * Last field. The constructor, toString, equals and hashCode all end with it, so a new property
   * must be added at the same place in each of them, and in the builder, to keep the order
   * aligned.
   */
  private final String esgCluster;

  /**
   * Takes all 58 values by position; build() is the only caller shown. It must list the arguments
   * in exactly this order, because neighbouring parameters share types (long runs of Strings), so
   * a swapped pair would still compile while storing values in the wrong fields.
   */
  private AutoValue_AnalyticsVideoContentData(
      String type,
      String requestPageUrl,
      String channelId,
      String channelName,
      String genre,
      String url,
      Integer playhead,
      String videoId,
      String title,
      String brandId,
      String brandTitle,
      String subBrandId,
      String subBrandTitle,
      String subBrandDescription,
      String area,
      String thumbnailUrl,
      String category,
      String comscoreChannelId,
      String comscoreChannelName,
      String comscoreVodChannelId,
      String currentLanguage,
      Integer episodeNumber,
      Integer seasonNumber,
      String seasonTitle,
      String pageUrl,
      String mediaPublicUrl,
      String trafficLight,
      String parentalRating,
      String seriesId,
      String guid,
      String episodeId,
      String security,
      String cdn,
      Long bitrate,
      Long availableDate,
      Double playrate,
      Long bandwidth,
      String mimeType,
      Integer width,
      Integer height,
      Integer duration,
      Float progress,
      Long videoLiveProgramStartTime,
      Long videoLiveProgramEndTime,
      Integer durationFromPlayer,
      String editorialType,
      String channelRights,
      Map<String, String> trackingData,
      String epgTitle,
      String epgFcode,
      String typology,
      String primaryGenre,
      String publishInfoChannel,
      String analyticsTitle,
      String brandAnalyticsTitle,
      String brandAuditelTitle,
      Boolean esgEnabled,
      String esgCluster) {
    // Plain assignments with no null checks or validation, so the constructor never throws and an
    // all-null builder yields a valid instance whose fields are all null.
    this.type = type;
    this.requestPageUrl = requestPageUrl;
    this.channelId = channelId;
    this.channelName = channelName;
    this.genre = genre;
    this.url = url;
    this.playhead = playhead;
    this.videoId = videoId;
    this.title = title;
    this.brandId = brandId;
    this.brandTitle = brandTitle;
    this.subBrandId = subBrandId;
    this.subBrandTitle = subBrandTitle;
    this.subBrandDescription = subBrandDescription;
    this.area = area;
    this.thumbnailUrl = thumbnailUrl;
    this.category = category;
    this.comscoreChannelId = comscoreChannelId;
    this.comscoreChannelName = comscoreChannelName;
    this.comscoreVodChannelId = comscoreVodChannelId;
    this.currentLanguage = currentLanguage;
    this.episodeNumber = episodeNumber;
    this.seasonNumber = seasonNumber;
    this.seasonTitle = seasonTitle;
    this.pageUrl = pageUrl;
    this.mediaPublicUrl = mediaPublicUrl;
    this.trafficLight = trafficLight;
    this.parentalRating = parentalRating;
    this.seriesId = seriesId;
    this.guid = guid;
    this.episodeId = episodeId;
    this.security = security;
    this.cdn = cdn;
    this.bitrate = bitrate;
    this.availableDate = availableDate;
    this.playrate = playrate;
    this.bandwidth = bandwidth;
    this.mimeType = mimeType;
    this.width = width;
    this.height = height;
    this.duration = duration;
    this.progress = progress;
    this.videoLiveProgramStartTime = videoLiveProgramStartTime;
    this.videoLiveProgramEndTime = videoLiveProgramEndTime;
    this.durationFromPlayer = durationFromPlayer;
    this.editorialType = editorialType;
    this.channelRights = channelRights;
    // Stores the map reference without copying it, so this instance and the builder that supplied
    // the map share one map object.
    this.trackingData = trackingData;
    this.epgTitle = epgTitle;
    this.epgFcode = epgFcode;
    this.typology = typology;
    this.primaryGenre = primaryGenre;
    this.publishInfoChannel = publishInfoChannel;
    this.analyticsTitle = analyticsTitle;
    this.brandAnalyticsTitle = brandAnalyticsTitle;
    this.brandAuditelTitle = brandAuditelTitle;
    this.esgEnabled = esgEnabled;
    // After this assignment every field is set; the object has no further initialization step.
    this.esgCluster = esgCluster;
  }

  /**
   * Prints every field as name=value in declaration order using String concatenation. A null field
   * shows as the text null, and trackingData is printed through the map's own toString.
   */
  @Override
  public String toString() {
    // The prefix uses the abstract type name, not this class's name. For example, an instance
    // built with only type("x") set prints AnalyticsVideoContentData{type=x, requestPageUrl=null,
    // and so on up to esgCluster=null}.
    return "AnalyticsVideoContentData{"
        + "type=" + type + ", "
        + "requestPageUrl=" + requestPageUrl + ", "
        + "channelId=" + channelId + ", "
        + "channelName=" + channelName + ", "
        + "genre=" + genre + ", "
        + "url=" + url + ", "
        + "playhead=" + playhead + ", "
        + "videoId=" + videoId + ", "
        + "title=" + title + ", "
        + "brandId=" + brandId + ", "
        + "brandTitle=" + brandTitle + ", "
        + "subBrandId=" + subBrandId + ", "
        + "subBrandTitle=" + subBrandTitle + ", "
        + "subBrandDescription=" + subBrandDescription + ", "
        + "area=" + area + ", "
        + "thumbnailUrl=" + thumbnailUrl + ", "
        + "category=" + category + ", "
        + "comscoreChannelId=" + comscoreChannelId + ", "
        + "comscoreChannelName=" + comscoreChannelName + ", "
        + "comscoreVodChannelId=" + comscoreVodChannelId + ", "
        + "currentLanguage=" + currentLanguage + ", "
        + "episodeNumber=" + episodeNumber + ", "
        + "seasonNumber=" + seasonNumber + ", "
        + "seasonTitle=" + seasonTitle + ", "
        + "pageUrl=" + pageUrl + ", "
        + "mediaPublicUrl=" + mediaPublicUrl + ", "
        + "trafficLight=" + trafficLight + ", "
        + "parentalRating=" + parentalRating + ", "
        + "seriesId=" + seriesId + ", "
        + "guid=" + guid + ", "
        + "episodeId=" + episodeId + ", "
        + "security=" + security + ", "
        + "cdn=" + cdn + ", "
        + "bitrate=" + bitrate + ", "
        + "availableDate=" + availableDate + ", "
        + "playrate=" + playrate + ", "
        + "bandwidth=" + bandwidth + ", "
        + "mimeType=" + mimeType + ", "
        + "width=" + width + ", "
        + "height=" + height + ", "
        + "duration=" + duration + ", "
        + "progress=" + progress + ", "
        + "videoLiveProgramStartTime=" + videoLiveProgramStartTime + ", "
        + "videoLiveProgramEndTime=" + videoLiveProgramEndTime + ", "
        + "durationFromPlayer=" + durationFromPlayer + ", "
        + "editorialType=" + editorialType + ", "
        + "channelRights=" + channelRights + ", "
        + "trackingData=" + trackingData + ", "
        + "epgTitle=" + epgTitle + ", "
        + "epgFcode=" + epgFcode + ", "
        + "typology=" + typology + ", "
        + "primaryGenre=" + primaryGenre + ", "
        + "publishInfoChannel=" + publishInfoChannel + ", "
        + "analyticsTitle=" + analyticsTitle + ", "
        + "brandAnalyticsTitle=" + brandAnalyticsTitle + ", "
        + "brandAuditelTitle=" + brandAuditelTitle + ", "
        + "esgEnabled=" + esgEnabled + ", "
        + "esgCluster=" + esgCluster
        + "}";
  }

  /**
   * Value equality over all 58 properties. It accepts any AnalyticsVideoContentData, not only this
   * class, and reads the other side through its accessors, so another implementation returning the
   * same values also compares equal.
   */
  @Override
  public boolean equals(Object o) {
    // Same-reference shortcut that skips the 58 comparisons when an instance is compared with
    // itself.
    if (o == this) {
      return true;
    }
    // instanceof is false for null, so equals(null) falls through to false without a
    // NullPointerException.
    if (o instanceof AnalyticsVideoContentData) {
      // The cast cannot fail here because instanceof just passed. The other object is read only
      // through accessors, since it may be a different implementation with different fields.
      AnalyticsVideoContentData that = (AnalyticsVideoContentData) o;
      // Each term is null-aware: a null field matches only a null value on the other side, and
      // otherwise the field's own equals decides. The && chain stops at the first property that
      // differs; for example, two instances that differ only in type return false after one
      // comparison. Boxed numbers compare by value, so a playhead of 5 equals another playhead of
      // 5 even when the Integer objects are distinct.
      return (this.type == null ? that.type() == null : this.type.equals(that.type()))
          && (this.requestPageUrl == null ? that.requestPageUrl() == null : this.requestPageUrl.equals(that.requestPageUrl()))
          && (this.channelId == null ? that.channelId() == null : this.channelId.equals(that.channelId()))
          && (this.channelName == null ? that.channelName() == null : this.channelName.equals(that.channelName()))
          && (this.genre == null ? that.genre() == null : this.genre.equals(that.genre()))
          && (this.url == null ? that.url() == null : this.url.equals(that.url()))
          && (this.playhead == null ? that.playhead() == null : this.playhead.equals(that.playhead()))
          && (this.videoId == null ? that.videoId() == null : this.videoId.equals(that.videoId()))
          && (this.title == null ? that.title() == null : this.title.equals(that.title()))
          && (this.brandId == null ? that.brandId() == null : this.brandId.equals(that.brandId()))
          && (this.brandTitle == null ? that.brandTitle() == null : this.brandTitle.equals(that.brandTitle()))
          && (this.subBrandId == null ? that.subBrandId() == null : this.subBrandId.equals(that.subBrandId()))
          && (this.subBrandTitle == null ? that.subBrandTitle() == null : this.subBrandTitle.equals(that.subBrandTitle()))
          && (this.subBrandDescription == null ? that.subBrandDescription() == null : this.subBrandDescription.equals(that.subBrandDescription()))
          && (this.area == null ? that.area() == null : this.area.equals(that.area()))
          && (this.thumbnailUrl == null ? that.thumbnailUrl() == null : this.thumbnailUrl.equals(that.thumbnailUrl()))
          && (this.category == null ? that.category() == null : this.category.equals(that.category()))
          && (this.comscoreChannelId == null ? that.comscoreChannelId() == null : this.comscoreChannelId.equals(that.comscoreChannelId()))
          && (this.comscoreChannelName == null ? that.comscoreChannelName() == null : this.comscoreChannelName.equals(that.comscoreChannelName()))
          && (this.comscoreVodChannelId == null ? that.comscoreVodChannelId() == null : this.comscoreVodChannelId.equals(that.comscoreVodChannelId()))
          && (this.currentLanguage == null ? that.currentLanguage() == null : this.currentLanguage.equals(that.currentLanguage()))
          && (this.episodeNumber == null ? that.episodeNumber() == null : this.episodeNumber.equals(that.episodeNumber()))
          && (this.seasonNumber == null ? that.seasonNumber() == null : this.seasonNumber.equals(that.seasonNumber()))
          && (this.seasonTitle == null ? that.seasonTitle() == null : this.seasonTitle.equals(that.seasonTitle()))
          && (this.pageUrl == null ? that.pageUrl() == null : this.pageUrl.equals(that.pageUrl()))
          && (this.mediaPublicUrl == null ? that.mediaPublicUrl() == null : this.mediaPublicUrl.equals(that.mediaPublicUrl()))
          && (this.trafficLight == null ? that.trafficLight() == null : this.trafficLight.equals(that.trafficLight()))
          && (this.parentalRating == null ? that.parentalRating() == null : this.parentalRating.equals(that.parentalRating()))
          && (this.seriesId == null ? that.seriesId() == null : this.seriesId.equals(that.seriesId()))
          && (this.guid == null ? that.guid() == null : this.guid.equals(that.guid()))
          && (this.episodeId == null ? that.episodeId() == null : this.episodeId.equals(that.episodeId()))
          && (this.security == null ? that.security() == null : this.security.equals(that.security()))
          && (this.cdn == null ? that.cdn() == null : this.cdn.equals(that.cdn()))
          && (this.bitrate == null ? that.bitrate() == null : this.bitrate.equals(that.bitrate()))
          && (this.availableDate == null ? that.availableDate() == null : this.availableDate.equals(that.availableDate()))
          && (this.playrate == null ? that.playrate() == null : this.playrate.equals(that.playrate()))
          && (this.bandwidth == null ? that.bandwidth() == null : this.bandwidth.equals(that.bandwidth()))
          && (this.mimeType == null ? that.mimeType() == null : this.mimeType.equals(that.mimeType()))
          && (this.width == null ? that.width() == null : this.width.equals(that.width()))
          && (this.height == null ? that.height() == null : this.height.equals(that.height()))
          && (this.duration == null ? that.duration() == null : this.duration.equals(that.duration()))
          && (this.progress == null ? that.progress() == null : this.progress.equals(that.progress()))
          && (this.videoLiveProgramStartTime == null ? that.videoLiveProgramStartTime() == null : this.videoLiveProgramStartTime.equals(that.videoLiveProgramStartTime()))
          && (this.videoLiveProgramEndTime == null ? that.videoLiveProgramEndTime() == null : this.videoLiveProgramEndTime.equals(that.videoLiveProgramEndTime()))
          && (this.durationFromPlayer == null ? that.durationFromPlayer() == null : this.durationFromPlayer.equals(that.durationFromPlayer()))
          && (this.editorialType == null ? that.editorialType() == null : this.editorialType.equals(that.editorialType()))
          && (this.channelRights == null ? that.channelRights() == null : this.channelRights.equals(that.channelRights()))
          && (this.trackingData == null ? that.trackingData() == null : this.trackingData.equals(that.trackingData()))
          && (this.epgTitle == null ? that.epgTitle() == null : this.epgTitle.equals(that.epgTitle()))
          && (this.epgFcode == null ? that.epgFcode() == null : this.epgFcode.equals(that.epgFcode()))
          && (this.typology == null ? that.typology() == null : this.typology.equals(that.typology()))
          && (this.primaryGenre == null ? that.primaryGenre() == null : this.primaryGenre.equals(that.primaryGenre()))
          && (this.publishInfoChannel == null ? that.publishInfoChannel() == null : this.publishInfoChannel.equals(that.publishInfoChannel()))
          && (this.analyticsTitle == null ? that.analyticsTitle() == null : this.analyticsTitle.equals(that.analyticsTitle()))
          && (this.brandAnalyticsTitle == null ? that.brandAnalyticsTitle() == null : this.brandAnalyticsTitle.equals(that.brandAnalyticsTitle()))
          && (this.brandAuditelTitle == null ? that.brandAuditelTitle() == null : this.brandAuditelTitle.equals(that.brandAuditelTitle()))
          && (this.esgEnabled == null ? that.esgEnabled() == null : this.esgEnabled.equals(that.esgEnabled()))
          && (this.esgCluster == null ? that.esgCluster() == null : this.esgCluster.equals(that.esgCluster()));
    }
    // Reached for null and for any object that is not an AnalyticsVideoContentData.
    return false;
  }

  /**
   * Consistent with equals: it mixes the same 58 properties in the same order, so two instances of
   * this class that equals accepts produce the same number.
   */
  @Override
  public int hashCode() {
    // Starts at 1. For each field it multiplies by 1000003 and then XORs in that field's hash,
    // with 0 standing in for null. Java int arithmetic wraps silently on overflow, so the result
    // can be any int, including negatives.
    int h$ = 1;
    // The first multiply, with h$ equal to 1, gives exactly 1000003 before any field is mixed in.
    h$ *= 1000003;
    // Worked first step: with type "a", whose String hash is 97, h$ becomes 1000003 XOR 97, which
    // is 999970; with type null it stays 1000003. Because a multiply comes before each XOR, field
    // order matters, and swapping the values of two String fields normally changes the hash.
    h$ ^= (type == null) ? 0 : this.type.hashCode();
    h$ *= 1000003;
    h$ ^= (requestPageUrl == null) ? 0 : this.requestPageUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (channelId == null) ? 0 : this.channelId.hashCode();
    h$ *= 1000003;
    h$ ^= (channelName == null) ? 0 : this.channelName.hashCode();
    h$ *= 1000003;
    h$ ^= (genre == null) ? 0 : this.genre.hashCode();
    h$ *= 1000003;
    h$ ^= (url == null) ? 0 : this.url.hashCode();
    h$ *= 1000003;
    h$ ^= (playhead == null) ? 0 : this.playhead.hashCode();
    h$ *= 1000003;
    h$ ^= (videoId == null) ? 0 : this.videoId.hashCode();
    h$ *= 1000003;
    h$ ^= (title == null) ? 0 : this.title.hashCode();
    h$ *= 1000003;
    h$ ^= (brandId == null) ? 0 : this.brandId.hashCode();
    h$ *= 1000003;
    h$ ^= (brandTitle == null) ? 0 : this.brandTitle.hashCode();
    h$ *= 1000003;
    h$ ^= (subBrandId == null) ? 0 : this.subBrandId.hashCode();
    h$ *= 1000003;
    h$ ^= (subBrandTitle == null) ? 0 : this.subBrandTitle.hashCode();
    h$ *= 1000003;
    h$ ^= (subBrandDescription == null) ? 0 : this.subBrandDescription.hashCode();
    h$ *= 1000003;
    h$ ^= (area == null) ? 0 : this.area.hashCode();
    h$ *= 1000003;
    h$ ^= (thumbnailUrl == null) ? 0 : this.thumbnailUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (category == null) ? 0 : this.category.hashCode();
    h$ *= 1000003;
    h$ ^= (comscoreChannelId == null) ? 0 : this.comscoreChannelId.hashCode();
    h$ *= 1000003;
    h$ ^= (comscoreChannelName == null) ? 0 : this.comscoreChannelName.hashCode();
    h$ *= 1000003;
    h$ ^= (comscoreVodChannelId == null) ? 0 : this.comscoreVodChannelId.hashCode();
    h$ *= 1000003;
    h$ ^= (currentLanguage == null) ? 0 : this.currentLanguage.hashCode();
    h$ *= 1000003;
    h$ ^= (episodeNumber == null) ? 0 : this.episodeNumber.hashCode();
    h$ *= 1000003;
    h$ ^= (seasonNumber == null) ? 0 : this.seasonNumber.hashCode();
    h$ *= 1000003;
    h$ ^= (seasonTitle == null) ? 0 : this.seasonTitle.hashCode();
    h$ *= 1000003;
    h$ ^= (pageUrl == null) ? 0 : this.pageUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (mediaPublicUrl == null) ? 0 : this.mediaPublicUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (trafficLight == null) ? 0 : this.trafficLight.hashCode();
    h$ *= 1000003;
    h$ ^= (parentalRating == null) ? 0 : this.parentalRating.hashCode();
    h$ *= 1000003;
    h$ ^= (seriesId == null) ? 0 : this.seriesId.hashCode();
    h$ *= 1000003;
    h$ ^= (guid == null) ? 0 : this.guid.hashCode();
    h$ *= 1000003;
    h$ ^= (episodeId == null) ? 0 : this.episodeId.hashCode();
    h$ *= 1000003;
    h$ ^= (security == null) ? 0 : this.security.hashCode();
    h$ *= 1000003;
    h$ ^= (cdn == null) ? 0 : this.cdn.hashCode();
    h$ *= 1000003;
    // Long.hashCode XORs the two 32-bit halves together, so a bitrate of 1 hashes to 1, and so
    // does a bitrate of 2^32.
    h$ ^= (bitrate == null) ? 0 : this.bitrate.hashCode();
    h$ *= 1000003;
    h$ ^= (availableDate == null) ? 0 : this.availableDate.hashCode();
    h$ *= 1000003;
    // Double.hashCode comes from the value's bit pattern, so a playrate of 0.0 and one of -0.0
    // hash differently, matching equals, which also tells them apart.
    h$ ^= (playrate == null) ? 0 : this.playrate.hashCode();
    h$ *= 1000003;
    h$ ^= (bandwidth == null) ? 0 : this.bandwidth.hashCode();
    h$ *= 1000003;
    h$ ^= (mimeType == null) ? 0 : this.mimeType.hashCode();
    h$ *= 1000003;
    h$ ^= (width == null) ? 0 : this.width.hashCode();
    h$ *= 1000003;
    h$ ^= (height == null) ? 0 : this.height.hashCode();
    h$ *= 1000003;
    h$ ^= (duration == null) ? 0 : this.duration.hashCode();
    h$ *= 1000003;
    // Float.hashCode is the float's bit pattern as an int, which agrees with the Float.equals used
    // for progress in equals.
    h$ ^= (progress == null) ? 0 : this.progress.hashCode();
    h$ *= 1000003;
    h$ ^= (videoLiveProgramStartTime == null) ? 0 : this.videoLiveProgramStartTime.hashCode();
    h$ *= 1000003;
    h$ ^= (videoLiveProgramEndTime == null) ? 0 : this.videoLiveProgramEndTime.hashCode();
    h$ *= 1000003;
    h$ ^= (durationFromPlayer == null) ? 0 : this.durationFromPlayer.hashCode();
    h$ *= 1000003;
    h$ ^= (editorialType == null) ? 0 : this.editorialType.hashCode();
    h$ *= 1000003;
    h$ ^= (channelRights == null) ? 0 : this.channelRights.hashCode();
    h$ *= 1000003;
    // A map's hash is the sum of its entries' hashes, each being key hash XOR value hash, so it
    // does not depend on iteration order. Changing the shared map after build changes this hash,
    // so the map must stay unchanged while the instance is a HashMap key or HashSet member, or
    // lookups will miss it.
    h$ ^= (trackingData == null) ? 0 : this.trackingData.hashCode();
    h$ *= 1000003;
    h$ ^= (epgTitle == null) ? 0 : this.epgTitle.hashCode();
    h$ *= 1000003;
    h$ ^= (epgFcode == null) ? 0 : this.epgFcode.hashCode();
    h$ *= 1000003;
    h$ ^= (typology == null) ? 0 : this.typology.hashCode();
    h$ *= 1000003;
    h$ ^= (primaryGenre == null) ? 0 : this.primaryGenre.hashCode();
    h$ *= 1000003;
    h$ ^= (publishInfoChannel == null) ? 0 : this.publishInfoChannel.hashCode();
    h$ *= 1000003;
    h$ ^= (analyticsTitle == null) ? 0 : this.analyticsTitle.hashCode();
    h$ *= 1000003;
    h$ ^= (brandAnalyticsTitle == null) ? 0 : this.brandAnalyticsTitle.hashCode();
    h$ *= 1000003;
    h$ ^= (brandAuditelTitle == null) ? 0 : this.brandAuditelTitle.hashCode();
    h$ *= 1000003;
    // Boolean hashes to 1231 for true and 1237 for false, and null contributes 0, so all three
    // states of esgEnabled mix in differently.
    h$ ^= (esgEnabled == null) ? 0 : this.esgEnabled.hashCode();
    h$ *= 1000003;
    // The last field is XORed in with no further multiply after it, so its hash lands directly in
    // the low bits of the result.
    h$ ^= (esgCluster == null) ? 0 : this.esgCluster.hashCode();
    // Returns the wrapped int as is; negative results are normal.
    return h$;
  }

  /**
   * Each accessor returns its stored field directly, with no defaulting, so it returns null
   * whenever the matching builder setter was never called or was called with null.
   */
  @Override
  public String analyticsTitle() {
    return analyticsTitle;
  }

  @Override
  public String area() {
    return area;
  }

  @Override
  public Long availableDate() {
    return availableDate;
  }

  @Override
  public Long bandwidth() {
    return bandwidth;
  }

  @Override
  public Long bitrate() {
    return bitrate;
  }

  @Override
  public String brandAnalyticsTitle() {
    return brandAnalyticsTitle;
  }

  @Override
  public String brandAuditelTitle() {
    return brandAuditelTitle;
  }

  @Override
  public String brandId() {
    return brandId;
  }

  @Override
  public String brandTitle() {
    return brandTitle;
  }

  @Override
  public String category() {
    return category;
  }

  @Override
  public String cdn() {
    return cdn;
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
  public String channelRights() {
    return channelRights;
  }

  @Override
  public String comscoreChannelId() {
    return comscoreChannelId;
  }

  @Override
  public String comscoreChannelName() {
    return comscoreChannelName;
  }

  @Override
  public String comscoreVodChannelId() {
    return comscoreVodChannelId;
  }

  @Override
  public String currentLanguage() {
    return currentLanguage;
  }

  @Override
  public Integer duration() {
    return duration;
  }

  @Override
  public Integer durationFromPlayer() {
    return durationFromPlayer;
  }

  @Override
  public String editorialType() {
    return editorialType;
  }

  @Override
  public String epgFcode() {
    return epgFcode;
  }

  @Override
  public String epgTitle() {
    return epgTitle;
  }

  @Override
  public String episodeId() {
    return episodeId;
  }

  @Override
  public Integer episodeNumber() {
    return episodeNumber;
  }

  @Override
  public String esgCluster() {
    return esgCluster;
  }

  @Override
  public Boolean esgEnabled() {
    return esgEnabled;
  }

  @Override
  public String genre() {
    return genre;
  }

  @Override
  public String guid() {
    return guid;
  }

  @Override
  public Integer height() {
    return height;
  }

  @Override
  public String mediaPublicUrl() {
    return mediaPublicUrl;
  }

  @Override
  public String mimeType() {
    return mimeType;
  }

  @Override
  public String pageUrl() {
    return pageUrl;
  }

  @Override
  public String parentalRating() {
    return parentalRating;
  }

  @Override
  public Integer playhead() {
    return playhead;
  }

  @Override
  public Double playrate() {
    return playrate;
  }

  @Override
  public String primaryGenre() {
    return primaryGenre;
  }

  @Override
  public Float progress() {
    return progress;
  }

  @Override
  public String publishInfoChannel() {
    return publishInfoChannel;
  }

  @Override
  public String requestPageUrl() {
    return requestPageUrl;
  }

  @Override
  public Integer seasonNumber() {
    return seasonNumber;
  }

  @Override
  public String seasonTitle() {
    return seasonTitle;
  }

  @Override
  public String security() {
    return security;
  }

  @Override
  public String seriesId() {
    return seriesId;
  }

  @Override
  public String subBrandDescription() {
    return subBrandDescription;
  }

  @Override
  public String subBrandId() {
    return subBrandId;
  }

  @Override
  public String subBrandTitle() {
    return subBrandTitle;
  }

  @Override
  public String thumbnailUrl() {
    return thumbnailUrl;
  }

  @Override
  public String title() {
    return title;
  }

  /**
   * Returns the same map object the builder received, not a copy. Changes made through it are
   * visible to every holder of that reference, including any other instance built from the same
   * builder.
   */
  @Override
  public Map<String, String> trackingData() {
    return trackingData;
  }

  @Override
  public String trafficLight() {
    return trafficLight;
  }

  @Override
  public String type() {
    return type;
  }

  @Override
  public String typology() {
    return typology;
  }

  @Override
  public String url() {
    return url;
  }

  @Override
  public String videoId() {
    return videoId;
  }

  @Override
  public Long videoLiveProgramEndTime() {
    return videoLiveProgramEndTime;
  }

  @Override
  public Long videoLiveProgramStartTime() {
    return videoLiveProgramStartTime;
  }

  @Override
  public Integer width() {
    return width;
  }

  /**
   * Mutable collector for the 58 values. Each setter overwrites one field and returns the builder
   * itself for chaining; calling a setter twice keeps the last value, and build() may be called
   * more than once.
   */
  static final class Builder extends AnalyticsVideoContentData.Builder {
    /**
     * Starts as null, like every other builder field, and stays null unless its setter is called;
     * this is how unset values reach the built instance.
     */
    private String type;
    private String requestPageUrl;
    private String channelId;
    private String channelName;
    private String genre;
    private String url;
    private Integer playhead;
    private String videoId;
    private String title;
    private String brandId;
    private String brandTitle;
    private String subBrandId;
    private String subBrandTitle;
    private String subBrandDescription;
    private String area;
    private String thumbnailUrl;
    private String category;
    private String comscoreChannelId;
    private String comscoreChannelName;
    private String comscoreVodChannelId;
    private String currentLanguage;
    private Integer episodeNumber;
    private Integer seasonNumber;
    private String seasonTitle;
    private String pageUrl;
    private String mediaPublicUrl;
    private String trafficLight;
    private String parentalRating;
    private String seriesId;
    private String guid;
    private String episodeId;
    private String security;
    private String cdn;
    private Long bitrate;
    private Long availableDate;
    private Double playrate;
    private Long bandwidth;
    private String mimeType;
    private Integer width;
    private Integer height;
    private Integer duration;
    private Float progress;
    private Long videoLiveProgramStartTime;
    private Long videoLiveProgramEndTime;
    private Integer durationFromPlayer;
    private String editorialType;
    private String channelRights;
    private Map<String, String> trackingData;
    private String epgTitle;
    private String epgFcode;
    private String typology;
    private String primaryGenre;
    private String publishInfoChannel;
    private String analyticsTitle;
    private String brandAnalyticsTitle;
    private String brandAuditelTitle;
    private Boolean esgEnabled;
    private String esgCluster;

    /**
     * No-argument, package-visible constructor. A fresh builder has every field null, so calling
     * build() straight away gives an instance whose 58 properties are all null.
     */
    Builder() {
    }

    /**
     * Snapshots the builder's current values into a new instance. Later setter calls on the same
     * builder do not alter instances already built, except through a shared trackingData map. For
     * example, build, change title, then build again: the two instances differ only in title and
     * compare unequal.
     */
    @Override
    public AnalyticsVideoContentData build() {
      // Arguments follow the constructor's parameter order, which is the field declaration order,
      // not the alphabetical order of the setters below.
      return new AutoValue_AnalyticsVideoContentData(
          this.type,
          this.requestPageUrl,
          this.channelId,
          this.channelName,
          this.genre,
          this.url,
          this.playhead,
          this.videoId,
          this.title,
          this.brandId,
          this.brandTitle,
          this.subBrandId,
          this.subBrandTitle,
          this.subBrandDescription,
          this.area,
          this.thumbnailUrl,
          this.category,
          this.comscoreChannelId,
          this.comscoreChannelName,
          this.comscoreVodChannelId,
          this.currentLanguage,
          this.episodeNumber,
          this.seasonNumber,
          this.seasonTitle,
          this.pageUrl,
          this.mediaPublicUrl,
          this.trafficLight,
          this.parentalRating,
          this.seriesId,
          this.guid,
          this.episodeId,
          this.security,
          this.cdn,
          this.bitrate,
          this.availableDate,
          this.playrate,
          this.bandwidth,
          this.mimeType,
          this.width,
          this.height,
          this.duration,
          this.progress,
          this.videoLiveProgramStartTime,
          this.videoLiveProgramEndTime,
          this.durationFromPlayer,
          this.editorialType,
          this.channelRights,
          this.trackingData,
          this.epgTitle,
          this.epgFcode,
          this.typology,
          this.primaryGenre,
          this.publishInfoChannel,
          this.analyticsTitle,
          this.brandAnalyticsTitle,
          this.brandAuditelTitle,
          this.esgEnabled,
          this.esgCluster);
    }

    /**
     * Every setter follows one pattern: store the argument unchanged, null included, and return
     * this. Passing null clears any earlier value, since there is no separate unset method.
     */
    @Override
    public AnalyticsVideoContentData.Builder analyticsTitle(String analyticsTitle) {
      this.analyticsTitle = analyticsTitle;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder area(String area) {
      this.area = area;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder availableDate(Long availableDate) {
      this.availableDate = availableDate;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder bandwidth(Long bandwidth) {
      this.bandwidth = bandwidth;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder bitrate(Long bitrate) {
      this.bitrate = bitrate;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder brandAnalyticsTitle(String brandAnalyticsTitle) {
      this.brandAnalyticsTitle = brandAnalyticsTitle;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder brandAuditelTitle(String brandAuditelTitle) {
      this.brandAuditelTitle = brandAuditelTitle;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder brandId(String brandId) {
      this.brandId = brandId;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder brandTitle(String brandTitle) {
      this.brandTitle = brandTitle;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder category(String category) {
      this.category = category;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder cdn(String cdn) {
      this.cdn = cdn;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder channelId(String channelId) {
      this.channelId = channelId;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder channelName(String channelName) {
      this.channelName = channelName;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder channelRights(String channelRights) {
      this.channelRights = channelRights;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder comscoreChannelId(String comscoreChannelId) {
      this.comscoreChannelId = comscoreChannelId;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder comscoreChannelName(String comscoreChannelName) {
      this.comscoreChannelName = comscoreChannelName;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder comscoreVodChannelId(String comscoreVodChannelId) {
      this.comscoreVodChannelId = comscoreVodChannelId;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder currentLanguage(String currentLanguage) {
      this.currentLanguage = currentLanguage;
      return this;
    }

    /**
     * Stores duration without touching durationFromPlayer; nothing in the builder keeps the two in
     * step.
     */
    @Override
    public AnalyticsVideoContentData.Builder duration(Integer duration) {
      this.duration = duration;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder durationFromPlayer(Integer durationFromPlayer) {
      this.durationFromPlayer = durationFromPlayer;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder editorialType(String editorialType) {
      this.editorialType = editorialType;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder epgFcode(String epgFcode) {
      this.epgFcode = epgFcode;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder epgTitle(String epgTitle) {
      this.epgTitle = epgTitle;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder episodeId(String episodeId) {
      this.episodeId = episodeId;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder episodeNumber(Integer episodeNumber) {
      this.episodeNumber = episodeNumber;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder esgCluster(String esgCluster) {
      this.esgCluster = esgCluster;
      return this;
    }

    /**
     * Accepts null as well as true and false, preserving the three-state value read by
     * esgEnabled().
     */
    @Override
    public AnalyticsVideoContentData.Builder esgEnabled(Boolean esgEnabled) {
      this.esgEnabled = esgEnabled;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder genre(String genre) {
      this.genre = genre;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder guid(String guid) {
      this.guid = guid;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder height(Integer height) {
      this.height = height;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder mediaPublicUrl(String mediaPublicUrl) {
      this.mediaPublicUrl = mediaPublicUrl;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder mimeType(String mimeType) {
      this.mimeType = mimeType;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder pageUrl(String pageUrl) {
      this.pageUrl = pageUrl;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder parentalRating(String parentalRating) {
      this.parentalRating = parentalRating;
      return this;
    }

    /**
     * Takes a boxed Integer, so an int argument autoboxes, while passing null leaves playhead
     * unset.
     */
    @Override
    public AnalyticsVideoContentData.Builder playhead(Integer playhead) {
      this.playhead = playhead;
      return this;
    }

    /**
     * Accepts any Double, including NaN, and a NaN playrate later compares equal to another NaN
     * playrate in equals.
     */
    @Override
    public AnalyticsVideoContentData.Builder playrate(Double playrate) {
      this.playrate = playrate;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder primaryGenre(String primaryGenre) {
      this.primaryGenre = primaryGenre;
      return this;
    }

    /**
     * No bounds are enforced on progress, so any Float value passes through to the built instance
     * unchanged.
     */
    @Override
    public AnalyticsVideoContentData.Builder progress(Float progress) {
      this.progress = progress;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder publishInfoChannel(String publishInfoChannel) {
      this.publishInfoChannel = publishInfoChannel;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder requestPageUrl(String requestPageUrl) {
      this.requestPageUrl = requestPageUrl;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder seasonNumber(Integer seasonNumber) {
      this.seasonNumber = seasonNumber;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder seasonTitle(String seasonTitle) {
      this.seasonTitle = seasonTitle;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder security(String security) {
      this.security = security;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder seriesId(String seriesId) {
      this.seriesId = seriesId;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder subBrandDescription(String subBrandDescription) {
      this.subBrandDescription = subBrandDescription;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder subBrandId(String subBrandId) {
      this.subBrandId = subBrandId;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder subBrandTitle(String subBrandTitle) {
      this.subBrandTitle = subBrandTitle;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder thumbnailUrl(String thumbnailUrl) {
      this.thumbnailUrl = thumbnailUrl;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder title(String title) {
      this.title = title;
      return this;
    }

    /**
     * Keeps the caller's map reference. A caller who changes that map after build() also changes
     * the built instance's trackingData, toString, equals and hashCode results.
     */
    @Override
    public AnalyticsVideoContentData.Builder trackingData(Map<String, String> trackingData) {
      this.trackingData = trackingData;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder trafficLight(String trafficLight) {
      this.trafficLight = trafficLight;
      return this;
    }

    /**
     * type is the first value the constructor, toString, equals and hashCode read, though setter
     * order never affects the result.
     */
    @Override
    public AnalyticsVideoContentData.Builder type(String type) {
      this.type = type;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder typology(String typology) {
      this.typology = typology;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder url(String url) {
      this.url = url;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder videoId(String videoId) {
      this.videoId = videoId;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder videoLiveProgramEndTime(Long videoLiveProgramEndTime) {
      this.videoLiveProgramEndTime = videoLiveProgramEndTime;
      return this;
    }

    /**
     * Start and end times are set separately and never compared, so the order of these calls does
     * not matter.
     */
    @Override
    public AnalyticsVideoContentData.Builder videoLiveProgramStartTime(Long videoLiveProgramStartTime) {
      this.videoLiveProgramStartTime = videoLiveProgramStartTime;
      return this;
    }

    /**
     * Like the other setters, it performs no range check, so a zero or negative width is stored as
     * given.
     */
    @Override
    public AnalyticsVideoContentData.Builder width(Integer width) {
      this.width = width;
      return this;
    }

  }

}
