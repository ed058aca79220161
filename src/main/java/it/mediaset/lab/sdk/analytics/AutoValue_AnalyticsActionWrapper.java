/*
 * An immutable value that holds an action's eventType plus three optional strings, with equals,
 * hashCode and toString based on those values. Instances are made only through the nested Builder.
 * The builder rejects a null eventType when it is set and refuses to build when it was never set,
 * so eventType is non-null in every instance.
 */
package it.mediaset.lab.sdk.analytics;

final class AutoValue_AnalyticsActionWrapper extends AnalyticsActionWrapper {

  private final String eventType;

  private final String detail;

  private final String contentId;

  private final String playRequestType;

  private AutoValue_AnalyticsActionWrapper(
      String eventType,
      String detail,
      String contentId,
      String playRequestType) {
    this.eventType = eventType;
    this.detail = detail;
    this.contentId = contentId;
    this.playRequestType = playRequestType;
  }

  @Override
  public String toString() {
    return "AnalyticsActionWrapper{"
        + "eventType=" + eventType
        + ", detail=" + detail
        + ", contentId=" + contentId
        + ", playRequestType=" + playRequestType
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AnalyticsActionWrapper) {
      AnalyticsActionWrapper that = (AnalyticsActionWrapper) o;
      // eventType is compared without a null check because construction guarantees it is non-null,
      // while the other three fields treat two nulls as equal. The other object is read through
      // its accessors, so any AnalyticsActionWrapper with the same four values counts as equal.
      return this.eventType.equals(that.eventType())
          && (this.detail == null ? that.detail() == null : this.detail.equals(that.detail()))
          && (this.contentId == null ? that.contentId() == null : this.contentId.equals(that.contentId()))
          && (this.playRequestType == null ? that.playRequestType() == null : this.playRequestType.equals(that.playRequestType()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and XORs in one field's hash, with null counting as 0, and
    // int overflow simply wraps. The four fields used here are exactly those in equals, so equal
    // objects hash equally.
    int h = 1;
    h *= 1000003;
    h ^= this.eventType.hashCode();
    h *= 1000003;
    h ^= (detail == null) ? 0 : this.detail.hashCode();
    h *= 1000003;
    h ^= (contentId == null) ? 0 : this.contentId.hashCode();
    h *= 1000003;
    h ^= (playRequestType == null) ? 0 : this.playRequestType.hashCode();
    return h;
  }

  @Override
  public String contentId() {
    return contentId;
  }

  @Override
  public String detail() {
    return detail;
  }

  @Override
  public String eventType() {
    return eventType;
  }

  @Override
  public String playRequestType() {
    return playRequestType;
  }

  static final class Builder extends AnalyticsActionWrapper.Builder {
    private String eventType;
    private String detail;
    private String contentId;
    private String playRequestType;
    Builder() {
    }
    @Override
    public AnalyticsActionWrapper.Builder eventType(String eventType) {
      // Fails at the setter with NullPointerException, so a null eventType never reaches build().
      if (eventType == null) {
        throw new NullPointerException("Null eventType");
      }
      this.eventType = eventType;
      return this;
    }
    @Override
    public AnalyticsActionWrapper.Builder detail(String detail) {
      this.detail = detail;
      return this;
    }
    @Override
    public AnalyticsActionWrapper.Builder contentId(String contentId) {
      this.contentId = contentId;
      return this;
    }
    @Override
    public AnalyticsActionWrapper.Builder playRequestType(String playRequestType) {
      this.playRequestType = playRequestType;
      return this;
    }
    @Override
    public AnalyticsActionWrapper build() {
      // Collects the names of unset required properties. eventType is the only one, so if it was
      // never set, build throws IllegalStateException naming it.
      String missing = "";
      if (eventType == null) {
        missing += " eventType";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_AnalyticsActionWrapper(
          this.eventType,
          this.detail,
          this.contentId,
          this.playRequestType);
    }
  }

}
