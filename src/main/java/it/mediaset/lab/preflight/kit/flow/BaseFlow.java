/*
 * Base of the preflight flows: the consent, bluetooth and push flows. Each subclass supplies
 * whether to skip, what to do, and how to record that it ran. startFlow chains these around the
 * PreflightView's event stream. The permission helpers decide skipping from the current grants,
 * the rationale state and a per-request-code flag in the default SharedPreferences. The subclasses
 * write that flag in setShownStatus.
 */
package it.mediaset.lab.preflight.kit.flow;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import it.mediaset.lab.preflight.kit.PreflightView;
import it.mediaset.lab.preflight.kit.internal.FlowEvent;
import it.mediaset.lab.sdk.internal.Functions;

import java.util.NoSuchElementException;

public abstract class BaseFlow {

  /**
   * getClass() is resolved at runtime, so the log tag is the concrete subclass name, for example
   * "BluetoothFlow".
   */
  protected final String TAG = getClass().getSimpleName();
  protected final String action;
  protected final FragmentActivity activity;
  protected final PreflightView preflightView;

  protected BaseFlow(FragmentActivity activity, String action, PreflightView preflightView) {
    this.activity = activity;
    this.action = action;
    this.preflightView = preflightView;
  }

  /*
   * Shows the preflight view unless the flow state says it must be skipped, then runs the flow
   * once the view is shown and the user moved to the next step. A skipped flow emits ALREADY_GRANTED.
   */
  public Single<FlowEvent> startFlow() {
    // When checkFlowState emits true, the filter leaves the Maybe empty. flatMapSingle then fails
    // with NoSuchElementException, which the final handler turns into ALREADY_GRANTED.
    return checkFlowState()
        .filter(shouldShow -> !shouldShow) //if it's false -> continue
        .doOnSuccess(show -> preflightView.show(activity.getSupportFragmentManager(), "baseFlowDialogFragment"))
        .flatMapSingle(consumed -> Observable.zip(
                preflightView.viewEvent().filter(event -> event.type() == FlowEvent.Type.DID_SHOW),
                preflightView.viewEvent().filter(event -> event.type() == FlowEvent.Type.NEXT_STEP),
                (e1, e2) -> e2).firstOrError()
            .flatMap(aVoid -> executeFlow().doOnSuccess(it -> setShownStatus()
                    .subscribeOn(Schedulers.io())
                    .subscribe(Functions.EMPTY_ACTION,
                        preflightError -> Log.e(TAG, "startFlow: ", preflightError)
                    )
            )))
        .onErrorResumeNext(throwable -> throwable instanceof NoSuchElementException ?
                Single.just(FlowEvent.create(FlowEvent.Type.ALREADY_GRANTED)) : Single.error(throwable)
        );
  }

  protected abstract Single<FlowEvent> executeFlow();

  protected abstract Single<Boolean> checkFlowState();

  protected abstract Completable setShownStatus();

  /**
   * A null array counts as not granted. An empty array counts as granted because the loop never
   * runs. The loop stops at the first denied permission.
   */
  private boolean hasPermissions(String[] permissions) {
    if (permissions != null) {
      for (String permission : permissions) {
        if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
          Log.d(TAG, "Permission is not granted: " + permission);
          return false;
        }
        Log.d(TAG, "Permission already granted: " + permission);
      }
      return true;
    }
    return false;
  }

  /**
   * This returns true when everything is already granted. It also returns true when some
   * permission is missing, no rationale is due, and the preference keyed by the request code is
   * true. For example, with code 111, a denied permission, no rationale due and "111" stored as
   * true, the result is true. With rationale due, the result is false.
   */
  boolean isPermissionBlockedFromAsking(String[] permissions, int requestCode) {

    boolean permissionsNotGranted = !hasPermissions(permissions);

    if (!permissionsNotGranted) {
      return true;
    }

    boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(permissions);

    if (!shouldShowRequestPermissionRationale) {
      SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
      boolean permissionShown = sharedPref.getBoolean(String.valueOf(requestCode), false);

      if (permissionShown) {
        return true;
      }
    }

    return false;
  }

  /**
   * This is true only if every permission wants a rationale, or if the inputs are null. A single
   * permission without rationale makes it false.
   */
  private boolean shouldShowRequestPermissionRationale(String[] permissions) {
    if (permissions != null && activity != null) {
      for (String permission : permissions) {
        if (!activity.shouldShowRequestPermissionRationale(permission)) {
          return false;
        }
      }
      return true;
    }
    return true;
  }

  public String getAction() {
    return action;
  }
}
