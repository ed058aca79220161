/*
 * Wraps the fragment_pager_with_strip layout: a root LinearLayout holding a RecyclerView, a
 * NavigationTabStrip and two TextViews. inflate creates the tree and passes it to bind. bind
 * checks the four ids in order and builds the holder only when all are present, and getRoot
 * returns the root.
 */
package it.mediaset.radio105.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.mediaset.radio105.R;
import it.mediaset.radio105.view.widget.NavigationTabStrip;

public final class FragmentPagerWithStripBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  /**
   * The field name comes from the underscored id tab_strip; the view there must be a
   * NavigationTabStrip or a subclass, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final NavigationTabStrip tabStrip;

  @NonNull
  public final TextView textNoFavourites;

  @NonNull
  public final TextView textTitle;

  /**
   * Reached only from bind, with all four views already checked against null.
   */
  private FragmentPagerWithStripBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycler, @NonNull NavigationTabStrip tabStrip,
      @NonNull TextView textNoFavourites, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.tabStrip = tabStrip;
    this.textNoFavourites = textNoFavourites;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPagerWithStripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPagerWithStripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pager_with_strip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPagerWithStripBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Lookup order decides which id is reported: if both recycler and textTitle are missing, the
    // error names recycler, because the first break ends the search.
    missingId: {
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tab_strip;
      NavigationTabStrip tabStrip = ViewBindings.findChildViewById(rootView, id);
      if (tabStrip == null) {
        break missingId;
      }

      id = R.id.textNoFavourites;
      TextView textNoFavourites = ViewBindings.findChildViewById(rootView, id);
      if (textNoFavourites == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast runs only after every child lookup has passed.
      return new FragmentPagerWithStripBinding((LinearLayout) rootView, recycler, tabStrip,
          textNoFavourites, textTitle);
    }
    // id still holds the id from the failing step, turned here into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
