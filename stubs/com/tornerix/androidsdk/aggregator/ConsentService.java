// Stand-in for the bundled Tornerix (Krux) DMP SDK (not served): the background service the SDK stops on close (requests are sent in-process here).
package com.tornerix.androidsdk.aggregator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ConsentService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
