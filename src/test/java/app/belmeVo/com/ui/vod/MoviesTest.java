/*
 * Walks the Movies screen from Choose. open() syncs the catalogue, clicks the movies tile, builds
 * MoviesActivity from the started intent, waits for three category rows and selects the first
 * panel category. Tests check the details text, the play URL, adding and removing a favourite
 * through the Favorite category, and the details shown when the panel is stopped. Each click idles
 * the main looper, and panel loads are polled with waitFor.
 */
package app.belmeVo.com.ui.vod;

import static app.belmeVo.com.Panel.row;
import static app.belmeVo.com.Panel.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.belmeVo.com.Panel;
import app.belmeVo.com.R;
import app.belmeVo.com.ZalApp;
import app.belmeVo.com.ui.Choose;
import app.belmeVo.com.ui.vod.movies.MoviesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoviesTest {
    private MoviesActivity movies;

    private void click(RecyclerView list, int position) {
        row(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        movies.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String details() {
        return ((TextView) movies.findViewById(R.id.tv_details)).getText().toString();
    }

    private void open() throws Exception {
        Panel.syncCatalogue();
        Choose choose = Robolectric.buildActivity(Choose.class).setup().get();
        choose.findViewById(R.id.linearMovies).performClick();
        Intent tile = shadowOf(choose).getNextStartedActivity();
        movies = Robolectric.buildActivity(MoviesActivity.class, tile).setup().get();
        RecyclerView categories = movies.findViewById(R.id.rv_categories);
        // Three rows: Favorite plus two categories from the panel.
        waitFor(() -> categories.getAdapter().getItemCount() == 3);
        assertEquals("Favorite", ((TextView) row(categories, 0)).getText());
        // Selecting category 1 fills rv_items with its two movies.
        click(categories, 1);
    }

    @Test
    public void categoryMoviesDetailsFavouriteAndPlay() throws Exception {
        open();
        RecyclerView list = movies.findViewById(R.id.rv_items);
        assertEquals(2, list.getAdapter().getItemCount());
        click(list, 1);
        // A movie without panel info shows its name followed by No Info.
        waitFor(() -> details().equals("Iron Road\nNo Info"));
        click(list, 0);
        // Details join the name, then genre, rating and duration, then resolution, then the plot,
        // each on its own line.
        waitFor(() -> details().startsWith("Night Chase\nAction · 7.1 · 01:32:00\n1920x1080\nA courier"));
        click(R.id.btn_play);
        // The play URL is built from movie stream 1001 with an ".mp4" extension.
        assertEquals("http://login.example:2082/movie/demo/demo123/1001.mp4",
                shadowOf(movies).getNextStartedActivity().getStringExtra("url"));

        click(R.id.btn_favorite);
        waitFor(() -> ZalApp.getDb().getDao().getFavoriteMovies().size() == 1);
        // Held before the Favorite list replaces the rows, so it is stale once only one row
        // remains.
        View stale = row(list, 1);
        click(movies.findViewById(R.id.rv_categories), 0);
        stale.performClick(); // a click landing on a row the new list has dropped does nothing
        assertEquals("Night Chase", ((TextView) row(list, 0)).getText());
        assertEquals(1, list.getAdapter().getItemCount());
        click(list, 0);
        // The same button removes the favourite once it is set.
        click(R.id.btn_favorite);
        waitFor(() -> ZalApp.getDb().getDao().getFavoriteMovies().isEmpty());
    }

    @Test
    public void detailsWithoutPanelShowConnectionError() throws Exception {
        open();
        // Stopped after the lists have loaded, so only the details request fails, and Play stays
        // visible.
        Panel.stop();
        try {
            click(movies.findViewById(R.id.rv_items), 0);
            waitFor(() -> details().equals("Night Chase\nConnection Error"));
            assertTrue(movies.findViewById(R.id.btn_play).getVisibility() == View.VISIBLE);
        } finally {
            Panel.start();
        }
    }
}
