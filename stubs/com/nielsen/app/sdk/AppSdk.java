// Stand-in for the Nielsen App SDK (not served): keeps and logs (tag "Nielsen") the config and every metadata/playback call.
package com.nielsen.app.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppSdk {
    private static final String TAG = "Nielsen";

    private final JSONObject config;
    private final List<String> calls = new ArrayList<>();
    private boolean disabled;

    /**
     * The context and notifier are ignored and nothing leaves the device, while the real SDK
     * collects and sends measurement data.
     */
    public AppSdk(Context context, JSONObject config, Object notifier) {
        this.config = config;
        Log.i(TAG, "AppSdk " + config);
    }

    public void appDisableApi(boolean disabled) {
        this.disabled = disabled;
        Log.i(TAG, "appDisableApi " + disabled);
    }

    public void loadMetadata(JSONObject metadata) {
        keep("loadMetadata " + metadata);
    }

    public void play(JSONObject channel) {
        keep("play " + channel);
    }

    public void setPlayheadPosition(long position) {
        keep("setPlayheadPosition " + position);
    }

    public void stop() {
        keep("stop");
    }

    public void end() {
        keep("end");
    }

    public void close() {
        Log.i(TAG, "close " + config.optString("appid"));
    }

    private synchronized void keep(String call) {
        if (disabled) {
            Log.i(TAG, "disabled, not measured: " + call);
            return;
        }
        calls.add(call);
        Log.i(TAG, config.optString("appid") + " " + call);
    }
}
