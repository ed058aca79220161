/*
 * Acts as a registry holding at most one instance of each kit handler type, one field per type.
 * Setters fill a slot once and throw IllegalStateException if it is already filled; getters return
 * whatever is stored, or null when nothing has been set. clear() empties every handler slot so
 * each setter can be called again, while the offline-mode stream given at construction is kept.
 * Waiting for handlers to become ready is not tracked here but delegated to the SDK singleton
 * through ready().
 */
package it.mediaset.lab.sdk;

import io.reactivex.Completable;
import io.reactivex.Observable;

import it.mediaset.lab.sdk.internal.CacheDataSourceHandler;

public class KitHandlersProvider implements KitHandlersProviderI {

    /**
     * Supplied once by the constructor and never replaced; clear() leaves it untouched, so the
     * same stream is exposed across handler resets.
     */
    private final Observable<Boolean> offlineMode;
    private TokenRefresher tokenRefresher;
    private SyntheticUserInfoRefresher syntheticUserInfoRefresher;
    private LicenseExpirationHandler licenseExpirationHandler;
    private NowNextHandler nowNextHandler;
    private ContinueWatchHandler continueWatchHandler;
    private PreferencesHandler preferencesHandler;
    private UserListHandler userListHandler;
    private FeedHandler feedHandler;
    private UserSettingsHandler userSettingsHandler;
    private MediaSourceHandler mediaSourceHandler;
    private ConsentHandler consentHandler;
    private CacheDataSourceHandler cacheDataSourceHandler;

    public KitHandlersProvider(Observable<Boolean> offlineMode) {
        this.offlineMode = offlineMode;
    }

    /**
     * Delegates to RTILabSDK.singleton().kitHandlerReady, so callers wait on the SDK's readiness
     * signal for the given handler class rather than on any field of this provider.
     */
    @Override
    public Completable ready(Class<?> handler) {
        return RTILabSDK.singleton().kitHandlerReady(handler);
    }

    /**
     * Set-once rule shared by every setter below: the first call stores the handler, and a second
     * call throws IllegalStateException until clear() runs. Only a non-null stored value triggers
     * the check, so setTokenRefresher(null) leaves the slot open and a later non-null call still
     * succeeds.
     */
    @Override
    public void setTokenRefresher(TokenRefresher tokenRefresher) {
        if (this.tokenRefresher != null) {
            throw new IllegalStateException("Must initialize once the token refresher");
        }
        this.tokenRefresher = tokenRefresher;
    }

    @Override
    public void setSyntheticUserInfoRefresher(SyntheticUserInfoRefresher syntheticUserInfoRefresher) {
        if (this.syntheticUserInfoRefresher != null) {
            throw new IllegalStateException("Must initialize once the synthetic user refresher");
        }
        this.syntheticUserInfoRefresher = syntheticUserInfoRefresher;
    }

    @Override
    public void setLicenseExpirationHandler(LicenseExpirationHandler licenseExpirationHandler) {
        if (this.licenseExpirationHandler != null) {
            throw new IllegalStateException("Must initialize once the license expiration handler");
        }
        this.licenseExpirationHandler = licenseExpirationHandler;
    }

    @Override
    public void setNowNextHandler(NowNextHandler nowNextHandler) {
        if (this.nowNextHandler != null) {
            throw new IllegalStateException("Must initialize once the NowNext handler");
        }
        this.nowNextHandler = nowNextHandler;
    }

    @Override
    public void setConsentHandler(ConsentHandler consentHandler) {
        if (this.consentHandler != null) {
            throw new IllegalStateException("Must initialize once the consent handler");
        }
        this.consentHandler = consentHandler;
    }

    @Override
    public void setContinueWatchHandler(ContinueWatchHandler continueWatchHandler) {
        if (this.continueWatchHandler != null) {
            throw new IllegalStateException("Must initialize once the continueWatch handler");
        }
        this.continueWatchHandler = continueWatchHandler;
    }

    @Override
    public void setPreferencesHandler(PreferencesHandler preferencesHandler) {
        if (this.preferencesHandler != null) {
            throw new IllegalStateException("Must initialize once the preferences handler");
        }
        this.preferencesHandler = preferencesHandler;
    }

