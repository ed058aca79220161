/*
 * Binds the item_last_song_trascina layout, which exposes only its PercentContainer root. bind
 * does no child lookups, so it cannot fail for a missing view; it only needs a non-null root of
 * type PercentContainer.
 */
package it.mediaset.radio105.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.mediaset.radio105.R;
import it.mediaset.radiomodule.view.PercentContainer;

public final class ItemLastSongTrascinaBinding implements ViewBinding {
  @NonNull
  private final PercentContainer rootView;

  @NonNull
  public final PercentContainer percentContainer;

  private ItemLastSongTrascinaBinding(@NonNull PercentContainer rootView,
      @NonNull PercentContainer percentContainer) {
    this.rootView = rootView;
    this.percentContainer = percentContainer;
  }

  @Override
  @NonNull
  public PercentContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLastSongTrascinaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLastSongTrascinaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_last_song_trascina, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLastSongTrascinaBinding bind(@NonNull View rootView) {
    // With no ID to report, a null root is rejected explicitly with the parameter name as the
    // message, instead of a binding being built around null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields end up holding the same root object.
    PercentContainer percentContainer = (PercentContainer) rootView;

    return new ItemLastSongTrascinaBinding((PercentContainer) rootView, percentContainer);
  }
}
