/*
 * Gives typed access to the item_sveglia layout: an edit container, a Switch, seven day labels and
 * a time label, all inside a LinearLayout root. Callers either inflate the layout, which always
 * runs bind on the result, or call bind on an existing view. bind resolves the ten children in
 * turn and constructs the binding only when every one is present; the first id it cannot find is
 * named in a NullPointerException. The object keeps only these references, and getRoot returns the
 * root.
 */
package it.mediaset.radio105.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.mediaset.radio105.R;

public final class ItemSvegliaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonEditSveglia;

  @NonNull
  public final Switch switchSvegliaEnable;

  /**
   * textDay0 through textDay6 are seven separate fields with no array, so code that treats them as
   * a group must name each one itself.
   */
  @NonNull
  public final TextView textDay0;

  @NonNull
  public final TextView textDay1;

  @NonNull
  public final TextView textDay2;

  @NonNull
  public final TextView textDay3;

  @NonNull
  public final TextView textDay4;

  @NonNull
  public final TextView textDay5;

  @NonNull
  public final TextView textDay6;

  @NonNull
  public final TextView textSvegliaTime;

  /**
   * Private so that every instance passes through bind's presence checks.
   */
  private ItemSvegliaBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonEditSveglia, @NonNull Switch switchSvegliaEnable,
      @NonNull TextView textDay0, @NonNull TextView textDay1, @NonNull TextView textDay2,
      @NonNull TextView textDay3, @NonNull TextView textDay4, @NonNull TextView textDay5,
      @NonNull TextView textDay6, @NonNull TextView textSvegliaTime) {
    this.rootView = rootView;
    this.buttonEditSveglia = buttonEditSveglia;
    this.switchSvegliaEnable = switchSvegliaEnable;
    this.textDay0 = textDay0;
    this.textDay1 = textDay1;
    this.textDay2 = textDay2;
    this.textDay3 = textDay3;
    this.textDay4 = textDay4;
    this.textDay5 = textDay5;
    this.textDay6 = textDay6;
    this.textSvegliaTime = textSvegliaTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSvegliaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSvegliaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the layout's own root, which bind casts; parent
    // still supplies the layout parameters.
    View root = inflater.inflate(R.layout.item_sveglia, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSvegliaBinding bind(@NonNull View rootView) {
    // Tracks the id most recently looked up, so the throw can report exactly which view is
    // missing.
    int id;
    // Each null breaks out of this labelled block, so later lookups are skipped; for example, a
    // missing textDay3 leaves id set to textDay3, and textDay4 onward are never searched.
    missingId: {
      id = R.id.buttonEditSveglia;
      LinearLayout buttonEditSveglia = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditSveglia == null) {
        break missingId;
      }

      id = R.id.switchSvegliaEnable;
      // Typed as the platform Switch, so the element with this id must be a Switch or a subclass,
      // or the assignment throws ClassCastException.
      Switch switchSvegliaEnable = ViewBindings.findChildViewById(rootView, id);
      if (switchSvegliaEnable == null) {
        break missingId;
      }

      id = R.id.textDay0;
      TextView textDay0 = ViewBindings.findChildViewById(rootView, id);
      if (textDay0 == null) {
        break missingId;
      }

      id = R.id.textDay1;
      TextView textDay1 = ViewBindings.findChildViewById(rootView, id);
      if (textDay1 == null) {
        break missingId;
      }

      id = R.id.textDay2;
      TextView textDay2 = ViewBindings.findChildViewById(rootView, id);
      if (textDay2 == null) {
        break missingId;
      }

      id = R.id.textDay3;
      TextView textDay3 = ViewBindings.findChildViewById(rootView, id);
      if (textDay3 == null) {
        break missingId;
      }

      id = R.id.textDay4;
      TextView textDay4 = ViewBindings.findChildViewById(rootView, id);
      if (textDay4 == null) {
        break missingId;
      }

      id = R.id.textDay5;
      TextView textDay5 = ViewBindings.findChildViewById(rootView, id);
      if (textDay5 == null) {
        break missingId;
      }

      id = R.id.textDay6;
      TextView textDay6 = ViewBindings.findChildViewById(rootView, id);
      if (textDay6 == null) {
        break missingId;
      }

      id = R.id.textSvegliaTime;
      TextView textSvegliaTime = ViewBindings.findChildViewById(rootView, id);
      if (textSvegliaTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a LinearLayout.
      return new ItemSvegliaBinding((LinearLayout) rootView, buttonEditSveglia, switchSvegliaEnable,
          textDay0, textDay1, textDay2, textDay3, textDay4, textDay5, textDay6, textSvegliaTime);
    }
    // getResourceName gives the readable name of the failing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
