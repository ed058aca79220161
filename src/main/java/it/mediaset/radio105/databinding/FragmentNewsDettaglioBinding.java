/*
 * Holds typed references to the root LinearLayout of fragment_news_dettaglio and ten views beneath
 * it, including a WebView and a BannerScrollView from the app's own view package. Either inflate
 * overload creates the tree and calls bind. bind finds each required id below the root and stops
 * at the first absent one; otherwise it builds the holder through the private constructor. getRoot
 * then returns the root LinearLayout for the host to place on screen.
 */
package it.mediaset.radio105.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.mediaset.radio105.R;
import it.mediaset.radio105.view.BannerScrollView;

public final class FragmentNewsDettaglioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Must be a BannerScrollView or a subclass in the layout; a plain ScrollView with this id would
   * make the assignment in bind throw a ClassCastException.
   */
  @NonNull
  public final BannerScrollView bannerScrollView;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final Button buttonCondividi;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView imageNewsArtwork;

  @NonNull
  public final TextView textNewsDate;

  @NonNull
  public final TextView textNewsSubtitle;

  @NonNull
  public final TextView textNewsTitle;

  @NonNull
  public final WebView webview;

  /**
   * The field name is camel-cased from the underscored id webview_container, which bind looks up
   * as R.id.webview_container.
   */
  @NonNull
  public final LinearLayout webviewContainer;

  /**
   * Only bind calls this, after null-checking every argument, so no field is ever null.
   */
  private FragmentNewsDettaglioBinding(@NonNull LinearLayout rootView,
      @NonNull BannerScrollView bannerScrollView, @NonNull ImageView buttonBack,
      @NonNull Button buttonCondividi, @NonNull CardView card, @NonNull ImageView imageNewsArtwork,
      @NonNull TextView textNewsDate, @NonNull TextView textNewsSubtitle,
      @NonNull TextView textNewsTitle, @NonNull WebView webview,
      @NonNull LinearLayout webviewContainer) {
    this.rootView = rootView;
    this.bannerScrollView = bannerScrollView;
    this.buttonBack = buttonBack;
    this.buttonCondividi = buttonCondividi;
    this.card = card;
    this.imageNewsArtwork = imageNewsArtwork;
    this.textNewsDate = textNewsDate;
    this.textNewsSubtitle = textNewsSubtitle;
    this.textNewsTitle = textNewsTitle;
    this.webview = webview;
    this.webviewContainer = webviewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsDettaglioBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are ignored; the caller attaches getRoot()
    // wherever it needs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsDettaglioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_news_dettaglio, parent, false);
    // When true, parent must be non-null, because addView is called on it after inflating with
    // false; bind then runs on the same root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsDettaglioBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // A break jumps past the return to the throw, leaving id at the first missing view. For
    // example, if only card is absent, the three lookups before it succeed and the error names
    // card.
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

      id = R.id.buttonCondividi;
      Button buttonCondividi = ViewBindings.findChildViewById(rootView, id);
      if (buttonCondividi == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.imageNewsArtwork;
      ImageView imageNewsArtwork = ViewBindings.findChildViewById(rootView, id);
      if (imageNewsArtwork == null) {
        break missingId;
      }

      id = R.id.textNewsDate;
      TextView textNewsDate = ViewBindings.findChildViewById(rootView, id);
      if (textNewsDate == null) {
        break missingId;
      }

      id = R.id.textNewsSubtitle;
      TextView textNewsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textNewsSubtitle == null) {
        break missingId;
      }

      id = R.id.textNewsTitle;
      TextView textNewsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textNewsTitle == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.webview_container;
      LinearLayout webviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webviewContainer == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only after all ten lookups succeed; any other root type
      // fails here with a ClassCastException.
      return new FragmentNewsDettaglioBinding((LinearLayout) rootView, bannerScrollView, buttonBack,
          buttonCondividi, card, imageNewsArtwork, textNewsDate, textNewsSubtitle, textNewsTitle,
          webview, webviewContainer);
    }
    // Builds the message from the package:type/entry name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
