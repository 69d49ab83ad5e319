/*
 * Tests the series and recorded screens reached from Choose. open() syncs the catalogue, clicks a
 * tile and builds the given activity type from the started intent, keeping that intent so the
 * screen can be rebuilt later. The helpers read row text, click rows and read the url of the next
 * started activity. Tests check series details, seasons and episodes, a favourite series, the
 * fallback when a series has no info, and the recordings list with its error when the panel is
 * stopped.
 */
package app.belmeVo.com.ui.vod;

import static app.belmeVo.com.Panel.row;
import static app.belmeVo.com.Panel.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.belmeVo.com.Panel;
import app.belmeVo.com.R;
import app.belmeVo.com.ZalApp;
import app.belmeVo.com.ui.Choose;
import app.belmeVo.com.ui.vod.series.SeriesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeriesTest {
    private Activity screen;
    /**
     * Kept so the recorded screen can be rebuilt from the same intent once the panel is down.
     */
    private Intent started;

    private void open(int tile, Class<? extends Activity> type) throws Exception {
        Panel.syncCatalogue();
        Choose choose = Robolectric.buildActivity(Choose.class).setup().get();
        choose.findViewById(tile).performClick();
        started = shadowOf(choose).getNextStartedActivity();
        screen = Robolectric.buildActivity(type, started).setup().get();
    }

    private RecyclerView list(int id) {
        return screen.findViewById(id);
    }

    private String name(int id, int position) {
        return ((TextView) row(list(id), position)).getText().toString();
    }

    private void click(int id, int position) {
        row(list(id), position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String details() {
        return ((TextView) screen.findViewById(R.id.tv_details)).getText().toString();
    }

    private String played() {
        // If nothing was started the result is null and the chained call throws, failing the test
        // at that point.
        return shadowOf(screen).getNextStartedActivity().getStringExtra("url");
    }

    @Test
    public void seriesSeasonsEpisodesFavouriteAndPlay() throws Exception {
        open(R.id.linearSeries, SeriesActivity.class);
        waitFor(() -> list(R.id.rv_categories).getAdapter().getItemCount() == 3);
        assertEquals("Favorite", name(R.id.rv_categories, 0));
        click(R.id.rv_categories, 1);
        click(R.id.rv_items, 0);
        // Details and the first season's two episodes load separately, so both are awaited in one
        // condition.
        waitFor(() -> details().equals("Office Hours\nComedy · 8.0\nA small office and its long days.")
                && list(R.id.rv_episodes).getAdapter().getItemCount() == 2);
        assertEquals("Season 2", name(R.id.rv_seasons, 1));
        assertEquals("2. The Printer", name(R.id.rv_episodes, 1));
        // Season 2 holds one episode, numbered from 1 within its own season.
        click(R.id.rv_seasons, 1);
        waitFor(() -> list(R.id.rv_episodes).getAdapter().getItemCount() == 1);
        assertEquals("1. New Boss", name(R.id.rv_episodes, 0));
        click(R.id.rv_episodes, 0);
        // The episode URL uses the episode id 50201 with an ".mp4" extension.
        assertEquals("http://login.example:2082/series/demo/demo123/50201.mp4", played());

        screen.findViewById(R.id.btn_favorite).performClick();
        waitFor(() -> ZalApp.getDb().getDao().getFavoriteSeries().size() == 1);
        // The Favorite category then lists the series just added.
        click(R.id.rv_categories, 0);
        assertEquals("Office Hours", name(R.id.rv_items, 0));
    }

    @Test
    public void seriesWithoutInfoFallsBackToTheEpisodesApi() throws Exception {
        open(R.id.linearSeries, SeriesActivity.class);
        waitFor(() -> list(R.id.rv_categories).getAdapter().getItemCount() == 3);
        click(R.id.rv_categories, 2);
        click(R.id.rv_items, 0);
        // Cold Files has no info, yet its one episode still loads through the separate episodes
        // request.
        waitFor(() -> details().equals("Cold Files\nNo Info") && list(R.id.rv_episodes).getAdapter().getItemCount() == 1);
        assertEquals("1. The Lake", name(R.id.rv_episodes, 0));
        Panel.stop();
        try {
            click(R.id.rv_items, 0);
            // With the panel down both requests fail, and both messages appear in the details.
            waitFor(() -> details().equals("Cold Files\nConnection Error\nCan't get Episodes"));
        } finally {
            Panel.start();
        }
    }

    @Test
    public void recordedTileListsRecordingsThatPlay() throws Exception {
        open(R.id.linearRecorded, VodZalPlayer.class);
        // Waits only for some recordings to appear. The first is labelled with the channel and
        // programme.
        waitFor(() -> list(R.id.rv_items).getAdapter().getItemCount() > 0);
        assertEquals("World News - Morning Report", name(R.id.rv_items, 0));
        click(R.id.rv_items, 0);
        assertEquals("http://media.example/recordings/demo/demo123/0.ts", played());
        Panel.stop();
        try {
            // Rebuilt from the same intent while the panel is stopped, so loading the recordings
            // fails.
            screen = Robolectric.buildActivity(VodZalPlayer.class, started).setup().get();
            waitFor(() -> details().equals("Can't get Recorded"));
        } finally {
            Panel.start();
        }
    }
}
