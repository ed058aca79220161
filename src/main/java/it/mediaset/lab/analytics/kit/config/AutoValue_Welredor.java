/*
 * Holds seven properties set once through the nested Builder. apiKey and workspaceId are checked
 * twice: at their setters for an explicit null, and in build for never being set. That lets equals
 * and hashCode use them without null guards, while the other five stay optional and may be null.
 * tagPriority takes part in equals and hashCode through its own equals and hashCode.
 */
package it.mediaset.lab.analytics.kit.config;

import it.mediaset.lab.sdk.internal.annotation.Required;
import it.mediaset.lab.sdk.internal.annotation.StrictClass;

/**
 * Immutable Welredor value built only through Builder. apiKey and workspaceId are never null once built; the others are optional and null means "not set".
 */
@StrictClass
final class AutoValue_Welredor extends Welredor {

  private final @Required String apiKey;
  private final Boolean debug;
  private final Boolean enabled;
  private final String siteName;
  private final WelredorTagPriority tagPriority;
  private final Boolean watsonDisabled;
  private final @Required String workspaceId;

  private AutoValue_Welredor(
      String apiKey,
      Boolean debug,
      Boolean enabled,
      String siteName,
      WelredorTagPriority tagPriority,
      Boolean watsonDisabled,
      String workspaceId) {
    this.apiKey = apiKey;
    this.debug = debug;
    this.enabled = enabled;
    this.siteName = siteName;
    this.tagPriority = tagPriority;
    this.watsonDisabled = watsonDisabled;
    this.workspaceId = workspaceId;
  }

  @Override
  public String apiKey() {
    return apiKey;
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
  public String siteName() {
    return siteName;
  }

  @Override
  public WelredorTagPriority tagPriority() {
    return tagPriority;
  }

  @Override
  public Boolean watsonDisabled() {
    return watsonDisabled;
  }

  @Override
  public String workspaceId() {
    return workspaceId;
  }

  @Override
  public String toString() {
    // Every property, apiKey included, is printed, with null shown as "null".
    return "Welredor{"
        + "apiKey=" + apiKey + ", "
        + "debug=" + debug + ", "
        + "enabled=" + enabled + ", "
        + "siteName=" + siteName + ", "
        + "tagPriority=" + tagPriority + ", "
        + "watsonDisabled=" + watsonDisabled + ", "
        + "workspaceId=" + workspaceId
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Welredor) {
      Welredor that = (Welredor) o;
      // Comparison short-circuits at the first differing property, starting with apiKey; only the
      // optional ones are null-guarded.
      return this.apiKey.equals(that.apiKey())
          && (this.debug == null ? that.debug() == null : this.debug.equals(that.debug()))
          && (this.enabled == null ? that.enabled() == null : this.enabled.equals(that.enabled()))
          && (this.siteName == null ? that.siteName() == null : this.siteName.equals(that.siteName()))
          && (this.tagPriority == null ? that.tagPriority() == null : this.tagPriority.equals(that.tagPriority()))
          && (this.watsonDisabled == null ? that.watsonDisabled() == null : this.watsonDisabled.equals(that.watsonDisabled()))
          && this.workspaceId.equals(that.workspaceId());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same multiply-xor fold as the other config values, applied over seven fields in declaration
    // order; a null optional field contributes 0.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.apiKey.hashCode();
    h$ *= 1000003;
    h$ ^= (debug == null) ? 0 : this.debug.hashCode();
    h$ *= 1000003;
    h$ ^= (enabled == null) ? 0 : this.enabled.hashCode();
    h$ *= 1000003;
    h$ ^= (siteName == null) ? 0 : this.siteName.hashCode();
    h$ *= 1000003;
    h$ ^= (tagPriority == null) ? 0 : this.tagPriority.hashCode();
    h$ *= 1000003;
    h$ ^= (watsonDisabled == null) ? 0 : this.watsonDisabled.hashCode();
    h$ *= 1000003;
    h$ ^= this.workspaceId.hashCode();
    return h$;
  }

  static final class Builder extends Welredor.Builder {
    private String apiKey;
    private Boolean debug;
    private Boolean enabled;
    private String siteName;
    private WelredorTagPriority tagPriority;
    private Boolean watsonDisabled;
    private String workspaceId;

    @Override
    public Welredor.Builder apiKey(String apiKey) {
      // An explicit null fails here with NullPointerException, while never calling this setter is
      // caught later by build with IllegalStateException.
      if (apiKey == null) {
        throw new NullPointerException("Null apiKey");
      }
      this.apiKey = apiKey;
      return this;
    }

    @Override
    public Welredor.Builder debug(Boolean debug) {
      this.debug = debug;
      return this;
    }

    @Override
    public Welredor.Builder enabled(Boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    @Override
    public Welredor.Builder siteName(String siteName) {
      this.siteName = siteName;
      return this;
    }

    @Override
    public Welredor.Builder tagPriority(WelredorTagPriority tagPriority) {
      // Stored as given, null included, with no check on its value.
      this.tagPriority = tagPriority;
      return this;
    }

    @Override
    public Welredor.Builder watsonDisabled(Boolean watsonDisabled) {
      this.watsonDisabled = watsonDisabled;
      return this;
    }

    @Override
    public Welredor.Builder workspaceId(String workspaceId) {
      if (workspaceId == null) {
        throw new NullPointerException("Null workspaceId");
      }
      this.workspaceId = workspaceId;
      return this;
    }

    @Override
    public Welredor build() {
      // If only apiKey is set, for example, build throws with 'Missing required properties:
      // workspaceId', the leading space coming from the appended name.
      String missing = "";
      if (this.apiKey == null) {
        missing += " apiKey";
      }
      if (this.workspaceId == null) {
        missing += " workspaceId";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // apiKey, siteName and workspaceId are all Strings, so reordering these arguments would
      // compile and silently swap values; they must follow the constructor's order.
      return new AutoValue_Welredor(
          this.apiKey,
          this.debug,
          this.enabled,
          this.siteName,
          this.tagPriority,
          this.watsonDisabled,
          this.workspaceId);
    }
  }
}
