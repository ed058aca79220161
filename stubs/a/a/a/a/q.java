// Stand-in for the internals of the bundled Tornerix (Krux) SDK, package a.a.a (not served): the request queue, bounded in bytes.
package a.a.a.a;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class q {
    private static final q INSTANCE = new q();

    public AtomicInteger b = new AtomicInteger(1024 * 1024);
    public AtomicInteger a_5 = new AtomicInteger(0);
    public boolean d;
    private final List<Object> requests = new ArrayList<>();

    public static q b() {
        return INSTANCE;
    }

    synchronized void a(Object request) {
        int size = String.valueOf(request).length();
        if (a_5.get() + size > b.get()) {
            Log.w(n.TAG, "queue full, dropped: " + request);
            return;
        }
        a_5.addAndGet(size);
        requests.add(request);
    }

    synchronized List<Object> c() {
        List<Object> all = new ArrayList<>(requests);
        requests.clear();
        a_5.set(0);
        return all;
    }
}
