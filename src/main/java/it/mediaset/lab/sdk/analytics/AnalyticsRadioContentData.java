/*
 * Radio content of an event: channel id and name, genre, stream url and the current track (artist,
 * track, isrc), besides type, playhead and request page url. The Builder sets each value and
 * build() returns the data.
 */
package it.mediaset.lab.sdk.analytics;


/** The radio content a radio event is about. */
public abstract class AnalyticsRadioContentData extends AnalyticsContentData {
    public abstract String artist();
    public abstract String channelId();
    public abstract String channelName();
    public abstract String genre();
    public abstract String isrc();
    /**
     * The inherited analyticsData reads only type, playhead and requestPageUrl. Artist, track,
     * genre, url and the channel fields therefore never reach its map.
     */
    public abstract Integer playhead();
    public abstract String requestPageUrl();
    public abstract String track();
    public abstract String type();
    public abstract String url();

    public abstract static class Builder {
        public abstract Builder type(String type);
        public abstract Builder requestPageUrl(String requestPageUrl);
        public abstract Builder channelId(String channelId);
        public abstract Builder channelName(String channelName);
        public abstract Builder genre(String genre);
        public abstract Builder url(String url);
        public abstract Builder playhead(Integer playhead);
        public abstract Builder artist(String artist);
        public abstract Builder track(String track);
        public abstract Builder isrc(String isrc);
        public abstract AnalyticsRadioContentData build();
    }
}
