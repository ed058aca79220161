/*
 * Holds three optional Boolean flags, set once through the nested Builder and returned unchanged
 * by the accessors. Since no property is required, build never throws, and a builder with nothing
 * set yields an instance whose flags are all null. equals accepts any Contentsquare, reading the
 * other side through its accessors.
 */
package it.mediaset.lab.analytics.kit.config;

import it.mediaset.lab.sdk.internal.annotation.StrictClass;

/**
 * Immutable Contentsquare value built only through Builder. Every property is optional and null means "not set".
 */
@StrictClass
final class AutoValue_Contentsquare extends Contentsquare {

  private final Boolean enabled;
  private final Boolean legacyMode;
  private final Boolean privacyActive;

  private AutoValue_Contentsquare(
      Boolean enabled,
      Boolean legacyMode,
      Boolean privacyActive) {
    this.enabled = enabled;
    this.legacyMode = legacyMode;
    this.privacyActive = privacyActive;
  }

  @Override
  public Boolean enabled() {
    return enabled;
  }

  @Override
  public Boolean legacyMode() {
    return legacyMode;
  }

  @Override
  public Boolean privacyActive() {
    return privacyActive;
  }

  @Override
  public String toString() {
    return "Contentsquare{"
        + "enabled=" + enabled + ", "
        + "legacyMode=" + legacyMode + ", "
        + "privacyActive=" + privacyActive
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Contentsquare) {
      Contentsquare that = (Contentsquare) o;
      // Each flag is tri-state: null, TRUE and FALSE are all distinct, so an unset flag never
      // equals FALSE.
      return (this.enabled == null ? that.enabled() == null : this.enabled.equals(that.enabled()))
          && (this.legacyMode == null ? that.legacyMode() == null : this.legacyMode.equals(that.legacyMode()))
          && (this.privacyActive == null ? that.privacyActive() == null : this.privacyActive.equals(that.privacyActive()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Boolean.TRUE hashes to 1231 and FALSE to 1237 while null adds 0, so unset, true and false
    // each change the result differently.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (enabled == null) ? 0 : this.enabled.hashCode();
    h$ *= 1000003;
    h$ ^= (legacyMode == null) ? 0 : this.legacyMode.hashCode();
    h$ *= 1000003;
    h$ ^= (privacyActive == null) ? 0 : this.privacyActive.hashCode();
    return h$;
  }

  static final class Builder extends Contentsquare.Builder {
    private Boolean enabled;
    private Boolean legacyMode;
    private Boolean privacyActive;

    @Override
    public Contentsquare.Builder enabled(Boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    @Override
    public Contentsquare.Builder legacyMode(Boolean legacyMode) {
      this.legacyMode = legacyMode;
      return this;
    }

    @Override
    public Contentsquare.Builder privacyActive(Boolean privacyActive) {
      this.privacyActive = privacyActive;
      return this;
    }

    @Override
    public Contentsquare build() {
      // No validation is done: every combination, including all null, is accepted.
      return new AutoValue_Contentsquare(
          this.enabled,
          this.legacyMode,
          this.privacyActive);
    }
  }
}
