// Stand-in for the Tealium SDK (not served): keeps and logs (tag "Tealium") instances, data sources, events and views.
package com.tealium.library;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.tealium.internal.tagbridge.RemoteCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Tealium {
    private static final String TAG = "Tealium";
    private static final Map<String, Tealium> instances = new ConcurrentHashMap<>();

    private final String name;
    private final Config config;
    private final DataSources dataSources;
    private final List<RemoteCommand> remoteCommands = new ArrayList<>();

    private Tealium(String name, Config config) {
        this.name = name;
        this.config = config;
        this.dataSources = new DataSources(config.application.getSharedPreferences("tealium." + name, Context.MODE_PRIVATE));
    }

    public static Tealium createInstance(String name, Config config) {
        Tealium tealium = new Tealium(name, config);
        instances.put(name, tealium);
        Log.i(TAG, "createInstance " + name + " " + config);
        return tealium;
    }

    public static void destroyInstance(String name) {
        instances.remove(name);
        Log.i(TAG, "destroyInstance " + name);
    }

    public void addRemoteCommand(RemoteCommand command) {
        remoteCommands.add(command);
        Log.i(TAG, name + " addRemoteCommand " + command);
    }

    public void removeRemoteCommand(RemoteCommand command) {
        remoteCommands.remove(command);
        Log.i(TAG, name + " removeRemoteCommand " + command);
    }

    /**
     * Only logs the event along with the volatile data, and trackView below does the same; unlike
     * the Tealium SDK, which dispatches tracked events and views to its configured endpoints,
     * nothing here is queued or sent.
     */
    public void trackEvent(String event, Map<String, ?> data) {
        Log.i(TAG, name + " event " + event + " " + data + " " + dataSources.volatileData);
    }

    public void trackView(String view, Map<String, ?> data) {
        Log.i(TAG, name + " view " + view + " " + data + " " + dataSources.volatileData);
    }

    public DataSources getDataSources() {
        return dataSources;
    }

    public static final class DataSources {
        private final Map<String, Object> volatileData = new HashMap<>();
        private final SharedPreferences persistent;

        DataSources(SharedPreferences persistent) {
            this.persistent = persistent;
        }

        public Map<String, Object> getVolatileDataSources() {
            return volatileData;
        }

        public SharedPreferences getPersistentDataSources() {
            return persistent;
        }
    }

    public static final class Config {
        final Application application;
        private final String account;
        private final String profile;
        private final String environment;
        private String logLevel;
        private boolean remoteCommands;

        private Config(Application application, String account, String profile, String environment) {
            this.application = application;
            this.account = account;
            this.profile = profile;
            this.environment = environment;
        }

        public static Config create(Application application, String account, String profile, String environment) {
            return new Config(application, account, profile, environment);
        }

        public void setForceOverrideLogLevel(String logLevel) {
            this.logLevel = logLevel;
        }

        public void setRemoteCommandEnabled(boolean enabled) {
            this.remoteCommands = enabled;
        }

        @Override
        public String toString() {
            return account + "/" + profile + "/" + environment + " log=" + logLevel + " remoteCommands=" + remoteCommands;
        }
    }
}
