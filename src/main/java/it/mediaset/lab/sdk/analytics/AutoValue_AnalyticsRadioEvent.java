/*
 * Holds one immutable radio analytics event as a value object assembled step by step. Callers get
 * a Builder, set any of 24 properties through chained setters, and call build, which checks that
 * content was given and passes every stored value to the private constructor. The resulting
 * instance exposes its values only through accessor overrides, and equals, hashCode and toString
 * all cover the full property set, so two events with equal values compare equal and hash alike.
 * Content is the sole required property; every other one may be left null.
 */
package it.mediaset.lab.sdk.analytics;

import android.app.Activity;

import java.util.Map;

/**
 * Concrete value type behind AnalyticsRadioEvent. All fields are final and set once in the
 * constructor, so an instance never changes after build, though objects it refers to, such as the
 * metrics map or the Activity, may still change on their own.
 */
final class AutoValue_AnalyticsRadioEvent extends AnalyticsRadioEvent {

  private final String type;

  private final String playerName;

  private final String playerVersion;

  private final String playerUID;

  private final String playRequestUID;

  private final String behavior;

  private final AnalyticsAdData ad;

  private final AnalyticsReferer referer;

  /**
   * Kept as the exact map reference passed to the builder, with no copy, so later edits to that
   * map by its owner show up here and in equals and hashCode.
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
   * Holds a live Activity reference for as long as the event is kept, and it takes part in equals,
   * hashCode and toString like any other property.
   */
  private final Activity currentActivity;

  private final String abLabel;

  private final String sid;

  private final String siteSection;

  /**
   * Only field guaranteed non-null, since both the builder setter and build reject a missing
   * value; equals and hashCode rely on this by using it without a null check.
   */
  private final AnalyticsRadioContentData content;

  /**
   * Private, so instances come only from Builder.build; it stores each argument as given, in
   * declaration order, and does no validation of its own.
   */
  private AutoValue_AnalyticsRadioEvent(
      String type,
      String playerName,
      String playerVersion,
      String playerUID,
      String playRequestUID,
      String behavior,
      AnalyticsAdData ad,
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
      AnalyticsRadioContentData content) {
    this.type = type;
    this.playerName = playerName;
    this.playerVersion = playerVersion;
    this.playerUID = playerUID;
    this.playRequestUID = playRequestUID;
    this.behavior = behavior;
    this.ad = ad;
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
  }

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
  public AnalyticsAdData ad() {
    return ad;
  }

  @Override
  public AnalyticsReferer referer() {
    return referer;
  }

  @Override
  public Map<String, String> networkMetrics() {
    // Returns the stored map itself, so a caller who changes it alters what this event reports.
    return networkMetrics;
  }

