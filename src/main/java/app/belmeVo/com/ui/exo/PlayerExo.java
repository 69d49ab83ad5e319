/*
 * Full-screen playback activity: the launching intent supplies a media URL and optional subtitle
 * URLs. These become one progressive source merged with a text source per subtitle, played by an
 * ExoPlayer bound to the layout's PlayerView. On API levels above 23 the player is created in
 * onStart and released in onStop; at 23 and below this happens in onResume and onPause. Each
 * release saves track selector parameters, window, position and auto-play so that the next
 * initializePlayer resumes there, and onSaveInstanceState carries the same state across
 * recreation. Player state events hide the loading spinner when ready and close the activity at
 * the end, and a controller button opens the track selection dialog.
 */
package app.belmeVo.com.ui.exo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import app.belmeVo.com.R;
import app.belmeVo.com.ZalApp;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.util.Util;

/**
 * An activity that plays media using {@link SimpleExoPlayer}.
 */
public class PlayerExo extends AppCompatActivity implements PlaybackPreparer, PlayerControlView.VisibilityListener, Player.EventListener {


  private static final String TAG = "OttExoPlayer";
  /**
   * Bundle keys written by onSaveInstanceState and read back in onCreate.
   */
  private static final String KEY_TRACK_SELECTOR_PARAMETERS = "track_selector_parameters";
  private static final String KEY_WINDOW = "window";
  private static final String KEY_POSITION = "position";
  private static final String KEY_AUTO_PLAY = "auto_play";
  // Immersive sticky fullscreen with hidden navigation and stable layout
  private static final int FULLSCREEN_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_LOW_PROFILE
          | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_FULLSCREEN
          | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
  /**
   * Read from the intent extras in onCreate and consumed by initializeMediaSource.
   */
  String url;
  String[] subtitles;

  private PlayerView playerView;
  private DefaultTrackSelector trackSelector;
  private DefaultTrackSelector.Parameters trackSelectorParameters;

  /**
   * Null whenever no player is live; initializePlayer builds one only when null and releasePlayer
   * nulls it again, so repeated lifecycle calls never create a second player.
   */
  SimpleExoPlayer player;
  private boolean ShowingTrackSelectionDialog;
  private MediaSource mediaSource;

  /**
   * Resume state: startWindow equal to C.INDEX_UNSET means there is no saved position, so playback
   * starts from the beginning.
   */
  private boolean startAutoPlay;
  private int startWindow;
  private long startPosition;
  private ProgressBar loadingView;

  /**
   * Maps playback errors to the text the PlayerView shows; anything other than a renderer
   * decoder-initialization failure falls back to the generic message.
   */
  private class PlayerErrorMessageProvider implements ErrorMessageProvider<ExoPlaybackException> {

