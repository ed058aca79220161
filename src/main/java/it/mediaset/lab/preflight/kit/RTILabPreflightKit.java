/*
 * SDK kit that runs preflight flows (consent, bluetooth, push) in front of a given screen.
 * initialize builds the FlowQueueManager and then forwards its permission flows to the SDK's
 * context updater. show first checks consent, then maps the action string to a flow and enqueues
 * it. Both show and preflightFlowEvents read flowQueueManager, so they need initialize to have
 * completed first.
 */
package it.mediaset.lab.preflight.kit;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Completable;
import io.reactivex.Observable;

import it.mediaset.lab.preflight.kit.flow.BluetoothFlow;
import it.mediaset.lab.preflight.kit.flow.ConsentFlow;
import it.mediaset.lab.preflight.kit.flow.PushFlow;
import it.mediaset.lab.preflight.kit.internal.FlowQueueManager;
import it.mediaset.lab.sdk.AnalyticsBridge;
import it.mediaset.lab.sdk.ConsentHandler;
import it.mediaset.lab.sdk.InternalBridge;
import it.mediaset.lab.sdk.RTILabKit;
import it.mediaset.lab.sdk.RTILabSDK;

public class RTILabPreflightKit extends RTILabKit<RTILabPreflightKitConfig> {

  /**
   * This stays null until the initialize Completable is subscribed, because it is assigned inside
   * the deferred block.
   */
  private FlowQueueManager flowQueueManager;

  public RTILabPreflightKit(Context context, InternalBridge internalBridge,
      AnalyticsBridge analyticsBridge) {
    super(context, internalBridge, analyticsBridge);
  }

  public static RTILabPreflightKit getInstance() {
    return RTILabSDK.getKit(RTILabPreflightKit.class);
  }

  @NonNull
  @Override
  protected Completable initialize() {
    // The defer creates the manager only at subscription time, and a fresh one on each
    // subscription.
    return Completable.defer(() -> {
          flowQueueManager = new FlowQueueManager(getContext());
          return flowQueueManager.initialize();
        }
    ).doOnComplete(this::observePermissionFlows);
  }

  @NonNull
  @Override
  protected Completable setup(RTILabPreflightKitConfig config) {
    // The config is ignored, and setup always completes immediately.
    return Completable.complete();
  }

  private void observePermissionFlows() {
    flowQueueManager.permissionFlows()
        .subscribe(
            // emit permission event on action
            permissionFlow ->
                getInternalBridge().getContextUpdater().dispatchPermissionFlow(permissionFlow),
            error -> Log.e(TAG, "observePermissionFlows error: ", error));
  }

  public Observable<PreflightFlowEvent> preflightFlowEvents() {
    return flowQueueManager.preflightFlowEvents();
  }

  public Completable show(FragmentActivity fragmentActivity, String action, PreflightView preflightView) {
    return show(fragmentActivity, action, preflightView, false);
  }

  public Completable show(FragmentActivity fragmentActivity, String action, PreflightView preflightView,
      boolean highlight) {
    // The consent gate runs before any flow is created. If it fails, nothing is enqueued and the
    // returned Completable errors.
    return checkConsent(action)
        .andThen(Completable.defer(() -> {
          // Actions are matched by exact, case-sensitive string. The defer postpones building the
          // flow until subscription.
          if ("consent".equals(action)) {
            ConsentHandler consentHandler = getInternalBridge().getKitHandlersProvider()
                .getConsentHandler();

            // A consent flow cannot run without a consent handler, so it fails here instead of
            // enqueuing.
            if (consentHandler == null) {
              return Completable.error(new ConsentHandlerNotFoundException());
            }

            return flowQueueManager.enqueue(
                new ConsentFlow(fragmentActivity, action, preflightView, consentHandler), highlight);

          } else if ("bluetooth".equals(action)) {
            return flowQueueManager.enqueue(new BluetoothFlow(fragmentActivity, action, preflightView), highlight);

          } else if ("push".equals(action)) {
            return flowQueueManager.enqueue(new PushFlow(fragmentActivity, action, preflightView), highlight);
          }
          // Any action other than "consent", "bluetooth" or "push", including null, ends here.
          return Completable.error(new UndefinedActionException(action));
        }));
  }

  /**
   * This lets a non-consent flow run only when consent no longer needs asking. The consent action
   * itself, and a missing handler, pass straight through.
   */
  private Completable checkConsent(String action) {
    ConsentHandler consentHandler = getInternalBridge().getKitHandlersProvider().getConsentHandler();

    if ("consent".equals(action) || consentHandler == null) {
      return Completable.complete();
    }

    // Suppose shouldAskConsent emits false. The filter keeps the value and the Completable
    // completes. If it emits true, the filter is empty, toSingle fails with
    // NoSuchElementException, and that becomes ConsentFlowNotLaunchedException. Any upstream error
    // is turned into the same exception.
    return consentHandler.shouldAskConsent()
        .filter(shouldAskConsent -> !shouldAskConsent) //if it's false -> continue
        .toSingle()
        .ignoreElement()
        .onErrorResumeNext(o -> Completable.error(new ConsentFlowNotLaunchedException()));
  }
}
