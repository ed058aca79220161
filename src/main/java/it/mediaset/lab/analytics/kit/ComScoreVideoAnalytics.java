/*
 * Turns player analytics events into calls on one ComScore StreamingAnalytics object and builds
 * the content and ad metadata those calls carry. The constructor registers the publisher and
 * starts the ComScore library, and then trackVideoEvent is called once per player event. Each play
 * keeps its own StreamingAnalyticsHolder, keyed by play request UID. A holder is created only by a
 * "loadedMetadata" event and removed on "stop" or "complete", so a play's events are tracked only
 * after its loadedMetadata arrives. One StreamingAnalytics instance serves all plays, while each
 * holder's flags decide which notify calls an event produces. The metadata builders turn empty
 * fields into "*null" and pick numeric codes from the content type, category and ad slot.
 */
package it.mediaset.lab.analytics.kit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.comscore.streaming.AdvertisementMetadata;
import com.comscore.streaming.ContentMetadata;
import com.comscore.streaming.StreamingAnalytics;

import it.mediaset.lab.sdk.SdkUtils;
import it.mediaset.lab.sdk.analytics.AnalyticsVideoAdData;
import it.mediaset.lab.sdk.analytics.AnalyticsVideoContentData;
import it.mediaset.lab.sdk.analytics.AnalyticsVideoEvent;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * This class contains methods to generate events for the ComScore Analytics solution.
 */
class ComScoreVideoAnalytics {

    /**
     * The debug tag.
     */
    private static final String TAG = "ComScoreVideoAnalytics";

    /**
     * The custom label which indicates the broadcaster platform.
     */
    private static final String LABEL_BROADCASTER_PLATFORM = "oce_bpf";
    /**
     * The custom label which indicates the product identifier.
     */
    private static final String LABEL_PRODUCT_ID = "cs_proid";
    /**
     * The custom label which indicates the on demand type.
     */
    private static final String LABEL_ON_DEMAND_TYPE = "oce_odt";
    /**
     * Written into metadata fields and labels when a value is null, empty or not used for the
     * content type, for example all program fields of live content.
     */
    private static final String NULL_VALUE = "*null";

    /**
     * The name for the sdk.
     */
    private final String name;

    /**
     * The streaming analytics.
     */
    private StreamingAnalytics streamingAnalytics;

    /**
     * Entries are added only by getStreamingAnalyticsHolder on a loadedMetadata event and removed
     * by trackVideoEvent on stop or complete.
     */
    private final Map<String, StreamingAnalyticsHolder> ongoingStreamingAnalytics = new HashMap<>();

    /**
     * The custom labels.
     */
    private final Map<String, String> _labels;

    /**
     * It can be used to turn the comscore debug active, in this case the {@link ComScoreVideoAnalytics#logComscoreEvent} method can print
     * the events through the log system.
     */
    private final boolean comscoreDebugActive;

