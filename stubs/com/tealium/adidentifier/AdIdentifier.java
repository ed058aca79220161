// Stand-in for the Tealium SDK (not served): logs (tag "Tealium") the request to keep the ad id in an instance's data.
package com.tealium.adidentifier;

import android.content.Context;
import android.util.Log;

public final class AdIdentifier {
    private AdIdentifier() {
    }

    public static void setIdPersistent(String name, Context context) {
        Log.i("Tealium", "ad id kept for " + name);
    }
}
