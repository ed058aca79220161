/*
 * Holds one video analytics event as an immutable value with twenty-four fields. The nested
 * Builder collects the fields through chained setters, and build() creates the instance. Content
 * is the only required field: the content setter rejects null, and build() fails if content was
 * never set. Every other field may stay null. equals and hashCode compare and hash all fields in
 * the same order, with null treated as a distinct value. toString lists every field by name.
 */
package it.mediaset.lab.sdk.analytics;

import android.app.Activity;

import java.util.Map;

/**
 * Every field is final and assigned once in the private constructor, so instances only come from
 * Builder.build(). Reference fields such as the metrics map and the Activity are stored as passed,
 * without a copy here, so changes to those objects show through this event.
 */
final class AutoValue_AnalyticsVideoEvent extends AnalyticsVideoEvent {

  private final String type;

  private final String playerName;

  private final String playerVersion;

  private final String playerUID;

  private final String playRequestUID;

  private final String behavior;

  private final AnalyticsReferer referer;

  /**
   * Kept by reference. A caller that keeps mutating the same map after build() changes what this
   * event reports and also its hashCode, which breaks lookups if the event sits in a hash-based
   * collection.
   */
  private final Map<String, String> networkMetrics;

  private final Boolean autoPlay;

  private final AnalyticsError error;

  private final Double volume;

  private final String viewMode;

  private final String reason;

  private final String playReason;

  private final String deviceName;

  private final String buildPlatform;

  private final String appRdns;

  private final String appVersion;

  /**
   * Holding the Activity keeps it reachable for as long as the event lives. It also takes part in
   * equals and hashCode like any other field.
   */
  private final Activity currentActivity;

  private final String abLabel;

  private final String sid;

  private final String siteSection;

  /**
   * The only field that is never null on a built instance. equals and hashCode rely on this and
   * call content's methods without a null check.
   */
  private final AnalyticsVideoContentData content;

  private final AnalyticsVideoAdData ad;

  /**
   * Does no validation of its own. It trusts Builder.build() to have checked that content is
   * non-null before calling it.
   */
  private AutoValue_AnalyticsVideoEvent(
      String type,
      String playerName,
      String playerVersion,
      String playerUID,
      String playRequestUID,
      String behavior,
      AnalyticsReferer referer,
      Map<String, String> networkMetrics,
      Boolean autoPlay,
      AnalyticsError error,
      Double volume,
      String viewMode,
      String reason,
      String playReason,
      String deviceName,
      String buildPlatform,
      String appRdns,
      String appVersion,
      Activity currentActivity,
      String abLabel,
      String sid,
      String siteSection,
      AnalyticsVideoContentData content,
      AnalyticsVideoAdData ad) {
    this.type = type;
    this.playerName = playerName;
    this.playerVersion = playerVersion;
    this.playerUID = playerUID;
    this.playRequestUID = playRequestUID;
    this.behavior = behavior;
    this.referer = referer;
    this.networkMetrics = networkMetrics;
    this.autoPlay = autoPlay;
    this.error = error;
    this.volume = volume;
    this.viewMode = viewMode;
    this.reason = reason;
    this.playReason = playReason;
    this.deviceName = deviceName;
    this.buildPlatform = buildPlatform;
    this.appRdns = appRdns;
    this.appVersion = appVersion;
    this.currentActivity = currentActivity;
    this.abLabel = abLabel;
    this.sid = sid;
    this.siteSection = siteSection;
    this.content = content;
    this.ad = ad;
  }

  /**
   * Each accessor returns the stored reference directly. Fields the builder never set come back as
   * null.
   */
  @Override
  public String type() {
    return type;
  }

  @Override
  public String playerName() {
    return playerName;
  }

  @Override
  public String playerVersion() {
    return playerVersion;
  }

  @Override
  public String playerUID() {
    return playerUID;
  }

  @Override
  public String playRequestUID() {
    return playRequestUID;
  }

  @Override
  public String behavior() {
    return behavior;
  }

  @Override
  public AnalyticsReferer referer() {
    return referer;
  }

  @Override
  public Map<String, String> networkMetrics() {
    return networkMetrics;
  }

  @Override
  public Boolean autoPlay() {
    return autoPlay;
  }

