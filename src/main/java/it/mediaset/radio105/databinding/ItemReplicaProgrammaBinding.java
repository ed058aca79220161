/*
 * Gives typed access to the views of the item_replica_programma layout. Both inflate overloads
 * inflate the layout and pass the result to bind, which finds ten child views by id and builds the
 * binding only when every one is present. Otherwise it throws with the name of the first id it
 * could not resolve. The instance keeps no state beyond the view references, and getRoot returns
 * the LinearLayout at the top.
 */
package it.mediaset.radio105.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.mediaset.radio105.R;
import it.mediaset.radio105.view.R105SuperTextViewBlack20;

public final class ItemReplicaProgrammaBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind's cast requires the layout root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonPlay;

  @NonNull
  public final ImageView buttonShare;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView imageFavourite;

  @NonNull
  public final ImageView imageHistogram;

  @NonNull
  public final ImageView imageReplicaArtwork;

  /**
   * Declared as the app's own text view class, so the element with this id must be of that type,
   * or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final R105SuperTextViewBlack20 textCategory;

  @NonNull
  public final TextView textReplicaDate;

  @NonNull
  public final TextView textReplicaTitle;

  @NonNull
  public final ToggleButton toggleFavourite;

  private ItemReplicaProgrammaBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonPlay, @NonNull ImageView buttonShare, @NonNull CardView card,
      @NonNull ImageView imageFavourite, @NonNull ImageView imageHistogram,
      @NonNull ImageView imageReplicaArtwork, @NonNull R105SuperTextViewBlack20 textCategory,
      @NonNull TextView textReplicaDate, @NonNull TextView textReplicaTitle,
      @NonNull ToggleButton toggleFavourite) {
    this.rootView = rootView;
    this.buttonPlay = buttonPlay;
    this.buttonShare = buttonShare;
    this.card = card;
    this.imageFavourite = imageFavourite;
    this.imageHistogram = imageHistogram;
    this.imageReplicaArtwork = imageReplicaArtwork;
    this.textCategory = textCategory;
    this.textReplicaDate = textReplicaDate;
    this.textReplicaTitle = textReplicaTitle;
    this.toggleFavourite = toggleFavourite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReplicaProgrammaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root gets no layout parameters from any container and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReplicaProgrammaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because the inflater would otherwise return the
    // parent and bind would receive the wrong view.
    View root = inflater.inflate(R.layout.item_replica_programma, parent, false);
    // Adds the view by hand; a null parent here with attachToParent true would fail on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReplicaProgrammaBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so at the throw it still holds the id that came back null.
    int id;
    // A labelled block stands in for nested checks: any null breaks to the exception code after
    // the block, and the block's return runs only when all ten lookups succeed.
    missingId: {
      id = R.id.buttonPlay;
      LinearLayout buttonPlay = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlay == null) {
        break missingId;
      }

      id = R.id.buttonShare;
      ImageView buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.imageFavourite;
      ImageView imageFavourite = ViewBindings.findChildViewById(rootView, id);
      if (imageFavourite == null) {
        break missingId;
      }

      id = R.id.imageHistogram;
      ImageView imageHistogram = ViewBindings.findChildViewById(rootView, id);
      if (imageHistogram == null) {
        break missingId;
      }

      id = R.id.imageReplicaArtwork;
      ImageView imageReplicaArtwork = ViewBindings.findChildViewById(rootView, id);
      if (imageReplicaArtwork == null) {
        break missingId;
      }

      id = R.id.textCategory;
      R105SuperTextViewBlack20 textCategory = ViewBindings.findChildViewById(rootView, id);
      if (textCategory == null) {
        break missingId;
      }

      id = R.id.textReplicaDate;
      TextView textReplicaDate = ViewBindings.findChildViewById(rootView, id);
      if (textReplicaDate == null) {
        break missingId;
      }

      id = R.id.textReplicaTitle;
      TextView textReplicaTitle = ViewBindings.findChildViewById(rootView, id);
      if (textReplicaTitle == null) {
        break missingId;
      }

      id = R.id.toggleFavourite;
      ToggleButton toggleFavourite = ViewBindings.findChildViewById(rootView, id);
      if (toggleFavourite == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a LinearLayout.
      return new ItemReplicaProgrammaBinding((LinearLayout) rootView, buttonPlay, buttonShare, card,
          imageFavourite, imageHistogram, imageReplicaArtwork, textCategory, textReplicaDate,
          textReplicaTitle, toggleFavourite);
    }
    // For example, if buttonPlay and buttonShare are found but card is not, the message names card
    // and the seven lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
