/*
 * Gives typed access to the fragment_section_with_selector_black_back layout: a back ImageView, a
 * loading screen, a list, a selector and a title under a LinearLayout root. Inflation and binding
 * are split: inflate builds the tree and bind looks up the five children. bind checks them in
 * declaration order and gives up with an exception at the first gap. Unlike the plain selector
 * binding, the title field has a custom view type and there is no spacer view.
 */
package it.mediaset.radio105.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.mediaset.radio105.R;
import it.mediaset.radio105.view.LoadingProgressScreen;
import it.mediaset.radio105.view.R105SuperTextViewBlack40;
import it.mediaset.radio105.view.RoundedSelector;

public final class FragmentSectionWithSelectorBlackBackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Checked first in bind, so if it is missing the error names buttonBack even when other views
   * are also absent.
   */
  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final LoadingProgressScreen loadingProgressScreen;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RoundedSelector selector;

  /**
   * Declared as R105SuperTextViewBlack40, so the view at R.id.textTitle must be that class or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final R105SuperTextViewBlack40 textTitle;

  /**
   * Only bind calls this, passing views it has already checked against null.
   */
  private FragmentSectionWithSelectorBlackBackBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView buttonBack, @NonNull LoadingProgressScreen loadingProgressScreen,
      @NonNull RecyclerView recycler, @NonNull RoundedSelector selector,
      @NonNull R105SuperTextViewBlack40 textTitle) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.loadingProgressScreen = loadingProgressScreen;
    this.recycler = recycler;
    this.selector = selector;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSectionWithSelectorBlackBackBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, giving a root that is not in any
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSectionWithSelectorBlackBackBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; if attachToParent is true, parent must be non-null
    // for the addView call below.
    View root = inflater.inflate(R.layout.fragment_section_with_selector_black_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSectionWithSelectorBlackBackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last id tried, which is what the error path after the block reports.
    missingId: {
      id = R.id.buttonBack;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.loadingProgressScreen;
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

      id = R.id.textTitle;
      // A view at this id of a plain TextView class would fail this assignment with
      // ClassCastException instead of reaching the missing-view error.
      R105SuperTextViewBlack40 textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups return non-null; a root that is not a LinearLayout
      // fails here with ClassCastException.
      return new FragmentSectionWithSelectorBlackBackBinding((LinearLayout) rootView, buttonBack,
          loadingProgressScreen, recycler, selector, textTitle);
    }
    // Turns the numeric id into its package:type/entry name, e.g. ending in "id/buttonBack", for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