    /**
     * A default constructor.
     *
     * @param context  The {@link Context}.
     * @param pubId    The ComScore pub identifier.
     * @param applicationName The application name passed to ComScore.
     * @param labels   The labels to include into the player configuration.
     * @param debugging Turns on internal logs for debugging.
     */
    ComScoreVideoAnalytics(Context context, String pubId, String applicationName, Map<String, String> labels, boolean debugging) {
        final PublisherConfiguration pc = new PublisherConfiguration.Builder()
                .publisherId(pubId)
                .secureTransmission(true)
                .build();
        // The publisher client and application name are set on the shared configuration before
        // Analytics.start is called with the context.
        Analytics.getConfiguration().addClient(pc);
        Analytics.getConfiguration().setApplicationName(applicationName);
        Analytics.start(context);
        this._labels = labels;
        // Sent as the "name" custom label in every content and ad metadata, formed from the SDK
        // version returned by SdkUtils.
        this.name = String.format("android/rti-lab-sdk-v%s", SdkUtils.getSdkVersion());
        this.comscoreDebugActive = debugging;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either becomes "*null", while "abc"
     * is returned unchanged.
     */
    private static String nullString(String str) {
        return TextUtils.isEmpty(str) ? NULL_VALUE : str;
    }

    /**
     * Same check with a caller-chosen fallback, used so that a missing guid becomes "0" instead of
     * "*null".
     */
    private static String nullString(String str, String defaultValue) {
        return TextUtils.isEmpty(str) ? defaultValue : str;
    }

    /**
     * An unknown UID gets a holder only when the event is loadedMetadata. For any other event the
     * method returns null and trackVideoEvent ignores it, which includes events that arrive after
     * stop or complete removed the entry.
     */
    private StreamingAnalyticsHolder getStreamingAnalyticsHolder(AnalyticsVideoEvent eventData) {
        if(ongoingStreamingAnalytics.containsKey(eventData.playRequestUID())) {
            return ongoingStreamingAnalytics.get(eventData.playRequestUID());
        }
        if("loadedMetadata".equals(eventData.type())) {
            StreamingAnalyticsHolder holder = new StreamingAnalyticsHolder();
            ongoingStreamingAnalytics.put(eventData.playRequestUID(), holder);
            return holder;
        }
        return null;
    }

    /**
     * Lazily created once and never replaced, so every later play reuses the same instance and
     * opens its own session through createPlaybackSession on loadedMetadata.
     */
    private StreamingAnalytics getStreamingAnalytics() {
        if(streamingAnalytics != null) {
            return streamingAnalytics;
        }
        logComscoreEvent("StreamingAnalytics not present, create it");
        return streamingAnalytics = new StreamingAnalytics();
    }

    /**
     * Updates the data relative to the player state.
     *
     * @param eventData The {@link AnalyticsVideoEvent} which describe the current
     *                  status of the player.
     */
    void trackVideoEvent(AnalyticsVideoEvent eventData) {
        // Ad events without ad data and content events without content data are dropped here.
        if((eventData.isAdEvent() && eventData.ad() == null) || (!eventData.isAdEvent() && eventData.content() == null)) {
            return;
        }


        String eventType = eventData.type();

        logComscoreEvent("trackVideoEvent: " + eventData.playRequestUID() +  " : " + eventType);
        // Apart from "initialize", an event without content stops here.
        if(!eventType.equals("initialize") && eventData.content() == null) {
            return;
        }

        StreamingAnalyticsHolder holder = getStreamingAnalyticsHolder(eventData);

        if(holder == null) {
            return;
        }

        // Only non-live playback gets startFromPosition calls in the play and playing cases.
        boolean live = "live".equals(eventData.content().type());

        boolean loadedMetadataEvent = "loadedMetadata".equals(eventType);

        StreamingAnalytics streamingAnalytics = getStreamingAnalytics();

        // loadedMetadata opens a new playback session and caches the content metadata without
        // sending it. It is sent on the first "play", because contentChanged starts as true.
        if(loadedMetadataEvent) {
            logComscoreEvent("createPlaybackSession");
            streamingAnalytics.createPlaybackSession();
            holder.contentMetadata = createContentMetadata(eventData);
            return;
        }

        // The entry is removed before the switch, so notifyEnd below still runs with the holder
        // already fetched. Any later event for this UID finds no holder until a new loadedMetadata
        // arrives.
        if(eventType.equals("stop") || eventType.equals("complete")) {
            logComscoreEvent("remove onGoingStreamingAnalytics");
            ongoingStreamingAnalytics.remove(eventData.playRequestUID());
        }

        // Milliseconds, e.g. an ad event with creative playhead 15 gives 15000, and a content
        // event with playhead 90 gives 90000.
        long position = getPosition(eventData);

        switch (eventType) {
            case "complete":
            case "stop":
                logComscoreEvent("notifyEnd");
                streamingAnalytics.notifyEnd();
                break;
            // Only the first impression of an ad break ends content tracking, and only if content
            // had started. isPlayingAd stays true until adSlotEnd, so later ads in the same break
            // skip that notifyEnd. Setting contentChanged makes the next content play restore the
            // content metadata.
            case "adImpressionStart":
                if (!holder.isPlayingAd) {
                    holder.isPlayingAd = true;
                    // stop current content tracking
                    if (holder.contentPlaybackStarted) {
                        logComscoreEvent("notifyEnd");
                        streamingAnalytics.notifyEnd();
                    }
                }
                logComscoreEvent("set Ad Asset Impression start");
                streamingAnalytics.setMetadata(createAdMetadata(eventData, holder.contentMetadata));
                holder.contentChanged = true;
                logComscoreEvent("notifyPlay");
                streamingAnalytics.notifyPlay();
                break;
            case "adImpressionEnd":
                logComscoreEvent("notifyEnd");
                streamingAnalytics.notifyEnd();
                break;
            // Only clears the ad-break flag. Content tracking resumes on the next "play", which
            // sets the content metadata again.
            case "adSlotEnd":
                holder.isPlayingAd = false;
                break;
            case "adBufferStart":
                // The flag pairs buffer start and stop, so repeated starts give one
                // notifyBufferStart and a stop without a start is ignored.
                if(!holder.adBufferStarted) {
                    logComscoreEvent("notifyAdBufferStart");
                    streamingAnalytics.notifyBufferStart();
                    holder.adBufferStarted = true;
                }
                break;
            case "adBufferEnd":
                if(holder.adBufferStarted) {
                    logComscoreEvent("notifyAdBufferStop");
                    streamingAnalytics.notifyBufferStop();
                    holder.adBufferStarted = false;
                }
                break;
            case "adPause":
                // Ad pause and resume are reported only inside an ad break.
                if(holder.isPlayingAd) {
                    logComscoreEvent("notifyPause");
                    streamingAnalytics.notifyPause();
                }
                break;
            case "adResume":
                if(holder.isPlayingAd) {
                    logComscoreEvent("notifyPlay");
                    streamingAnalytics.notifyPlay();
                }
                break;
            case "play":
                // Restores the cached content metadata after loadedMetadata or an ad break
                // replaced what was last sent.
                if(holder.contentChanged) {
                    logComscoreEvent("set ContentAsset Play");
                    streamingAnalytics.setMetadata(holder.contentMetadata);
                    holder.contentChanged = false;
                }

                if (!holder.contentPlaybackStarted) {
                    holder.contentPlaybackStarted = true;

                    // startFromPosition must only be called at the start of the VOD playback session.
                    // It can't be called once buffering or playback events have occurred.
                    if (position > 0 && !live) {
                        streamingAnalytics.startFromPosition(position);
                    }
                }

                // isSeeking can only be set once contentPlaybackStarted is true, so this never
                // runs in the same event as the start-position branch above. After a user seek it
                // reports the new position before notifyPlay.
                if (holder.isSeeking) {
                    holder.isSeeking = false;

                    if (!live) {
                        logComscoreEvent("startFromPosition " + position);
                        streamingAnalytics.startFromPosition(position);
                    }

                }
                logComscoreEvent("notifyPlay");
                streamingAnalytics.notifyPlay();
                break;
            case "playing":
                // "playing" sends something only to close a pending seek. Whichever of play or
                // playing comes first after the seek clears isSeeking, so the other does not
                // report the position again.
                if (holder.isSeeking) {
                    holder.isSeeking = false;

                    if (!live) {
                        logComscoreEvent("startFromPosition " + position);
                        streamingAnalytics.startFromPosition(position);
                    }

                    logComscoreEvent("notifyPlay");
                    streamingAnalytics.notifyPlay();
                }
                break;
            case "seek":
                // Only seeks with reason "userInteraction" (any case) after content has started
                // set isSeeking, so seeks before the first play or with other reasons send
                // nothing.
                if (holder.contentPlaybackStarted && "userInteraction".equalsIgnoreCase(eventData.reason())) {
                    holder.isSeeking = true;
                    logComscoreEvent("notifySeekStart");
                    streamingAnalytics.notifySeekStart();
                }
                break;
            case "pause":
                // Content pauses are not reported during an ad break or when the pause reason is
                // "ad".
                if(!holder.isPlayingAd && !"ad".equalsIgnoreCase(eventData.reason())) {
                    logComscoreEvent("notifyPause");
                    streamingAnalytics.notifyPause();
                }
                break;
            case "bufferStart":
                // Content buffering is reported only after content playback has started, with at
                // most one start per stop.
                if (!holder.bufferStarted && holder.contentPlaybackStarted) {
                    logComscoreEvent("notifyBuffer");
                    streamingAnalytics.notifyBufferStart();
                    holder.bufferStarted = true;
                }
                break;
            case "bufferEnd":
                if (holder.bufferStarted && holder.contentPlaybackStarted) {
                    logComscoreEvent("notifyBufferStop");
                    streamingAnalytics.notifyBufferStop();
                    holder.bufferStarted = false;
                }
                break;
        }
    }

    private long getPosition(AnalyticsVideoEvent eventData) {
        long adPosition = getAdPosition(eventData);
        // Ad events without a creative playhead fall back to the content playhead, as content
        // events always do.
        if(adPosition != -1 && eventData.isAdEvent()) {
            return adPosition;
        }
        return getContentPosition(eventData);
    }

    private long getAdPosition(AnalyticsVideoEvent eventData) {
        if(eventData.ad() == null || eventData.ad().creativePlayhead() == null) {
            return -1;
        }
        // -1 above marks a missing ad playhead. Seconds become milliseconds through intValue() *
        // 1000, e.g. 30 gives 30000.
        return eventData.ad().creativePlayhead().intValue() * 1000;
    }

    private long getContentPosition(AnalyticsVideoEvent eventData) {
        if(eventData.content() == null || eventData.content().playhead() == null) {
            // A missing content playhead counts as 0, which the play case treats as starting from
            // the beginning, so startFromPosition is not called.
            return 0;
        }
        return eventData.content().playhead().intValue() * 1000;
    }

    /**
     * @return A {@link Map} of {@link String} with the custom labels for this event.
     */
    private Map<String, String> createCustomLabels(AnalyticsVideoEvent eventData) {
        final Map<String, String> customLabels = new HashMap<>();
        customLabels.put("name", name);
        customLabels.put(LABEL_BROADCASTER_PLATFORM, "Mediaset on Demand");
        customLabels.put(LABEL_PRODUCT_ID, "kwp-it");
        boolean isVod = eventData.content() != null && "vod".equals(eventData.content().type());
        customLabels.put(LABEL_ON_DEMAND_TYPE, isVod ? "vod" : NULL_VALUE);

        // add input labels
        if (_labels != null) {
            // The fixed labels go in first, so a caller label with the same key, such as "name" or
            // "oce_bpf", replaces them.
            customLabels.putAll(_labels);
        }

        return customLabels;
    }

    /**
     * Generate the {@link ContentMetadata} for this content.
     *
     * @return The {@link ContentMetadata} to pass to comscore.
     */
    private ContentMetadata createContentMetadata(AnalyticsVideoEvent eventData) {
        if(eventData.content() == null) {
            // With no content the holder caches null, and createAdMetadata then returns null for
            // that play.
            return null;
        }
        AnalyticsVideoContentData contentData = eventData.content();
        final boolean isLive = "live".equals(contentData.type());
        final boolean isRestart = "restart".equals(contentData.type());
        final boolean isVod = "vod".equals(contentData.type());
        ContentMetadata.Builder builder = new ContentMetadata.Builder();
        // Live content forces the program fields to "*null", and a missing guid for other types
        // becomes "0".
        builder.uniqueId(isLive ? NULL_VALUE : nullString(contentData.guid(), "0"));
        builder.programTitle(isLive ? NULL_VALUE : nullString(contentData.brandTitle()));
        builder.programId(isLive ? NULL_VALUE : nullString(contentData.brandId()));
        builder.episodeTitle(nullString(contentData.title()));
        builder.episodeId(nullString(contentData.episodeId()));
        builder.episodeNumber(contentData.episodeNumber() != null ? contentData.episodeNumber().toString() : NULL_VALUE);
        builder.episodeSeasonNumber(contentData.seasonNumber() != null ? contentData.seasonNumber().toString() : NULL_VALUE);
        // Airing dates are set only for content that is neither live nor restart, and only when
        // availableDate exists. That value is read as epoch milliseconds through new Date(long).
        if(!isLive && !isRestart) {
            if (contentData.availableDate() != null) {
                int[] date = dateComponent(new Date(contentData.availableDate().longValue()));
                builder.dateOfDigitalAiring(date[0], date[1], date[2]);
                builder.dateOfTvAiring(date[0], date[1], date[2]);
            }
        }
        if(isVod) {
            builder.genreName( nullString(contentData.genre()));
            // Used when the category is null or not one of the three matched names. The switch is
            // case-sensitive.
            int videoTypeId = 1001;
            if (contentData.category() != null) {
                switch (contentData.category()) {
                    case "movie":
                        videoTypeId = 1003;
                        break;
                    case "episode":
                        videoTypeId = 1002;
                        break;
                    case "extra":
                        videoTypeId = 1010;
                        break;
                }
            }
            builder.mediaFormat(videoTypeId);
        }
        builder.stationTitle( nullString(contentData.comscoreChannelName()));
        // Live and restart take the station code from the live channel id, and every other type
        // takes it from the VOD channel id.
        if(isLive || isRestart) {
            builder.stationCode(nullString(contentData.comscoreChannelId()));
        } else {
            builder.stationCode(nullString(contentData.comscoreVodChannelId()));
        }
        builder.classifyAsCompleteEpisode("episode".equalsIgnoreCase(contentData.category()));
        long length = 0;
        // Any type other than "vod", not only live and restart, takes the else branch with length
        // 0.
        if(isVod) {
            // ONDEMAND content type
            length = contentData.duration() != null? contentData.duration().intValue() * 1000: 0;
            // longer than ten minutes => mediaType set to 112, otherwise 111
            builder.mediaType(length > 10 * 60 * 1000 ? 112 : 111);
            // E.g. duration 900 s gives 900000 ms, which is over 600000, so 112. A missing
            // duration gives 0, so 111.
            builder.length(length);
        } else {
            // LIVE or restart content type
            builder.mediaType(113);
            builder.length(0);
        }
        builder.publisherName("mediaset");
        builder.distributionModel(901);
        builder.dictionaryClassificationC3("mediaset");
        // C4 is "vod" only for vod content. Restart and any other type are labelled "live".
        builder.dictionaryClassificationC4(isVod ? "vod" : "live");
        builder.dictionaryClassificationC6("mediaset on demand");
        builder.customLabels(createCustomLabels(eventData));
        return builder.build();
    }

    /**
     * Generates the {@link AdvertisementMetadata} for the ad of a given event.
     *
     * @param eventData    The {@link AnalyticsVideoEvent} used to generate the {@link AdvertisementMetadata}.
     * @param relatedContentMetadata The related content metadata.
     * @return The {@link AdvertisementMetadata} generated.
     */
    private AdvertisementMetadata createAdMetadata(AnalyticsVideoEvent eventData, ContentMetadata relatedContentMetadata) {
        // Returns null when the ad, the cached content metadata or the content is missing, for
        // example when loadedMetadata carried no content.
        if(eventData.ad() == null || relatedContentMetadata == null || eventData.content() == null) {
            return null;
        }
        boolean isVod = "vod".equals(eventData.content().type());
        AnalyticsVideoAdData adData = eventData.ad();
        AdvertisementMetadata.Builder builder = new AdvertisementMetadata.Builder();
        builder.uniqueId( evaluateAdID(adData.universalAdId()));
        // Creative duration in seconds becomes milliseconds, and a missing duration gives a length
        // of 0.
        builder.length((adData.creativeDuration() != null ? adData.creativeDuration().intValue() : 0) * 1000);
        // 200 stays only for vod ads whose slot class matches none of the three cases, and every
        // non-vod ad gets 221.
        int mediaType = 200;
        if(isVod) {
            switch (adData.slotPositionClass()) {
                case "preroll":
                    mediaType = 211;
                    break;
                case "midroll":
                    mediaType = 212;
                    break;
                case "postroll":
                    mediaType = 213;
                    break;
            }
        } else {
            mediaType = 221;
        }
        builder.mediaType(mediaType);
        builder.relatedContentMetadata( relatedContentMetadata);
        builder.customLabels(createCustomLabels(eventData));
        return builder.build();
    }

    /**
     * Gets the components for the given {@link Date}.
     *
     * @param d The given {@link Date}.
     * @return The array of components for the given {@link Date}.
     */
    private static int[] dateComponent(Date d) {
        // Uses the default Calendar time zone, and MONTH is zero-based, hence +1. The result is
        // {year, month 1-12, day}.
        final int[] r = new int[3];
        final Calendar c = Calendar.getInstance();
        c.setTime(d);
        r[0] = c.get(Calendar.YEAR);
        r[1] = c.get(Calendar.MONTH) + 1;
        r[2] = c.get(Calendar.DAY_OF_MONTH);
        return r;
    }

    /**
     * Maps null to "-1", empty to "0", a compliant id to itself and any other id to "-2".
     */
    private String evaluateAdID(String adId) {
        if (adId == null) {
            return "-1";
        }
        if (adId.isEmpty()) {
            return "0";
        }

        if (isCUSVFormatAuditelRequirementCompliant(adId)) {
            return adId;
        }

        return "-2";
    }

    private boolean isCUSVFormatAuditelRequirementCompliant(String adId) {
        /*
         * Requirements:
         * - string length = 14
         * - the first six chars and the last one are letters
         */
        if(adId.length() != 14) return false;
        // E.g. "ABCDEF1234567Z" (14 chars, six leading letters, letter at the end) passes, while
        // "ABCDE12345678Z" fails because its sixth char is a digit.
        return Pattern.compile("^[a-zA-Z]{6}.+[a-zA-Z]$").matcher(adId).matches();
    }

    private void logComscoreEvent(String message) {
        // Messages go to the Android log only when debugging was enabled in the constructor.
        if (comscoreDebugActive)
            Log.d(TAG, message);
    }

    /**
     * Per-play flags read and written only by trackVideoEvent. contentChanged starts true so the
     * first play sends the content metadata, and contentPlaybackStarted is never reset during a
     * play.
     */
    static class StreamingAnalyticsHolder {

        boolean isPlayingAd = false;
        boolean contentPlaybackStarted = false;
        boolean isSeeking = false;

        boolean adBufferStarted = false;
        boolean bufferStarted = false;

        boolean contentChanged = true;
        ContentMetadata contentMetadata = null;


    }
}
