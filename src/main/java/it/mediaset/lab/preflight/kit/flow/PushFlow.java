/*
 * Preflight flow for the POST_NOTIFICATIONS runtime permission, which exists from Android 13
 * (TIRAMISU). It uses its own request code, both to match the permission result and as the
 * SharedPreferences key marking that the request was shown. On older versions checkFlowState
 * fails, so startFlow errors before executeFlow runs.
 */
package it.mediaset.lab.preflight.kit.flow;

import android.Manifest;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import io.reactivex.Completable;
import io.reactivex.Single;

import it.mediaset.lab.preflight.kit.PreflightView;
import it.mediaset.lab.preflight.kit.internal.FlowEvent;

public class PushFlow extends BaseFlow {

  /**
   * Also used as the preferences key "123" read by isPermissionBlockedFromAsking.
   */
  private static final int PUSH_REQUEST_CODE = 123;

  public PushFlow(FragmentActivity fragmentActivity, String action, PreflightView preflightView) {
    super(fragmentActivity, action, preflightView);
  }

  @Override
  protected Single<FlowEvent> executeFlow() {
    return Single.defer(() -> {
      // Below Android 13 no request is launched. The filter below then only passes a
      // PERMISSION_REQUEST tagged 123 that arrives by some other path.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        preflightView.askPermission(new String[]{Manifest.permission.POST_NOTIFICATIONS},
            PUSH_REQUEST_CODE);
      }
      return preflightView.viewEvent()
          .filter(event -> event.type() == FlowEvent.Type.PERMISSION_REQUEST
              && event.code() != null
              && event.code() == PUSH_REQUEST_CODE)
          .firstOrError()
          .doOnSuccess(flowEvent -> preflightView.dismiss());
    });
  }

  @Override
  protected Single<Boolean> checkFlowState() {
    // Below Android 13 this emits an error rather than a Boolean. That error is not
    // NoSuchElementException, so startFlow passes it through instead of reporting ALREADY_GRANTED.
    return Single.fromCallable(() -> {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        return isPermissionBlockedFromAsking(new String[]{Manifest.permission.POST_NOTIFICATIONS}, PUSH_REQUEST_CODE);
      } else {
        throw new Exception("You must use this flow only on Android 13 or higher");
      }
    });
  }

  @Override
  protected Completable setShownStatus() {
    // As in the bluetooth flow, a commit() that returns false is filtered out and the Completable
    // still completes.
    return Single.fromCallable(() -> PreferenceManager.getDefaultSharedPreferences(activity).edit()
            .putBoolean(String.valueOf(PUSH_REQUEST_CODE), true).commit())
        .filter(aBoolean -> aBoolean)
        .ignoreElement();
  }
}
