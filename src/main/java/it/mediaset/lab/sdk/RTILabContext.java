/*
 * Exposes the SDK's shared user state as RxJava streams and gets authentication values through a
 * registered user auth handler. State is held in BehaviorSubjects, so each new subscriber first
 * receives the latest value. The nested Updater is the write side: it pushes location, account,
 * consent, permission-flow, campaign-id and welredor updates into those subjects and stores the
 * single UserAuthHandler. Token, segmentation and account-refresh calls first wait for the SDK to
 * report that handler type ready, then read it from the Updater. The remaining calls are thin
 * delegations to the RTILabSDK singleton.
 */
package it.mediaset.lab.sdk;

import androidx.annotation.Nullable;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;

import it.mediaset.lab.sdk.internal.Location;
import it.mediaset.lab.sdk.internal.Personas;
import it.mediaset.lab.sdk.internal.SyntheticUserInfo;
import it.mediaset.lab.sdk.internal.auth.OTTInfo;
import it.mediaset.lab.sdk.internal.auth.TokenState;
import it.mediaset.lab.sdk.model.AccountEvent;
import it.mediaset.lab.sdk.model.RTILabUser;
import it.mediaset.lab.sdk.model.UserEvent;
import it.mediaset.lab.sdk.model.UserSignature;

import java.util.Collections;
import java.util.List;

public class RTILabContext {
    final RTILabContextUpdater updater = new Updater(this);

    /**
     * The account, consent and permission-flow subjects start empty, so subscribers receive
     * nothing until the first dispatch. The campaign-id, welredor and location subjects start with
     * an empty list or empty Optional and emit at once.
     */
    final BehaviorSubject<AccountEvent> accountSubject = BehaviorSubject.create();
    final BehaviorSubject<RTILabConsentInfo> consentInfoSubject = BehaviorSubject.create();
    final BehaviorSubject<List<String>> dmpCampaignIdsSubject = BehaviorSubject.createDefault(Collections.emptyList());
    final BehaviorSubject<Optional<RTILabWelredorInfo>> welredorInfoSubject = BehaviorSubject.createDefault(Optional.empty());
    final BehaviorSubject<Optional<Location>> locationUpdaterSubject = BehaviorSubject.createDefault(Optional.empty());
    final BehaviorSubject<PermissionFlow> permissionFlowSubject = BehaviorSubject.create();

    // oauth

    public Observable<UserEvent> user() {
        return RTILabSDK.singleton().user();
    }

    @Deprecated
    public Observable<Optional<UserSignature>> userSignature() {
        return RTILabSDK.singleton().userSignature();
    }

    /**
     * Shorthand for idToken(false), asking the handler for a token without forcing a refresh.
     */
    public Single<String> idToken() {
        return idToken(false);
    }

    public Single<String> idToken(boolean forceRefresh) {
        return getUserAuthHandler()
                .flatMap(handler -> handler.idToken(forceRefresh));
    }

    public Single<Optional<SegmentationInfo>> segmentationInfo(boolean forceRefresh) {
        return getUserAuthHandler()
                .flatMap(handler -> handler.segmentationInfo(forceRefresh));
    }

    public Single<String> idTokenEnriched() {
        return getUserAuthHandler()
                .flatMap(UserAuthHandler::idTokenEnriched);
    }

    public Single<TokenState> tokenState(TokenState previousTokenState) {
        return RTILabSDK.singleton().tokenState(previousTokenState);
    }

    public Single<String> deviceId() {
        return RTILabSDK.getDeviceId(RTILabSDK.singleton().getAppContext());
    }

    // welredor

    public Observable<Optional<RTILabWelredorInfo>> welredorInfo() {
        // distinctUntilChanged drops consecutive equal values, so re-sending the same info does
        // not re-notify subscribers; consentInfo() and the other raw subjects below have no such
        // filter.
        return welredorInfoSubject.distinctUntilChanged();
    }

    // location

    public Observable<Optional<Location>> location() {
        return locationUpdaterSubject.distinctUntilChanged();
    }

