/*
 * Binds the views of the fragment_section_with_selector_and_swipe layout to typed fields, so
 * callers reach them without repeated id lookups. A caller either inflates the layout, which hands
 * the new root straight to bind, or calls bind on a root it already has. bind resolves six
 * required children under a LinearLayout root and throws as soon as one is absent. As a result,
 * every public field of a built instance is non-null and stays fixed for the instance's lifetime.
 */
package it.mediaset.radio105.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.mediaset.radio105.R;
import it.mediaset.radio105.view.LoadingProgressScreen;
import it.mediaset.radio105.view.RoundedSelector;

public final class FragmentSectionWithSelectorAndSwipeBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns the very view that was passed to
   * bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadingProgressScreen loadingProgressScreen;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RoundedSelector selector;

  @NonNull
  public final Space spaceForTabStrip;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView textTitle;

  /**
   * Private, so bind is the only way to build an instance, and every argument has passed its null
   * check before any field is set.
   */
  private FragmentSectionWithSelectorAndSwipeBinding(@NonNull LinearLayout rootView,
      @NonNull LoadingProgressScreen loadingProgressScreen, @NonNull RecyclerView recycler,
      @NonNull RoundedSelector selector, @NonNull Space spaceForTabStrip,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.loadingProgressScreen = loadingProgressScreen;
    this.recycler = recycler;
    this.selector = selector;
    this.spaceForTabStrip = spaceForTabStrip;
    this.swipeRefresh = swipeRefresh;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSectionWithSelectorAndSwipeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes get no container LayoutParams,
    // and the view stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSectionWithSelectorAndSwipeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its LayoutParams type can read the root's layout attributes.
    // Attaching always happens through the explicit addView below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_section_with_selector_and_swipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSectionWithSelectorAndSwipeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming exactly the missing
    // child. Lookups run in a fixed order, so when several views are missing, the first one in
    // this order is reported.
    missingId: {
      id = R.id.loadingProgressScreen;
      // findChildViewById is generic, so a view that has this id but is not a
      // LoadingProgressScreen throws ClassCastException here instead of breaking out.
      LoadingProgressScreen loadingProgressScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressScreen == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.selector;
      RoundedSelector selector = ViewBindings.findChildViewById(rootView, id);
      if (selector == null) {
        break missingId;
      }

      id = R.id.spaceForTabStrip;
      Space spaceForTabStrip = ViewBindings.findChildViewById(rootView, id);
      if (spaceForTabStrip == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed; a root of another type throws
      // ClassCastException rather than the missing-id error.
      return new FragmentSectionWithSelectorAndSwipeBinding((LinearLayout) rootView,
          loadingProgressScreen, recycler, selector, spaceForTabStrip, swipeRefresh, textTitle);
    }
    // getResourceName returns the package:type/entry form. For example, a missing recycler is
    // reported as "it.mediaset.radio105:id/recycler".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
