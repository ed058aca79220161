/*
 * Binds the item_text_black_40 layout, whose root is a single TextView, with no child views to
 * look up.
 */
package it.mediaset.radio105.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.mediaset.radio105.R;

public final class ItemTextBlack40Binding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemTextBlack40Binding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextBlack40Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextBlack40Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes the inflater return the TextView rather than the parent;
    // attaching by hand needs a non-null parent.
    View root = inflater.inflate(R.layout.item_text_black_40, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextBlack40Binding bind(@NonNull View rootView) {
    // This null check is the only validation, because there are no child ids to resolve.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException if the root is not a TextView.
    return new ItemTextBlack40Binding((TextView) rootView);
  }
}
