/*
 * Maps the fragment_section_with_selector layout onto five typed, non-null child fields plus a
 * LinearLayout root. The inflate overloads only create the view tree; bind does all the lookups
 * and builds the instance. bind checks each required id in turn and stops at the first child it
 * cannot find, reporting it by resource name. The layout has no swipe container, so the list sits
 * directly in the tree.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.mediaset.radio105.R;
import it.mediaset.radio105.view.LoadingProgressScreen;
import it.mediaset.radio105.view.RoundedSelector;

public final class FragmentSectionWithSelectorBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot, so it is the same object the caller passed to bind or got from
   * inflation.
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
  public final TextView textTitle;

  /**
   * Callers cannot reach this constructor, which keeps the non-null fields tied to the checks in
   * bind.
   */
  private FragmentSectionWithSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull LoadingProgressScreen loadingProgressScreen, @NonNull RecyclerView recycler,
      @NonNull RoundedSelector selector, @NonNull Space spaceForTabStrip,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.loadingProgressScreen = loadingProgressScreen;
    this.recycler = recycler;
    this.selector = selector;
    this.spaceForTabStrip = spaceForTabStrip;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSectionWithSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attach; the returned root
    // is free-standing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSectionWithSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false on purpose, so the inflater never attaches the root. The
    // optional addView below does that instead, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_section_with_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSectionWithSelectorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump to one shared error path, with id still
    // holding the id that failed.
    missingId: {
      id = R.id.loadingProgressScreen;
      // A view with this id but the wrong class throws ClassCastException on assignment instead of
      // leaving the block.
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

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The LinearLayout cast runs last, so missing children are always reported before a wrong
      // root type.
      return new FragmentSectionWithSelectorBinding((LinearLayout) rootView,
          loadingProgressScreen, recycler, selector, spaceForTabStrip, textTitle);
    }
    // Builds a message such as "Missing required view with ID: it.mediaset.radio105:id/selector"
    // for whichever id broke the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
