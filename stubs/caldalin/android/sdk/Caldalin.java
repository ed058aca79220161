// Stand-in for the bundled Caldalin web-analytics tracker (not served): keeps and logs (tag "Caldalin") the configuration and every request it is handed.
package caldalin.android.sdk;

import android.content.Context;
import android.util.Log;

import caldalin.android.sdk.events.ActionEvent;
import caldalin.android.sdk.events.MediaEvent;
import caldalin.android.sdk.events.PageViewEvent;

import java.util.ArrayList;
import java.util.List;

public final class Caldalin {
    private static final String TAG = "Caldalin";
    private static final Caldalin INSTANCE = new Caldalin();

    private CaldalinConfiguration configuration;
    private final List<Object> pending = new ArrayList<>();

    public static Caldalin getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, CaldalinConfiguration configuration) {
        this.configuration = configuration;
        Log.i(TAG, "init " + configuration);
    }

    public void trackPage(PageViewEvent event) {
        keep("page", event);
    }

    public void trackMedia(MediaEvent event) {
        keep("media", event);
    }

    public void trackAction(ActionEvent event) {
        keep("action", event);
    }

    private synchronized void keep(String kind, Object event) {
        if (configuration == null) {
            Log.w(TAG, "not initialised, " + kind + " dropped: " + event);
            return;
        }
        pending.add(event);
        Log.i(TAG, "track " + kind + " " + event);
    }

    public synchronized void sendRequestsNowAndClean() {
        Log.i(TAG, "send " + pending.size() + " requests to " + (configuration != null ? configuration.trackDomains : null));
        pending.clear();
    }
}
