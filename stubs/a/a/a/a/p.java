// Stand-in for the internals of the bundled Tornerix (Krux) SDK, package a.a.a (not served): tells the aggregators when the network comes and goes.
package a.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class p extends BroadcastReceiver {
    public final List<n> a_5 = new CopyOnWriteArrayList<>();
    public final Network b = new Network();

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean online = b.a(context);
        for (n aggregator : a_5) aggregator.i.set(online);
    }

    public static final class Network {
        public boolean a(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            return info != null && info.isConnected();
        }
    }
}
