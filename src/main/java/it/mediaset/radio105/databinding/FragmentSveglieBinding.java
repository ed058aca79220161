/*
 * Binds the fragment_sveglie layout: an add button, a LinearLayout group, a list and a title under
 * a LinearLayout root. inflate builds the tree and delegates to bind. bind checks the four
 * children in order and throws, naming the id, as soon as one is missing. All four fields are
 * therefore non-null on any instance that exists.
 */
package it.mediaset.radio105.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.mediaset.radio105.R;

public final class FragmentSveglieBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAggiungiSveglia;

  /**
   * A LinearLayout rather than a single view, so the view at R.id.groupNessunaSveglia must be a
   * LinearLayout or subclass for bind to pass.
   */
  @NonNull
  public final LinearLayout groupNessunaSveglia;

  @NonNull
  public final RecyclerView recyclerSveglie;

  @NonNull
  public final TextView textTitle;

  /**
   * Private; the four child arguments come only from bind's checked lookups.
   */
  private FragmentSveglieBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAggiungiSveglia, @NonNull LinearLayout groupNessunaSveglia,
      @NonNull RecyclerView recyclerSveglie, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonAggiungiSveglia = buttonAggiungiSveglia;
    this.groupNessunaSveglia = groupNessunaSveglia;
    this.recyclerSveglie = recyclerSveglie;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSveglieBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller owns adding the returned root to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSveglieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off here and done explicitly below, which throws if attachToParent is true
    // but parent is null.
    View root = inflater.inflate(R.layout.fragment_sveglie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSveglieBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The block ends in a return, so control reaches the throw below only through a break, with id
    // set to the missing child's id.
    missingId: {
      id = R.id.buttonAggiungiSveglia;
      Button buttonAggiungiSveglia = ViewBindings.findChildViewById(rootView, id);
      if (buttonAggiungiSveglia == null) {
        break missingId;
      }

      id = R.id.groupNessunaSveglia;
      LinearLayout groupNessunaSveglia = ViewBindings.findChildViewById(rootView, id);
      if (groupNessunaSveglia == null) {
        break missingId;
      }

      id = R.id.recyclerSveglie;
      RecyclerView recyclerSveglie = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSveglie == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four children are found; a root of another
      // type throws ClassCastException.
      return new FragmentSveglieBinding((LinearLayout) rootView, buttonAggiungiSveglia,
          groupNessunaSveglia, recyclerSveglie, textTitle);
    }
    // For a missing list, the message would read "Missing required view with ID:
    // it.mediaset.radio105:id/recyclerSveglie".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
