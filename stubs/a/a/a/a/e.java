// Stand-in for the internals of the bundled Tornerix (Krux) SDK, package a.a.a (not served): publishes the queued requests (logged, tag "Krux").
package a.a.a.a;

import android.util.Log;

import java.util.List;

public final class e implements Runnable {
    private final boolean debug;
    private final int batch;

    public e(boolean debug, int batch) {
        this.debug = debug;
        this.batch = batch;
    }

    @Override
    public void run() {
        List<Object> requests = q.b().c();
        if (requests.isEmpty()) return;
        Log.i(n.TAG, "publish " + requests.size() + " requests to " + a.a.a.h.d.a_5 + (debug ? ": " + requests : ""));
    }
}
