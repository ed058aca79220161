/*
 * Plays a single media file in an embedded player while the app's radio playback is paused, and
 * can resume that playback when the screen is destroyed. The media arrives as a serializable Video
 * extra whose file URL feeds initializePlayer. Position, item index and play-when-ready are kept
 * in three fields across player teardown, and in the saved Bundle across re-creation. The player
 * is created and released in onStart/onStop above API 23 and in onResume/onPause at 23 or below,
 * so those fields are the only link between one player instance and the next.
 */
package it.mediaset.radio105.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.SimpleExoPlayer;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.ui.PlayerView;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.common.util.Util;

import it.froggy.android.radiomodule.R;
import it.mediaset.radio105.application.Radio105Application;
import it.mediaset.radiomodule.api.Video;

public class EmbeddedAudioVideoActivity extends AppCompatActivity {

    public static final String EXTRA_VIDEO = "extra_video";
    public static final String EXTRA_PLAY_ON_EXIT = "extra_play_on_exit";

    private static final String STATE_CURRENT_WINDOW = "state_current_window";
    private static final String STATE_PLAY_WHEN_READY = "state_play_when_ready";
    private static final String STATE_PLAYBACK_POSITION = "state_playback_position";

    PlayerView playerView;
    private SimpleExoPlayer player;
    private boolean playWhenReady = true;
    private int currentWindow;
    private long playbackPosition;

    private Radio105Application getRadioApp() {
        return (Radio105Application) getApplication();
    }

    /**
     * Starts the screen for the given media; playOnExit decides whether onDestroy calls play on
     * the application.
     */
    public static void openAudioVideoPlayer(final Context context, final Video media, boolean playOnExit) {
        Intent intent = new Intent(context, EmbeddedAudioVideoActivity.class);
        intent.putExtra(EmbeddedAudioVideoActivity.EXTRA_VIDEO, media);
        intent.putExtra(EmbeddedAudioVideoActivity.EXTRA_PLAY_ON_EXIT, playOnExit);
        context.startActivity(intent);
    }

    /**
     * Wraps the URI in a MediaItem and resolves it through the default source factory, using a
     * default data source with no user agent and the default extractors.
     */
    public static MediaSource buildMediaSource(Context context, Uri uri) {
        MediaItem mediaItem = MediaItem.fromUri(uri);
        return new DefaultMediaSourceFactory(
                new DefaultDataSourceFactory(context, (String) null /* userAgent*/),
                new DefaultExtractorsFactory()
        ).createMediaSource(mediaItem);
    }

    private Video getMedia() {
        return (Video) getIntent().getSerializableExtra(EXTRA_VIDEO);
    }

    /**
     * Returns null when no Video extra is present, which initializePlayer treats like an empty URL
     * and so builds no player.
     */
    private String getMediaUrl() {
        if (getMedia() != null) {
            return getMedia().getFile_video();
        }
        return null;
    }

    private boolean getPlayOnExit() {
        return getIntent().getBooleanExtra(EXTRA_PLAY_ON_EXIT, false);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_embedded_audio_video);

        playerView = findViewById(R.id.videoView);
        playerView.setResizeMode(0);

        // Restores the values saved by onSaveInstanceState, so a re-created screen seeks back to
        // the same item and position.
        if (bundle != null) {
            currentWindow = bundle.getInt(STATE_CURRENT_WINDOW);
            playWhenReady = bundle.getBoolean(STATE_PLAY_WHEN_READY);
            playbackPosition = bundle.getLong(STATE_PLAYBACK_POSITION);
        }

        // Pauses the app's own radio playback before the embedded player starts.
        getRadioApp().pause();
    }

    protected boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (getPlayOnExit()) {
            getRadioApp().play();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Above API 23 the player is built as soon as the screen is visible; at 23 or below
        // onResume does it instead.
        if (Util.SDK_INT > 23) {
            initializePlayer(getMediaUrl());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSystemUi();
        // The null check lets higher API levels build a player here when onStart left none; with
        // an empty URL the player stays null and this call returns early again.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer(getMediaUrl());
        }
    }

    private void hideSystemUi() {
        // Immersive mode only in landscape; layout stays stable in both orientations
        playerView.setSystemUiVisibility(0
                | (isPortrait() ? 0 : View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // Playback is stopped before any release, so on API 23 and below releasePlayer records
            // playWhenReady as false and the next player starts paused.
            player.setPlayWhenReady(false);
        }
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    /**
     * Copies the player's position, item index and play flag into the fields before releasing it,
     * then nulls the reference so onResume knows to rebuild.
     */
    private void releasePlayer() {
        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // With no live player, the fields already hold the last values copied by releasePlayer or
        // restored from the Bundle.
        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
        }
        bundle.putBoolean(STATE_PLAY_WHEN_READY, playWhenReady);
        bundle.putLong(STATE_PLAYBACK_POSITION, playbackPosition);
        bundle.putInt(STATE_CURRENT_WINDOW, currentWindow);
    }

    private void initializePlayer(String url) {
        // No URL means no player is built and player stays null.
        if (TextUtils.isEmpty(url))
            return;
        player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).build();

        playerView.setPlayer(player);
        // The saved flag and seek are applied before prepare, so playback starts from the
        // remembered item and position, e.g. index 0 at 42000 ms.
        player.setPlayWhenReady(playWhenReady);
        player.seekTo(currentWindow, playbackPosition);

        Uri uri = Uri.parse(url);
        MediaSource mediaSource = buildMediaSource(this, uri);
        // The two false flags tell prepare not to reset the position or state, so the pending seek
        // is kept.
        player.prepare(mediaSource, false, false);

        player.getCurrentPosition();
    }
}
