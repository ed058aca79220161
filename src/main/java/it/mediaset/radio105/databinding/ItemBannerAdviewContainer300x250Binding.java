/*
 * Wraps the 300x250 banner item layout, whose root is a ConstraintLayout holding one
 * AdViewContainer, and gives typed access to both. Callers either go through one of the inflate
 * overloads, which always end in bind, or pass an already inflated view to bind directly. bind
 * resolves the child by ID and throws when it is absent.
 */
package it.mediaset.radio105.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.mediaset.radio105.R;
import it.mediaset.radio105.view.AdViewContainer;

public final class ItemBannerAdviewContainer300x250Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdViewContainer bannerAdViewContainer;

  private ItemBannerAdviewContainer300x250Binding(@NonNull ConstraintLayout rootView,
      @NonNull AdViewContainer bannerAdViewContainer) {
    this.rootView = rootView;
    this.bannerAdViewContainer = bannerAdViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBannerAdviewContainer300x250Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerAdviewContainer300x250Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // left to the explicit addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_banner_adview_container_300x250, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerAdviewContainer300x250Binding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labelled block with id still set to the failing ID. The
    // code after the block turns that ID into a readable resource name for the exception.
    missingId: {
      id = R.id.bannerAdViewContainer;
      AdViewContainer bannerAdViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdViewContainer == null) {
        break missingId;
      }

      return new ItemBannerAdviewContainer300x250Binding((ConstraintLayout) rootView,
          bannerAdViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
