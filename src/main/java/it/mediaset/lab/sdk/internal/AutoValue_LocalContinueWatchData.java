/*
 * Immutable record of watch progress for one item: guid, feedId, position, duration and the flags
 * isSync, completed and toBeDelete. Instances come only through the nested Builder, whose build()
 * checks that every property was set. toBuilder() copies an existing value into a new Builder, so
 * a caller can change one field and build a fresh instance. Because build() guarantees non-null
 * guid and feedId, equals and hashCode call methods on those strings without null checks.
 */
package it.mediaset.lab.sdk.internal;

final class AutoValue_LocalContinueWatchData extends LocalContinueWatchData {

  private final String guid;

  private final String feedId;

  private final int position;

  private final int duration;

  private final boolean isSync;

  private final boolean completed;

  private final boolean toBeDelete;

  /**
   * Private, so the nested Builder is the only way in; it performs no checks itself and relies on
   * build() having already rejected missing properties.
   */
  private AutoValue_LocalContinueWatchData(
      String guid,
      String feedId,
      int position,
      int duration,
      boolean isSync,
      boolean completed,
      boolean toBeDelete) {
    this.guid = guid;
    this.feedId = feedId;
    this.position = position;
    this.duration = duration;
    this.isSync = isSync;
    this.completed = completed;
    this.toBeDelete = toBeDelete;
  }

  @Override
  public String toString() {
    return "LocalContinueWatchData{"
        + "guid=" + guid + ", "
        + "feedId=" + feedId + ", "
        + "position=" + position + ", "
        + "duration=" + duration + ", "
        + "isSync=" + isSync + ", "
        + "completed=" + completed + ", "
        + "toBeDelete=" + toBeDelete
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality compares all seven fields through the parent type's accessors, so any
    // LocalContinueWatchData holding the same values compares equal.
    if (o instanceof LocalContinueWatchData) {
      LocalContinueWatchData that = (LocalContinueWatchData) o;
      return (this.guid.equals(that.guid()))
           && (this.feedId.equals(that.feedId()))
           && (this.position == that.position())
           && (this.duration == that.duration())
           && (this.isSync == that.isSync())
           && (this.completed == that.completed())
           && (this.toBeDelete == that.toBeDelete());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.guid.hashCode();
    h$ *= 1000003;
    h$ ^= this.feedId.hashCode();
    h$ *= 1000003;
    h$ ^= this.position;
    h$ *= 1000003;
    h$ ^= this.duration;
    h$ *= 1000003;
    // Booleans contribute 1231 for true and 1237 for false, the same constants Boolean.hashCode
    // uses.
    h$ ^= this.isSync ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= this.completed ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= this.toBeDelete ? 1231 : 1237;
    return h$;
  }

  @Override
  public LocalContinueWatchData.Builder toBuilder() {
    return new AutoValue_LocalContinueWatchData.Builder(this);
  }

  @Override
  public boolean completed() {
    return completed;
  }

  @Override
  public int duration() {
    return duration;
  }

  @Override
  public String feedId() {
    return feedId;
  }

  @Override
  public String guid() {
    return guid;
  }

  @Override
  public boolean isSync() {
    return isSync;
  }

  @Override
  public int position() {
    return position;
  }

  @Override
  public boolean toBeDelete() {
    return toBeDelete;
  }

  static final class Builder extends LocalContinueWatchData.Builder {
    private String guid;
    private String feedId;
    /**
     * Primitive properties are held as boxed wrappers so that null can mean never set, which
     * build() reports as missing; a value of 0 or false still counts as set.
     */
    private Integer position;
    private Integer duration;
    private Boolean isSync;
    private Boolean completed;
    private Boolean toBeDelete;
    Builder() {
    }
    /**
     * Copies all seven values, so a Builder obtained from toBuilder() passes build() without any
     * further calls.
     */
    private Builder(LocalContinueWatchData source) {
      guid = source.guid();
      feedId = source.feedId();
      position = source.position();
      duration = source.duration();
      isSync = source.isSync();
      completed = source.completed();
      toBeDelete = source.toBeDelete();
    }
    @Override
    public LocalContinueWatchData.Builder guid(String guid) {
      // Null strings are rejected here, so a missing guid or feedId at build time can only mean
      // the setter was never called.
      if (guid == null) {
        throw new NullPointerException("Null guid");
      }
      this.guid = guid;
      return this;
    }
    @Override
    public LocalContinueWatchData.Builder feedId(String feedId) {
      if (feedId == null) {
        throw new NullPointerException("Null feedId");
      }
      this.feedId = feedId;
      return this;
    }
    @Override
    public LocalContinueWatchData.Builder position(int position) {
      this.position = position;
      return this;
    }
    @Override
    public LocalContinueWatchData.Builder duration(int duration) {
      this.duration = duration;
      return this;
    }
    @Override
    public LocalContinueWatchData.Builder isSync(boolean isSync) {
      this.isSync = isSync;
      return this;
    }
    @Override
    public LocalContinueWatchData.Builder completed(boolean completed) {
      this.completed = completed;
      return this;
    }
    @Override
    public LocalContinueWatchData.Builder toBeDelete(boolean toBeDelete) {
      this.toBeDelete = toBeDelete;
      return this;
    }
    @Override
    public LocalContinueWatchData build() {
      // Collects the name of every unset property before failing, so one exception lists them all;
      // for example a Builder given only guid and feedId fails with "Missing required properties:
      // position duration isSync completed toBeDelete".
      String missing = "";
      if (guid == null) {
        missing += " guid";
      }
      if (feedId == null) {
        missing += " feedId";
      }
      if (position == null) {
        missing += " position";
      }
      if (duration == null) {
        missing += " duration";
      }
      if (isSync == null) {
        missing += " isSync";
      }
      if (completed == null) {
        missing += " completed";
      }
      if (toBeDelete == null) {
        missing += " toBeDelete";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_LocalContinueWatchData(
          guid,
          feedId,
          position,
          duration,
          isSync,
          completed,
          toBeDelete);
    }
  }

}
