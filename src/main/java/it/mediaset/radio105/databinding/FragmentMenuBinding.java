/*
 * Binds the fragment_menu layout to a typed holder for its root FrameLayout and seventeen views
 * beneath it, so callers use fields instead of repeated id lookups. Control runs one way: either
 * inflate overload inflates the layout and hands the new tree to bind. bind resolves every
 * required id under the root and passes the results to the private constructor, and getRoot
 * returns the root for the host to display. The holder has no state beyond these final view
 * references, set once at construction.
 */
package it.mediaset.radio105.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.mediaset.radio105.R;

public final class FragmentMenuBinding implements ViewBinding {
  /**
   * The root of the bound tree, kept private and exposed through getRoot; it is typed FrameLayout
   * because bind casts the root to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed FrameLayout, so the view under this id must be a FrameLayout or a subclass; otherwise
   * the typed assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final FrameLayout sectionMenuClose;

  @NonNull
  public final TextView sectionMenuContatti;

  @NonNull
  public final TextView sectionMenuHome;

  /**
   * One of four LinearLayout fields, with sectionMenuLogin, sectionMenuLogout and
   * sectionMenuPreferiti; the layout must use LinearLayout or a subclass for each of these ids.
   */
  @NonNull
  public final LinearLayout sectionMenuImpostazioni;

  @NonNull
  public final LinearLayout sectionMenuLogin;

  @NonNull
  public final LinearLayout sectionMenuLogout;

  @NonNull
  public final TextView sectionMenuMedia;

  @NonNull
  public final TextView sectionMenuNews;

  @NonNull
  public final TextView sectionMenuPalinsesto;

  @NonNull
  public final TextView sectionMenuPlaylist;

  @NonNull
  public final TextView sectionMenuPodcast;

  @NonNull
  public final LinearLayout sectionMenuPreferiti;

  @NonNull
  public final TextView sectionMenuRadio105Tv;

  @NonNull
  public final TextView sectionMenuRepliche;

  @NonNull
  public final TextView sectionMenuSveglia;

  @NonNull
  public final TextView sectionMenuWebRadio;

  /**
   * A plain TextView like most entries, but looked up last in bind, so its id is reported only
   * when every earlier view was found.
   */
  @NonNull
  public final TextView textMenuFavouriteNum;

