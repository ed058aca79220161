/*
 * Runs preflight flows one at a time in arrival order. On a first launch it also keeps a second
 * list of flows that wait until the app next comes to the foreground. initialize reads a stored
 * launched-before flag and, on first launch, watches foreground state and stores the flag. enqueue
 * picks the main or delayed list, and a flow is started when the main list was empty. Each
 * completion removes the head, emits DISMISSED and starts the next flow, while show, dismiss and
 * permission outcomes go out through two subjects.
 */
package it.mediaset.lab.preflight.kit.internal;

import android.content.Context;
import android.util.Log;

import androidx.preference.PreferenceManager;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import it.mediaset.lab.preflight.kit.PreflightFlowEvent;
import it.mediaset.lab.preflight.kit.flow.BaseFlow;
import it.mediaset.lab.sdk.PermissionFlow;
import it.mediaset.lab.sdk.RxAllActivityLifecycle;
import it.mediaset.lab.sdk.internal.Functions;
import it.mediaset.lab.sdk.internal.Util;

import java.util.LinkedList;
import java.util.List;

public class FlowQueueManager {

    private static final String TAG = "FlowQueueManager";
    private static final String LAUNCHED_BEFORE_KEY = "PreflightKitLaunched";
    private final Context context;
    /**
     * Subjects deliver only to current subscribers, so events emitted before a subscribe are not
     * replayed.
     */
    private final PublishSubject<PreflightFlowEvent> preflightFlowEventSubject;
    private final PublishSubject<PermissionFlow> permissionFlowSubject;
    /**
     * The head of this list is the flow currently running, and it stays there until its completion
     * removes it.
     */
    private final LinkedList<BaseFlow> queue;
    private final LinkedList<BaseFlow> delayedQueue;
    private boolean broughtToFg = false;
    private boolean launchedBefore = false;
    private Disposable appStatusDisposable;

    public FlowQueueManager(Context context) {
        this.context = context;
        queue = new LinkedList<>();
        delayedQueue = new LinkedList<>();
        preflightFlowEventSubject = PublishSubject.create();
        permissionFlowSubject = PublishSubject.create();
    }

    public Completable initialize() {
        return fetchLaunchedBefore()
                .flatMapCompletable(value -> {
                    launchedBefore = value;
                    return Completable.complete();
                })
                .doOnComplete(() -> {
                    // Only on first launch is the foreground watcher armed and the flag written,
                    // so later launches never delay flows.
                    if (!launchedBefore) {
                        observeAppStatus();
                        saveLaunchedBefore();
                    }
                });
    }

    private Single<Boolean> fetchLaunchedBefore() {
        return Single.fromCallable(() -> PreferenceManager.getDefaultSharedPreferences(context).getBoolean(LAUNCHED_BEFORE_KEY, false));
    }

    private Completable storeLaunchedBefore() {
        // commit writes synchronously and returns whether it succeeded. filter turns a false
        // result into an empty completion, so a failed write is not reported as an error.
        return Single.fromCallable(() -> PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(LAUNCHED_BEFORE_KEY, true).commit())
                .filter(value -> value)
                .ignoreElement();
    }

    private void saveLaunchedBefore() {
        storeLaunchedBefore().subscribeOn(Schedulers.io()).subscribe(() -> Log.d(TAG, "saveLaunchedBefore completed"), e -> Log.e(TAG, "setLaunchedBefore error: ", e));
    }

    private void observeAppStatus() {
        appStatusDisposable = RxAllActivityLifecycle.getInstance()
                .appForegroundState()
                .skip(1)
                .filter(value -> value)
                .subscribe(value -> {
                    broughtToFg = true;
                    startDelayed();
                    appStatusDisposable.dispose();
                });
    }

    public Completable enqueue(BaseFlow flow, boolean shouldDelay) {
        if (shouldDelay && !isSecondBootOrFg()) return doEnqueueDelayed(flow);
        return doEnqueue(flow);
    }

    private Completable doEnqueue(BaseFlow flow) {
        // The duplicate check by action runs when enqueue is called, but the add runs only when
        // the returned Completable is subscribed, so nothing is queued without a subscriber.
        if (find(queue, flow)) return Completable.complete();
        return Completable.defer(() -> {
            queue.add(flow);
            return Completable.complete();
        }).doOnComplete(() -> {
            // Size 1 means the list was empty, so nothing is running and this flow must be started
            // here. Otherwise the running flow's completion will reach it.
            if (queue.size() == 1) startHead();
        });
    }

    private Completable doEnqueueDelayed(BaseFlow flow) {
        if (find(delayedQueue, flow)) return Completable.complete();
        return Completable.defer(() -> {
            delayedQueue.add(flow);
            return Completable.complete();
        });
    }

    private void startHead() {
        if (!queue.isEmpty()){
            BaseFlow flow = queue.getFirst();
            if (flow != null) startFlow(flow);
        }

    }

    private void startFlow(BaseFlow flow) {
        flow.startFlow()
                .doOnSubscribe(disposable -> preflightFlowEventSubject.onNext(PreflightFlowEvent.create(flow.getAction(), PreflightFlowEvent.Type.DID_SHOW)))
                .doOnSuccess(flowEvent -> handleFlowResult(flow.getAction(), flowEvent))
                .ignoreElement()
                .doOnError(e -> Log.e(TAG, "startFlow error: ", e))
                .onErrorComplete()
                .doOnComplete(() -> handleFlowCompletion(flow.getAction()))
                .subscribe(Functions.EMPTY_ACTION, e -> Log.e(TAG, "startFlow error: ", e));
    }

    private void handleFlowResult(String action, FlowEvent flowEvent) {
        PermissionFlow.Identifier identifier = null;
        // Only the action "bluetooth" maps to an identifier, so results from other actions produce
        // no permission event.
        if ("bluetooth".equals(action)) identifier = PermissionFlow.Identifier.BLUETOOTH;
        if (identifier != null) {
            PermissionFlow permissionFlow = PermissionFlow.create(identifier, Util.getBoolean(flowEvent.result()));
            permissionFlowSubject.onNext(permissionFlow);
        }
    }

    private void handleFlowCompletion(String action) {
        // Removes the flow that just finished, which is the head because only the head is ever
        // started.
        queue.removeFirst();
        BaseFlow nextFlow = queue.isEmpty() ? null : queue.getFirst();
        preflightFlowEventSubject.onNext(PreflightFlowEvent.create(action, PreflightFlowEvent.Type.DISMISSED));
        if (nextFlow != null) startFlow(nextFlow);
    }

    private void startDelayed() {
        if (!delayedQueue.isEmpty()) {
            queue.addAll(delayedQueue);
            // Equal sizes mean the main queue was empty before the append, so the head must be
            // started. For example, 0 queued plus 2 delayed gives 2 == 2, while 1 running plus 2
            // delayed gives 3 != 2 and the running flow chains on.
            if (queue.size() == delayedQueue.size()) startHead();
            delayedQueue.clear();
        }
    }

    private boolean find(List<BaseFlow> list, BaseFlow element) {
        for (BaseFlow flow: list) {
            // Two flows count as the same when their actions are equal, regardless of object
            // identity.
            if (flow.getAction().equals(element.getAction())) return true;
        }
        return false;
    }

    private boolean isSecondBootOrFg() {
        return launchedBefore || broughtToFg;
    }

    public Observable<PermissionFlow> permissionFlows() {
        return permissionFlowSubject;
    }

    public Observable<PreflightFlowEvent> preflightFlowEvents() {
        return preflightFlowEventSubject;
    }

}
