/*
 * Exercises the live TV screen against a synced catalogue. setUp syncs before each test, and
 * open() builds LiveZalPlayer and waits for its five category rows. The helpers click rows, read
 * the url of the next started activity, pick dialog items and press remote keys, each idling the
 * main looper so that posted work runs. Tests cover category browsing and the last played channel,
 * a locked category's code prompt, channel number keys and search, and the long-press dialog's
 * favourite, guide, catch-up, record and download paths.
 */
package app.belmeVo.com.ui.live;

import static app.belmeVo.com.Panel.row;
import static app.belmeVo.com.Panel.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.belmeVo.com.Panel;
import app.belmeVo.com.R;
import app.belmeVo.com.ZalApp;
import app.belmeVo.com.data.db.ZalDao;
import app.belmeVo.com.data.model.liveCategories.LiveCategoryModel;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    /**
     * Live stream prefix, and a channel plays as this prefix plus its stream id and ".ts".
     */
    private static final String LIVE = "http://login.example:2082/live/demo/demo123/";
    private LiveZalPlayer live;
    private RecyclerView categories;
    private RecyclerView channels;

    @Before
    public void setUp() throws Exception {
        Panel.syncCatalogue();
    }

    private void open() throws Exception {
        live = Robolectric.buildActivity(LiveZalPlayer.class).setup().get();
        categories = live.findViewById(R.id.rv_categories);
        channels = live.findViewById(R.id.rv_channels);
        // Five rows: Favorite and All Channels, then the panel's categories.
        waitFor(() -> categories.getAdapter().getItemCount() == 5);
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void showCategory(int position, int channelCount) throws Exception {
        click(row(categories, position).findViewById(R.id.linear_channel_item));
        waitFor(() -> channels.getAdapter().getItemCount() == channelCount);
    }

    private String played() {
        // getNextStartedActivity consumes the intent, so a second call returns null unless
        // something started in between, and null means nothing played.
        Intent intent = shadowOf(live).getNextStartedActivity();
        return intent == null ? null : intent.getStringExtra("url");
    }

    private String info() {
        return ((TextView) live.findViewById(R.id.tv_channel_info)).getText().toString();
    }

    /** Picks an item of the dialog on screen; returns that dialog. */
    private Dialog choose(int item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Waits for the list dialog that follows another; returns its length. */
    private int next(Dialog previous) throws Exception {
        // Compares against the previous dialog to wait for a new one, since the next list may load
        // asynchronously.
        waitFor(() -> ShadowDialog.getLatestDialog() != previous);
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount();
    }

    private void smallDialog() {
        // Long-pressing the first channel row opens that channel's small dialog.
        row(channels, 0).findViewById(R.id.linear_channel_item).performLongClick();
    }

    private void press(int keyCode) {
        live.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // Two seconds of looper time let any delayed work posted by the key press run before the
        // result is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void categoryChannelsPlayAndLiveReturnsToTheLastChannel() throws Exception {
        open();
        assertEquals("Favorite", ((TextView) row(categories, 0).findViewById(R.id.tv_channel_name_item)).getText());
        // Category 1 (All Channels) lists 4 channels and category 2 lists 2, so row 3 exists only
        // in the first list.
        showCategory(1, 4);
        View stale = row(channels, 3).findViewById(R.id.linear_channel_item);
        showCategory(2, 2);
        click(stale); // a click landing on a row the new list has dropped does nothing
        stale.performLongClick();
        assertNull(played());
        assertNull(ShadowDialog.getLatestDialog());
        click(row(channels, 0).findViewById(R.id.linear_channel_item));
        assertEquals(LIVE + "101.ts", played());
        // Playing stores the channel id, and reopening the screen later restores that channel.
        assertEquals(101, ZalApp.getPreferencesHelper().getChannelId());
        // Focus alone on the Favorite row loads its list, which is empty here, so the channel list
        // drops to 0.
        row(categories, 0).findViewById(R.id.linear_channel_item).requestFocus(); // the first row previews too
        waitFor(() -> channels.getAdapter().getItemCount() == 0);

        open();
        // After reopening, the info for channel 101 shows its number, name and now/next guide
        // lines, and its two-channel category is listed.
        waitFor(() -> info().equals("1 - World News\nNow: Morning Report\nNext: Markets Today"));
        waitFor(() -> channels.getAdapter().getItemCount() == 2);
    }

    @Test
    public void lockedCategoryAsksForTheLockCode() throws Exception {
        ZalDao dao = ZalApp.getDb().getDao();
        // Sports has id "2" and sits at row 3, after Favorite, All Channels and News.
        LiveCategoryModel sports = new LiveCategoryModel("2", "Sports", 0);
        sports.setIsLocked(1);
        open(); // the sync has stored the categories, so it can't overwrite the lock
        dao.updateCategory(sports);
        open();
        click(row(categories, 3).findViewById(R.id.linear_channel_item));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Empty and short codes get one toast and a wrong four-digit code gets another.
        for (String code : new String[]{"", "12", "1234"}) {
            ((EditText) dialog.findViewById(R.id.et_pass)).setText(code);
            click(dialog.findViewById(R.id.tv_ok));
            assertEquals(code.equals("1234") ? "wrong password" : "please write password", ShadowToast.getTextOfLatestToast());
        }
        // A refused code must not load the category's channels.
        assertEquals(0, channels.getAdapter().getItemCount());
        ((EditText) dialog.findViewById(R.id.et_pass)).setText("0000");
        click(dialog.findViewById(R.id.tv_ok));
        // The code 0000 opens the locked category and shows its single channel.
        waitFor(() -> channels.getAdapter().getItemCount() == 1);
    }

    @Test
    public void channelNumberAndSearchPlayTheirChannel() throws Exception {
        open();
        // Key 3 plays channel number 3, which is stream 201. Key 9 has no channel, so it only
        // shows a toast.
        press(KeyEvent.KEYCODE_3);
        assertEquals(LIVE + "201.ts", played());
        press(KeyEvent.KEYCODE_9);
        assertNull(played());
        assertEquals("No channel 9", ShadowToast.getTextOfLatestToast());

        ((EditText) live.findViewById(R.id.et_search)).setText("NEWS");
        RecyclerView results = live.findViewById(R.id.rv_search);
        waitFor(() -> results.getAdapter().getItemCount() == 2);
        assertEquals("2 - City News", ((TextView) row(results, 1).findViewById(R.id.channelName)).getText());
        View cityNews = row(results, 1).findViewById(R.id.linear_search_item);
        click(cityNews);
        assertEquals(LIVE + "102.ts", played());
        ((EditText) live.findViewById(R.id.et_search)).setText("world");
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        click(cityNews); // a row the new results dropped does nothing
        assertNull(played());
    }

    @Test
    public void smallDialogFavouritesGuideCatchUpRecordAndDownload() throws Exception {
        open();
        showCategory(2, 2);
        smallDialog();
        // Item 0 of the small dialog marks the channel as a favourite, after which its star shows
        // and the Favorite category lists one channel.
        choose(0);
        waitFor(() -> ZalApp.getDb().getDao().getFavoriteList().size() == 1);
        assertEquals(View.VISIBLE, row(channels, 0).findViewById(R.id.img_channel_star_item).getVisibility());
        showCategory(0, 1);

        smallDialog();
        // Item 1 opens a four-entry list, and item 3 starts a recording.
        assertEquals(4, next(choose(1)));
        smallDialog();
        choose(3);
        waitFor(() -> "Recording started".equals(ShadowToast.getTextOfLatestToast()));

        smallDialog();
        // Item 2 leads through nested lists of 4 and then 2 entries, and the first entry plays a
        // timeshift URL whose middle number varies, hence the \d+ match.
        assertEquals(4, next(choose(2)));
        assertEquals(2, next(choose(0)));
        choose(0);
        assertTrue(played().matches("http://media.example/timeshift/demo/demo123/60/\\d+/101.ts"));
        smallDialog();
        // The same path ending with entries 3 and then 1 downloads instead, and reports the saved
        // path in a toast.
        next(choose(2));
        next(choose(3));
        choose(1);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Saved to "));
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("Saved to ".length()));
        // The saved file must have content beyond 44 bytes and sit in the records folder under the
        // app's files directory.
        assertTrue(saved.length() > 44 && saved.getParentFile().equals(new File(live.getFilesDir(), "records")));
    }
}
