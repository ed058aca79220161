/*
 * Preflight flow that shows the consent prompt through the SDK's ConsentHandler. It finishes once
 * the SDK context publishes a new consent value. Whether to show it is decided from the handler's
 * shouldAskConsent, and nothing is recorded after it runs.
 */
package it.mediaset.lab.preflight.kit.flow;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.Completable;
import io.reactivex.Single;

import it.mediaset.lab.preflight.kit.PreflightView;
import it.mediaset.lab.preflight.kit.internal.FlowEvent;
import it.mediaset.lab.sdk.ConsentHandler;
import it.mediaset.lab.sdk.RTILabSDK;

public class ConsentFlow extends BaseFlow {

  private final ConsentHandler consentHandler;

  public ConsentFlow(FragmentActivity fragmentActivity, String action, PreflightView preflightView,
      ConsentHandler consentHandler) {
    super(fragmentActivity, action, preflightView);
    this.consentHandler = consentHandler;
  }

  @Override
  protected Single<FlowEvent> executeFlow() {
    // After doAskConsent completes, the first value of consentInfo is skipped and the next one is
    // taken as the outcome. The dialog is then dismissed and CONSENT_SET is emitted.
    return consentHandler
        .doAskConsent(activity)
        .andThen(RTILabSDK.getRTILabContext().consentInfo()
            .skip(1)
            .firstOrError()
            .doOnSuccess(consentInfo -> preflightView.dismiss())
            .map(consentInfo -> FlowEvent.create(FlowEvent.Type.CONSENT_SET))
        );
  }

  @Override
  protected Single<Boolean> checkFlowState() {
    // This is inverted because BaseFlow skips on true. shouldAsk=true gives false, so the dialog
    // is shown.
    return consentHandler.shouldAskConsent().map(shouldAsk -> !shouldAsk); // -> if true then false, if false then true
  }

  @Override
  protected Completable setShownStatus() {
    return Completable.complete();
  }
}
