/*
 * Binds the news item layout: a LinearLayout root holding an open card, artwork image, loading
 * progress bar, header text, date and title text, and a favourite toggle. The inflate overloads
 * inflate the layout and hand the root to bind. bind resolves the seven children by ID one after
 * another and either returns a binding holding all of them or throws naming the first ID it could
 * not find. All fields are final and set once in the private constructor, so a binding instance
 * never changes which views it points to.
 */
package it.mediaset.radio105.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.mediaset.radio105.R;
import it.mediaset.radio105.view.R105SuperTextViewBlack20;

public final class ItemNewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView buttonOpen;

  @NonNull
  public final ImageView imageNewsArtwork;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final R105SuperTextViewBlack20 textHeader;

  @NonNull
  public final TextView textNewsDate;

  @NonNull
  public final TextView textNewsTitle;

  @NonNull
  public final ToggleButton toggleFavourite;

  private ItemNewsBinding(@NonNull LinearLayout rootView, @NonNull CardView buttonOpen,
      @NonNull ImageView imageNewsArtwork, @NonNull ProgressBar progressLoading,
      @NonNull R105SuperTextViewBlack20 textHeader, @NonNull TextView textNewsDate,
      @NonNull TextView textNewsTitle, @NonNull ToggleButton toggleFavourite) {
    this.rootView = rootView;
    this.buttonOpen = buttonOpen;
    this.imageNewsArtwork = imageNewsArtwork;
    this.progressLoading = progressLoading;
    this.textHeader = textHeader;
    this.textNewsDate = textNewsDate;
    this.textNewsTitle = textNewsTitle;
    this.toggleFavourite = toggleFavourite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent only controls the later addView. With true the parent must be non-null; with
    // false the root stays detached until it is added elsewhere.
    View root = inflater.inflate(R.layout.item_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so its last assigned value survives the break and
    // can be reported below.
    int id;
    missingId: {
      id = R.id.buttonOpen;
      CardView buttonOpen = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpen == null) {
        break missingId;
      }

      id = R.id.imageNewsArtwork;
      ImageView imageNewsArtwork = ViewBindings.findChildViewById(rootView, id);
      if (imageNewsArtwork == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.textHeader;
      // The lookup result is cast to the declared type on assignment, so a view with this ID but a
      // different class throws ClassCastException rather than reaching the null check.
      R105SuperTextViewBlack20 textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }

      id = R.id.textNewsDate;
      TextView textNewsDate = ViewBindings.findChildViewById(rootView, id);
      if (textNewsDate == null) {
        break missingId;
      }

      id = R.id.textNewsTitle;
      TextView textNewsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textNewsTitle == null) {
        break missingId;
      }

      id = R.id.toggleFavourite;
      ToggleButton toggleFavourite = ViewBindings.findChildViewById(rootView, id);
      if (toggleFavourite == null) {
        break missingId;
      }

      return new ItemNewsBinding((LinearLayout) rootView, buttonOpen, imageNewsArtwork,
          progressLoading, textHeader, textNewsDate, textNewsTitle, toggleFavourite);
    }
    // For example, a layout lacking the favourite toggle passes the first six checks and breaks
    // with id equal to R.id.toggleFavourite, so the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