  @Override
  public Boolean autoPlay() {
    // Boxed and null when the builder never set it, so unboxing the result directly can throw
    // NullPointerException; the same holds for volume below.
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
  public AnalyticsRadioContentData content() {
    return content;
  }

  /**
   * Lists all 24 properties in declaration order as name=value pairs separated by commas; null
   * fields print as the text null, and nested objects use their own toString.
   */
  @Override
  public String toString() {
    return "AnalyticsRadioEvent{"
        + "type=" + type + ", "
        + "playerName=" + playerName + ", "
        + "playerVersion=" + playerVersion + ", "
        + "playerUID=" + playerUID + ", "
        + "playRequestUID=" + playRequestUID + ", "
        + "behavior=" + behavior + ", "
        + "ad=" + ad + ", "
        + "referer=" + referer + ", "
        + "networkMetrics=" + networkMetrics + ", "
        + "autoPlay=" + autoPlay + ", "
        + "error=" + error + ", "
        + "volume=" + volume + ", "
        + "viewMode=" + viewMode + ", "
        + "reason=" + reason + ", "
        + "playReason=" + playReason + ", "
        + "deviceName=" + deviceName + ", "
        + "buildPlatform=" + buildPlatform + ", "
        + "appRdns=" + appRdns + ", "
        + "appVersion=" + appVersion + ", "
        + "currentActivity=" + currentActivity + ", "
        + "abLabel=" + abLabel + ", "
        + "sid=" + sid + ", "
        + "siteSection=" + siteSection + ", "
        + "content=" + content
        + "}";
  }

  /**
   * Value equality: any AnalyticsRadioEvent with matching properties counts as equal, not only
   * instances of this class, because the other side is read through its accessors.
   */
  @Override
  public boolean equals(Object o) {
    // Identity shortcut skips comparing all 24 properties when an event is compared with itself.
    if (o == this) {
      return true;
    }
    // Anything that is not an AnalyticsRadioEvent, null included, falls through to false, since
    // instanceof is false for null.
    if (o instanceof AnalyticsRadioEvent) {
      AnalyticsRadioEvent that = (AnalyticsRadioEvent) o;
      // Each nullable property matches when both sides are null or when this side's equals accepts
      // the other side's value, and the && chain stops at the first mismatch. Content is compared
      // directly, relying on this side's content never being null.
      return ((this.type == null) ? (that.type() == null) : this.type.equals(that.type()))
           && ((this.playerName == null) ? (that.playerName() == null) : this.playerName.equals(that.playerName()))
           && ((this.playerVersion == null) ? (that.playerVersion() == null) : this.playerVersion.equals(that.playerVersion()))
           && ((this.playerUID == null) ? (that.playerUID() == null) : this.playerUID.equals(that.playerUID()))
           && ((this.playRequestUID == null) ? (that.playRequestUID() == null) : this.playRequestUID.equals(that.playRequestUID()))
           && ((this.behavior == null) ? (that.behavior() == null) : this.behavior.equals(that.behavior()))
           && ((this.ad == null) ? (that.ad() == null) : this.ad.equals(that.ad()))
           && ((this.referer == null) ? (that.referer() == null) : this.referer.equals(that.referer()))
           && ((this.networkMetrics == null) ? (that.networkMetrics() == null) : this.networkMetrics.equals(that.networkMetrics()))
           && ((this.autoPlay == null) ? (that.autoPlay() == null) : this.autoPlay.equals(that.autoPlay()))
           && ((this.error == null) ? (that.error() == null) : this.error.equals(that.error()))
           && ((this.volume == null) ? (that.volume() == null) : this.volume.equals(that.volume()))
           && ((this.viewMode == null) ? (that.viewMode() == null) : this.viewMode.equals(that.viewMode()))
           && ((this.reason == null) ? (that.reason() == null) : this.reason.equals(that.reason()))
           && ((this.playReason == null) ? (that.playReason() == null) : this.playReason.equals(that.playReason()))
           && ((this.deviceName == null) ? (that.deviceName() == null) : this.deviceName.equals(that.deviceName()))
           && ((this.buildPlatform == null) ? (that.buildPlatform() == null) : this.buildPlatform.equals(that.buildPlatform()))
           && ((this.appRdns == null) ? (that.appRdns() == null) : this.appRdns.equals(that.appRdns()))
           && ((this.appVersion == null) ? (that.appVersion() == null) : this.appVersion.equals(that.appVersion()))
           && ((this.currentActivity == null) ? (that.currentActivity() == null) : this.currentActivity.equals(that.currentActivity()))
           && ((this.abLabel == null) ? (that.abLabel() == null) : this.abLabel.equals(that.abLabel()))
           && ((this.sid == null) ? (that.sid() == null) : this.sid.equals(that.sid()))
           && ((this.siteSection == null) ? (that.siteSection() == null) : this.siteSection.equals(that.siteSection()))
           && (this.content.equals(that.content()));
    }
    return false;
  }

  /**
   * Combines fields in the same order and with the same null handling as equals, so equal events
   * always produce equal hashes.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    // Each step multiplies the running value by 1000003 and then XORs in the next field's hash,
    // with null counting as 0, and int overflow simply wraps. For example, with type null the
    // first step gives 1 * 1000003 = 1000003, the XOR with 0 leaves it unchanged, and the next
    // multiplication already wraps past the int range.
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
    h$ ^= (ad == null) ? 0 : this.ad.hashCode();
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
    // No null guard here, because build guarantees content is set.
    h$ ^= this.content.hashCode();
    return h$;
  }

  /**
   * Mutable collector of property values. Each setter overwrites the previous value and returns
   * this builder, and one builder may be built more than once, each call producing a new event
   * from its current values.
   */
  static final class Builder extends AnalyticsRadioEvent.Builder {
    private String type;
    private String playerName;
    private String playerVersion;
    private String playerUID;
    private String playRequestUID;
    private String behavior;
    private AnalyticsAdData ad;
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
    /**
     * Stays null until content is called with a non-null value; build checks for this.
     */
    private AnalyticsRadioContentData content;
    /**
     * Package-private, so builders are created from within this package, and every property starts
     * as null.
     */
    Builder() {
    }
    @Override
    public AnalyticsRadioEvent.Builder type(String type) {
      this.type = type;
      // Returning this lets calls chain; every setter below follows the same pattern.
      return this;
    }
    @Override
    public AnalyticsRadioEvent.Builder playerName(String playerName) {
      this.playerName = playerName;
      return this;
    }
    @Override
    public AnalyticsRadioEvent.Builder playerVersion(String playerVersion) {
      this.playerVersion = playerVersion;
      return this;
    }
    @Override
    public AnalyticsRadioEvent.Builder playerUID(String playerUID) {
      this.playerUID = playerUID;
      return this;
    }
    @Override
    public AnalyticsRadioEvent.Builder playRequestUID(String playRequestUID) {
      this.playRequestUID = playRequestUID;
      return this;
    }
    @Override
    public AnalyticsRadioEvent.Builder behavior(String behavior) {
      this.behavior = behavior;
      return this;
    }
    @Override
    public AnalyticsRadioEvent.Builder ad(AnalyticsAdData ad) {
      this.ad = ad;
      return this;
    }
    @Override
    public AnalyticsRadioEvent.Builder referer(AnalyticsReferer referer) {
      this.referer = referer;
      return this;
    }
    @Override
    public AnalyticsRadioEvent.Builder networkMetrics(Map<String, String> networkMetrics) {
      // Stores the reference without copying, so the built event will share this map with the
      // caller.
      this.networkMetrics = networkMetrics;
      return this;
    }
    @Override
    public AnalyticsRadioEvent.Builder autoPlay(Boolean autoPlay) {
      this.autoPlay = autoPlay;
      return this;
    }
    @Override
    public AnalyticsRadioEvent.Builder error(AnalyticsError error) {
      this.error = error;
      return this;
    }
    @Override
    public AnalyticsRadioEvent.Builder volume(Double volume) {
      this.volume = volume;
      return this;
    }
    @Override
    public AnalyticsRadioEvent.Builder viewMode(String viewMode) {
      this.viewMode = viewMode;
      return this;
    }
    @Override
    public AnalyticsRadioEvent.Builder reason(String reason) {
      this.reason = reason;
      return this;
    }
    @Override
    public AnalyticsRadioEvent.Builder playReason(String playReason) {
      this.playReason = playReason;
      return this;
    }
    @Override
    public AnalyticsRadioEvent.Builder deviceName(String deviceName) {
      this.deviceName = deviceName;
      return this;
    }
    @Override
    public AnalyticsRadioEvent.Builder buildPlatform(String buildPlatform) {
      this.buildPlatform = buildPlatform;
      return this;
    }
    @Override
    public AnalyticsRadioEvent.Builder appRdns(String appRdns) {
      this.appRdns = appRdns;
      return this;
    }
    @Override
    public AnalyticsRadioEvent.Builder appVersion(String appVersion) {
      this.appVersion = appVersion;
      return this;
    }
    @Override
    public AnalyticsRadioEvent.Builder currentActivity(Activity currentActivity) {
      this.currentActivity = currentActivity;
      return this;
    }
    @Override
    public AnalyticsRadioEvent.Builder abLabel(String abLabel) {
      this.abLabel = abLabel;
      return this;
    }
    @Override
    public AnalyticsRadioEvent.Builder sid(String sid) {
      this.sid = sid;
      return this;
    }
    @Override
    public AnalyticsRadioEvent.Builder siteSection(String siteSection) {
      this.siteSection = siteSection;
      return this;
    }
    /**
     * The only setter that validates: a null argument fails here at once with NullPointerException
     * rather than later in build.
     */
    @Override
    public AnalyticsRadioEvent.Builder content(AnalyticsRadioContentData content) {
      if (content == null) {
        throw new NullPointerException("Null content");
      }
      this.content = content;
      return this;
    }
    @Override
    public AnalyticsRadioEvent build() {
      // Gathers the name of each required property still unset. Content is the only one checked,
      // so a builder without content fails with the message Missing required properties: content.
      String missing = "";
      if (this.content == null) {
        missing += " content";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Passes every current builder value, null ones included, to the constructor in declaration
      // order. The builder keeps its values, so further setter calls and another build produce a
      // separate event.
      return new AutoValue_AnalyticsRadioEvent(
          this.type,
          this.playerName,
          this.playerVersion,
          this.playerUID,
          this.playRequestUID,
          this.behavior,
          this.ad,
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
          this.content);
    }
  }

}
