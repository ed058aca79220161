/*
 * Registry through which kits publish handlers for other kits to fetch. Each setter fills one slot
 * and the matching getter reads it back. clear empties the registry, and ready(Class) gives a
 * Completable for a given handler type. offlineMode exposes the offline flag as a stream rather
 * than a single value.
 */
package it.mediaset.lab.sdk;

import io.reactivex.Completable;
import io.reactivex.Observable;

import it.mediaset.lab.sdk.internal.CacheDataSourceHandler;

/** The handlers kits offer each other, one of each kind. */
public interface KitHandlersProviderI {
    /**
     * The handler's interface type is the key, such as ConsentHandler.class. Callers can wait on
     * the returned Completable before calling the matching getter.
     */
    Completable ready(Class<?> handler);

    void setTokenRefresher(TokenRefresher tokenRefresher);

    void setSyntheticUserInfoRefresher(SyntheticUserInfoRefresher syntheticUserInfoRefresher);

    void setLicenseExpirationHandler(LicenseExpirationHandler licenseExpirationHandler);

    void setNowNextHandler(NowNextHandler nowNextHandler);

    void setConsentHandler(ConsentHandler consentHandler);

    void setContinueWatchHandler(ContinueWatchHandler continueWatchHandler);

    void setPreferencesHandler(PreferencesHandler preferencesHandler);

    void setUserListHandler(UserListHandler userListHandler);

    void setFeedHandler(FeedHandler feedHandler);

    void setMediaSourceHandler(MediaSourceHandler mediaSourceHandler);

    void setUserSettingsHandler(UserSettingsHandler userSettingsHandler);

    void setCacheDataSourceHandler(CacheDataSourceHandler cacheDataSourceHandler);

    void clear();

    CacheDataSourceHandler getCacheDataSourceHandler();

    ConsentHandler getConsentHandler();

    ContinueWatchBaseHandler getContinueWatchBaseHandler();

    ContinueWatchHandler getContinueWatchHandler();

    FeedHandler getFeedHandler();

    LicenseExpirationHandler getLicenseExpirationHandler();

    MediaSourceHandler getMediaSourceHandler();

    NowNextHandler getNowNextHandler();

    PreferencesHandler getPreferencesHandler();

    SyntheticUserInfoRefresher getSyntheticUserInfoRefresher();

    TokenRefresher getTokenRefresher();

    UserListHandler getUserListHandler();

    UserSettingsHandler getUserSettingsHandler();

    /**
     * A stream, so subscribers react to each change of the offline flag instead of polling it.
     */
    Observable<Boolean> offlineMode();
}
