/*
 * Wraps the loading-progress layout so callers reach its retry button, progress image and progress
 * text through typed fields instead of repeated id lookups. Either inflate overload ends in bind,
 * which finds all three children once and fails at once if any is absent, so a built instance
 * never holds a null field.
 */
package it.mediaset.radio105.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.mediaset.radio105.R;

@SuppressWarnings({"unused"})
public final class LayoutLoadingProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonRetry;

  @NonNull
  public final ImageView imageLoadingProgress;

  @NonNull
  public final TextView textLoadingProgress;

  private LayoutLoadingProgressBinding(@NonNull FrameLayout rootView,
      @NonNull Button buttonRetry, @NonNull ImageView imageLoadingProgress,
      @NonNull TextView textLoadingProgress) {
    this.rootView = rootView;
    this.buttonRetry = buttonRetry;
    this.imageLoadingProgress = imageLoadingProgress;
    this.textLoadingProgress = textLoadingProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without
    // attaching the view; attaching then happens once, below, and only on request.
    View root = inflater.inflate(R.layout.layout_loading_progress, parent, false);
    if (attachToParent) {
      // parent is marked Nullable but must be non-null when attachToParent is true, or this call
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingProgressBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.buttonRetry;
      Button buttonRetry = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
        break missingId;
      }

      id = R.id.imageLoadingProgress;
      ImageView imageLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (imageLoadingProgress == null) {
        break missingId;
      }

      id = R.id.textLoadingProgress;
      TextView textLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (textLoadingProgress == null) {
        break missingId;
      }

      return new LayoutLoadingProgressBinding((FrameLayout) rootView, buttonRetry,
          imageLoadingProgress, textLoadingProgress);
    }
    // Turns the numeric id into its full resource name, such as one ending in id/buttonRetry when
    // the button is absent, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
