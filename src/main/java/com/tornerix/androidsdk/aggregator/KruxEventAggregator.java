package com.tornerix.androidsdk.aggregator;

import a.a.a.a.e;
import a.a.a.a.h;
import a.a.a.a.j;
import a.a.a.a.l;
import a.a.a.a.n;
import a.a.a.a.p;
import a.a.a.a.q;
import a.a.a.a.t;
import a.a.a.a.v;
import a.a.a.h.a_2;
import a.a.a.h.b;
import a.a.a.h.d;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Static entry point to the SDK. Every public method reaches its state through n.a(), and in this
 * class those fields are assigned only inside a(...), so initialize must succeed before any other
 * call.
 */
public class KruxEventAggregator
{
    /**
     * Initializes the KruxEventAggregator class.  Must be called before any other method
     * in KruxEventAggregator.
     *
     * @param applicationContext Application context provides access to
     *                           global information about the application environment
     *                           Cannot use an Activity's Context here since Activity's context
     *                           is tied to the lifecycle of an activity.
     *
     * @param configId Identifier of the Krux publisher configuration, 8-10 characters
     *                 of letters, digits, underscores and dashes.
     *
     * @param kruxSegments Callback to receive the Krux segments
     *
     * @param isDebugEnable Boolean to enable logging for debugging
     */
     public static void initialize (Context applicationContext, String configId, KruxSegments kruxSegments, boolean isDebugEnable)
     {
         // Capacity is in KB, so 1024 gives the request queue a budget of 1024 * 1024 = 1,048,576
         // bytes.
         a(applicationContext, configId, kruxSegments, 1024, isDebugEnable, null, null, null);
     }

    /**
     * Initializes the KruxEventAggregator class.  Must be called before any other method
     * in KruxEventAggregator.
     * <p>
     * This method is same as {@link #initialize(Context, String, KruxSegments, boolean)}
     * except it also needs consent callback.
     *
     * @param applicationContext Application context provides access to
     *                           global information about the application environment
     *                           Cannot use an Activity's Context here since Activity's context
     *                           is tied to the lifecycle of an activity.
     *
     * @param configId Identifier of the Krux publisher configuration, 8-10 characters
     *                 of letters, digits, underscores and dashes.
     *
     * @param kruxSegments Callback to receive the Krux segments
     *
     * @param isDebugEnable Boolean to enable logging for debugging
     *
     * @param kruxConsentCallback Callback to receive the consent responses
     */
    public static void initialize (Context applicationContext, String configId, KruxSegments kruxSegments,
                                 boolean isDebugEnable, KruxConsentCallback kruxConsentCallback)
    {
        a(applicationContext, configId, kruxSegments, 1024, isDebugEnable, null, null, kruxConsentCallback);
   }

    /**
     * Initializes the KruxEventAggregator class.  Must be called before any other method
     * in KruxEventAggregator.
     * <p>
     * This method is same as {@link #initialize(Context, String, KruxSegments, boolean)}
     * except that it accepts 2 additional parameters - configHostname and jslogHostname
     *
     * @param configHostname Controls host url for Krux Config fetched by the SDK. If Null the default url will be used
     * @param jslogHostname Controls host url for Krux Jslogs sent by the SDK. If Null the default url will be used
     *                 Host url should be in format - xxxxx.krxd.net
     */
    public static void initialize (Context applicationContext, String configId, KruxSegments kruxSegments,
                                 boolean isDebugEnable, String configHostname, String jslogHostname)
    {
        a(applicationContext, configId, kruxSegments, 1024, isDebugEnable, configHostname, jslogHostname, null);
    }

    /**
     * Initializes the KruxEventAggregator class.  Must be called before any other method
     * in KruxEventAggregator.
     * <p>
     * This method is same as {@link #initialize(Context, String, KruxSegments, boolean)}
     * except that it accepts 2 additional parameters - configHostname and jslogHostname,
     * and also needs consent callback.
     *
     * @param configHostname Controls host url for Krux Config fetched by the SDK. If Null the default url will be used
     * @param jslogHostname Controls host url for Krux Jslogs sent by the SDK. If Null the default url will be used
     *                 Host url should be in format - xxxxx.krxd.net
     *
     * @param kruxConsentCallback Callback to receive the consent responses
     */
    public static void initialize (Context applicationContext, String configId, KruxSegments kruxSegments, boolean isDebugEnable, String configHostname, String jslogHostname, KruxConsentCallback kruxConsentCallback)
    {
        a(applicationContext, configId, kruxSegments, 1024, isDebugEnable, configHostname, jslogHostname, kruxConsentCallback);
    }

