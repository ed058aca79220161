// Stand-in for the internals of the bundled Tornerix (Krux) SDK, package a.a.a (not served): the aggregator's state; keeps and logs (tag "Krux") the requests and consent it is handed.
package a.a.a.a;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.tornerix.androidsdk.aggregator.KruxConsentCallback;
import com.tornerix.androidsdk.aggregator.KruxSegments;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class n {
    static final String TAG = "Krux";
    private static final n INSTANCE = new n();

    public Context a_5;
    public boolean l;
    public String b_3;
    public KruxSegments o;
    public KruxConsentCallback z;
    public a.a.a.h.a_2 m_2;
    public ReentrantReadWriteLock n_2;
    public ReentrantReadWriteLock y;
    public String v;
    public String w;
    public String f;
    public AtomicLong p;
    public ScheduledExecutorService g;
    public a_2 t;
    public b u;
    public e B;
    public b A;
    public a.a.a.h.e h_2;
    public p j;
    public android.content.IntentFilter k;
    public final AtomicBoolean i = new AtomicBoolean();
    /** Ids the config names; unknown until a config is read. */
    public final Ids d_2 = new Ids();
    private Bundle consent;

    public static n a() {
        return INSTANCE;
    }

    /** Queues a request for the publisher. */
    public void c(Object request) {
        if (a_5 == null) {
            Log.w(TAG, "not initialised, dropped: " + request);
            return;
        }
        q.b().a(request);
        if (p != null) p.incrementAndGet();
        Log.i(TAG, "queued " + request);
    }

    /** A consent or consumer request, answered from the consent kept here. */
    public void a(Bundle info, a.a.a.c.d type) {
        KruxConsentCallback callback = h.d_2;
        Log.i(TAG, type + " " + info);
        if (callback == null) return;
        switch (type) {
            case CONSENT_SET:
                consent = info;
                callback.handleConsentSetResponse(String.valueOf(info));
                break;
            case CONSENT_GET:
                if (consent != null) callback.handleConsentGetResponse(String.valueOf(consent));
                else callback.handleConsentGetError("no consent set");
                break;
            case CONSUMER_REMOVE:
                consent = null;
                callback.handleConsumerRemoveResponse(String.valueOf(info));
                break;
            case CONSUMER_PORTABILITY:
                callback.handleConsumerPortabilityResponse(String.valueOf(consent));
                break;
        }
    }

    public static final class Ids {
        public String a;
        public String b;
        public String c;
        public String d;
        public String e;
        public String f;
        public String h;
    }

    /** Reads the config and the user's segments; without a reachable config it only logs. */
    public final class a_2 implements Runnable {
        private final KruxSegments segments;
        private final ReentrantReadWriteLock lock;

        public a_2(KruxSegments segments, ReentrantReadWriteLock lock) {
            this.segments = segments;
            this.lock = lock;
        }

        @Override
        public void run() {
            lock.readLock().lock();
            try {
                Log.i(TAG, "config " + f + " not reachable, segments unchanged (online=" + i.get() + ")");
            } finally {
                lock.readLock().unlock();
            }
        }
    }

    /** Runs a task now and then every period seconds on the aggregator's scheduler. */
    public final class b implements Runnable {
        private final Runnable task;
        private final boolean publisher;
        public final long d;
        private final long period;
        private ScheduledFuture<?> future;

        public b(Runnable task, boolean publisher, int delay, int period) {
            this.task = task;
            this.publisher = publisher;
            this.d = delay;
            this.period = period;
        }

        @Override
        public void run() {
            task.run();
        }

        public synchronized void a() {
            if (future != null) future.cancel(false);
            future = null;
        }

        public synchronized void b() {
            if (future == null && g != null) future = g.scheduleWithFixedDelay(this, d, period, TimeUnit.SECONDS);
        }
    }
}
