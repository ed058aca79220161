/*
 * Holds a fixed set of fifteen configuration values in final fields, together with a mutable
 * Builder that gathers them through chained setters. A Caldalin instance can only come from the
 * Builder, because the constructor is private. Builder.build checks the two required strings and
 * then hands all fields, in declaration order, to that constructor. The instance answers the
 * abstract accessors from its fields. equals, hashCode and toString each walk the same fifteen
 * fields, so adding a field means updating the field list, the constructor, build, those three
 * methods, an accessor and a setter together.
 */
package it.mediaset.lab.analytics.kit.config;

import it.mediaset.lab.sdk.internal.annotation.Required;
import it.mediaset.lab.sdk.internal.annotation.StrictClass;

/**
 * Immutable Caldalin value built only through Builder. Once built, trackId and trackDomain are
 * never null. The other thirteen fields are optional, and null means "not set". The Boolean, Long
 * and Integer fields are boxed, so unboxing an unset one throws NullPointerException.
 */
@StrictClass
final class AutoValue_Caldalin extends Caldalin {

  /**
   * Non-null only because build refuses to call the constructor without it. The constructor stores
   * its argument unchecked, and equals and hashCode dereference this field directly.
   */
  private final @Required String trackId;
  private final @Required String trackDomain;
  private final String customerIdPrefix;
  private final String everId;
  private final Long requestInterval;
  private final Boolean batchSupportEnabled;
  private final Integer batchSupportSize;
  private final Boolean sendAppVersionInEveryRequest;
  private final Boolean enableUserMatching;
  private final Boolean shouldMigrate;
  private final Boolean enabled;
  private final Boolean videoEnabled;
  private final Boolean debug;
  private final Boolean sendRequestsNowAndCleanEnabled;
  private final String version;

  /**
   * Assigns each argument without checks. The parameter order must match the call in Builder.build
   * exactly, and several neighbouring parameters are Boolean, so swapping two of them would still
   * compile but silently exchange their meanings.
   */
  private AutoValue_Caldalin(
      String trackId,
      String trackDomain,
      String customerIdPrefix,
      String everId,
      Long requestInterval,
      Boolean batchSupportEnabled,
      Integer batchSupportSize,
      Boolean sendAppVersionInEveryRequest,
      Boolean enableUserMatching,
      Boolean shouldMigrate,
      Boolean enabled,
      Boolean videoEnabled,
      Boolean debug,
      Boolean sendRequestsNowAndCleanEnabled,
      String version) {
    this.trackId = trackId;
    this.trackDomain = trackDomain;
    this.customerIdPrefix = customerIdPrefix;
    this.everId = everId;
    this.requestInterval = requestInterval;
    this.batchSupportEnabled = batchSupportEnabled;
    this.batchSupportSize = batchSupportSize;
    this.sendAppVersionInEveryRequest = sendAppVersionInEveryRequest;
    this.enableUserMatching = enableUserMatching;
    this.shouldMigrate = shouldMigrate;
    this.enabled = enabled;
    this.videoEnabled = videoEnabled;
    this.debug = debug;
    this.sendRequestsNowAndCleanEnabled = sendRequestsNowAndCleanEnabled;
    this.version = version;
  }

