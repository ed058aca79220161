/*
 * Binds the fragment_home_programma layout, rooted in a FrameLayout, to fields for its text views,
 * images, recycler list and an included on-air group. Either inflate overload passes the inflated
 * root to bind. bind resolves each child by id in a fixed order and constructs the binding only if
 * all are present; otherwise it throws a NullPointerException naming the first missing id.
 */
package it.mediaset.radio105.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.mediaset.radio105.R;
import it.mediaset.radio105.view.ParallaxImageView;
import it.mediaset.radio105.view.R105SuperTextViewBlack40;
import it.mediaset.radiomodule.view.fornarecycler.EnhancedRecyclerViewV2;

public final class FragmentHomeProgrammaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LayoutOnairBinding groupOnAir;

  @NonNull
  public final ParallaxImageView imageHome;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final EnhancedRecyclerViewV2 recycler;

  @NonNull
  public final TextView textConduttori;

  @NonNull
  public final TextView textOrari;

  @NonNull
  public final R105SuperTextViewBlack40 textTitle;

  /**
   * Private; bind supplies groupOnAir as an already built LayoutOnairBinding, not as a raw view.
   */
  private FragmentHomeProgrammaBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutOnairBinding groupOnAir, @NonNull ParallaxImageView imageHome,
      @NonNull ImageView imageLogo, @NonNull EnhancedRecyclerViewV2 recycler,
      @NonNull TextView textConduttori, @NonNull TextView textOrari,
      @NonNull R105SuperTextViewBlack40 textTitle) {
    this.rootView = rootView;
    this.groupOnAir = groupOnAir;
    this.imageHome = imageHome;
    this.imageLogo = imageLogo;
    this.recycler = recycler;
    this.textConduttori = textConduttori;
    this.textOrari = textOrari;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeProgrammaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeProgrammaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root itself, which bind needs.
    // Attaching, if requested, is done separately with addView, and in that case parent must not
    // be null.
    View root = inflater.inflate(R.layout.fragment_home_programma, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeProgrammaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the exception below, with id still
    // set to the view that was missing.
    missingId: {
      id = R.id.groupOnAir;
      View groupOnAir = ViewBindings.findChildViewById(rootView, id);
      if (groupOnAir == null) {
        break missingId;
      }
      // The included layout is found as a plain View and handed to LayoutOnairBinding.bind, so
      // callers reach its children through groupOnAir rather than through fields of this class.
      LayoutOnairBinding binding_groupOnAir = LayoutOnairBinding.bind(groupOnAir);

      id = R.id.imageHome;
      ParallaxImageView imageHome = ViewBindings.findChildViewById(rootView, id);
      if (imageHome == null) {
        break missingId;
      }

      id = R.id.imageLogo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.recycler;
      EnhancedRecyclerViewV2 recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.textConduttori;
      TextView textConduttori = ViewBindings.findChildViewById(rootView, id);
      if (textConduttori == null) {
        break missingId;
      }

      id = R.id.textOrari;
      TextView textOrari = ViewBindings.findChildViewById(rootView, id);
      if (textOrari == null) {
        break missingId;
      }

      id = R.id.textTitle;
      R105SuperTextViewBlack40 textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new FragmentHomeProgrammaBinding((FrameLayout) rootView, binding_groupOnAir, imageHome,
          imageLogo, recycler, textConduttori, textOrari, textTitle);
    }
    // Converts the numeric id into its resource name, so the message reads, for example, one
    // ending in id/textOrari instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
