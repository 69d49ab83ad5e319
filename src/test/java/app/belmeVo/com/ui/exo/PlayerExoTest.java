/*
 * Drives the PlayerExo activity under Robolectric. play() launches it from a VodZalPlayer with a
 * stream URL and optional subtitle URIs, then builds it from the started intent and checks the
 * loading view before the rest of the lifecycle runs. runUntil advances the main looper in small
 * steps while real time passes, so states such as ready, ended or finishing can be observed. The
 * tests cover the loading view and closing at the end, the stretch scale mode with a subtitle
 * track in the track picker, and the text chosen for each kind of decoder failure.
 */
package app.belmeVo.com.ui.exo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.belmeVo.com.Panel;
import app.belmeVo.com.R;
import app.belmeVo.com.ZalApp;
import app.belmeVo.com.ui.vod.VodZalPlayer;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.ErrorMessageProvider;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayerExoTest {
    private static final String STREAM = "http://login.example:2082/live/demo/demo123/101.ts";
    private ActivityController<PlayerExo> controller;
    private PlayerExo player;

    private void play(String... subtitles) throws Exception {
        Panel.start();
        VodZalPlayer from = Robolectric.buildActivity(VodZalPlayer.class).setup().get();
        // With no subtitles the two-argument start is used, so the subtitle overload runs only
        // when subtitles are given.
        if (subtitles.length == 0) PlayerExo.start(from, STREAM);
        else PlayerExo.start(from, STREAM, subtitles);
        // create() alone runs onCreate, which lets the loading view be checked while it is still
        // visible, before the remaining lifecycle steps.
        controller = Robolectric.buildActivity(PlayerExo.class, shadowOf(from).getNextStartedActivity()).create();
        player = controller.get();
        assertEquals(View.VISIBLE, player.findViewById(R.id.loadingView).getVisibility());
        controller.start().postCreate(null).resume().visible();
    }

    /** Lets playback run 50 ms at a time until the condition holds. */
    private boolean runUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 50 ms of looper time, 20 s in all. The real 20 ms sleep gives the
        // player's own threads wall-clock time between rounds.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Checked once more, so a condition met during the last round still returns true.
        return condition.getAsBoolean();
    }

    @Test
    public void playsAStreamWithLoadingUntilReadyAndClosesAtTheEnd() throws Exception {
        play();
        View loading = player.findViewById(R.id.loadingView);
        // The test expects the loading view to hide once playback gets going, and the activity to
        // finish by itself when the stream ends.
        assertTrue(runUntil(() -> loading.getVisibility() == View.GONE));
        assertTrue(runUntil(player::isFinishing));
    }

    @Test
    public void stretchSubtitlesAndTrackChoice() throws Exception {
        // Set before play(), so the activity reads the stretch mode when it sets up its view.
        ZalApp.getPreferencesHelper().setScaleMode("stretch");
        File ttml = new File(Files.createTempDirectory("subs").toFile(), "en.ttml");
        // A minimal TTML file with one cue from 0 to 1 second, passed as a file URI.
        Files.write(ttml.toPath(), ("<tt xmlns=\"http://www.w3.org/ns/ttml\"><body><div>"
                + "<p begin=\"0s\" end=\"1s\">Hello</p></div></body></tt>").getBytes());
        play(ttml.toURI().toString());
        PlayerView view = player.findViewById(R.id.player_view);
        // Stretch maps to the fill resize mode on the view and to scale-to-fit-with-cropping on
        // the player.
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, view.getResizeMode());
        assertEquals(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING, player.player.getVideoScalingMode());
        // Compared with >=, so either STATE_READY or the later STATE_ENDED passes.
        assertTrue(runUntil(() -> player.player.getPlaybackState() >= Player.STATE_READY));

        view.findViewById(R.id.select_tracks_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog tracks = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker lists two entries with Subtitles second, so position 1 is clicked to open the
        // subtitle choice.
        assertEquals(2, tracks.getListView().getCount());
        assertEquals("Subtitles", tracks.getListView().getItemAtPosition(1));
        tracks.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog choice = ShadowDialog.getLatestDialog();
        // A different dialog that is showing proves the subtitle item opened its own picker.
        assertTrue(choice != tracks && choice.isShowing());
    }

    @Test
    public void decoderFailuresHaveTheirOwnTexts() throws Exception {
        play();
        // The provider is an inner class whose constructor takes the activity, so it is reached by
        // reflection through its binary name.
        Constructor<?> type = Class.forName(PlayerExo.class.getName() + "$PlayerErrorMessageProvider").getDeclaredConstructor(PlayerExo.class);
        type.setAccessible(true);
        @SuppressWarnings("unchecked")
        ErrorMessageProvider<ExoPlaybackException> provider = (ErrorMessageProvider<ExoPlaybackException>) type.newInstance(player);
        // DecoderQueryException's constructor is not public here, so it is built by reflection as
        // well.
        Constructor<?> query = MediaCodecUtil.DecoderQueryException.class.getDeclaredConstructor(Throwable.class);
        query.setAccessible(true);
        Format avc = new Format.Builder().setSampleMimeType("video/avc").build();
        // A codec info with a name, so the last decoder case can put that name into its message.
        MediaCodecInfo codec = MediaCodecInfo.newInstance("c2.hw.avc.decoder", "video/avc", "video/avc", null, false, false, false, false, false);
        // Each row pairs a renderer cause with its expected text: a failed decoder query, a
        // missing secure decoder, no decoder at all, a named decoder that failed to start, and any
        // other exception.
        Object[][] cases = {
                {new DecoderInitializationException(avc, (Throwable) query.newInstance(new IOException()), false, 0), "Unable to query the device's decoders"},
                {new DecoderInitializationException(avc, null, true, 0), "This device has no secure decoder for video/avc"},
                {new DecoderInitializationException(avc, null, false, 0), "This device has no decoder for video/avc"},
                {new DecoderInitializationException(avc, null, false, codec), "Unable to start the decoder c2.hw.avc.decoder"},
                {new IllegalStateException(), "Playback failed"}};
        for (Object[] c : cases) {
            // createForRenderer wraps each cause as a renderer error, the kind of error these
            // decoder texts come from.
            ExoPlaybackException error = ExoPlaybackException.createForRenderer((Exception) c[0]);
            // getErrorMessage returns a pair whose second element is the text.
            assertEquals(c[1], provider.getErrorMessage(error).second);
        }
        // A source error wrapping an IOException falls back to the generic text too.
        assertEquals("Playback failed", provider.getErrorMessage(ExoPlaybackException.createForSource(new IOException())).second);
    }
}