  @Override
  public String toString() {
    // Unset optional fields print as the text null. For example, a value with only trackId "a" and
    // trackDomain "b" set starts "Caldalin{trackId=a, trackDomain=b, customerIdPrefix=null,
    // everId=null, ...".
    return "Caldalin{"
        + "trackId=" + trackId + ", "
        + "trackDomain=" + trackDomain + ", "
        + "customerIdPrefix=" + customerIdPrefix + ", "
        + "everId=" + everId + ", "
        + "requestInterval=" + requestInterval + ", "
        + "batchSupportEnabled=" + batchSupportEnabled + ", "
        + "batchSupportSize=" + batchSupportSize + ", "
        + "sendAppVersionInEveryRequest=" + sendAppVersionInEveryRequest + ", "
        + "enableUserMatching=" + enableUserMatching + ", "
        + "shouldMigrate=" + shouldMigrate + ", "
        + "enabled=" + enabled + ", "
        + "videoEnabled=" + videoEnabled + ", "
        + "debug=" + debug + ", "
        + "sendRequestsNowAndCleanEnabled=" + sendRequestsNowAndCleanEnabled + ", "
        + "version=" + version
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    // The identity shortcut skips all fifteen comparisons when a value is compared with itself.
    if (o == this) {
      return true;
    }
    // Matches any Caldalin, comparing through accessors. trackId and trackDomain are compared
    // directly because they cannot be null. Every other field uses a null-safe check, where two
    // nulls are equal and a null never equals a value.
    if (o instanceof Caldalin) {
      Caldalin that = (Caldalin) o;
      return this.trackId.equals(that.trackId())
          && this.trackDomain.equals(that.trackDomain())
          && (this.customerIdPrefix == null ? that.customerIdPrefix() == null : this.customerIdPrefix.equals(that.customerIdPrefix()))
          && (this.everId == null ? that.everId() == null : this.everId.equals(that.everId()))
          && (this.requestInterval == null ? that.requestInterval() == null : this.requestInterval.equals(that.requestInterval()))
          && (this.batchSupportEnabled == null ? that.batchSupportEnabled() == null : this.batchSupportEnabled.equals(that.batchSupportEnabled()))
          && (this.batchSupportSize == null ? that.batchSupportSize() == null : this.batchSupportSize.equals(that.batchSupportSize()))
          && (this.sendAppVersionInEveryRequest == null ? that.sendAppVersionInEveryRequest() == null : this.sendAppVersionInEveryRequest.equals(that.sendAppVersionInEveryRequest()))
          && (this.enableUserMatching == null ? that.enableUserMatching() == null : this.enableUserMatching.equals(that.enableUserMatching()))
          && (this.shouldMigrate == null ? that.shouldMigrate() == null : this.shouldMigrate.equals(that.shouldMigrate()))
          && (this.enabled == null ? that.enabled() == null : this.enabled.equals(that.enabled()))
          && (this.videoEnabled == null ? that.videoEnabled() == null : this.videoEnabled.equals(that.videoEnabled()))
          && (this.debug == null ? that.debug() == null : this.debug.equals(that.debug()))
          && (this.sendRequestsNowAndCleanEnabled == null ? that.sendRequestsNowAndCleanEnabled() == null : this.sendRequestsNowAndCleanEnabled.equals(that.sendRequestsNowAndCleanEnabled()))
          && (this.version == null ? that.version() == null : this.version.equals(that.version()));
    }
    // Null and any object that is not a Caldalin reach this line, so equals(null) returns false
    // without throwing.
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the fields into one int in declaration order: multiply the running value by 1000003,
    // then XOR in the field's hash, with overflow simply wrapping. An unset optional field
    // contributes 0, matching equals, where two nulls count as equal. Field order changes the
    // result. For example, for trackId "a" (hash 97), after the first two steps h$ is 1000003 ^ 97
    // = 999970.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.trackId.hashCode();
    h$ *= 1000003;
    h$ ^= this.trackDomain.hashCode();
    h$ *= 1000003;
    h$ ^= (customerIdPrefix == null) ? 0 : this.customerIdPrefix.hashCode();
    h$ *= 1000003;
    h$ ^= (everId == null) ? 0 : this.everId.hashCode();
    h$ *= 1000003;
    h$ ^= (requestInterval == null) ? 0 : this.requestInterval.hashCode();
    h$ *= 1000003;
    h$ ^= (batchSupportEnabled == null) ? 0 : this.batchSupportEnabled.hashCode();
    h$ *= 1000003;
    h$ ^= (batchSupportSize == null) ? 0 : this.batchSupportSize.hashCode();
    h$ *= 1000003;
    h$ ^= (sendAppVersionInEveryRequest == null) ? 0 : this.sendAppVersionInEveryRequest.hashCode();
    h$ *= 1000003;
    h$ ^= (enableUserMatching == null) ? 0 : this.enableUserMatching.hashCode();
    h$ *= 1000003;
    h$ ^= (shouldMigrate == null) ? 0 : this.shouldMigrate.hashCode();
    h$ *= 1000003;
    h$ ^= (enabled == null) ? 0 : this.enabled.hashCode();
    h$ *= 1000003;
    h$ ^= (videoEnabled == null) ? 0 : this.videoEnabled.hashCode();
    h$ *= 1000003;
    h$ ^= (debug == null) ? 0 : this.debug.hashCode();
    h$ *= 1000003;
    h$ ^= (sendRequestsNowAndCleanEnabled == null) ? 0 : this.sendRequestsNowAndCleanEnabled.hashCode();
    h$ *= 1000003;
    h$ ^= (version == null) ? 0 : this.version.hashCode();
    return h$;
  }

  @Override
  public Boolean batchSupportEnabled() {
    return batchSupportEnabled;
  }

  @Override
  public Integer batchSupportSize() {
    return batchSupportSize;
  }

  @Override
  public String customerIdPrefix() {
    return customerIdPrefix;
  }

  @Override
  public Boolean debug() {
    return debug;
  }

  @Override
  public Boolean enableUserMatching() {
    return enableUserMatching;
  }

  @Override
  public Boolean enabled() {
    return enabled;
  }

  @Override
  public String everId() {
    return everId;
  }

  @Override
  public Long requestInterval() {
    return requestInterval;
  }

  @Override
  public Boolean sendAppVersionInEveryRequest() {
    return sendAppVersionInEveryRequest;
  }

  @Override
  public Boolean sendRequestsNowAndCleanEnabled() {
    return sendRequestsNowAndCleanEnabled;
  }

  @Override
  public Boolean shouldMigrate() {
    return shouldMigrate;
  }