    /**
     * Initializes the KruxEventAggregator class.  Must be called before any other method
     * in KruxEventAggregator.
     * <p>
     * This method is same as {@link #initialize(Context, String, KruxSegments, boolean, String, String, KruxConsentCallback)}
     * except it also accepts a capacity parameter.
     *
     * @param capacity capacity in KB for storing events.
     */
    public static synchronized void a (Context applicationContext, String configId, KruxSegments kruxSegments,
                                 int capacity, boolean isDebugEnable, String configHostname, String jslogHostname, KruxConsentCallback kruxConsentCallback)
    {
        // A null context is the only failure that returns before anything is touched. Every later
        // early return happens after instance.a_5 has already been assigned.
        if(applicationContext == null)
        {
            Log.e("KruxEventAggregator", "Application Context is null. Can't initialize Krux SDK.");
            return;
        }
        n instance = n.a();
        instance.a_5 = applicationContext;
        // An invalid config id stops initialization after the context is stored but before any
        // other field changes.
        if(!d.b(configId))
        {
            Log.e("n", "Config id format is not valid. " +
                    "It must be between 8-10 characters in length  and can contain lowercase or uppercase letters, digits, underscores, and dashes.");
            return;
        }
        // Null means use the default host. An empty string is rejected, not treated as the
        // default.
        if(configHostname != null && (configHostname.isEmpty() || !d.c.matcher(configHostname).matches()))
        {
            Log.e("n", "Config hostname is not valid. It must be of type - xxxxx.krxd.net");
            return;
        }
        if(jslogHostname != null && (jslogHostname.isEmpty() || !d.c.matcher(jslogHostname).matches()))
        {
            Log.e("n", "Jslog hostname is not valid. It must be of type - xxxxx.krxd.net");
            return;
        }
        instance.l = isDebugEnable;
        instance.b_3 = configId;
        instance.o = kruxSegments;
        instance.z = kruxConsentCallback;

        // touches the consent handler singleton before its callback is set
        synchronized (h.class)
        {
            h consentHandler = h.b;
        }
        // This is set on every call, and the overloads without a consent callback pass null. A
        // later initialize can therefore clear a callback set earlier.
        h.d_2 = kruxConsentCallback;
        instance.m_2 = new a_2(instance.a_5);
        instance.n_2 = new ReentrantReadWriteLock();
        instance.y = new ReentrantReadWriteLock();
        if(configHostname == null)
        {
            configHostname = "cdn.krxd.net";
        }
        instance.v = configHostname;
        String url = String.format("https://%s/%s/%s", configHostname, "controltag/config", instance.b_3);
        // If building the config URL fails, the exception is only logged. Initialization goes on
        // with instance.f not reassigned.
        try
        {
            Bundle configUrlParams = new Bundle();
            configUrlParams.putString("mobile", "1");
            instance.f = b.a(url, configUrlParams);
        }
        catch (Exception e)
        {
            Log.e("n", "Unable to parse attributes to construct Config url: " + e);
        }
        if(jslogHostname == null)
        {
            jslogHostname = "jslog.krxd.net";
        }
        instance.w = jslogHostname;
        d.a_5 = String.format("https://%s/%s", jslogHostname, "jslog.gif");
        instance.p = new AtomicLong(0);
        if(instance.g != null)
        {
            instance.g.shutdownNow();
        }
        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);
        instance.g = scheduler;

