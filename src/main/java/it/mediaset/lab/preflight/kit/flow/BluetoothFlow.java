/*
 * Preflight flow that requests the bluetooth-related runtime permissions. On Android 12 (S) and
 * later it uses the scan/connect pair, and on earlier versions the legacy bluetooth and location
 * set. The request code serves both as the tag for matching the permission result and as the
 * SharedPreferences key recording that the request was shown.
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

public class BluetoothFlow extends BaseFlow {

  private static final String[] BLE_PERMISSIONS = new String[]
      {
          Manifest.permission.BLUETOOTH,
          Manifest.permission.BLUETOOTH_ADMIN,
          Manifest.permission.ACCESS_COARSE_LOCATION,
          Manifest.permission.ACCESS_FINE_LOCATION
      };

  private static final String[] ANDROID_12_BLE_PERMISSIONS = new String[]
      {
          Manifest.permission.BLUETOOTH_SCAN,
          Manifest.permission.BLUETOOTH_CONNECT
      };

  /**
   * The same code is the launcher tag and, as the string "111", the preferences key read by
   * isPermissionBlockedFromAsking.
   */
  private static final int BLUETOOTH_REQUEST_CODE = 111;

  public BluetoothFlow(FragmentActivity fragmentActivity, String action, PreflightView preflightView) {
    super(fragmentActivity, action, preflightView);
  }

  @Override
  protected Single<FlowEvent> executeFlow() {
    // The defer starts the permission request at subscription, not at construction. The filter
    // then waits for the result tagged with this flow's code.
    return Single.defer(() -> {
      preflightView.askPermission(permissionsToAsk(), BLUETOOTH_REQUEST_CODE);
      return preflightView.viewEvent()
          .filter(event -> event.type() == FlowEvent.Type.PERMISSION_REQUEST
              && event.code() != null
              && event.code() == BLUETOOTH_REQUEST_CODE)
          .firstOrError()
          .doOnSuccess(flowEvent -> preflightView.dismiss());
    });
  }

  @Override
  protected Single<Boolean> checkFlowState() {
    // True means the flow is skipped: either all permissions are granted, or a request was already
    // shown and no rationale is due.
    return Single.fromCallable(() -> isPermissionBlockedFromAsking(permissionsToAsk(), BLUETOOTH_REQUEST_CODE));
  }

  @Override
  protected Completable setShownStatus() {
    // commit() reports whether the write succeeded. A false result empties the Maybe, yet
    // ignoreElement still completes, so a failed write is not reported as an error.
    return Single.fromCallable(() -> PreferenceManager.getDefaultSharedPreferences(activity).edit()
            .putBoolean(String.valueOf(BLUETOOTH_REQUEST_CODE), true).commit())
        .filter(aBoolean -> aBoolean)
        .ignoreElement();
  }

  private String[] permissionsToAsk() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      return ANDROID_12_BLE_PERMISSIONS;
    } else {
      return BLE_PERMISSIONS;
    }
  }
}
