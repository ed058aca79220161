package it.mediaset.lab.sdk;

import io.reactivex.Completable;
import io.reactivex.Single;

/** Gives the logged user's tokens; an auth kit registers one through RTILabContextUpdater. */
public interface UserAuthHandler {
    Single<String> idToken(boolean forceRefresh);

    Single<Optional<SegmentationInfo>> segmentationInfo(boolean forceRefresh);

    Single<String> idTokenEnriched();

    Completable refreshAccountInfo();
}
