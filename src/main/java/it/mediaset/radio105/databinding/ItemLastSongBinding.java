/*
 * Binds the last-song item layout, whose root is a PercentContainer holding artwork, artist and
 * title text, and a LinearLayout group with like and share images. bind looks up each required
 * child in a fixed order and stops at the first one missing, so the exception always names the
 * earliest absent ID in that order. The percentContainer field is not looked up: it is the root
 * itself, so getRoot() and percentContainer return the same object.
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
import it.mediaset.radiomodule.view.PercentContainer;

public final class ItemLastSongBinding implements ViewBinding {
  @NonNull
  private final PercentContainer rootView;

  @NonNull
  public final ImageView buttonBannerLike;

  @NonNull
  public final ImageView buttonBannerShare;

  @NonNull
  public final LinearLayout groupIcons;

  @NonNull
  public final ImageView imageSongArtwork;

  /**
   * Same object as rootView; bind assigns it by casting the root rather than searching for a
   * child.
   */
  @NonNull
  public final PercentContainer percentContainer;

  @NonNull
  public final TextView textSongArtist;

  @NonNull
  public final TextView textSongName;

  private ItemLastSongBinding(@NonNull PercentContainer rootView,
      @NonNull ImageView buttonBannerLike, @NonNull ImageView buttonBannerShare,
      @NonNull LinearLayout groupIcons, @NonNull ImageView imageSongArtwork,
      @NonNull PercentContainer percentContainer, @NonNull TextView textSongArtist,
      @NonNull TextView textSongName) {
    this.rootView = rootView;
    this.buttonBannerLike = buttonBannerLike;
    this.buttonBannerShare = buttonBannerShare;
    this.groupIcons = groupIcons;
    this.imageSongArtwork = imageSongArtwork;
    this.percentContainer = percentContainer;
    this.textSongArtist = textSongArtist;
    this.textSongName = textSongName;
  }

  @Override
  @NonNull
  public PercentContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLastSongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLastSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater size the root with the parent's layout
    // params without attaching it. The call then returns the item root, which is what bind
    // expects.
    View root = inflater.inflate(R.layout.item_last_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLastSongBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Trace: if the like and share buttons exist but groupIcons does not, id is left at
      // R.id.groupIcons when the break fires, and the message names that entry.
      id = R.id.buttonBannerLike;
      ImageView buttonBannerLike = ViewBindings.findChildViewById(rootView, id);
      if (buttonBannerLike == null) {
        break missingId;
      }

      id = R.id.buttonBannerShare;
      ImageView buttonBannerShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonBannerShare == null) {
        break missingId;
      }

      id = R.id.groupIcons;
      LinearLayout groupIcons = ViewBindings.findChildViewById(rootView, id);
      if (groupIcons == null) {
        break missingId;
      }

      id = R.id.imageSongArtwork;
      ImageView imageSongArtwork = ViewBindings.findChildViewById(rootView, id);
      if (imageSongArtwork == null) {
        break missingId;
      }

      // The root is used directly for this field, so no ID lookup and no missing-view check happen
      // for it. A root of another class throws ClassCastException here.
      PercentContainer percentContainer = (PercentContainer) rootView;

      id = R.id.textSongArtist;
      TextView textSongArtist = ViewBindings.findChildViewById(rootView, id);
      if (textSongArtist == null) {
        break missingId;
      }

      id = R.id.textSongName;
      TextView textSongName = ViewBindings.findChildViewById(rootView, id);
      if (textSongName == null) {
        break missingId;
      }

      return new ItemLastSongBinding((PercentContainer) rootView, buttonBannerLike,
          buttonBannerShare, groupIcons, imageSongArtwork, percentContainer, textSongArtist,
          textSongName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
