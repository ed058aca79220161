/*
 * Binds the item_alarm_radio layout: a CardView, a view under the id groupIsSelected and an
 * artwork ImageView, all inside a LinearLayout root. inflate creates the tree and bind resolves
 * the three children, throwing at the first one it cannot find.
 */
package it.mediaset.radio105.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.mediaset.radio105.R;

public final class ItemAlarmRadioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Must be a CardView or subclass; a view of another class at this id fails bind with
   * ClassCastException.
   */
  @NonNull
  public final CardView buttonSelectRadio;

  /**
   * Typed as plain View, so any view class under R.id.groupIsSelected satisfies bind; only its
   * absence fails.
   */
  @NonNull
  public final View groupIsSelected;

  @NonNull
  public final ImageView imageRadioArtwork;

  /**
   * Only bind calls this, after all three children are confirmed non-null.
   */
  private ItemAlarmRadioBinding(@NonNull LinearLayout rootView,
      @NonNull CardView buttonSelectRadio, @NonNull View groupIsSelected,
      @NonNull ImageView imageRadioArtwork) {
    this.rootView = rootView;
    this.buttonSelectRadio = buttonSelectRadio;
    this.groupIsSelected = groupIsSelected;
    this.imageRadioArtwork = imageRadioArtwork;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlarmRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlarmRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies LayoutParams here; attaching happens through addView below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_alarm_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlarmRadioBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup so the throw after this block names the exact child that
    // was missing.
    missingId: {
      id = R.id.buttonSelectRadio;
      CardView buttonSelectRadio = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelectRadio == null) {
        break missingId;
      }

      id = R.id.groupIsSelected;
      View groupIsSelected = ViewBindings.findChildViewById(rootView, id);
      if (groupIsSelected == null) {
        break missingId;
      }

      id = R.id.imageRadioArtwork;
      ImageView imageRadioArtwork = ViewBindings.findChildViewById(rootView, id);
      if (imageRadioArtwork == null) {
        break missingId;
      }

      // The LinearLayout cast is the last step, so a wrong root type is reported only when all
      // three children exist.
      return new ItemAlarmRadioBinding((LinearLayout) rootView, buttonSelectRadio, groupIsSelected,
          imageRadioArtwork);
    }
    // Produces a name such as "it.mediaset.radio105:id/imageRadioArtwork" for the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
