// Stand-in for the Contentsquare SDK (not served): keeps and logs (tag "Contentsquare") the opt-in state, masked views and screen views.
package com.contentsquare.android;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.contentsquare.android.api.model.CustomVar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class Contentsquare {
    private static final String TAG = "Contentsquare";
    private static boolean started;
    private static boolean optedIn;
    private static boolean defaultMasking;
    private static final Set<View> masked = Collections.newSetFromMap(new WeakHashMap<>());
    private static final List<String> screens = new ArrayList<>();

    private Contentsquare() {
    }

    public static synchronized void start(Context context) {
        started = true;
        Log.i(TAG, "start " + context.getPackageName());
    }

    public static synchronized void setDefaultMasking(boolean masking) {
        defaultMasking = masking;
        Log.i(TAG, "default masking " + masking);
    }

    public static synchronized void optIn(Context context) {
        optedIn = true;
        Log.i(TAG, "opt in");
    }

    public static synchronized void optOut(Context context) {
        optedIn = false;
        Log.i(TAG, "opt out");
    }

    /**
     * Screen views are only kept in a list and logged here, while the Contentsquare SDK sends them
     * to its servers.
     */
    public static synchronized void send(String screenName, CustomVar[] customVars) {
        if (!started || !optedIn) {
            Log.i(TAG, "not collecting, screen dropped: " + screenName);
            return;
        }
        screens.add(screenName);
        Log.i(TAG, "screen " + screenName + " " + Arrays.toString(customVars));
    }

    /**
     * This only records the view in a weak set, while the Contentsquare SDK hides masked views
     * from what it captures.
     */
    public static synchronized void mask(View view) {
        masked.add(view);
        Log.i(TAG, "mask " + view);
    }

    public static synchronized void unMask(View view) {
        masked.remove(view);
        Log.i(TAG, "unmask " + view);
    }
}
