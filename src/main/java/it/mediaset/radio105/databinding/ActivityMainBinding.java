/*
 * Holds typed references to the views of the main activity layout, rooted at a CoordinatorLayout.
 * inflate loads the layout and delegates to bind, which looks up each required child by ID in a
 * fixed order. The holder is built only when every child is found; the first missing ID ends the
 * search and is reported in a NullPointerException carrying its resource name. Callers read the
 * public final fields directly, and getRoot supplies the view to attach.
 */
package it.mediaset.radio105.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import it.mediaset.radio105.R;
import it.mediaset.radio105.view.LoadingProgressScreen;
import it.mediaset.radio105.view.NowPlayingWidget;
import it.mediaset.radio105.view.widget.NavigationTabStrip;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout bottomSheet;

  @NonNull
  public final ImageView buttonShareMain;

  @NonNull
  public final ImageView buttonSms;

  @NonNull
  public final ImageView buttonTv;

  /**
   * Typed as a plain View, so a view of any class with this ID satisfies the lookup.
   */
  @NonNull
  public final View contentCover;

  @NonNull
  public final FrameLayout fragmentHomeContainer;

  @NonNull
  public final ImageView imageSeekProgressBlur;

  /**
   * Refers to the root itself, not to a child found by ID.
   */
  @NonNull
  public final CoordinatorLayout layRoot;

  @NonNull
  public final LoadingProgressScreen loadingProgressScreen;

  @NonNull
  public final NavigationTabStrip tabStrip;

  @NonNull
  public final TextView textSeekHour;

  @NonNull
  public final TextView textSeekMinute;

  @NonNull
  public final TextView textSeekSeconds;

  @NonNull
  public final ToggleButton toggleAlertMain;

  @NonNull
  public final LinearLayout toggleBar;

  @NonNull
  public final ToggleButton toggleFavouriteMain;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final NowPlayingWidget widgetNowPlaying;

  @NonNull
  public final FrameLayout widgetSeekProgress;

  /**
   * Private, so instances come only from bind, which first checks that every argument is non-null.
   */
  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout bottomSheet, @NonNull ImageView buttonShareMain,
      @NonNull ImageView buttonSms, @NonNull ImageView buttonTv, @NonNull View contentCover,
      @NonNull FrameLayout fragmentHomeContainer, @NonNull ImageView imageSeekProgressBlur,
      @NonNull CoordinatorLayout layRoot, @NonNull LoadingProgressScreen loadingProgressScreen,
      @NonNull NavigationTabStrip tabStrip, @NonNull TextView textSeekHour,
      @NonNull TextView textSeekMinute, @NonNull TextView textSeekSeconds,
      @NonNull ToggleButton toggleAlertMain, @NonNull LinearLayout toggleBar,
      @NonNull ToggleButton toggleFavouriteMain, @NonNull ViewPager viewPager,
      @NonNull NowPlayingWidget widgetNowPlaying, @NonNull FrameLayout widgetSeekProgress) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.buttonShareMain = buttonShareMain;
    this.buttonSms = buttonSms;
    this.buttonTv = buttonTv;
    this.contentCover = contentCover;
    this.fragmentHomeContainer = fragmentHomeContainer;
    this.imageSeekProgressBlur = imageSeekProgressBlur;
    this.layRoot = layRoot;
    this.loadingProgressScreen = loadingProgressScreen;
    this.tabStrip = tabStrip;
    this.textSeekHour = textSeekHour;
    this.textSeekMinute = textSeekMinute;
    this.textSeekSeconds = textSeekSeconds;
    this.toggleAlertMain = toggleAlertMain;
    this.toggleBar = toggleBar;
    this.toggleFavouriteMain = toggleFavouriteMain;
    this.viewPager = viewPager;
    this.widgetNowPlaying = widgetNowPlaying;
    this.widgetSeekProgress = widgetSeekProgress;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not resolved against any
   * container.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true. The parent still
    // supplies layout parameters, and the view is added by hand below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // attachToParent true needs a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break it names the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return and falling
    // through to the throw. For example, if buttonSms is absent, id still equals R.id.buttonSms
    // and no later view is searched.
    missingId: {
      id = R.id.bottomSheet;
      FrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.buttonShareMain;
      ImageView buttonShareMain = ViewBindings.findChildViewById(rootView, id);
      if (buttonShareMain == null) {
        break missingId;
      }

      id = R.id.buttonSms;
      ImageView buttonSms = ViewBindings.findChildViewById(rootView, id);
      if (buttonSms == null) {
        break missingId;
      }

      id = R.id.buttonTv;
      ImageView buttonTv = ViewBindings.findChildViewById(rootView, id);
      if (buttonTv == null) {
        break missingId;
      }

      // The layout ID is written content_cover while the field is contentCover, so renaming the ID
      // means changing this reference too.
      id = R.id.content_cover;
      View contentCover = ViewBindings.findChildViewById(rootView, id);
      if (contentCover == null) {
        break missingId;
      }

      id = R.id.fragmentHomeContainer;
      FrameLayout fragmentHomeContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeContainer == null) {
        break missingId;
      }

      id = R.id.imageSeekProgressBlur;
      ImageView imageSeekProgressBlur = ViewBindings.findChildViewById(rootView, id);
      if (imageSeekProgressBlur == null) {
        break missingId;
      }

      // The root itself serves as layRoot, so no lookup is done. The cast throws
      // ClassCastException if the layout root is not a CoordinatorLayout.
      CoordinatorLayout layRoot = (CoordinatorLayout) rootView;

      id = R.id.loadingProgressScreen;
      LoadingProgressScreen loadingProgressScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressScreen == null) {
        break missingId;
      }

      id = R.id.tab_strip;
      NavigationTabStrip tabStrip = ViewBindings.findChildViewById(rootView, id);
      if (tabStrip == null) {
        break missingId;
      }

      id = R.id.textSeekHour;
      TextView textSeekHour = ViewBindings.findChildViewById(rootView, id);
      if (textSeekHour == null) {
        break missingId;
      }

      id = R.id.textSeekMinute;
      TextView textSeekMinute = ViewBindings.findChildViewById(rootView, id);
      if (textSeekMinute == null) {
        break missingId;
      }

      id = R.id.textSeekSeconds;
      TextView textSeekSeconds = ViewBindings.findChildViewById(rootView, id);
      if (textSeekSeconds == null) {
        break missingId;
      }

      id = R.id.toggleAlertMain;
      ToggleButton toggleAlertMain = ViewBindings.findChildViewById(rootView, id);
      if (toggleAlertMain == null) {
        break missingId;
      }

      id = R.id.toggleBar;
      LinearLayout toggleBar = ViewBindings.findChildViewById(rootView, id);
      if (toggleBar == null) {
        break missingId;
      }

      id = R.id.toggleFavouriteMain;
      ToggleButton toggleFavouriteMain = ViewBindings.findChildViewById(rootView, id);
      if (toggleFavouriteMain == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.widgetNowPlaying;
      NowPlayingWidget widgetNowPlaying = ViewBindings.findChildViewById(rootView, id);
      if (widgetNowPlaying == null) {
        break missingId;
      }

      id = R.id.widgetSeekProgress;
      FrameLayout widgetSeekProgress = ViewBindings.findChildViewById(rootView, id);
      if (widgetSeekProgress == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded.
      return new ActivityMainBinding((CoordinatorLayout) rootView, bottomSheet, buttonShareMain,
          buttonSms, buttonTv, contentCover, fragmentHomeContainer, imageSeekProgressBlur, layRoot,
          loadingProgressScreen, tabStrip, textSeekHour, textSeekMinute, textSeekSeconds,
          toggleAlertMain, toggleBar, toggleFavouriteMain, viewPager, widgetNowPlaying,
          widgetSeekProgress);
    }
    // Turns the numeric ID into its full resource name, in package:type/entry form, so the message
    // identifies the missing layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
