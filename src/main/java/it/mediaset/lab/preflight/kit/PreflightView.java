/*
 * Base full-screen, non-cancelable dialog that a preflight flow shows and drives. Subclasses
 * provide only the content view. Lifecycle callbacks, user steps and permission results are all
 * pushed as FlowEvents into one BehaviorSubject. Flows listen to that subject to learn when the
 * dialog is shown, when the user moves on, and what a permission request returned. Dismissing the
 * dialog emits CLOSE and ends the stream.
 */
package it.mediaset.lab.preflight.kit;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import it.mediaset.lab.preflight.kit.internal.FlowEvent;

public abstract class PreflightView extends DialogFragment {

  /**
   * A BehaviorSubject replays its latest event to each new subscriber. A flow that subscribes
   * after onStart still sees DID_SHOW if nothing was emitted since.
   */
  private final BehaviorSubject<FlowEvent> viewEvent = BehaviorSubject.create();

  private ActivityResultLauncher<String[]> multiplePermissionLauncher;
  /**
   * This holds the code passed to the last askPermission call, and the launcher callback tags its
   * result with it. A second request started before the first returns would overwrite it.
   */
  private int currentRequestCode;

  protected PreflightView() {}

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // This stretches the dialog window to fill the screen in both directions, on top of the
    // full-screen style set in onCreate.
    getDialog().getWindow()
        .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With this false, back presses and outside touches do not close the dialog. Only an explicit
    // dismiss() ends it.
    setCancelable(false);
    setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog);
    // The launcher must be registered here, before the fragment starts. The result counts as
    // granted only if the map is non-empty and no entry is false.
    multiplePermissionLauncher = registerForActivityResult(
        new ActivityResultContracts.RequestMultiplePermissions(),
        isGrantedMap -> viewEvent.onNext(
            FlowEvent.create(FlowEvent.Type.PERMISSION_REQUEST, currentRequestCode,
                !isGrantedMap.isEmpty() && !isGrantedMap.containsValue(false)))
    );
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return createView(inflater, container);
  }

  /**
   * This depends on onCreate having already registered the launcher. Calling it before that point
   * would dereference a null launcher.
   */
  public void askPermission(String[] permissions, int currentRequestCode) {
    this.currentRequestCode = currentRequestCode;
    multiplePermissionLauncher.launch(permissions);
  }

  @Override
  public void onStart() {
    super.onStart();
    // onStart runs on every start of the fragment, so DID_SHOW can be emitted more than once for
    // the same dialog.
    viewEvent.onNext(FlowEvent.create(FlowEvent.Type.DID_SHOW));
  }

  public void nextStep() {
    viewEvent.onNext(FlowEvent.create(FlowEvent.Type.NEXT_STEP));
  }

  @Override
  public void onDismiss(@NonNull DialogInterface dialog) {
    // CLOSE is emitted before onComplete. Once the subject has completed, later onNext calls such
    // as a late permission result are dropped.
    viewEvent.onNext(FlowEvent.create(FlowEvent.Type.CLOSE));
    viewEvent.onComplete();
    super.onDismiss(dialog);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the first entry decides the outcome. For example, results {GRANTED, DENIED} give true
    // and an empty array gives false.
    final boolean isGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    viewEvent.onNext(FlowEvent.create(FlowEvent.Type.PERMISSION_REQUEST, requestCode, isGranted));
  }

  /**
   * Subclasses build the dialog content here. It is called from onCreateView with no saved-state
   * bundle.
   */
  protected abstract View createView(LayoutInflater inflater, @Nullable ViewGroup container);

  public Observable<FlowEvent> viewEvent() {
    return viewEvent;
  }
}