        instance.t = instance.new a_2(instance.o, instance.n_2);
        instance.u = instance.new b(instance.t, false, 0, 20);
        q queue = q.b();
        boolean queueDebug = instance.l;
        // The queue's budget, usage counter and debug flag are written together while holding its
        // monitor. The budget is stored in bytes (capacity * 1024).
        synchronized (queue)
        {
            queue.b = new AtomicInteger(capacity * 1024);
            queue.a_5 = new AtomicInteger(0);
            queue.d = queueDebug;
            if(queueDebug)
            {
                Log.d("q", "Request Queue initialized with capacity: " + capacity + " KB");
            }
        }
        instance.B = new e(isDebugEnable, 30);
        instance.A = instance.new b(instance.B, true, 1, 30);
        instance.h_2 = new a.a.a.h.e();
        if(instance.j != null)
        {
            try
            {
                instance.a_5.unregisterReceiver(instance.j);
            }
            catch (IllegalArgumentException e)
            {
                // already unregistered, e.g. by close
            }
        }
        instance.j = new p();
        // The instance is added to the receiver's listener list before the receiver is registered,
        // so the first broadcast already reaches it.
        instance.j.a_5.add(instance);
        instance.k = new IntentFilter();
        instance.k.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        instance.a_5.registerReceiver(instance.j, instance.k);
        // This seeds i from the current connectivity state instead of waiting for the first
        // broadcast.
        instance.i.set(instance.j.b.a(instance.a_5));
        // Both schedulers start last, after every field they read has been set.
        instance.u.b();
        instance.A.b();
    }

    /**
     * Starts the config and segments scheduler to sync periodically.
     */
    public static void startConfigAndSegmentsScheduler()
    {
        n.a().u.b();
    }

    /**
     * Stops the config and segments scheduler.
     */
    public static void cancelConfigAndSegmentScheduler()
    {
        n.a().u.a();
    }

    /**
     * Schedules the config and segments to be retrieved again.
     */
    public static void syncConfigAndSegmentsNow()
    {
        n.b configScheduler = n.a().u;
        // This queues one extra run after configScheduler.d seconds, separate from the periodic
        // schedule. It needs g, which exists only after initialize.
        n.a().g.schedule(configScheduler, configScheduler.d, TimeUnit.SECONDS);
    }

    /**
     * Fires JS commands to beacon defined events and tags.
     *
     * @param eventId A scalar value defined for a Krux beacon.
     *
     * @param data Key value pairs for the event
     */
    public static void fireEvent(String eventId, Bundle data)
    {
        n.a().c(new j(eventId, data));
    }

    /**
     * Logs a Krux standard event.
     *
     * @param description Description for the event
     */
    public static void logEvent(String description)
    {
        n.a().c(new l(description));
    }

    /**
     * Tracks a page view.
     *
     * @param pageName The page route for this screen
     *
     * @param params Page attributes
     *
     * @param userData User attributes
     */
    public static void trackPageView(String pageName, Bundle params, Bundle userData)
    {
        n.a().c(new t(pageName, params, userData));
    }

    /**
     * Sends a request to report a transaction.
     *
     * @param params Detail for the transaction
     */
    public static void transaction(Bundle params)
    {
        n.a().c(new v(params));
    }

    /**
     * Unregisters the network status receiver, stops the event publisher and consent services
     * and shuts down the scheduler.
     */
    public static void close()
    {
        // The order is: unregister the receiver, stop both services, then give the scheduler up to
        // 5 seconds. Any exception skips the remaining steps of the try.
        n instance = n.a();
        try
        {
            instance.a_5.unregisterReceiver(instance.j);
            instance.a_5.stopService(new Intent(instance.a_5, EventPublisherService.class));
            instance.a_5.stopService(new Intent(instance.a_5, ConsentService.class));
            instance.g.shutdown();
            // The result of awaitTermination is ignored. The finally block always calls
            // shutdownNow, which cancels whatever is still pending.
            instance.g.awaitTermination(5, TimeUnit.SECONDS);
        }
        catch (InterruptedException e)
        {
            Log.e("n", "Error in shutting down the scheduler " + e);
        }
        catch (Exception e)
        {
            Log.e("n", "Unable to unregister network status manager: " + e);
        }
        finally
        {
            instance.g.shutdownNow();
        }
    }

    /**
     * Sends a request to fetch the user consent status.
     *
     * @param additionalInfo Additional details for the user
     */
    public static void consentGetRequest(Bundle additionalInfo)
    {
        n.a().a(additionalInfo, a.a.a.c.d.CONSENT_GET);
    }

    /**
     * Sends a request to set the user consent status.
     *
     * @param additionalInfo Additional details for the user
     */
    public static void consentSetRequest(Bundle additionalInfo)
    {
        n.a().a(additionalInfo, a.a.a.c.d.CONSENT_SET);
    }

    /**
     * Sends a consumer data portability request.
     *
     * @param additionalInfo Additional details for the user
     */
    public static void consumerPortabilityRequest(Bundle additionalInfo)
    {
        n.a().a(additionalInfo, a.a.a.c.d.CONSUMER_PORTABILITY);
    }

    /**
     * Sends a request for the user to remove his data.
     *
     * @param additionalInfo Additional details for the user
     */
    public static void consumerRemoveRequest(Bundle additionalInfo)
    {
        n.a().a(additionalInfo, a.a.a.c.d.CONSUMER_REMOVE);
    }

    /**
     * Returns the publisher UUID.
     */
    public static String getPublisherUuid()
    {
        return n.a().d_2.a;
    }

    /**
     * Returns the pixel value.
     */
    public static String getPixel()
    {
        return n.a().d_2.b;
    }

    /**
     * Returns the event value.
     */
    public static String getEvent()
    {
        return n.a().d_2.c;
    }

    /**
     * Returns the site value.
     */
    public static String getSite()
    {
        return n.a().d_2.d;
    }

    /**
     * Returns the transaction value.
     */
    public static String getTransaction()
    {
        return n.a().d_2.e;
    }

    /**
     * Returns the user data value.
     */
    public static String getUserData()
    {
        return n.a().d_2.f;
    }

    /**
     * Returns the opt-out value.
     */
    public static String getOptout()
    {
        return n.a().d_2.h;
    }
}
