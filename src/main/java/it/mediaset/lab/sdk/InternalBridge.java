/*
 * Groups the context updater, base HTTP client and kit handlers provider passed in with a
 * KitEventsManager it creates itself, and hands each out through a getter.
 */
package it.mediaset.lab.sdk;

import okhttp3.OkHttpClient;

public class InternalBridge {

    private final RTILabContextUpdater contextUpdater;
    private final OkHttpClient baseOkHttpClient;
    private final KitHandlersProviderI kitHandlersProvider;
    private final KitEventsManagerI kitEventsManager;


    public InternalBridge(RTILabContextUpdater contextUpdater, OkHttpClient baseOkHttpClient, KitHandlersProviderI kitHandlersProvider) {
        this.contextUpdater = contextUpdater;
        this.baseOkHttpClient = baseOkHttpClient;
        this.kitHandlersProvider = kitHandlersProvider;
        // Each bridge makes its own events manager, so kits that share one bridge share the same
        // manager instance.
        this.kitEventsManager = new KitEventsManager();
    }

    public OkHttpClient getBaseOkHttpClient() {
        return baseOkHttpClient;
    }

    public KitHandlersProviderI getKitHandlersProvider() {
        return kitHandlersProvider;
    }

    public KitEventsManagerI getKitEventsManager() {
        return kitEventsManager;
    }

    public RTILabContextUpdater getContextUpdater() {
        return contextUpdater;
    }
}