    @Override
    public void setUserListHandler(UserListHandler userListHandler) {
        if (this.userListHandler != null) {
            throw new IllegalStateException("Must initialize once the userList handler");
        }
        this.userListHandler = userListHandler;
    }

    @Override
    public void setFeedHandler(FeedHandler feedHandler) {
        if (this.feedHandler != null) {
            throw new IllegalStateException("Must initialize once the feed handler");
        }
        this.feedHandler = feedHandler;
    }

    @Override
    public void setMediaSourceHandler(MediaSourceHandler mediaSourceHandler) {
        if (this.mediaSourceHandler != null) {
            throw new IllegalStateException("Must initialize once the mediaSource handler");
        }
        this.mediaSourceHandler = mediaSourceHandler;
    }

    @Override
    public void setUserSettingsHandler(UserSettingsHandler userSettingsHandler) {
        if (this.userSettingsHandler != null) {
            throw new IllegalStateException("Must initialize once the userSettings handler");
        }
        this.userSettingsHandler = userSettingsHandler;
    }

    @Override
    public void setCacheDataSourceHandler(CacheDataSourceHandler cacheDataSourceHandler) {
        if (this.cacheDataSourceHandler != null) {
            throw new IllegalStateException("Must initialize once the cacheDataSource handler");
        }
        this.cacheDataSourceHandler = cacheDataSourceHandler;
    }

    /**
     * Nulls all twelve handler slots in one pass, re-opening each setter; after this every getter
     * returns null until handlers are registered again.
     */
    @Override
    public void clear() {
        this.tokenRefresher = null;
        this.syntheticUserInfoRefresher = null;
        this.licenseExpirationHandler = null;
        this.nowNextHandler = null;
        this.consentHandler = null;
        this.continueWatchHandler = null;
        this.preferencesHandler = null;
        this.userListHandler = null;
        this.feedHandler = null;
        this.mediaSourceHandler = null;
        this.userSettingsHandler = null;
        this.cacheDataSourceHandler = null;
    }

    /**
     * Getters return the stored reference directly, with no readiness check; before the matching
     * setter runs, or after clear(), they return null.
     */
    @Override
    public CacheDataSourceHandler getCacheDataSourceHandler() {
        return cacheDataSourceHandler;
    }

    @Override
    public ConsentHandler getConsentHandler() {
        return consentHandler;
    }

    /**
     * Returns the same continueWatchHandler instance as getContinueWatchHandler, seen through the
     * ContinueWatchBaseHandler type; there is no separate slot for the base handler.
     */
    @Override
    public ContinueWatchBaseHandler getContinueWatchBaseHandler() {
        return continueWatchHandler;
    }

    @Override
    public ContinueWatchHandler getContinueWatchHandler() {
        return continueWatchHandler;
    }

    @Override
    public FeedHandler getFeedHandler() {
        return feedHandler;
    }

    @Override
    public LicenseExpirationHandler getLicenseExpirationHandler() {
        return licenseExpirationHandler;
    }

    @Override
    public MediaSourceHandler getMediaSourceHandler() {
        return mediaSourceHandler;
    }

    @Override
    public NowNextHandler getNowNextHandler() {
        return nowNextHandler;
    }

    @Override
    public PreferencesHandler getPreferencesHandler() {
        return preferencesHandler;
    }

    @Override
    public SyntheticUserInfoRefresher getSyntheticUserInfoRefresher() {
        return syntheticUserInfoRefresher;
    }

    @Override
    public TokenRefresher getTokenRefresher() {
        return tokenRefresher;
    }

    @Override
    public UserListHandler getUserListHandler() {
        return userListHandler;
    }

    @Override
    public UserSettingsHandler getUserSettingsHandler() {
        return userSettingsHandler;
    }

    /**
     * Returns the same Observable instance on every call with no operators applied, so subscribers
     * see exactly what the supplied stream emits.
     */
    @Override
    public Observable<Boolean> offlineMode() {
        return this.offlineMode;
    }
}