  /**
   * Private, so bind is the only way to get an instance; bind passes only lookups already checked
   * against null, so every field is non-null once an instance exists.
   */
  private FragmentMenuBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout sectionMenuClose,
      @NonNull TextView sectionMenuContatti, @NonNull TextView sectionMenuHome,
      @NonNull LinearLayout sectionMenuImpostazioni, @NonNull LinearLayout sectionMenuLogin,
      @NonNull LinearLayout sectionMenuLogout, @NonNull TextView sectionMenuMedia,
      @NonNull TextView sectionMenuNews, @NonNull TextView sectionMenuPalinsesto,
      @NonNull TextView sectionMenuPlaylist, @NonNull TextView sectionMenuPodcast,
      @NonNull LinearLayout sectionMenuPreferiti, @NonNull TextView sectionMenuRadio105Tv,
      @NonNull TextView sectionMenuRepliche, @NonNull TextView sectionMenuSveglia,
      @NonNull TextView sectionMenuWebRadio, @NonNull TextView textMenuFavouriteNum) {
    this.rootView = rootView;
    this.sectionMenuClose = sectionMenuClose;
    this.sectionMenuContatti = sectionMenuContatti;
    this.sectionMenuHome = sectionMenuHome;
    this.sectionMenuImpostazioni = sectionMenuImpostazioni;
    this.sectionMenuLogin = sectionMenuLogin;
    this.sectionMenuLogout = sectionMenuLogout;
    this.sectionMenuMedia = sectionMenuMedia;
    this.sectionMenuNews = sectionMenuNews;
    this.sectionMenuPalinsesto = sectionMenuPalinsesto;
    this.sectionMenuPlaylist = sectionMenuPlaylist;
    this.sectionMenuPodcast = sectionMenuPodcast;
    this.sectionMenuPreferiti = sectionMenuPreferiti;
    this.sectionMenuRadio105Tv = sectionMenuRadio105Tv;
    this.sectionMenuRepliche = sectionMenuRepliche;
    this.sectionMenuSveglia = sectionMenuSveglia;
    this.sectionMenuWebRadio = sectionMenuWebRadio;
    this.textMenuFavouriteNum = textMenuFavouriteNum;
  }

  /**
   * Returns the same FrameLayout that was passed to bind; on the inflate path this is the freshly
   * inflated layout root.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes from the XML are not turned into
   * LayoutParams; the caller must attach the returned root itself.
   */
  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the true branch calls addView on
   * it.
   */
  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's LayoutParams from parent while
    // leaving any attaching to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      // Attaching before bind does not change what bind finds, since bind searches only below
      // root.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds every required id, not just one made by inflate; the
   * root itself must also be a FrameLayout for the final cast.
   */
  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Each successful lookup falls through to the return at the end of this block; a break skips
    // that return and reaches the throw, with id still holding the id that was not found. For
    // example, if sectionMenuHome is absent, id equals R.id.sectionMenuHome at the break and the
    // message names that entry.
    missingId: {
      id = R.id.sectionMenuClose;
      // findChildViewById searches the descendants of rootView, skipping rootView itself, and the
      // assignment casts its result to FrameLayout.
      FrameLayout sectionMenuClose = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuClose == null) {
        break missingId;
      }

      id = R.id.sectionMenuContatti;
      TextView sectionMenuContatti = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuContatti == null) {
        break missingId;
      }

      id = R.id.sectionMenuHome;
      TextView sectionMenuHome = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuHome == null) {
        break missingId;
      }

      id = R.id.sectionMenuImpostazioni;
      LinearLayout sectionMenuImpostazioni = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuImpostazioni == null) {
        break missingId;
      }

      id = R.id.sectionMenuLogin;
      LinearLayout sectionMenuLogin = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuLogin == null) {
        break missingId;
      }

      id = R.id.sectionMenuLogout;
      LinearLayout sectionMenuLogout = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuLogout == null) {
        break missingId;
      }

      id = R.id.sectionMenuMedia;
      TextView sectionMenuMedia = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuMedia == null) {
        break missingId;
      }

      id = R.id.sectionMenuNews;
      TextView sectionMenuNews = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuNews == null) {
        break missingId;
      }

      id = R.id.sectionMenuPalinsesto;
      TextView sectionMenuPalinsesto = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuPalinsesto == null) {
        break missingId;
      }

      id = R.id.sectionMenuPlaylist;
      TextView sectionMenuPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuPlaylist == null) {
        break missingId;
      }

      id = R.id.sectionMenuPodcast;
      TextView sectionMenuPodcast = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuPodcast == null) {
        break missingId;
      }

      id = R.id.sectionMenuPreferiti;
      LinearLayout sectionMenuPreferiti = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuPreferiti == null) {
        break missingId;
      }

      id = R.id.sectionMenuRadio105Tv;
      TextView sectionMenuRadio105Tv = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuRadio105Tv == null) {
        break missingId;
      }

      id = R.id.sectionMenuRepliche;
      TextView sectionMenuRepliche = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuRepliche == null) {
        break missingId;
      }

      id = R.id.sectionMenuSveglia;
      TextView sectionMenuSveglia = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuSveglia == null) {
        break missingId;
      }

      id = R.id.sectionMenuWebRadio;
      TextView sectionMenuWebRadio = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuWebRadio == null) {
        break missingId;
      }

      id = R.id.textMenuFavouriteNum;
      TextView textMenuFavouriteNum = ViewBindings.findChildViewById(rootView, id);
      if (textMenuFavouriteNum == null) {
        break missingId;
      }

      // rootView is cast only after all seventeen lookups succeed, so a root of the wrong type
      // shows up as a ClassCastException rather than as the missing-view error.
      return new FragmentMenuBinding((FrameLayout) rootView, sectionMenuClose, sectionMenuContatti,
          sectionMenuHome, sectionMenuImpostazioni, sectionMenuLogin, sectionMenuLogout,
          sectionMenuMedia, sectionMenuNews, sectionMenuPalinsesto, sectionMenuPlaylist,
          sectionMenuPodcast, sectionMenuPreferiti, sectionMenuRadio105Tv, sectionMenuRepliche,
          sectionMenuSveglia, sectionMenuWebRadio, textMenuFavouriteNum);
    }
    // getResourceName yields the full package:type/entry name; this local String does not clash
    // with the block label of the same name, because Java keeps labels and variables apart.
    String missingId = rootView.getResources().getResourceName(id);
    // A mismatch between layout and binding therefore fails at bind time, not at the first use of
    // a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
