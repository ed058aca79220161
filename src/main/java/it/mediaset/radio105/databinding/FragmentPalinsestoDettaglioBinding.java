/*
 * Provides typed fields for the root LinearLayout of fragment_palinsesto_dettaglio and thirteen
 * views inside it. Three of them are custom types from the app's view package: BannerScrollView,
 * LoadingProgressScreen and R105SuperTextViewBlack40. Either inflate overload builds the tree and
 * forwards its root to bind, which resolves each id in declaration order and stops at the first
 * one missing. On success the private constructor stores all references, and getRoot hands the
 * root back to the host. The tree is read only once, at bind time, so if a child view is later
 * replaced, the field still points to the old view.
 */
package it.mediaset.radio105.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.mediaset.radio105.R;
import it.mediaset.radio105.view.BannerScrollView;
import it.mediaset.radio105.view.LoadingProgressScreen;
import it.mediaset.radio105.view.R105SuperTextViewBlack40;

public final class FragmentPalinsestoDettaglioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BannerScrollView bannerScrollView;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final ImageView buttonLink;

  @NonNull
  public final Button buttonPodcast;

  @NonNull
  public final Button buttonRepliche;

  @NonNull
  public final ImageView buttonShare;

  /**
   * A ConstraintLayout; the view for this id must be that type or a subclass, or the typed
   * assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout groupButtons;

  @NonNull
  public final ImageView imageProgrammaArtwork;

  /**
   * A custom view type, so the layout must declare LoadingProgressScreen or a subclass under this
   * id.
   */
  @NonNull
  public final LoadingProgressScreen loadingProgressScreen;

  @NonNull
  public final TextView textProgrammaDescription;

  /**
   * Typed as the custom text view rather than TextView, so callers get its own methods; a plain
   * TextView with this id would fail in bind.
   */
  @NonNull
  public final R105SuperTextViewBlack40 textProgrammaTitle;

  /**
   * toggleAlert and toggleFavourite keep their checked state in the widgets themselves; the
   * binding holds only the references.
   */
  @NonNull
  public final ToggleButton toggleAlert;

  @NonNull
  public final ToggleButton toggleFavourite;

  /**
   * Called only from bind, after all thirteen lookups have passed their null checks.
   */
  private FragmentPalinsestoDettaglioBinding(@NonNull LinearLayout rootView,
      @NonNull BannerScrollView bannerScrollView, @NonNull ImageView buttonBack,
      @NonNull ImageView buttonLink, @NonNull Button buttonPodcast, @NonNull Button buttonRepliche,
      @NonNull ImageView buttonShare, @NonNull ConstraintLayout groupButtons,
      @NonNull ImageView imageProgrammaArtwork, @NonNull LoadingProgressScreen loadingProgressScreen,
      @NonNull TextView textProgrammaDescription,
      @NonNull R105SuperTextViewBlack40 textProgrammaTitle, @NonNull ToggleButton toggleAlert,
      @NonNull ToggleButton toggleFavourite) {
    this.rootView = rootView;
    this.bannerScrollView = bannerScrollView;
    this.buttonBack = buttonBack;
    this.buttonLink = buttonLink;
    this.buttonPodcast = buttonPodcast;
    this.buttonRepliche = buttonRepliche;
    this.buttonShare = buttonShare;
    this.groupButtons = groupButtons;
    this.imageProgrammaArtwork = imageProgrammaArtwork;
    this.loadingProgressScreen = loadingProgressScreen;
    this.textProgrammaDescription = textProgrammaDescription;
    this.textProgrammaTitle = textProgrammaTitle;
    this.toggleAlert = toggleAlert;
    this.toggleFavourite = toggleFavourite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPalinsestoDettaglioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPalinsestoDettaglioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_palinsesto_dettaglio, parent, false);
    // If attachToParent is true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPalinsestoDettaglioBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Leaving this block through any break skips the return, so the code below runs only on
    // failure, with id holding the failing lookup's id. For example, if buttonShare is missing,
    // the five lookups before it succeed, id becomes R.id.buttonShare, and the error names it.
    missingId: {
      id = R.id.bannerScrollView;
      BannerScrollView bannerScrollView = ViewBindings.findChildViewById(rootView, id);
      if (bannerScrollView == null) {
        break missingId;
      }

      id = R.id.buttonBack;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonLink;
      ImageView buttonLink = ViewBindings.findChildViewById(rootView, id);
      if (buttonLink == null) {
        break missingId;
      }

      id = R.id.buttonPodcast;
      Button buttonPodcast = ViewBindings.findChildViewById(rootView, id);
      if (buttonPodcast == null) {
        break missingId;
      }

      id = R.id.buttonRepliche;
      Button buttonRepliche = ViewBindings.findChildViewById(rootView, id);
      if (buttonRepliche == null) {
        break missingId;
      }

      id = R.id.buttonShare;
      ImageView buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.groupButtons;
      ConstraintLayout groupButtons = ViewBindings.findChildViewById(rootView, id);
      if (groupButtons == null) {
        break missingId;
      }

      id = R.id.imageProgrammaArtwork;
      ImageView imageProgrammaArtwork = ViewBindings.findChildViewById(rootView, id);
      if (imageProgrammaArtwork == null) {
        break missingId;
      }

      id = R.id.loadingProgressScreen;
      LoadingProgressScreen loadingProgressScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressScreen == null) {
        break missingId;
      }

      id = R.id.textProgrammaDescription;
      TextView textProgrammaDescription = ViewBindings.findChildViewById(rootView, id);
      if (textProgrammaDescription == null) {
        break missingId;
      }

      id = R.id.textProgrammaTitle;
      R105SuperTextViewBlack40 textProgrammaTitle = ViewBindings.findChildViewById(rootView, id);
      if (textProgrammaTitle == null) {
        break missingId;
      }

      id = R.id.toggleAlert;
      ToggleButton toggleAlert = ViewBindings.findChildViewById(rootView, id);
      if (toggleAlert == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all thirteen ids were found.
      id = R.id.toggleFavourite;
      ToggleButton toggleFavourite = ViewBindings.findChildViewById(rootView, id);
      if (toggleFavourite == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, after all lookups; any other root type throws a
      // ClassCastException instead of the missing-view error.
      return new FragmentPalinsestoDettaglioBinding((LinearLayout) rootView, bannerScrollView,
          buttonBack, buttonLink, buttonPodcast, buttonRepliche, buttonShare, groupButtons,
          imageProgrammaArtwork, loadingProgressScreen, textProgrammaDescription,
          textProgrammaTitle, toggleAlert, toggleFavourite);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
