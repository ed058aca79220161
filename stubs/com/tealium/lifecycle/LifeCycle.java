// Stand-in for the Tealium SDK (not served): logs (tag "Tealium") the lifecycle tracking set up for an instance.
package com.tealium.lifecycle;

import android.util.Log;

import com.tealium.library.Tealium;

public final class LifeCycle {
    private LifeCycle() {
    }

    public static void setupInstance(String name, Tealium.Config config, boolean autoTracking) {
        Log.i("Tealium", "lifecycle " + name + " autoTracking=" + autoTracking);
    }
}
