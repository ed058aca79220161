/*
 * Exposes the item_webradio layout's views as typed fields: a clickable container, a share image,
 * a card, two images and three text views under a LinearLayout root. The inflate overloads create
 * the layout and pass it to bind, which can also be called on a view inflated elsewhere. bind
 * resolves the eight children in field order and builds the binding only if all are present;
 * otherwise it throws, naming the first absent id. No state exists beyond the view references, and
 * getRoot returns the root.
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
import it.mediaset.radio105.view.R105SuperTextViewBlack20;

public final class ItemWebradioBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind's cast means the layout's top element has to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonOpenWebRadio;

  @NonNull
  public final ImageView buttonWebRadioShare;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView imageHistogram;

  @NonNull
  public final ImageView imageWebRadioArtwork;

  /**
   * Declared with the app's own text view type, so the element with this id must be that class or
   * a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final R105SuperTextViewBlack20 textWebRadioCategory;

  @NonNull
  public final TextView textWebRadioSubtitle;

  @NonNull
  public final TextView textWebRadioTitle;

  /**
   * Private so that instances are created only in bind, after every lookup has succeeded.
   */
  private ItemWebradioBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonOpenWebRadio, @NonNull ImageView buttonWebRadioShare,
      @NonNull CardView card, @NonNull ImageView imageHistogram,
      @NonNull ImageView imageWebRadioArtwork, @NonNull R105SuperTextViewBlack20 textWebRadioCategory,
      @NonNull TextView textWebRadioSubtitle, @NonNull TextView textWebRadioTitle) {
    this.rootView = rootView;
    this.buttonOpenWebRadio = buttonOpenWebRadio;
    this.buttonWebRadioShare = buttonWebRadioShare;
    this.card = card;
    this.imageHistogram = imageHistogram;
    this.imageWebRadioArtwork = imageWebRadioArtwork;
    this.textWebRadioCategory = textWebRadioCategory;
    this.textWebRadioSubtitle = textWebRadioSubtitle;
    this.textWebRadioTitle = textWebRadioTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWebradioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWebradioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters, while attachToRoot false keeps the inflated root as the
    // return value that bind needs.
    View root = inflater.inflate(R.layout.item_webradio, parent, false);
    // Attaching manually calls addView on parent, so parent must be non-null when this flag is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWebradioBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so on failure it still identifies the id that returned null.
    int id;
    // Every failed lookup breaks out of this labelled block and skips the construction; for
    // example, a missing card stops the search after buttonWebRadioShare, and the message names
    // card.
    missingId: {
      id = R.id.buttonOpenWebRadio;
      LinearLayout buttonOpenWebRadio = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpenWebRadio == null) {
        break missingId;
      }

      id = R.id.buttonWebRadioShare;
      ImageView buttonWebRadioShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonWebRadioShare == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.imageHistogram;
      ImageView imageHistogram = ViewBindings.findChildViewById(rootView, id);
      if (imageHistogram == null) {
        break missingId;
      }

      id = R.id.imageWebRadioArtwork;
      ImageView imageWebRadioArtwork = ViewBindings.findChildViewById(rootView, id);
      if (imageWebRadioArtwork == null) {
        break missingId;
      }

      id = R.id.textWebRadioCategory;
      R105SuperTextViewBlack20 textWebRadioCategory = ViewBindings.findChildViewById(rootView, id);
      if (textWebRadioCategory == null) {
        break missingId;
      }

      id = R.id.textWebRadioSubtitle;
      TextView textWebRadioSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textWebRadioSubtitle == null) {
        break missingId;
      }

      id = R.id.textWebRadioTitle;
      TextView textWebRadioTitle = ViewBindings.findChildViewById(rootView, id);
      if (textWebRadioTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new ItemWebradioBinding((LinearLayout) rootView, buttonOpenWebRadio, buttonWebRadioShare,
          card, imageHistogram, imageWebRadioArtwork, textWebRadioCategory, textWebRadioSubtitle,
          textWebRadioTitle);
    }
    // Resolves the numeric id to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
