/*
 * Binds the now-playing widget layout to seventeen typed child fields plus its LinearLayout root:
 * artwork, play/pause and back-to-live controls, a seek bar, and title, subtitle, program,
 * position and duration texts. inflate always ends in bind, which looks the children up in a fixed
 * order and builds the instance only when every one is found, so no public field is ever null. A
 * missing child stops the lookups at that point and raises an exception that names it.
 */
package it.mediaset.radio105.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.mediaset.radio105.R;

@SuppressWarnings({"unused"})
public final class WidgetNowPlayingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBackToLive;

  @NonNull
  public final ImageView buttonPlayPause;

  @NonNull
  public final LinearLayout groupCurrent;

  @NonNull
  public final LinearLayout groupCurrentProgram;

  @NonNull
  public final LinearLayout groupPositionDuration;

  @NonNull
  public final FrameLayout groupProgress;

  @NonNull
  public final ImageView imageArtwork;

  @NonNull
  public final ImageView imageDottedCircle;

  @NonNull
  public final FrameLayout layBackToLive;

  // An AppCompatSeekBar, so besides showing progress it can take user drags; the binding only
  // holds the reference and attaches no listener.
  @NonNull
  public final AppCompatSeekBar progressCurrent;

  @NonNull
  public final ImageView sectionMenuOpen;

  @NonNull
  public final TextView textCurrentDuration;

  @NonNull
  public final TextView textCurrentPosition;

  @NonNull
  public final TextView textCurrentProgramSubtitle;

  @NonNull
  public final TextView textCurrentProgramTitle;

  @NonNull
  public final TextView textCurrentSubtitle;

  @NonNull
  public final TextView textCurrentTitle;

  // Private, so instances come only from bind, which ensures every argument was found; the
  // argument order must match the call in bind, because many arguments share a type and a swap
  // would still compile.
  private WidgetNowPlayingBinding(@NonNull LinearLayout rootView, @NonNull Button btnBackToLive,
      @NonNull ImageView buttonPlayPause, @NonNull LinearLayout groupCurrent,
      @NonNull LinearLayout groupCurrentProgram, @NonNull LinearLayout groupPositionDuration,
      @NonNull FrameLayout groupProgress, @NonNull ImageView imageArtwork,
      @NonNull ImageView imageDottedCircle, @NonNull FrameLayout layBackToLive,
      @NonNull AppCompatSeekBar progressCurrent, @NonNull ImageView sectionMenuOpen,
      @NonNull TextView textCurrentDuration, @NonNull TextView textCurrentPosition,
      @NonNull TextView textCurrentProgramSubtitle, @NonNull TextView textCurrentProgramTitle,
      @NonNull TextView textCurrentSubtitle, @NonNull TextView textCurrentTitle) {
    this.rootView = rootView;
    this.btnBackToLive = btnBackToLive;
    this.buttonPlayPause = buttonPlayPause;
    this.groupCurrent = groupCurrent;
    this.groupCurrentProgram = groupCurrentProgram;
    this.groupPositionDuration = groupPositionDuration;
    this.groupProgress = groupProgress;
    this.imageArtwork = imageArtwork;
    this.imageDottedCircle = imageDottedCircle;
    this.layBackToLive = layBackToLive;
    this.progressCurrent = progressCurrent;
    this.sectionMenuOpen = sectionMenuOpen;
    this.textCurrentDuration = textCurrentDuration;
    this.textCurrentPosition = textCurrentPosition;
    this.textCurrentProgramSubtitle = textCurrentProgramSubtitle;
    this.textCurrentProgramTitle = textCurrentProgramTitle;
    this.textCurrentSubtitle = textCurrentSubtitle;
    this.textCurrentTitle = textCurrentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNowPlayingBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with a null parent and no attach, so the root gets no parent layout params and the
    // caller must add it to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNowPlayingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only; attaching is left to the next lines so the view is added
    // once, and a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.widget_now_playing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNowPlayingBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view, keeping its id for the error.
    int id;
    missingId: {
      // Lookup order sets which id is reported: with both groupCurrent and textCurrentTitle
      // absent, the break comes at groupCurrent and the later views are never searched.
      id = R.id.btnBackToLive;
      // findChildViewById searches the views under rootView, not rootView itself, and returns null
      // rather than throwing when nothing matches.
      Button btnBackToLive = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToLive == null) {
        break missingId;
      }

      id = R.id.buttonPlayPause;
      ImageView buttonPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlayPause == null) {
        break missingId;
      }

      id = R.id.groupCurrent;
      LinearLayout groupCurrent = ViewBindings.findChildViewById(rootView, id);
      if (groupCurrent == null) {
        break missingId;
      }

      id = R.id.groupCurrentProgram;
      LinearLayout groupCurrentProgram = ViewBindings.findChildViewById(rootView, id);
      if (groupCurrentProgram == null) {
        break missingId;
      }

      id = R.id.groupPositionDuration;
      LinearLayout groupPositionDuration = ViewBindings.findChildViewById(rootView, id);
      if (groupPositionDuration == null) {
        break missingId;
      }

      id = R.id.groupProgress;
      FrameLayout groupProgress = ViewBindings.findChildViewById(rootView, id);
      if (groupProgress == null) {
        break missingId;
      }

      id = R.id.imageArtwork;
      ImageView imageArtwork = ViewBindings.findChildViewById(rootView, id);
      if (imageArtwork == null) {
        break missingId;
      }

      id = R.id.imageDottedCircle;
      ImageView imageDottedCircle = ViewBindings.findChildViewById(rootView, id);
      if (imageDottedCircle == null) {
        break missingId;
      }

      id = R.id.layBackToLive;
      FrameLayout layBackToLive = ViewBindings.findChildViewById(rootView, id);
      if (layBackToLive == null) {
        break missingId;
      }

      id = R.id.progressCurrent;
      // The declared type must match the view in the layout; findChildViewById is generic, so a
      // type mismatch shows up here as a ClassCastException rather than as a null.
      AppCompatSeekBar progressCurrent = ViewBindings.findChildViewById(rootView, id);
      if (progressCurrent == null) {
        break missingId;
      }

      id = R.id.sectionMenuOpen;
      ImageView sectionMenuOpen = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuOpen == null) {
        break missingId;
      }

      id = R.id.textCurrentDuration;
      TextView textCurrentDuration = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentDuration == null) {
        break missingId;
      }

      id = R.id.textCurrentPosition;
      TextView textCurrentPosition = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentPosition == null) {
        break missingId;
      }

      id = R.id.textCurrentProgramSubtitle;
      TextView textCurrentProgramSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentProgramSubtitle == null) {
        break missingId;
      }

      id = R.id.textCurrentProgramTitle;
      TextView textCurrentProgramTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentProgramTitle == null) {
        break missingId;
      }

      id = R.id.textCurrentSubtitle;
      TextView textCurrentSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentSubtitle == null) {
        break missingId;
      }

      id = R.id.textCurrentTitle;
      TextView textCurrentTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentTitle == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed; the root cast throws ClassCastException
      // if the layout's root is not a LinearLayout.
      return new WidgetNowPlayingBinding((LinearLayout) rootView, btnBackToLive, buttonPlayPause,
          groupCurrent, groupCurrentProgram, groupPositionDuration, groupProgress, imageArtwork,
          imageDottedCircle, layBackToLive, progressCurrent, sectionMenuOpen, textCurrentDuration,
          textCurrentPosition, textCurrentProgramSubtitle, textCurrentProgramTitle,
          textCurrentSubtitle, textCurrentTitle);
    }
    // Uses the id left by the failing lookup; getResourceName gives the package:type/entry form,
    // for example ending in id/textCurrentTitle if only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