  @Override
  public AnalyticsError error() {
    return error;
  }

  @Override
  public Double volume() {
    return volume;
  }

  @Override
  public String viewMode() {
    return viewMode;
  }

  @Override
  public String reason() {
    return reason;
  }

  @Override
  public String playReason() {
    return playReason;
  }

  @Override
  public String deviceName() {
    return deviceName;
  }

  @Override
  public String buildPlatform() {
    return buildPlatform;
  }

  @Override
  public String appRdns() {
    return appRdns;
  }

  @Override
  public String appVersion() {
    return appVersion;
  }

  @Override
  public Activity currentActivity() {
    return currentActivity;
  }

  @Override
  public String abLabel() {
    return abLabel;
  }

  @Override
  public String sid() {
    return sid;
  }

  @Override
  public String siteSection() {
    return siteSection;
  }

  @Override
  public AnalyticsVideoContentData content() {
    return content;
  }

  @Override
  public AnalyticsVideoAdData ad() {
    return ad;
  }

  /**
   * String concatenation renders unset fields as "null", and nested objects appear through their
   * own toString. Output can therefore be long and include whatever the Activity and metrics map
   * print.
   */
  @Override
  public String toString() {
    return "AnalyticsVideoEvent{"
        + "type=" + type
        + ", playerName=" + playerName
        + ", playerVersion=" + playerVersion
        + ", playerUID=" + playerUID
        + ", playRequestUID=" + playRequestUID
        + ", behavior=" + behavior
        + ", referer=" + referer
        + ", networkMetrics=" + networkMetrics
        + ", autoPlay=" + autoPlay
        + ", error=" + error
        + ", volume=" + volume
        + ", viewMode=" + viewMode
        + ", reason=" + reason
        + ", playReason=" + playReason
        + ", deviceName=" + deviceName
        + ", buildPlatform=" + buildPlatform
        + ", appRdns=" + appRdns
        + ", appVersion=" + appVersion
        + ", currentActivity=" + currentActivity
        + ", abLabel=" + abLabel
        + ", sid=" + sid
        + ", siteSection=" + siteSection
        + ", content=" + content
        + ", ad=" + ad
        + "}";
  }

