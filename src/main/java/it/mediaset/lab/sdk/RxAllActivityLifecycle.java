package it.mediaset.lab.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * Lifecycle events of every activity of the app, and whether the app is in the foreground (some
 * activity started). RTILabSDK.with registers it with the Application.
 */
public final class RxAllActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    public enum ActivityEvent { CREATE, START, RESUME, PAUSE, STOP, DESTROY }

    private static final RxAllActivityLifecycle INSTANCE = new RxAllActivityLifecycle();

    private final PublishSubject<android.util.Pair<Activity, ActivityEvent>> events = PublishSubject.create();
    private final BehaviorSubject<Boolean> foreground = BehaviorSubject.createDefault(false);
    private int started;
    private Application registeredWith;

    public static RxAllActivityLifecycle getInstance() {
        return INSTANCE;
    }

    synchronized void register(Application application) {
        if (registeredWith == application) return;
        if (registeredWith != null) registeredWith.unregisterActivityLifecycleCallbacks(this);
        registeredWith = application;
        started = 0;
        foreground.onNext(false);
        application.registerActivityLifecycleCallbacks(this);
    }

    public Observable<ActivityEvent> getLifecycle(Activity activity) {
        return events.filter(e -> e.first == activity).map(e -> e.second);
    }

    /** Replays the current state first, then each change. */
    public Observable<Boolean> appForegroundState() {
        return foreground.distinctUntilChanged();
    }

    private void emit(Activity activity, ActivityEvent event) {
        events.onNext(new android.util.Pair<>(activity, event));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        emit(activity, ActivityEvent.CREATE);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        foreground.onNext(true);
        emit(activity, ActivityEvent.START);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        emit(activity, ActivityEvent.RESUME);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        emit(activity, ActivityEvent.PAUSE);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started = Math.max(0, started - 1);
        if (started == 0) foreground.onNext(false);
        emit(activity, ActivityEvent.STOP);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        emit(activity, ActivityEvent.DESTROY);
    }
}
