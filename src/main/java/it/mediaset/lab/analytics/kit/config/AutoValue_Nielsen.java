/*
 * Holds two optional strings and three optional Boolean flags, set once through the nested Builder
 * and handed back unchanged by the accessors. No property is required, so build never throws and
 * unset properties stay null. equals compares against any Nielsen through its accessors, treating
 * two nulls as equal. hashCode folds each field with the same 1000003 multiply-xor step.
 */
package it.mediaset.lab.analytics.kit.config;

import it.mediaset.lab.sdk.internal.annotation.StrictClass;

/**
 * Immutable Nielsen value built only through Builder. Every property is optional and null means "not set".
 */
@StrictClass
final class AutoValue_Nielsen extends Nielsen {

  private final String appId;
  private final Boolean debug;
  private final Boolean enabled;
  private final String sfCode;
  private final Boolean videoEnabled;

  private AutoValue_Nielsen(
      String appId,
      Boolean debug,
      Boolean enabled,
      String sfCode,
      Boolean videoEnabled) {
    this.appId = appId;
    this.debug = debug;
    this.enabled = enabled;
    this.sfCode = sfCode;
    this.videoEnabled = videoEnabled;
  }

  @Override
  public String appId() {
    return appId;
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
  public String sfCode() {
    return sfCode;
  }

  @Override
  public Boolean videoEnabled() {
    return videoEnabled;
  }

  @Override
  public String toString() {
    return "Nielsen{"
        + "appId=" + appId + ", "
        + "debug=" + debug + ", "
        + "enabled=" + enabled + ", "
        + "sfCode=" + sfCode + ", "
        + "videoEnabled=" + videoEnabled
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Nielsen) {
      Nielsen that = (Nielsen) o;
      // appId and sfCode compare with String.equals, so case and exact characters matter; a null
      // and a non-null value are never equal.
      return (this.appId == null ? that.appId() == null : this.appId.equals(that.appId()))
          && (this.debug == null ? that.debug() == null : this.debug.equals(that.debug()))
          && (this.enabled == null ? that.enabled() == null : this.enabled.equals(that.enabled()))
          && (this.sfCode == null ? that.sfCode() == null : this.sfCode.equals(that.sfCode()))
          && (this.videoEnabled == null ? that.videoEnabled() == null : this.videoEnabled.equals(that.videoEnabled()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With every field null, each step contributes 0, and the result is 1 multiplied by 1000003
    // five times with int wrap-around.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (appId == null) ? 0 : this.appId.hashCode();
    h$ *= 1000003;
    h$ ^= (debug == null) ? 0 : this.debug.hashCode();
    h$ *= 1000003;
    h$ ^= (enabled == null) ? 0 : this.enabled.hashCode();
    h$ *= 1000003;
    h$ ^= (sfCode == null) ? 0 : this.sfCode.hashCode();
    h$ *= 1000003;
    h$ ^= (videoEnabled == null) ? 0 : this.videoEnabled.hashCode();
    return h$;
  }

  static final class Builder extends Nielsen.Builder {
    private String appId;
    private Boolean debug;
    private Boolean enabled;
    private String sfCode;
    private Boolean videoEnabled;

    @Override
    public Nielsen.Builder appId(String appId) {
      // Setters accept null, which clears a value set earlier on the same builder.
      this.appId = appId;
      return this;
    }

    @Override
    public Nielsen.Builder debug(Boolean debug) {
      this.debug = debug;
      return this;
    }

    @Override
    public Nielsen.Builder enabled(Boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    @Override
    public Nielsen.Builder sfCode(String sfCode) {
      this.sfCode = sfCode;
      return this;
    }

    @Override
    public Nielsen.Builder videoEnabled(Boolean videoEnabled) {
      this.videoEnabled = videoEnabled;
      return this;
    }

    @Override
    public Nielsen build() {
      // Arguments must follow the constructor's parameter order; a swap between the two Strings or
      // among the three Booleans would still compile and silently mix values.
      return new AutoValue_Nielsen(
          this.appId,
          this.debug,
          this.enabled,
          this.sfCode,
          this.videoEnabled);
    }
  }
}
