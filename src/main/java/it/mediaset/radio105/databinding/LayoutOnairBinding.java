/*
 * Binds the on-air layout, a LinearLayout holding a left and a right image, to typed fields. The
 * short inflate forwards to the long one with no parent, which inflates, optionally attaches, and
 * then hands the root to bind. bind checks both images before building the instance.
 */
package it.mediaset.radio105.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.mediaset.radio105.R;

@SuppressWarnings({"unused"})
public final class LayoutOnairBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageOnAirLeft;

  @NonNull
  public final ImageView imageOnAirRight;

  private LayoutOnairBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageOnAirLeft,
      @NonNull ImageView imageOnAirRight) {
    this.rootView = rootView;
    this.imageOnAirLeft = imageOnAirLeft;
    this.imageOnAirRight = imageOnAirRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOnairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOnairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching is done by hand afterwards, and a
    // null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.layout_onair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOnairBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.imageOnAirLeft;
      ImageView imageOnAirLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageOnAirLeft == null) {
        break missingId;
      }

      id = R.id.imageOnAirRight;
      ImageView imageOnAirRight = ViewBindings.findChildViewById(rootView, id);
      if (imageOnAirRight == null) {
        break missingId;
      }

      // Reached only when both images were found; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new LayoutOnairBinding((LinearLayout) rootView, imageOnAirLeft, imageOnAirRight);
    }
    // id still holds the last id tried, so if the left image is missing the message names
    // imageOnAirLeft and the right image is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
