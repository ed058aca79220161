/*
 * Gives typed access to the fragment_sveglia_add_edit layout under a FrameLayout root. The layout
 * holds a time row, remove and save buttons, seven numbered checkboxes, a loading screen, a radio
 * list and a time label. inflate creates the tree and passes its root to bind, which resolves all
 * thirteen children in a fixed order and throws at the first one missing. Once built, every field
 * points at a view from that one tree and never changes. Code that works with the checkboxes by
 * number must map each index to its own field, since they are not kept in an array.
 */
package it.mediaset.radio105.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.mediaset.radio105.R;
import it.mediaset.radio105.view.LoadingProgressScreen;

public final class FragmentSvegliaAddEditBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as a LinearLayout, not a Button, so the view at R.id.buttonEditTime must be a
   * LinearLayout or subclass for bind to succeed.
   */
  @NonNull
  public final LinearLayout buttonEditTime;

  @NonNull
  public final Button buttonRemove;

  @NonNull
  public final Button buttonSave;

  /**
   * checkboxDay0 through checkboxDay6 are seven separate fields; bind looks them up in numeric
   * order, so the lowest-numbered missing one is the one reported.
   */
  @NonNull
  public final CheckBox checkboxDay0;

  @NonNull
  public final CheckBox checkboxDay1;

  @NonNull
  public final CheckBox checkboxDay2;

  @NonNull
  public final CheckBox checkboxDay3;

  @NonNull
  public final CheckBox checkboxDay4;

  @NonNull
  public final CheckBox checkboxDay5;

  @NonNull
  public final CheckBox checkboxDay6;

  @NonNull
  public final LoadingProgressScreen loadingProgressScreen;

  @NonNull
  public final RecyclerView recyclerRadio;

  @NonNull
  public final TextView textSvegliaTime;

  /**
   * Fourteen parameters in declaration order: the root first, then the thirteen children bind has
   * already checked against null.
   */
  private FragmentSvegliaAddEditBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout buttonEditTime, @NonNull Button buttonRemove, @NonNull Button buttonSave,
      @NonNull CheckBox checkboxDay0, @NonNull CheckBox checkboxDay1, @NonNull CheckBox checkboxDay2,
      @NonNull CheckBox checkboxDay3, @NonNull CheckBox checkboxDay4, @NonNull CheckBox checkboxDay5,
      @NonNull CheckBox checkboxDay6, @NonNull LoadingProgressScreen loadingProgressScreen,
      @NonNull RecyclerView recyclerRadio, @NonNull TextView textSvegliaTime) {
    this.rootView = rootView;
    this.buttonEditTime = buttonEditTime;
    this.buttonRemove = buttonRemove;
    this.buttonSave = buttonSave;
    this.checkboxDay0 = checkboxDay0;
    this.checkboxDay1 = checkboxDay1;
    this.checkboxDay2 = checkboxDay2;
    this.checkboxDay3 = checkboxDay3;
    this.checkboxDay4 = checkboxDay4;
    this.checkboxDay5 = checkboxDay5;
    this.checkboxDay6 = checkboxDay6;
    this.loadingProgressScreen = loadingProgressScreen;
    this.recyclerRadio = recyclerRadio;
    this.textSvegliaTime = textSvegliaTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSvegliaAddEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSvegliaAddEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach; the addView below does it when asked, so parent must
    // be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_sveglia_add_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSvegliaAddEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each of the thirteen steps writes id before looking up its view, so breaking out leaves id
    // naming the first absent child in this order.
    missingId: {
      id = R.id.buttonEditTime;
      // The generic lookup adapts to the declared local type; a view at this id that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout buttonEditTime = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditTime == null) {
        break missingId;
      }

      id = R.id.buttonRemove;
      Button buttonRemove = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemove == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.checkboxDay0;
      CheckBox checkboxDay0 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDay0 == null) {
        break missingId;
      }

      id = R.id.checkboxDay1;
      CheckBox checkboxDay1 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDay1 == null) {
        break missingId;
      }

      id = R.id.checkboxDay2;
      CheckBox checkboxDay2 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDay2 == null) {
        break missingId;
      }

      id = R.id.checkboxDay3;
      CheckBox checkboxDay3 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDay3 == null) {
        break missingId;
      }

      id = R.id.checkboxDay4;
      CheckBox checkboxDay4 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDay4 == null) {
        break missingId;
      }

      id = R.id.checkboxDay5;
      CheckBox checkboxDay5 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDay5 == null) {
        break missingId;
      }

      id = R.id.checkboxDay6;
      CheckBox checkboxDay6 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDay6 == null) {
        break missingId;
      }

      // After the seven checkboxes, the loading screen, radio list and time label are still
      // required; missing any of them also aborts the whole bind.
      id = R.id.loadingProgressScreen;
      LoadingProgressScreen loadingProgressScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressScreen == null) {
        break missingId;
      }

      id = R.id.recyclerRadio;
      RecyclerView recyclerRadio = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRadio == null) {
        break missingId;
      }

      id = R.id.textSvegliaTime;
      TextView textSvegliaTime = ViewBindings.findChildViewById(rootView, id);
      if (textSvegliaTime == null) {
        break missingId;
      }

      // The FrameLayout cast comes only after all thirteen lookups succeed, so a root of another
      // type fails with ClassCastException, not with the missing-view message.
      return new FragmentSvegliaAddEditBinding((FrameLayout) rootView, buttonEditTime, buttonRemove,
          buttonSave, checkboxDay0, checkboxDay1, checkboxDay2, checkboxDay3, checkboxDay4,
          checkboxDay5, checkboxDay6, loadingProgressScreen, recyclerRadio, textSvegliaTime);
    }
    // If, for example, only checkboxDay3 were missing, the message would end with
    // "id/checkboxDay3", because id was set just before that failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
