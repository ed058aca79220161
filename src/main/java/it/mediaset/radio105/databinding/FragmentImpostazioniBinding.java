/*
 * Binds the fragment_impostazioni layout, a LinearLayout root with one Button, four LinearLayouts,
 * a Switch and a title TextView, to public final fields. Callers get an instance from inflate or
 * by calling bind directly on an existing view. Both paths end in bind, which resolves all seven
 * children by id before calling the private constructor. A missing child stops bind with a
 * NullPointerException naming its id, and a root of another type fails the cast.
 */
package it.mediaset.radio105.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.mediaset.radio105.R;

public final class FragmentImpostazioniBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancellaNotifiche;

  /**
   * Typed as LinearLayout, like the other button-prefixed rows below it, so it takes click
   * listeners but has no Button text methods.
   */
  @NonNull
  public final LinearLayout buttonCookiesPolicy;

  @NonNull
  public final LinearLayout buttonCredits;

  @NonNull
  public final LinearLayout buttonImpostazioniAutoplay;

  @NonNull
  public final LinearLayout buttonPrivacyPolicy;

  /**
   * This is the framework android.widget.Switch, so its checked state is read and set through the
   * CompoundButton methods.
   */
  @NonNull
  public final Switch switchAutoplay;

  @NonNull
  public final TextView textTitle;

  private FragmentImpostazioniBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancellaNotifiche, @NonNull LinearLayout buttonCookiesPolicy,
      @NonNull LinearLayout buttonCredits, @NonNull LinearLayout buttonImpostazioniAutoplay,
      @NonNull LinearLayout buttonPrivacyPolicy, @NonNull Switch switchAutoplay,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonCancellaNotifiche = buttonCancellaNotifiche;
    this.buttonCookiesPolicy = buttonCookiesPolicy;
    this.buttonCredits = buttonCredits;
    this.buttonImpostazioniAutoplay = buttonImpostazioniAutoplay;
    this.buttonPrivacyPolicy = buttonPrivacyPolicy;
    this.switchAutoplay = switchAutoplay;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImpostazioniBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImpostazioniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout root itself reaches bind; when attachToParent is
    // true it is added with addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_impostazioni, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImpostazioniBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in declaration order. The first null breaks out with id still set, so only that
    // view is reported even if later ones are also missing.
    missingId: {
      id = R.id.buttonCancellaNotifiche;
      Button buttonCancellaNotifiche = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancellaNotifiche == null) {
        break missingId;
      }

      id = R.id.buttonCookiesPolicy;
      LinearLayout buttonCookiesPolicy = ViewBindings.findChildViewById(rootView, id);
      if (buttonCookiesPolicy == null) {
        break missingId;
      }

      id = R.id.buttonCredits;
      LinearLayout buttonCredits = ViewBindings.findChildViewById(rootView, id);
      if (buttonCredits == null) {
        break missingId;
      }

      id = R.id.buttonImpostazioniAutoplay;
      LinearLayout buttonImpostazioniAutoplay = ViewBindings.findChildViewById(rootView, id);
      if (buttonImpostazioniAutoplay == null) {
        break missingId;
      }

      id = R.id.buttonPrivacyPolicy;
      LinearLayout buttonPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.switchAutoplay;
      Switch switchAutoplay = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoplay == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentImpostazioniBinding((LinearLayout) rootView, buttonCancellaNotifiche,
          buttonCookiesPolicy, buttonCredits, buttonImpostazioniAutoplay, buttonPrivacyPolicy,
          switchAutoplay, textTitle);
    }
    // Turns the numeric id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