    public Single<SyntheticUserInfo> syntheticUserInfo(boolean forceRefresh) {
        return RTILabSDK.singleton().syntheticUserInfo(forceRefresh);
    }

    // account

    public Completable refreshAccountInfo() {
        return getUserAuthHandler().flatMapCompletable(UserAuthHandler::refreshAccountInfo);
    }

    // ott

    public Observable<OTTInfo> ottInfo() {
        return RTILabSDK.singleton().ottInfo();
    }

    // falls back to the device id when no user is logged in
    public Single<String> mdsppid() {
        // Takes only the first emitted user event; if it is not LOGGED_IN, the filter empties the
        // chain and toSingle errors, which onErrorResumeNext turns into the device id. Any other
        // error, such as the user stream completing with no event, takes the same fallback.
        return user()
                .firstOrError()
                .filter(userEvent -> userEvent.state() == UserEvent.State.LOGGED_IN)
                .toSingle()
                .map(UserEvent::profile)
                .map(RTILabUser::mdsppid)
                .onErrorResumeNext(deviceId());
    }

    // handlers

    private Single<UserAuthHandler> getUserAuthHandler() {
        // Waits for the SDK to signal that the UserAuthHandler kit is ready, then reads the
        // handler from the Updater. Single.defer delays that read until readiness completes; an
        // eager read would capture the value at assembly time, possibly before registration.
        return RTILabSDK.singleton().kitHandlerReady(UserAuthHandler.class).andThen(Single.defer(() -> Single.just(updater.getUserAuthHandler())));
    }

    /**
     * Package-private, unlike consentInfo() and the other streams: account events are exposed only
     * inside this package.
     */
    Observable<AccountEvent> account() {
        return accountSubject;
    }

    public Observable<RTILabConsentInfo> consentInfo() {
        return consentInfoSubject;
    }

    public Observable<List<String>> dmpCampaignIds() {
        return dmpCampaignIdsSubject;
    }

    public Observable<PermissionFlow> permissionFlow() {
        return permissionFlowSubject;
    }

    /**
     * Write side of the context: each dispatch or set call forwards into the owning context's
     * subject. The user auth handler slot follows the same set-once-until-clear rule as
     * KitHandlersProvider.
     */
    static final class Updater implements RTILabContextUpdater {
        final RTILabContext context;
        UserAuthHandler user_handler;

        Updater(RTILabContext context) {
            this.context = context;
        }

        @Override
        public void dispatchLocation(@Nullable Location location) {
            context.locationUpdaterSubject.onNext(Optional.ofNullable(location));
        }

        @Override
        public void dispatchPersona(Personas personas) {
            // Not stored in this context; persona updates go straight to the SDK singleton.
            RTILabSDK.singleton().updatePersona(personas);
        }

        @Override
        public void dispatchAccountEvent(AccountEvent accountEvent) {
            context.accountSubject.onNext(accountEvent);
        }

        @Override
        public void dispatchPermissionFlow(PermissionFlow permissionFlow) {
            context.permissionFlowSubject.onNext(permissionFlow);
        }

        @Override
        public void setDmpCampaignIds(List<String> ids) {
            context.dmpCampaignIdsSubject.onNext(ids);
        }

        @Override
        public void setWelredorInfo(RTILabWelredorInfo info) {
            context.welredorInfoSubject.onNext(Optional.of(info));
        }

        @Override
        public void dispatchConsentInfo(RTILabConsentInfo consentInfo) {
            context.consentInfoSubject.onNext(consentInfo);
        }

        @Override
        public void setUserAuthHandler(UserAuthHandler user_handler) {
            if (this.user_handler != null)
                throw new IllegalStateException("Must initialize once the User handler");
            this.user_handler = user_handler;
        }

        /**
         * Only clears the user auth handler; the subjects keep their last values, so subscribers
         * still receive the last location, consent and other state after clear.
         */
        @Override
        public void clear() {
            user_handler = null;
        }

        @Override
        public UserAuthHandler getUserAuthHandler() {
            return user_handler;
        }
    }
}