  @Override
  @Required
  public String trackDomain() {
    return trackDomain;
  }

  @Override
  @Required
  public String trackId() {
    return trackId;
  }

  @Override
  public String version() {
    return version;
  }

  @Override
  public Boolean videoEnabled() {
    return videoEnabled;
  }

  /**
   * Every field starts null, and nothing is reset after build. The same Builder can therefore
   * build again after further setter calls, giving a new value while instances already built keep
   * their own final fields. The Builder has no synchronization.
   */
  static final class Builder extends Caldalin.Builder {
    private String trackId;
    private String trackDomain;
    private String customerIdPrefix;
    private String everId;
    private Long requestInterval;
    private Boolean batchSupportEnabled;
    private Integer batchSupportSize;
    private Boolean sendAppVersionInEveryRequest;
    private Boolean enableUserMatching;
    private Boolean shouldMigrate;
    private Boolean enabled;
    private Boolean videoEnabled;
    private Boolean debug;
    private Boolean sendRequestsNowAndCleanEnabled;
    private String version;
    @Override
    public Caldalin.Builder trackId(String trackId) {
      // Rejects null at once, so the exception names the field being set. A trackId that was never
      // set is caught later, in build.
      if (trackId == null) {
        throw new NullPointerException("Null trackId");
      }
      this.trackId = trackId;
      return this;
    }
    @Override
    public Caldalin.Builder trackDomain(String trackDomain) {
      // Same immediate null check as trackId, so this setter cannot clear a domain that was
      // already set.
      if (trackDomain == null) {
        throw new NullPointerException("Null trackDomain");
      }
      this.trackDomain = trackDomain;
      return this;
    }
    @Override
    public Caldalin build() {
      // Collects every missing required name before throwing, so a single message reports both.
      // With neither set, it reads "Missing required properties: trackId trackDomain", and each
      // name brings its own leading space.
      String missing = "";
      if (this.trackId == null) {
        missing += " trackId";
      }
      if (this.trackDomain == null) {
        missing += " trackDomain";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Copies the Builder's current field references into the new value, so later setter calls on
      // this Builder do not change the returned instance.
      return new AutoValue_Caldalin(
          this.trackId,
          this.trackDomain,
          this.customerIdPrefix,
          this.everId,
          this.requestInterval,
          this.batchSupportEnabled,
          this.batchSupportSize,
          this.sendAppVersionInEveryRequest,
          this.enableUserMatching,
          this.shouldMigrate,
          this.enabled,
          this.videoEnabled,
          this.debug,
          this.sendRequestsNowAndCleanEnabled,
          this.version);
    }
    /**
     * Like every optional setter below, this one stores null as given, which returns the option to
     * unset. No ranges are checked, so for example a negative batchSupportSize or requestInterval
     * is kept exactly as passed.
     */
    @Override
    public Caldalin.Builder batchSupportEnabled(Boolean batchSupportEnabled) {
      this.batchSupportEnabled = batchSupportEnabled;
      return this;
    }
    @Override
    public Caldalin.Builder batchSupportSize(Integer batchSupportSize) {
      this.batchSupportSize = batchSupportSize;
      return this;
    }
    @Override
    public Caldalin.Builder customerIdPrefix(String customerIdPrefix) {
      this.customerIdPrefix = customerIdPrefix;
      return this;
    }
    @Override
    public Caldalin.Builder debug(Boolean debug) {
      this.debug = debug;
      return this;
    }
    @Override
    public Caldalin.Builder enableUserMatching(Boolean enableUserMatching) {
      this.enableUserMatching = enableUserMatching;
      return this;
    }
    @Override
    public Caldalin.Builder enabled(Boolean enabled) {
      this.enabled = enabled;
      return this;
    }
    @Override
    public Caldalin.Builder everId(String everId) {
      this.everId = everId;
      return this;
    }
    @Override
    public Caldalin.Builder requestInterval(Long requestInterval) {
      this.requestInterval = requestInterval;
      return this;
    }
    @Override
    public Caldalin.Builder sendAppVersionInEveryRequest(Boolean sendAppVersionInEveryRequest) {
      this.sendAppVersionInEveryRequest = sendAppVersionInEveryRequest;
      return this;
    }
    @Override
    public Caldalin.Builder sendRequestsNowAndCleanEnabled(Boolean sendRequestsNowAndCleanEnabled) {
      this.sendRequestsNowAndCleanEnabled = sendRequestsNowAndCleanEnabled;
      return this;
    }
    @Override
    public Caldalin.Builder shouldMigrate(Boolean shouldMigrate) {
      this.shouldMigrate = shouldMigrate;
      return this;
    }
    @Override
    public Caldalin.Builder version(String version) {
      this.version = version;
      return this;
    }
    @Override
    public Caldalin.Builder videoEnabled(Boolean videoEnabled) {
      this.videoEnabled = videoEnabled;
      return this;
    }
  }

}
