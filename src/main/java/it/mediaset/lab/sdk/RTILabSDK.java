package it.mediaset.lab.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.CompletableSubject;

import it.mediaset.lab.sdk.internal.Personas;
import it.mediaset.lab.sdk.internal.SyntheticUserInfo;
import it.mediaset.lab.sdk.internal.auth.OTTInfo;
import it.mediaset.lab.sdk.internal.auth.TokenState;
import it.mediaset.lab.sdk.model.AccountEvent;
import it.mediaset.lab.sdk.model.UserEvent;
import it.mediaset.lab.sdk.model.UserSignature;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/**
 * Entry point of the SDK: {@link #with} builds the shared context and starts each kit with its
 * config; kits and app then reach the kits, the context and the device ids through the statics.
 */
public final class RTILabSDK {
    private static final String TAG = "RTILabSDK";
    private static volatile RTILabSDK instance;

    private final Context appContext;
    private final RTILabContext rtiLabContext = new RTILabContext();
    private final KitHandlersProvider kitHandlersProvider = new KitHandlersProvider(Observable.just(false));
    private final InternalBridge internalBridge;
    private final AnalyticsBridge analyticsBridge = new AnalyticsBridge();
    private final Map<Class<?>, RTILabKit<?>> kits = new ConcurrentHashMap<>();
    private final Map<Class<?>, CompletableSubject> handlersReady = new ConcurrentHashMap<>();
    /** No persona until an account kit dispatches one. */
    private final BehaviorSubject<OTTInfo> ottInfoSubject = BehaviorSubject.createDefault(new OTTInfo(null));

    private RTILabSDK(Context context) {
        this.appContext = appContextOf(context);
        this.internalBridge = new InternalBridge(rtiLabContext.updater, new OkHttpClient(), kitHandlersProvider);
        if (appContext instanceof Application) {
            RxAllActivityLifecycle.getInstance().register((Application) appContext);
        }
    }

    private static Context appContextOf(Context context) {
        return context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Starts (or, when called again, re-initialises) each kit with the config its builder gives.
     * verbose makes an invalid config an error rather than a failed ready().
     */
    @SafeVarargs
    public static synchronized RTILabSDK with(Context context, boolean verbose, RTILabKitBuilder<?>... builders) {
        // One SDK per Application: a new Application (a new process, or a new test) gets a new one.
        if (instance == null || instance.appContext != appContextOf(context)) {
            instance = new RTILabSDK(context);
        }
        for (RTILabKitBuilder<?> builder : builders) {
            instance.start(builder, verbose);
        }
        return instance;
    }

    private <C extends it.mediaset.lab.sdk.internal.RTILabBaseKitConfig> void start(RTILabKitBuilder<C> builder, boolean verbose) {
        @SuppressWarnings("unchecked")
        RTILabKit<C> kit = (RTILabKit<C>) kits.get(builder.kitClass);
        if (kit == null) {
            try {
                kit = builder.kitClass.getConstructor(Context.class, InternalBridge.class, AnalyticsBridge.class)
                        .newInstance(appContext, internalBridge, analyticsBridge);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create kit " + builder.kitClass.getName(), e);
            }
            kits.put(builder.kitClass, kit);
            if (kit instanceof AnalyticsInterface) analyticsBridge.register((AnalyticsInterface) kit);
        }
        kit.ready().subscribe(this::signalHandlers, e -> Log.e(TAG, builder.kitClass.getSimpleName() + " not ready: ", e));
        kit.init(builder.kitConfig, verbose, false);
        Log.d(TAG, "kit started: " + builder.kitClass.getSimpleName());
    }

    /** A kit became ready: the handlers it registered are ready too. */
    private void signalHandlers() {
        if (kitHandlersProvider.getConsentHandler() != null) handlerReady(ConsentHandler.class).onComplete();
        if (rtiLabContext.updater.getUserAuthHandler() != null) handlerReady(UserAuthHandler.class).onComplete();
        if (kitHandlersProvider.getSyntheticUserInfoRefresher() != null) handlerReady(SyntheticUserInfoRefresher.class).onComplete();
    }

    private CompletableSubject handlerReady(Class<?> handler) {
        CompletableSubject subject = handlersReady.get(handler);
        if (subject == null) {
            handlersReady.putIfAbsent(handler, CompletableSubject.create());
            subject = handlersReady.get(handler);
        }
        return subject;
    }

    public static RTILabSDK singleton() {
        if (instance == null) throw new IllegalStateException("RTILabSDK.with() has not been called");
        return instance;
    }

    /** The kit started by with(), or null when none of that class was started. */
    @SuppressWarnings("unchecked")
    public static <T extends RTILabKit<?>> T getKit(Class<T> kitClass) {
        return (T) singleton().kits.get(kitClass);
    }

    public static RTILabContext getRTILabContext() {
        return singleton().rtiLabContext;
    }

    /** The device id shared by the apps using this SDK. */
    public static Single<String> getDeviceId(Context context) {
        return SharedDeviceIdProvider.getInstance(appContextOf(context))
                .deviceId()
                .map(AndroidIdData::androidId);
    }

    public static Single<Boolean> isHmsServiceAvailable(Context context) {
        return Single.fromCallable(() -> SdkUtils.isPackageInstalled(context, "com.huawei.hwid"));
    }

    /** The Google advertising id, empty when unavailable or when the user limited ad tracking. */
    public static Single<Optional<String>> getAdvertisingId(Context context) {
        return Single.fromCallable(() -> {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return info.isLimitAdTrackingEnabled() ? Optional.<String>empty() : Optional.ofNullable(info.getId());
        }).subscribeOn(Schedulers.io()).onErrorReturnItem(Optional.empty());
    }

    /** The name the backend knows this app by: its package name. */
    public static Single<String> getBackendAppName(Context context) {
        return Single.fromCallable(context::getPackageName);
    }

    // used by RTILabContext

    Context getAppContext() {
        return appContext;
    }

    /** The user from the latest account event; anonymous until an auth kit dispatches one. */
    Observable<UserEvent> user() {
        return rtiLabContext.account()
                .map(event -> UserEvent.create(UserEvent.State.valueOf(event.state().name()), event.profile(),
                        event.lastProfileChangedSignature(), null, null))
                .startWith(rtiLabContext.accountSubject.hasValue()
                        ? Observable.empty()
                        : Observable.just(UserEvent.create(UserEvent.State.ANONYMOUS, null, null, null, null)));
    }

    Observable<Optional<UserSignature>> userSignature() {
        return user().map(event -> Optional.ofNullable(event.lastProfileChangedSignature()));
    }

    Single<TokenState> tokenState(TokenState previousTokenState) {
        return Single.fromCallable(() -> {
            AccountEvent last = rtiLabContext.accountSubject.getValue();
            return last != null && last.tokenState() != null ? last.tokenState() : previousTokenState;
        });
    }

    Single<SyntheticUserInfo> syntheticUserInfo(boolean forceRefresh) {
        return Single.error(new IllegalStateException("No kit provides the synthetic user info"));
    }

    Observable<OTTInfo> ottInfo() {
        return ottInfoSubject;
    }

    Completable kitHandlerReady(Class<?> handler) {
        return handlerReady(handler);
    }

    void updatePersona(Personas personas) {
        ottInfoSubject.onNext(new OTTInfo(personas));
    }
}
