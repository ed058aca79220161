/*
 * Wraps the inflated fragment_gallery_dettaglio layout in an object whose public final fields hold
 * its eleven named child views, so callers reach them without repeated lookups. Either inflate
 * overload creates the view tree and hands its root to bind. bind looks up each child by id and
 * only then calls the private constructor, so an instance exists only when every lookup succeeded.
 * The root must be a LinearLayout, and a missing child ends bind with a NullPointerException
 * naming that id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;

import it.mediaset.radio105.R;
import it.mediaset.radio105.view.BannerScrollView;
import it.mediaset.radio105.view.LoadingProgressScreen;

public final class FragmentGalleryDettaglioBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as the layout's LinearLayout root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BannerScrollView bannerScrollView;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final Button buttonCondividi;

  @NonNull
  public final ImageView imageVideoThumb;

  @NonNull
  public final LoadingProgressScreen loadingProgressScreen;

  @NonNull
  public final ViewPager pagerGallery;

  @NonNull
  public final IndefinitePagerIndicator pagerIndicatorGallery;

  @NonNull
  public final TextView textNewsDate;

  @NonNull
  public final TextView textNewsTitle;

  @NonNull
  public final WebView webview;

  @NonNull
  public final LinearLayout webviewContainer;

  /**
   * Private, so bind is the only way to get an instance, and bind has already checked every
   * argument for null.
   */
  private FragmentGalleryDettaglioBinding(@NonNull LinearLayout rootView,
      @NonNull BannerScrollView bannerScrollView, @NonNull ImageView buttonBack,
      @NonNull Button buttonCondividi, @NonNull ImageView imageVideoThumb,
      @NonNull LoadingProgressScreen loadingProgressScreen, @NonNull ViewPager pagerGallery,
      @NonNull IndefinitePagerIndicator pagerIndicatorGallery, @NonNull TextView textNewsDate,
      @NonNull TextView textNewsTitle, @NonNull WebView webview,
      @NonNull LinearLayout webviewContainer) {
    this.rootView = rootView;
    this.bannerScrollView = bannerScrollView;
    this.buttonBack = buttonBack;
    this.buttonCondividi = buttonCondividi;
    this.imageVideoThumb = imageVideoThumb;
    this.loadingProgressScreen = loadingProgressScreen;
    this.pagerGallery = pagerGallery;
    this.pagerIndicatorGallery = pagerIndicatorGallery;
    this.textNewsDate = textNewsDate;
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
  public static FragmentGalleryDettaglioBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent; the returned root has no parent and no layout
    // params taken from one, so the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryDettaglioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the inflater returns the layout's
    // own root, still given the parent's layout params, rather than the parent; bind needs that
    // root.
    View root = inflater.inflate(R.layout.fragment_gallery_dettaglio, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryDettaglioBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, and a null result breaks out of this
    // block, so id still names the view that was not found. Lookups stop at the first miss: if
    // both buttonBack and webview are absent, only buttonBack is reported.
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

      id = R.id.imageVideoThumb;
      ImageView imageVideoThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageVideoThumb == null) {
        break missingId;
      }

      id = R.id.loadingProgressScreen;
      LoadingProgressScreen loadingProgressScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressScreen == null) {
        break missingId;
      }

      id = R.id.pagerGallery;
      ViewPager pagerGallery = ViewBindings.findChildViewById(rootView, id);
      if (pagerGallery == null) {
        break missingId;
      }

      id = R.id.pagerIndicatorGallery;
      IndefinitePagerIndicator pagerIndicatorGallery = ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicatorGallery == null) {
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

      // The cast requires the inflated root to be a LinearLayout; a root of another type fails
      // here with ClassCastException even though all children were found.
      return new FragmentGalleryDettaglioBinding((LinearLayout) rootView, bannerScrollView,
          buttonBack, buttonCondividi, imageVideoThumb, loadingProgressScreen, pagerGallery,
          pagerIndicatorGallery, textNewsDate, textNewsTitle, webview, webviewContainer);
    }
    // getResourceName turns the numeric id into its package:type/entry form, for example one
    // ending in id/webview_container, so the message shows a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
