/*
 * One process-wide callback object republishes every activity callback as an (activity, event)
 * pair on a single shared stream. getLifecycle filters that stream per activity. A weak set of
 * started activities drives the foreground flag. register moves the callbacks to a new Application
 * and resets that state.
 */
package it.mediaset.lab.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Lifecycle events of every activity of the app, and whether the app is in the foreground (some
 * activity started). RTILabSDK.with registers it with the Application; the foreground state is
 * known from the first activity start or stop seen after that.
 */
public final class RxAllActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    public enum ActivityEvent { CREATE, START, RESUME, PAUSE, STOP, DESTROY }

    private static final RxAllActivityLifecycle INSTANCE = new RxAllActivityLifecycle();

    private final PublishSubject<android.util.Pair<Activity, ActivityEvent>> events = PublishSubject.create();
    /**
     * Not final, because register replaces it. Subscribers to an earlier subject get no further
     * values after a re-registration.
     */
    private BehaviorSubject<Boolean> foreground = BehaviorSubject.create();
    /**
     * Weak keys mean this set never keeps an activity alive. It holds the activities between their
     * start and stop.
     */
    private final Set<Activity> started = Collections.newSetFromMap(new WeakHashMap<>());
    private Application registeredWith;

    public static RxAllActivityLifecycle getInstance() {
        return INSTANCE;
    }

    synchronized void register(Application application) {
        // Registering the same Application again does nothing, so callbacks are never added twice.
        if (registeredWith == application) return;
        // The old Application is unhooked first, and the started set and foreground subject are
        // then reset, since both described the old app.
        if (registeredWith != null) registeredWith.unregisterActivityLifecycleCallbacks(this);
        registeredWith = application;
        started.clear();
        foreground = BehaviorSubject.create();
        application.registerActivityLifecycleCallbacks(this);
    }

    public Observable<ActivityEvent> getLifecycle(Activity activity) {
        // Events are hot: a subscriber sees only events after it subscribes. The activity is
        // matched by reference.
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
        started.add(activity);
        // Any start means foreground, even when another activity is already started.
        // distinctUntilChanged in appForegroundState drops the repeated true.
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
        started.remove(activity);
        // Stays true while another activity is still started. For example, when A opens B, B
        // starts before A stops, so started goes from {A, B} to {B} and foreground stays true.
        foreground.onNext(!started.isEmpty());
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
