/*
 * Binds the item_programma layout's views to typed final fields, so callers reach them without
 * doing their own lookups. Both inflate overloads end in bind, and bind can also take a view that
 * was inflated elsewhere. bind looks up eleven child views by id, stops at the first one that is
 * absent, and otherwise passes them with the root to the private constructor. The object holds
 * only these references, and getRoot hands back the top LinearLayout.
 */
package it.mediaset.radio105.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.mediaset.radio105.R;
import it.mediaset.radio105.view.R105SuperTextViewBlack20;

public final class ItemProgrammaBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; typed LinearLayout because bind casts the given view to
   * that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout boxOrari;

  @NonNull
  public final CardView buttonOpen;

  @NonNull
  public final ImageView imageProgrammaArtwork;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView textConduttoriProgramma;

  /**
   * Uses the app's own text view type, so the layout element with this id must be that class or a
   * subclass, or the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final R105SuperTextViewBlack20 textHeader;

  @NonNull
  public final TextView textNomeProgramma;

  @NonNull
  public final TextView textProgrammaFine;

  @NonNull
  public final TextView textProgrammaInizio;

  @NonNull
  public final ToggleButton toggleFavourite;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null.
   */
  private ItemProgrammaBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout boxOrari,
      @NonNull CardView buttonOpen, @NonNull ImageView imageProgrammaArtwork,
      @NonNull ProgressBar progressLoading, @NonNull View separator,
      @NonNull TextView textConduttoriProgramma, @NonNull R105SuperTextViewBlack20 textHeader,
      @NonNull TextView textNomeProgramma, @NonNull TextView textProgrammaFine,
      @NonNull TextView textProgrammaInizio, @NonNull ToggleButton toggleFavourite) {
    this.rootView = rootView;
    this.boxOrari = boxOrari;
    this.buttonOpen = buttonOpen;
    this.imageProgrammaArtwork = imageProgrammaArtwork;
    this.progressLoading = progressLoading;
    this.separator = separator;
    this.textConduttoriProgramma = textConduttoriProgramma;
    this.textHeader = textHeader;
    this.textNomeProgramma = textNomeProgramma;
    this.textProgrammaFine = textProgrammaFine;
    this.textProgrammaInizio = textProgrammaInizio;
    this.toggleFavourite = toggleFavourite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgrammaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProgrammaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can build layout parameters for the root, but attachToRoot
    // stays false: with true the inflater returns the parent rather than the layout's root, and
    // bind needs that root.
    View root = inflater.inflate(R.layout.item_programma, parent, false);
    // Attaching is done by hand here, so parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgrammaBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup last tried, so after a break it names the view that was not
    // found.
    int id;
    // Lookups run in field order, and the first null breaks out of this labelled block to the
    // throw below; the return inside is reached only when all eleven views exist.
    missingId: {
      id = R.id.boxOrari;
      RelativeLayout boxOrari = ViewBindings.findChildViewById(rootView, id);
      if (boxOrari == null) {
        break missingId;
      }

      id = R.id.buttonOpen;
      CardView buttonOpen = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpen == null) {
        break missingId;
      }

      id = R.id.imageProgrammaArtwork;
      ImageView imageProgrammaArtwork = ViewBindings.findChildViewById(rootView, id);
      if (imageProgrammaArtwork == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.textConduttoriProgramma;
      TextView textConduttoriProgramma = ViewBindings.findChildViewById(rootView, id);
      if (textConduttoriProgramma == null) {
        break missingId;
      }

      id = R.id.textHeader;
      R105SuperTextViewBlack20 textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }

      id = R.id.textNomeProgramma;
      TextView textNomeProgramma = ViewBindings.findChildViewById(rootView, id);
      if (textNomeProgramma == null) {
        break missingId;
      }

      id = R.id.textProgrammaFine;
      TextView textProgrammaFine = ViewBindings.findChildViewById(rootView, id);
      if (textProgrammaFine == null) {
        break missingId;
      }

      id = R.id.textProgrammaInizio;
      TextView textProgrammaInizio = ViewBindings.findChildViewById(rootView, id);
      if (textProgrammaInizio == null) {
        break missingId;
      }

      id = R.id.toggleFavourite;
      ToggleButton toggleFavourite = ViewBindings.findChildViewById(rootView, id);
      if (toggleFavourite == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top element is not a LinearLayout.
      return new ItemProgrammaBinding((LinearLayout) rootView, boxOrari, buttonOpen,
          imageProgrammaArtwork, progressLoading, separator, textConduttoriProgramma, textHeader,
          textNomeProgramma, textProgrammaFine, textProgrammaInizio, toggleFavourite);
    }
    // Turns the numeric id into its readable resource name; for example, if boxOrari is found but
    // buttonOpen is not, the message names buttonOpen and no later lookup runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
