/*
 * Binds one playlist song row: a LinearLayout root with eleven required views under it. These are
 * the song artwork, number, title, subtitle and duration texts, a histogram image, a share image,
 * a card, an open-playlist group and a buy button with its group. bind resolves them by ID in a
 * fixed order, and the first absent one aborts binding with a NullPointerException naming it. Once
 * built, the binding only stores the found views; showing, hiding or filling any of them is up to
 * the caller.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.mediaset.radio105.R;

public final class ItemPlaylistItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonBuy;

  @NonNull
  public final LinearLayout buttonOpenPlaylist;

  @NonNull
  public final ImageView buttonPlaylistShare;

  /**
   * Not the root: the root is a LinearLayout, and this CardView is a separate view found by the ID
   * card.
   */
  @NonNull
  public final CardView card;

  /**
   * A distinct view from buttonBuy, with its own ID and its own lookup.
   */
  @NonNull
  public final LinearLayout groupButtonBuy;

  @NonNull
  public final ImageView imageHistogram;

  @NonNull
  public final ImageView imagePlaylistSongArtwork;

  @NonNull
  public final TextView textPlaylistNumber;

  @NonNull
  public final TextView textPlaylistSongDuration;

  @NonNull
  public final TextView textPlaylistSongSubtitle;

  @NonNull
  public final TextView textPlaylistSongTitle;

  private ItemPlaylistItemBinding(@NonNull LinearLayout rootView, @NonNull TextView buttonBuy,
      @NonNull LinearLayout buttonOpenPlaylist, @NonNull ImageView buttonPlaylistShare,
      @NonNull CardView card, @NonNull LinearLayout groupButtonBuy,
      @NonNull ImageView imageHistogram, @NonNull ImageView imagePlaylistSongArtwork,
      @NonNull TextView textPlaylistNumber, @NonNull TextView textPlaylistSongDuration,
      @NonNull TextView textPlaylistSongSubtitle, @NonNull TextView textPlaylistSongTitle) {
    this.rootView = rootView;
    this.buttonBuy = buttonBuy;
    this.buttonOpenPlaylist = buttonOpenPlaylist;
    this.buttonPlaylistShare = buttonPlaylistShare;
    this.card = card;
    this.groupButtonBuy = groupButtonBuy;
    this.imageHistogram = imageHistogram;
    this.imagePlaylistSongArtwork = imagePlaylistSongArtwork;
    this.textPlaylistNumber = textPlaylistNumber;
    this.textPlaylistSongDuration = textPlaylistSongDuration;
    this.textPlaylistSongSubtitle = textPlaylistSongSubtitle;
    this.textPlaylistSongTitle = textPlaylistSongTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaylistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaylistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. When attachToParent is true, addView below
    // needs a non-null parent or it throws NullPointerException.
    View root = inflater.inflate(R.layout.item_playlist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaylistItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the same order as the constructor's parameters. The first null result ends
      // the checks, so later IDs are not searched at all.
      id = R.id.buttonBuy;
      TextView buttonBuy = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuy == null) {
        break missingId;
      }

      id = R.id.buttonOpenPlaylist;
      LinearLayout buttonOpenPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpenPlaylist == null) {
        break missingId;
      }

      id = R.id.buttonPlaylistShare;
      ImageView buttonPlaylistShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlaylistShare == null) {
        break missingId;
      }

      // Even with an ID simply named card, the lookup only matches views under the root, so a card
      // elsewhere in the screen hierarchy is never picked up.
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.groupButtonBuy;
      LinearLayout groupButtonBuy = ViewBindings.findChildViewById(rootView, id);
      if (groupButtonBuy == null) {
        break missingId;
      }

      id = R.id.imageHistogram;
      ImageView imageHistogram = ViewBindings.findChildViewById(rootView, id);
      if (imageHistogram == null) {
        break missingId;
      }

      id = R.id.imagePlaylistSongArtwork;
      ImageView imagePlaylistSongArtwork = ViewBindings.findChildViewById(rootView, id);
      if (imagePlaylistSongArtwork == null) {
        break missingId;
      }

      id = R.id.textPlaylistNumber;
      TextView textPlaylistNumber = ViewBindings.findChildViewById(rootView, id);
      if (textPlaylistNumber == null) {
        break missingId;
      }

      id = R.id.textPlaylistSongDuration;
      TextView textPlaylistSongDuration = ViewBindings.findChildViewById(rootView, id);
      if (textPlaylistSongDuration == null) {
        break missingId;
      }

      id = R.id.textPlaylistSongSubtitle;
      TextView textPlaylistSongSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textPlaylistSongSubtitle == null) {
        break missingId;
      }

      // Example: a row layout missing only the title view passes ten checks and breaks here, so
      // the thrown message carries the textPlaylistSongTitle entry name.
      id = R.id.textPlaylistSongTitle;
      TextView textPlaylistSongTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPlaylistSongTitle == null) {
        break missingId;
      }

      // The root cast is the last step, so a root of the wrong class surfaces as
      // ClassCastException only after every child was found.
      return new ItemPlaylistItemBinding((LinearLayout) rootView, buttonBuy, buttonOpenPlaylist,
          buttonPlaylistShare, card, groupButtonBuy, imageHistogram, imagePlaylistSongArtwork,
          textPlaylistNumber, textPlaylistSongDuration, textPlaylistSongSubtitle,
          textPlaylistSongTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
