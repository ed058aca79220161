/*
 * Binds the fragment_list_with_title_and_back layout, whose LinearLayout root holds a back image,
 * a loading screen, a RecyclerView and a title view, to public final fields. inflate builds the
 * views and bind resolves the four children by id. bind returns an instance only when all of them
 * are found, and otherwise throws a NullPointerException naming the first missing id.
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

public final class FragmentListWithTitleAndBackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final LoadingProgressScreen loadingProgressScreen;

  /**
   * A plain androidx RecyclerView, which needs a LayoutManager and an adapter before it lays out
   * any item.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final R105SuperTextViewBlack40 textTitle;

  /**
   * Private, so only bind creates instances, and only after all four lookups returned non-null
   * views.
   */
  private FragmentListWithTitleAndBackBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView buttonBack, @NonNull LoadingProgressScreen loadingProgressScreen,
      @NonNull RecyclerView recycler, @NonNull R105SuperTextViewBlack40 textTitle) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.loadingProgressScreen = loadingProgressScreen;
    this.recycler = recycler;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListWithTitleAndBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListWithTitleAndBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the returned view is the layout root that bind
    // expects; attaching afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_list_with_title_and_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListWithTitleAndBackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block with id still holding the id that was searched for,
    // and the code below reports it.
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

      id = R.id.textTitle;
      R105SuperTextViewBlack40 textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new FragmentListWithTitleAndBackBinding((LinearLayout) rootView, buttonBack,
          loadingProgressScreen, recycler, textTitle);
    }
    // getResourceName maps the id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