    @Override
    public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
      String errorString = getString(R.string.error_generic);
      if (e.type == ExoPlaybackException.TYPE_RENDERER) {
        Exception cause = e.getRendererException();
        if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
          // Special case for decoder initialization failures.
          MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                  (MediaCodecRenderer.DecoderInitializationException) cause;
          // No codec info means no decoder was chosen: a failed decoder query, a missing secure
          // decoder, or a missing decoder for the MIME type each get their own message. Otherwise
          // the named codec failed to start.
          if (decoderInitializationException.codecInfo == null) {
            if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
              errorString = getString(R.string.error_querying_decoders);
            } else if (decoderInitializationException.secureDecoderRequired) {
              errorString = getString(R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
            } else {
              errorString = getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
            }
          } else {
            errorString = getString(R.string.error_instantiating_decoder, decoderInitializationException.codecInfo.name);
          }
        }
      }
      // The first pair element is always 0; only the string varies.
      return Pair.create(0, errorString);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_player_exo);
    // Extras may be absent, leaving url or subtitles null.
    if (getIntent() != null   ) {
      url=getIntent().getStringExtra("url");
      subtitles=getIntent().getStringArrayExtra("subtitles");
    }
    loadingView=findViewById(R.id.loadingView);
    // The spinner stays visible until onPlayerStateChanged sees STATE_READY.
    loadingView.setVisibility(View.VISIBLE);
     playerView = findViewById(R.id.player_view);
    playerView.setControllerVisibilityListener(this);
    playerView.setErrorMessageProvider(new PlayerErrorMessageProvider());
    playerView.requestFocus();

    // A restored bundle brings back the track choices and position saved by onSaveInstanceState. A
    // fresh start uses default parameters and clears the position, so playback begins at the start
    // with auto-play on.
    if (savedInstanceState != null) {
      trackSelectorParameters = savedInstanceState.getParcelable(KEY_TRACK_SELECTOR_PARAMETERS);
      startAutoPlay = savedInstanceState.getBoolean(KEY_AUTO_PLAY);
      startWindow = savedInstanceState.getInt(KEY_WINDOW);
      startPosition = savedInstanceState.getLong(KEY_POSITION);
    } else {
      trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder(/* context= */ this).build();
      clearStartPosition();
    }
    ImageButton imageButton=playerView.findViewById(R.id.select_tracks_button);

    imageButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Uses the current trackSelector, which exists only while a player is live; the dismiss
        // callback does nothing.
        TrackSelectionDialog dialog = TrackSelectionDialog.createForTrackSelector(trackSelector, dismissedDialog -> {

        });
        dialog.show(getSupportFragmentManager(), /* tag= */ null);
      }
    });
    // Hides the system bars; onWindowFocusChanged applies the same flags again.
    playerView.setSystemUiVisibility(FULLSCREEN_FLAGS);

  }

  @Override
  public void onDestroy() {
    super.onDestroy();

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Any key first reveals the controller, then the event continues to normal handling, so the
    // key can still act on the controls.
    if (!playerView.isControllerVisible()   ) {
        playerView.showController();
    }
    return super.onKeyDown(keyCode, event); 
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Drops the current player and its saved position, then replaces the intent that getIntent
    // returns.
    releasePlayer();
    clearStartPosition();
    setIntent(intent);
  }

  @Override
  public void onPause() {
    super.onPause();
    // At API 23 and below the player is released on pause, pairing with its creation in onResume.
    if (Util.SDK_INT <= 23) {
      if (playerView != null) {
        playerView.onPause();
      }
      releasePlayer();
    }
  }

  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    switch (playbackState) {
      case Player.STATE_IDLE:
        Log.i(TAG, "playbackState:STATE_IDLE");
        break;
      case Player.STATE_BUFFERING:
        Log.i(TAG, "playbackState:STATE_BUFFERING");
        break;
      case Player.STATE_READY:
        Log.i(TAG, "playbackState:STATE_READY");
        // The spinner is hidden once playback is ready and is not shown again on later buffering.
        loadingView.setVisibility(View.GONE);
        break;
      case Player.STATE_ENDED:
        Log.i(TAG, "playbackState:STATE_ENDED");
        // Reaching the end of the media closes the activity.
        finish();
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The null check also rebuilds the player on newer API levels when onStart left none, for
    // example after initializePlayer returned early.
    if (Util.SDK_INT <= 23 || player == null) {
      initializePlayer();
      if (playerView != null) {
        playerView.onResume();
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Refreshes the fields from the live player before writing, so the bundle holds the current
    // position rather than the one from the last release.
    updateTrackSelectorParameters();
    updateStartPosition();
    outState.putParcelable(KEY_TRACK_SELECTOR_PARAMETERS, trackSelectorParameters);
    outState.putBoolean(KEY_AUTO_PLAY, startAutoPlay);
    outState.putInt(KEY_WINDOW, startWindow);
    outState.putLong(KEY_POSITION, startPosition);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Above API 23 the player lives between onStart and onStop.
    if (Util.SDK_INT > 23) {
      initializePlayer();
      if (playerView != null) {
        playerView.onResume();
      }
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (Util.SDK_INT > 23) {
      if (playerView != null) {
        playerView.onPause();
      }
      releasePlayer();
    }



  }

  // PlaybackControlView.VisibilityListener implementation

  @Override
  public void onVisibilityChange(int visibility) {
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (playerView != null) {
      // Reapplies the fullscreen flags each time window focus changes.
      playerView.setSystemUiVisibility(FULLSCREEN_FLAGS);
    }
  }


  @Override
  public void preparePlayback() {
  }

  /**
   * Builds mediaSource from url, then wraps it once per subtitle. With two subtitles the result is
   * Merging(Merging(video, sub1), sub2), so every track plays as one source.
   */
  private void initializeMediaSource() {
      DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this,"yourApplicationName"));

        // Create a media source with the media item and the data source factory
       ProgressiveMediaSource.Factory mediaSourceFactory=new ProgressiveMediaSource.Factory(dataSourceFactory);

       mediaSource=mediaSourceFactory.createMediaSource(Uri.parse(url));





      if (subtitles != null) {
        for (String subtitle : subtitles) {

          // Every subtitle is declared as TTML, selected by default, with language en, whatever
          // its URL contains.
          Format subtitleFormat = Format.createTextSampleFormat(
                  null, // Not necessary
                  "application/ttml+xml", // MimeType
                  C.SELECTION_FLAG_DEFAULT,
                  "en");

          SingleSampleMediaSource singleSampleMediaSource = new SingleSampleMediaSource
                  .Factory(dataSourceFactory)
                  .createMediaSource(
                          Uri.parse(
                                  subtitle
                          ),
                          subtitleFormat,
                          C.TIME_UNSET
                  );
          mediaSource = new MergingMediaSource(mediaSource, singleSampleMediaSource);
        }
      }
  }

  // Private helpers

  private void initializePlayer() {
    if (player == null) {

      initializeMediaSource();
      if (mediaSource == null ) {
        return;
      }

      ExoTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
      trackSelector = new DefaultTrackSelector(/* context= */ this, trackSelectionFactory);
      trackSelector.setParameters(this.trackSelectorParameters);
      DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);

      SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector);

      player = builder.build();
      playerView.setPlayer(player)              ;
      // With a saved window, the player seeks there before prepare, and prepare is told not to
      // reset the position. With no saved window, prepare resets to the start.
      boolean haveStartPosition = startWindow != C.INDEX_UNSET;
      if (haveStartPosition) {
        this.player.seekTo(startWindow, startPosition);
      }
      this.player.prepare(mediaSource, !haveStartPosition, false);



      // Auto-play follows the saved flag, which is true after clearStartPosition.
      this.player.setPlayWhenReady(startAutoPlay);
      this.player.addListener(this);

        // Only the value stretch changes scaling: the view fills its frame and video scales to fit
        // with cropping. Other values keep the defaults.
        if(ZalApp.getPreferencesHelper().getScaleMode().equals("stretch")) {
          playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
          this.player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        }

    }

  }

  private void openTrackSelector() {
    TrackSelectionDialog dialog = TrackSelectionDialog.createForTrackSelector(trackSelector, /* onDismissListener= */ null);
      dialog.show(getSupportFragmentManager(), /* tag= */ null);

  }

  private void releasePlayer() {
    if (player != null) {
      // Captures track choices and position before release, because the player and selector are
      // gone afterwards.
      updateTrackSelectorParameters();
      updateStartPosition();
      player.release();
      player = null;
      trackSelector = null;
    }


  }

  private void updateTrackSelectorParameters() {
    if (trackSelector != null) {
      trackSelectorParameters = trackSelector.getParameters();
    }
  }

  private void updateStartPosition() {
    if (player != null) {
      startAutoPlay = player.getPlayWhenReady();
      startWindow = player.getCurrentWindowIndex();
      // Negative content positions are clamped to 0.
      startPosition = Math.max(0, player.getContentPosition());
    }
  }

  /**
   * Forgets any saved position: auto-play on, no window and no time.
   */
  private void clearStartPosition() {
    startAutoPlay = true;
    startWindow = C.INDEX_UNSET;
    startPosition = C.TIME_UNSET;
  }

  /**
   * Launches the player with only a media URL, so no subtitles are merged.
   */
  public static void start(Context context, String url) {
    Intent starter = new Intent(context, PlayerExo.class);
    starter.putExtra("url",url);
    context.startActivity(starter);
  }
  /**
   * Also passes subtitle URLs, which initializeMediaSource merges in array order.
   */
  public static void start(Context context, String url,String []subtitles) {
    Intent starter = new Intent(context, PlayerExo.class);
    starter.putExtra("url",url);
    starter.putExtra("subtitles",subtitles);
    context.startActivity(starter);
  }
}
