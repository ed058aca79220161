/*
 * Wraps the fragment_programmi layout: a root FrameLayout holding a ViewPager and an
 * IndefinitePagerIndicator from the indefinitepagerindicator library. inflate builds the tree and
 * calls bind. bind requires both ids below the root and then builds the holder, and getRoot
 * returns the FrameLayout.
 */
package it.mediaset.radio105.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;

import it.mediaset.radio105.R;

public final class FragmentProgrammiBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Nothing here connects the indicator to viewPager; the binding only holds both references.
   */
  @NonNull
  public final IndefinitePagerIndicator viewpagerPagerIndicator;

  private FragmentProgrammiBinding(@NonNull FrameLayout rootView, @NonNull ViewPager viewPager,
      @NonNull IndefinitePagerIndicator viewpagerPagerIndicator) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.viewpagerPagerIndicator = viewpagerPagerIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgrammiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgrammiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_programmi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgrammiBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Field names come from the underscored ids view_pager and viewpager_pager_indicator.
      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Checked second, so when both views are missing the error names view_pager.
      id = R.id.viewpager_pager_indicator;
      IndefinitePagerIndicator viewpagerPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerPagerIndicator == null) {
        break missingId;
      }

      // rootView must be a FrameLayout; the cast happens only after both lookups pass.
      return new FragmentProgrammiBinding((FrameLayout) rootView, viewPager,
          viewpagerPagerIndicator);
    }
    // Reached only through a break, with id set to the id whose view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
