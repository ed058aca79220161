/*
 * Binds the contacts fragment layout: a LinearLayout root with six image buttons and a title text,
 * all of them required. inflate loads the layout and passes it to bind, which finds each child by
 * ID in field order. The holder is built only when all seven are present; otherwise bind throws a
 * NullPointerException naming the first ID that was not found. getRoot returns the LinearLayout
 * for the caller to place.
 */
package it.mediaset.radio105.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.mediaset.radio105.R;

public final class FragmentContattiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonContattiFacebook;

  @NonNull
  public final ImageView buttonContattiInstagram;

  @NonNull
  public final ImageView buttonContattiSpotify;

  @NonNull
  public final ImageView buttonContattiTwitter;

  /**
   * The field and its ID are both spelled buttonContattiWhattsapp, so the layout ID must use
   * exactly that spelling.
   */
  @NonNull
  public final ImageView buttonContattiWhattsapp;

  @NonNull
  public final ImageView buttonContattiYoutube;

  @NonNull
  public final TextView textTitle;

  /**
   * Only bind calls this, after confirming that every view is non-null.
   */
  private FragmentContattiBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView buttonContattiFacebook, @NonNull ImageView buttonContattiInstagram,
      @NonNull ImageView buttonContattiSpotify, @NonNull ImageView buttonContattiTwitter,
      @NonNull ImageView buttonContattiWhattsapp, @NonNull ImageView buttonContattiYoutube,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonContattiFacebook = buttonContattiFacebook;
    this.buttonContattiInstagram = buttonContattiInstagram;
    this.buttonContattiSpotify = buttonContattiSpotify;
    this.buttonContattiTwitter = buttonContattiTwitter;
    this.buttonContattiWhattsapp = buttonContattiWhattsapp;
    this.buttonContattiYoutube = buttonContattiYoutube;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContattiBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContattiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here; the root is added separately below when requested, and that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_contatti, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContattiBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the message after a failed lookup names that view.
    int id;
    // Lookups run in field order. For example, if buttonContattiTwitter is missing, the break
    // leaves id at that ID and the last three lookups never run.
    missingId: {
      id = R.id.buttonContattiFacebook;
      ImageView buttonContattiFacebook = ViewBindings.findChildViewById(rootView, id);
      if (buttonContattiFacebook == null) {
        break missingId;
      }

      id = R.id.buttonContattiInstagram;
      ImageView buttonContattiInstagram = ViewBindings.findChildViewById(rootView, id);
      if (buttonContattiInstagram == null) {
        break missingId;
      }

      id = R.id.buttonContattiSpotify;
      ImageView buttonContattiSpotify = ViewBindings.findChildViewById(rootView, id);
      if (buttonContattiSpotify == null) {
        break missingId;
      }

      id = R.id.buttonContattiTwitter;
      ImageView buttonContattiTwitter = ViewBindings.findChildViewById(rootView, id);
      if (buttonContattiTwitter == null) {
        break missingId;
      }

      id = R.id.buttonContattiWhattsapp;
      ImageView buttonContattiWhattsapp = ViewBindings.findChildViewById(rootView, id);
      if (buttonContattiWhattsapp == null) {
        break missingId;
      }

      id = R.id.buttonContattiYoutube;
      ImageView buttonContattiYoutube = ViewBindings.findChildViewById(rootView, id);
      if (buttonContattiYoutube == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentContattiBinding((LinearLayout) rootView, buttonContattiFacebook,
          buttonContattiInstagram, buttonContattiSpotify, buttonContattiTwitter,
          buttonContattiWhattsapp, buttonContattiYoutube, textTitle);
    }
    // Resolves the numeric ID to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
