/*
 * Fields are set once by the private constructor, which only the nested Builder calls, and the
 * accessors return them as stored. The builder rejects an explicit null appName or publisherId at
 * the setter and reports any still unset in build. That is why equals and hashCode can call these
 * two without null guards. labels is kept as the same map reference the builder received.
 */
package it.mediaset.lab.analytics.kit.config;

import java.util.Map;

import it.mediaset.lab.sdk.internal.annotation.Required;
import it.mediaset.lab.sdk.internal.annotation.StrictClass;

/**
 * Immutable Comscore value built only through Builder. appName and publisherId are never null once built; the others are optional and null means "not set".
 */
@StrictClass
final class AutoValue_Comscore extends Comscore {

  private final @Required String appName;
  private final Boolean debug;
  private final Boolean enabled;
  private final Map<String, String> labels;
  private final @Required String publisherId;
  private final String publisherSecret;

  private AutoValue_Comscore(
      String appName,
      Boolean debug,
      Boolean enabled,
      Map<String, String> labels,
      String publisherId,
      String publisherSecret) {
    this.appName = appName;
    this.debug = debug;
    this.enabled = enabled;
    // The map is stored as passed, so later changes the caller makes to it show through labels().
    this.labels = labels;
    this.publisherId = publisherId;
    this.publisherSecret = publisherSecret;
  }

  @Override
  public String appName() {
    return appName;
  }

  @Override
  public Boolean debug() {
    return debug;
  }

  @Override
  public Boolean enabled() {
    return enabled;
  }

  @Override
  public Map<String, String> labels() {
    return labels;
  }

  @Override
  public String publisherId() {
    return publisherId;
  }

  @Override
  @Deprecated
  public String publisherSecret() {
    return publisherSecret;
  }

  @Override
  public String toString() {
    // Every property, publisherSecret included, appears in the text, with null printed as "null".
    return "Comscore{"
        + "appName=" + appName + ", "
        + "debug=" + debug + ", "
        + "enabled=" + enabled + ", "
        + "labels=" + labels + ", "
        + "publisherId=" + publisherId + ", "
        + "publisherSecret=" + publisherSecret
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any Comscore implementation can be equal, because the other side is read through its
    // accessors rather than its fields.
    if (o instanceof Comscore) {
      Comscore that = (Comscore) o;
      // The optional properties treat two nulls as equal and null versus non-null as different;
      // comparison stops at the first mismatch.
      return this.appName.equals(that.appName())
          && (this.debug == null ? that.debug() == null : this.debug.equals(that.debug()))
          && (this.enabled == null ? that.enabled() == null : this.enabled.equals(that.enabled()))
          && (this.labels == null ? that.labels() == null : this.labels.equals(that.labels()))
          && this.publisherId.equals(that.publisherId())
          && (this.publisherSecret == null ? that.publisherSecret() == null : this.publisherSecret.equals(that.publisherSecret()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field folds in as h = (h * 1000003) ^ fieldHash, with null contributing 0 and int
    // overflow wrapping. Starting from 1, the first step gives 1000003 ^ appName.hashCode().
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.appName.hashCode();
    h$ *= 1000003;
    h$ ^= (debug == null) ? 0 : this.debug.hashCode();
    h$ *= 1000003;
    h$ ^= (enabled == null) ? 0 : this.enabled.hashCode();
    h$ *= 1000003;
    h$ ^= (labels == null) ? 0 : this.labels.hashCode();
    h$ *= 1000003;
    h$ ^= this.publisherId.hashCode();
    h$ *= 1000003;
    h$ ^= (publisherSecret == null) ? 0 : this.publisherSecret.hashCode();
    return h$;
  }

  /**
   * Mutable and reusable: build reads the current fields without resetting them, so one builder
   * can produce several equal instances.
   */
  static final class Builder extends Comscore.Builder {
    private String appName;
    private Boolean debug;
    private Boolean enabled;
    private Map<String, String> labels;
    private String publisherId;
    private String publisherSecret;

    @Override
    public Comscore.Builder appName(String appName) {
      // Null is rejected right away, so the stack trace points at the call that passed it.
      if (appName == null) {
        throw new NullPointerException("Null appName");
      }
      this.appName = appName;
      return this;
    }

    @Override
    public Comscore.Builder debug(Boolean debug) {
      this.debug = debug;
      return this;
    }

    @Override
    public Comscore.Builder enabled(Boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    @Override
    public Comscore.Builder labels(Map<String, String> labels) {
      this.labels = labels;
      return this;
    }

    @Override
    public Comscore.Builder publisherId(String publisherId) {
      if (publisherId == null) {
        throw new NullPointerException("Null publisherId");
      }
      this.publisherId = publisherId;
      return this;
    }

    @Override
    @Deprecated
    public Comscore.Builder publisherSecret(String publisherSecret) {
      this.publisherSecret = publisherSecret;
      return this;
    }

    @Override
    public Comscore build() {
      // Every missing required name is collected before throwing. With neither set, the message
      // reads 'Missing required properties: appName publisherId', each name adding its own leading
      // space.
      String missing = "";
      if (this.appName == null) {
        missing += " appName";
      }
      if (this.publisherId == null) {
        missing += " publisherId";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_Comscore(
          this.appName,
          this.debug,
          this.enabled,
          this.labels,
          this.publisherId,
          this.publisherSecret);
    }
  }
}
