/*
 * Binds the splash layout, whose FrameLayout root doubles as the container exposed as
 * activityEmbeddedAudioVideo. It also holds a loading screen and a media3 PlayerView. inflate
 * creates the tree and bind finds the two looked-up children, throwing on the first one absent.
 */
package it.mediaset.radio105.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.mediaset.radio105.R;
import it.mediaset.radio105.view.LoadingProgressScreen;

public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the same object as rootView; it is the layout's root, not a child found by id.
   */
  @NonNull
  public final FrameLayout activityEmbeddedAudioVideo;

  @NonNull
  public final LoadingProgressScreen loadingProgressScreen;

  @NonNull
  public final PlayerView videoView;

  /**
   * Receives the root twice, once as rootView and once as activityEmbeddedAudioVideo.
   */
  private FragmentSplashBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout activityEmbeddedAudioVideo,
      @NonNull LoadingProgressScreen loadingProgressScreen, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.activityEmbeddedAudioVideo = activityEmbeddedAudioVideo;
    this.loadingProgressScreen = loadingProgressScreen;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach always false here, the optional addView below needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Taken by cast, with no id lookup. Because the cast runs before any lookup, a
      // non-FrameLayout root throws ClassCastException before any missing-id check.
      FrameLayout activityEmbeddedAudioVideo = (FrameLayout) rootView;

      id = R.id.loadingProgressScreen;
      LoadingProgressScreen loadingProgressScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressScreen == null) {
        break missingId;
      }

      id = R.id.videoView;
      // A view with this id that is not a PlayerView fails with ClassCastException on this
      // assignment.
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new FragmentSplashBinding((FrameLayout) rootView, activityEmbeddedAudioVideo,
          loadingProgressScreen, videoView);
    }
    // Reports the failing id by name, e.g. "it.mediaset.radio105:id/videoView" if the player view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
