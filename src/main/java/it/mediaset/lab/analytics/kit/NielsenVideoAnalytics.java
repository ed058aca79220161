/*
 * Forwards player events to a single AppSdk owned by each instance and built once from a JSON
 * config, translating each content event type into one SDK call. trackVideoEvent is the only entry
 * point, and the SDK receives calls in the order events arrive. Unknown types are ignored.
 */
package it.mediaset.lab.analytics.kit;

import android.content.Context;
import android.util.Log;

import com.nielsen.app.sdk.AppSdk;

import it.mediaset.lab.sdk.analytics.AnalyticsVideoContentData;
import it.mediaset.lab.sdk.analytics.AnalyticsVideoEvent;

import org.json.JSONObject;

/**
 * Measures video content through its own Nielsen AppSdk instance: metadata on load, the playhead
 * while playing, stop on pause and end on completion. Ad events are not measured here.
 */
class NielsenVideoAnalytics {
    private static final String TAG = "NielsenVideoAnalytics";

    private final AppSdk appSdk;

    NielsenVideoAnalytics(Context context, JSONObject config) {
        this.appSdk = new AppSdk(context, config, null);
    }

    void trackVideoEvent(AnalyticsVideoEvent event) {
        AnalyticsVideoContentData content = event.content();
        if (event.isAdEvent() || content == null || event.type() == null) {
            return;
        }
        try {
            switch (event.type()) {
                case "loadedMetadata":
                    // play is sent before the metadata, with the channel name falling back to the
                    // title when channelName is null.
                    appSdk.play(new JSONObject().put("channelName", content.channelName() != null ? content.channelName() : content.title()));
                    // length is sent as a string. A null duration passes null to org.json's put,
                    // which removes the key instead of storing a value.
                    appSdk.loadMetadata(new JSONObject()
                            .put("type", "content")
                            .put("assetid", content.guid())
                            .put("title", content.title())
                            .put("length", content.duration() != null ? String.valueOf(content.duration()) : null));
                    break;
                case "playing":
                case "timeupdate":
                    // A null playhead skips the update rather than sending a position.
                    if (content.playhead() != null) {
                        appSdk.setPlayheadPosition(content.playhead());
                    }
                    break;
                case "pause":
                case "stop":
                    appSdk.stop();
                    break;
                case "complete":
                    appSdk.end();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // A JSONException from put, or any exception from the SDK, is logged and swallowed, so
            // a bad event never reaches the caller.
            Log.e(TAG, "trackVideoEvent: ", e);
        }
    }
}
