/*
 * Binds the playlist card layout: a CardView root holding the artwork image, the playlist name and
 * an HtmlTextView description. bind checks the three children in order (artwork, description,
 * name) and builds the binding only when all are found.
 */
package it.mediaset.radio105.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.mediaset.radio105.R;
import it.mediaset.radio105.view.HtmlTextView;

public final class ItemPlaylistBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imagePlaylistArtwork;

  @NonNull
  public final HtmlTextView textDescrizionePlaylist;

  @NonNull
  public final TextView textNomePlaylist;

  private ItemPlaylistBinding(@NonNull CardView rootView,
      @NonNull ImageView imagePlaylistArtwork, @NonNull HtmlTextView textDescrizionePlaylist,
      @NonNull TextView textNomePlaylist) {
    this.rootView = rootView;
    this.imagePlaylistArtwork = imagePlaylistArtwork;
    this.textDescrizionePlaylist = textDescrizionePlaylist;
    this.textNomePlaylist = textNomePlaylist;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated CardView root, not the parent, because attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.item_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaylistBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imagePlaylistArtwork;
      ImageView imagePlaylistArtwork = ViewBindings.findChildViewById(rootView, id);
      if (imagePlaylistArtwork == null) {
        break missingId;
      }

      id = R.id.textDescrizionePlaylist;
      // Looked up as HtmlTextView, so the view with this ID must be of that class or a subclass
      // for the assignment to succeed.
      HtmlTextView textDescrizionePlaylist = ViewBindings.findChildViewById(rootView, id);
      if (textDescrizionePlaylist == null) {
        break missingId;
      }

      id = R.id.textNomePlaylist;
      TextView textNomePlaylist = ViewBindings.findChildViewById(rootView, id);
      if (textNomePlaylist == null) {
        break missingId;
      }

      // Reached only after all three lookups returned non-null views; the root cast requires the
      // layout root to be a CardView.
      return new ItemPlaylistBinding((CardView) rootView, imagePlaylistArtwork,
          textDescrizionePlaylist, textNomePlaylist);
    }
    // The exception type is NullPointerException even though the cause is a missing view, so
    // callers catching other exception types will not see it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