  /**
   * Accepts any AnalyticsVideoEvent, not only this class, and reads the other side through its
   * accessors. Equality therefore holds against any implementation that returns equal values.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // instanceof is false for a null argument, so equals(null) falls through to false without a
    // separate check.
    if (o instanceof AnalyticsVideoEvent) {
      AnalyticsVideoEvent that = (AnalyticsVideoEvent) o;
      // Each field matches when both sides are null or when equals agrees. Content is compared
      // directly because both sides are expected to hold a non-null value; a different
      // implementation returning null content would simply make the comparison false. The && chain
      // stops at the first mismatching field.
      return (this.type == null ? that.type() == null : this.type.equals(that.type()))
           && (this.playerName == null ? that.playerName() == null : this.playerName.equals(that.playerName()))
           && (this.playerVersion == null ? that.playerVersion() == null : this.playerVersion.equals(that.playerVersion()))
           && (this.playerUID == null ? that.playerUID() == null : this.playerUID.equals(that.playerUID()))
           && (this.playRequestUID == null ? that.playRequestUID() == null : this.playRequestUID.equals(that.playRequestUID()))
           && (this.behavior == null ? that.behavior() == null : this.behavior.equals(that.behavior()))
           && (this.referer == null ? that.referer() == null : this.referer.equals(that.referer()))
           && (this.networkMetrics == null ? that.networkMetrics() == null : this.networkMetrics.equals(that.networkMetrics()))
           && (this.autoPlay == null ? that.autoPlay() == null : this.autoPlay.equals(that.autoPlay()))
           && (this.error == null ? that.error() == null : this.error.equals(that.error()))
           && (this.volume == null ? that.volume() == null : this.volume.equals(that.volume()))
           && (this.viewMode == null ? that.viewMode() == null : this.viewMode.equals(that.viewMode()))
           && (this.reason == null ? that.reason() == null : this.reason.equals(that.reason()))
           && (this.playReason == null ? that.playReason() == null : this.playReason.equals(that.playReason()))
           && (this.deviceName == null ? that.deviceName() == null : this.deviceName.equals(that.deviceName()))
           && (this.buildPlatform == null ? that.buildPlatform() == null : this.buildPlatform.equals(that.buildPlatform()))
           && (this.appRdns == null ? that.appRdns() == null : this.appRdns.equals(that.appRdns()))
           && (this.appVersion == null ? that.appVersion() == null : this.appVersion.equals(that.appVersion()))
           && (this.currentActivity == null ? that.currentActivity() == null : this.currentActivity.equals(that.currentActivity()))
           && (this.abLabel == null ? that.abLabel() == null : this.abLabel.equals(that.abLabel()))
           && (this.sid == null ? that.sid() == null : this.sid.equals(that.sid()))
           && (this.siteSection == null ? that.siteSection() == null : this.siteSection.equals(that.siteSection()))
           && (this.content.equals(that.content()))
           && (this.ad == null ? that.ad() == null : this.ad.equals(that.ad()));
    }
    // Reached for null and for any object that is not an AnalyticsVideoEvent.
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the fields in declaration order: multiply the running value by 1000003, then XOR in
    // the field's hash, using 0 for null. For example, the first step gives 1 * 1000003 = 1000003,
    // and a type of "a" (hash 97) turns that into 1000003 ^ 97 = 999970. int overflow simply
    // wraps. Because the order matters, moving a field changes every hash, though equal events
    // still hash alike since equals checks the same fields.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (type == null) ? 0 : this.type.hashCode();
    h$ *= 1000003;
    h$ ^= (playerName == null) ? 0 : this.playerName.hashCode();
    h$ *= 1000003;
    h$ ^= (playerVersion == null) ? 0 : this.playerVersion.hashCode();
    h$ *= 1000003;
    h$ ^= (playerUID == null) ? 0 : this.playerUID.hashCode();
    h$ *= 1000003;
    h$ ^= (playRequestUID == null) ? 0 : this.playRequestUID.hashCode();
    h$ *= 1000003;
    h$ ^= (behavior == null) ? 0 : this.behavior.hashCode();
    h$ *= 1000003;
    h$ ^= (referer == null) ? 0 : this.referer.hashCode();
    h$ *= 1000003;
    h$ ^= (networkMetrics == null) ? 0 : this.networkMetrics.hashCode();
    h$ *= 1000003;
    h$ ^= (autoPlay == null) ? 0 : this.autoPlay.hashCode();
    h$ *= 1000003;
    h$ ^= (error == null) ? 0 : this.error.hashCode();
    h$ *= 1000003;
    h$ ^= (volume == null) ? 0 : this.volume.hashCode();
    h$ *= 1000003;
    h$ ^= (viewMode == null) ? 0 : this.viewMode.hashCode();
    h$ *= 1000003;
    h$ ^= (reason == null) ? 0 : this.reason.hashCode();
    h$ *= 1000003;
    h$ ^= (playReason == null) ? 0 : this.playReason.hashCode();
    h$ *= 1000003;
    h$ ^= (deviceName == null) ? 0 : this.deviceName.hashCode();
    h$ *= 1000003;
    h$ ^= (buildPlatform == null) ? 0 : this.buildPlatform.hashCode();
    h$ *= 1000003;
    h$ ^= (appRdns == null) ? 0 : this.appRdns.hashCode();
    h$ *= 1000003;
    h$ ^= (appVersion == null) ? 0 : this.appVersion.hashCode();
    h$ *= 1000003;
    h$ ^= (currentActivity == null) ? 0 : this.currentActivity.hashCode();
    h$ *= 1000003;
    h$ ^= (abLabel == null) ? 0 : this.abLabel.hashCode();
    h$ *= 1000003;
    h$ ^= (sid == null) ? 0 : this.sid.hashCode();
    h$ *= 1000003;
    h$ ^= (siteSection == null) ? 0 : this.siteSection.hashCode();
    h$ *= 1000003;
    // No null guard here, unlike the other fields, because build() guarantees content is present.
    h$ ^= this.content.hashCode();
    h$ *= 1000003;
    h$ ^= (ad == null) ? 0 : this.ad.hashCode();
    return h$;
  }

  /**
   * Mutable collector for the event fields. Every setter returns the same builder so calls can be
   * chained. build() reads the current field values at the moment it runs, so setters called
   * afterwards do not alter an event already built. Calling build() twice without changes yields
   * two equal events.
   */
  static final class Builder extends AnalyticsVideoEvent.Builder {
    private String type;
    private String playerName;
    private String playerVersion;
    private String playerUID;
    private String playRequestUID;
    private String behavior;
    private AnalyticsReferer referer;
    private Map<String, String> networkMetrics;
    private Boolean autoPlay;
    private AnalyticsError error;
    private Double volume;
    private String viewMode;
    private String reason;
    private String playReason;
    private String deviceName;
    private String buildPlatform;
    private String appRdns;
    private String appVersion;
    private Activity currentActivity;
    private String abLabel;
    private String sid;
    private String siteSection;
    private AnalyticsVideoContentData content;
    private AnalyticsVideoAdData ad;
    /**
     * Package-private, so builders are created from within this package. Every field starts as
     * null until its setter is called.
     */
    Builder() {
    }
    @Override
    public AnalyticsVideoEvent.Builder type(String type) {
      this.type = type;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder playerName(String playerName) {
      this.playerName = playerName;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder playerVersion(String playerVersion) {
      this.playerVersion = playerVersion;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder playerUID(String playerUID) {
      this.playerUID = playerUID;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder playRequestUID(String playRequestUID) {
      this.playRequestUID = playRequestUID;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder behavior(String behavior) {
      this.behavior = behavior;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder referer(AnalyticsReferer referer) {
      this.referer = referer;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder networkMetrics(Map<String, String> networkMetrics) {
      // Stores the caller's map reference without copying it, so the built event shares it.
      this.networkMetrics = networkMetrics;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder autoPlay(Boolean autoPlay) {
      this.autoPlay = autoPlay;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder error(AnalyticsError error) {
      this.error = error;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder volume(Double volume) {
      this.volume = volume;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder viewMode(String viewMode) {
      this.viewMode = viewMode;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder reason(String reason) {
      this.reason = reason;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder playReason(String playReason) {
      this.playReason = playReason;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder deviceName(String deviceName) {
      this.deviceName = deviceName;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder buildPlatform(String buildPlatform) {
      this.buildPlatform = buildPlatform;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder appRdns(String appRdns) {
      this.appRdns = appRdns;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder appVersion(String appVersion) {
      this.appVersion = appVersion;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder currentActivity(Activity currentActivity) {
      // Like every setter here except content, this accepts null, which clears a previously set
      // value.
      this.currentActivity = currentActivity;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder abLabel(String abLabel) {
      this.abLabel = abLabel;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder sid(String sid) {
      this.sid = sid;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder siteSection(String siteSection) {
      this.siteSection = siteSection;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder content(AnalyticsVideoContentData content) {
      // Fails fast at the setter instead of at build(). This is the only setter that refuses null,
      // so content cannot be cleared once set.
      if (content == null) {
        throw new NullPointerException("Null content");
      }
      this.content = content;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder ad(AnalyticsVideoAdData ad) {
      this.ad = ad;
      return this;
    }
    @Override
    public AnalyticsVideoEvent build() {
      // Collects the names of required fields that were never set, each preceded by a space, so
      // they can all be reported in one exception. Only content is checked, because it is the
      // single required field.
      String missing = "";
      if (this.content == null) {
        missing += " content";
      }
      // If content was never set, missing is " content" and the exception message reads "Missing
      // required properties: content". When nothing is missing the string stays empty and
      // construction proceeds.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Arguments are positional and match the constructor's parameter order. Many neighbouring
      // parameters are Strings, so swapping two here would still compile but would put values into
      // the wrong fields.
      return new AutoValue_AnalyticsVideoEvent(
          this.type,
          this.playerName,
          this.playerVersion,
          this.playerUID,
          this.playRequestUID,
          this.behavior,
          this.referer,
          this.networkMetrics,
          this.autoPlay,
          this.error,
          this.volume,
          this.viewMode,
          this.reason,
          this.playReason,
          this.deviceName,
          this.buildPlatform,
          this.appRdns,
          this.appVersion,
          this.currentActivity,
          this.abLabel,
          this.sid,
          this.siteSection,
          this.content,
          this.ad);
    }
  }

}
