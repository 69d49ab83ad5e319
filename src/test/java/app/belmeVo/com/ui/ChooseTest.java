/*
 * Robolectric tests of the main menu activity: the tiles that open each content screen, the phone
 * and TV layouts, the settings panel and the choices it stores, the lock-code dialog, and locking
 * a live category before signing out. The helpers share one pattern: act on a view, then idle the
 * main looper so posted work, dialogs and toasts settle before asserting. Tests that need
 * catalogue data start the panel process and store the login first, and use waitFor where the
 * menu's database work finishes later.
 */
package app.belmeVo.com.ui;

import static app.belmeVo.com.Panel.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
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
import app.belmeVo.com.data.model.liveCategories.LiveCategoryModel;
import app.belmeVo.com.data.sharedPreference.PreferencesHelper;
import app.belmeVo.com.ui.live.LiveZalPlayer;
import app.belmeVo.com.ui.login.Login;
import app.belmeVo.com.ui.vod.VodZalPlayer;
import app.belmeVo.com.ui.vod.movies.MoviesActivity;
import app.belmeVo.com.ui.vod.series.SeriesActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseTest {

    private Choose open() {
        // setup runs create, start and resume, so the menu is shown and laid out before a test
        // touches it.
        return Robolectric.buildActivity(Choose.class).setup().get();
    }

    private void click(View view) {
        // performClick runs the listener at once; the idle then drains anything it posted, such as
        // showing a dialog or a toast.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Rows of the settings panel and of its help page that must be reachable by scrolling on both
     * phone and TV screens.
     */
    private static final int[] SETTINGS_ROWS = {R.id.tv_help, R.id.linearClearDisk, R.id.linearReboot, R.id.linearShowEPG,
            R.id.linearAspectRatio, R.id.ChangePlayer, R.id.ChangePassword, R.id.categoryLock, R.id.SignOut};
    private static final int[] HELP_ROWS = {R.id.tv_App_Version, R.id.tv_userName, R.id.tv_password, R.id.tv_Date,
            R.id.tv_device, R.id.tv_OS_Version, R.id.mainLayoutTv};

    /** Asks each view to be brought on screen, as a D-pad focus does, and checks that it then lies wholly on screen. */
    private void assertReachable(Choose choose, View... views) {
        int screen = choose.getWindow().getDecorView().getHeight();
        for (View view : views) {
            // With immediate set to true the enclosing scroll view jumps instead of animating, so
            // the position can be read right after the idle.
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            // A zero height means the row was never laid out; otherwise its top must be at or
            // below y=0 and its bottom within the window's height. The message names the row, e.g.
            // "SignOut at y=610 of 600".
            assertTrue(choose.getResources().getResourceEntryName(view.getId()) + " at y=" + at[1] + " of " + screen,
                    view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= screen);
        }
    }

    private void assertReachable(Choose choose, int[] ids) {
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) views[i] = choose.findViewById(ids[i]);
        assertReachable(choose, views);
    }

    private void back(Choose choose) {
        choose.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(Choose choose, int id) {
        return ((TextView) choose.findViewById(id)).getText().toString();
    }

    @Test
    public void phoneMenuShowsClockExpiryAndOpensEachTile() {
        // An expiry value is stored before the menu opens so the expiry field shows a formatted
        // date rather than the license text.
        ZalApp.getPreferencesHelper().setExpirationDate("1924992000");
        Choose choose = open();
        assertEquals("mobile", choose.device_type);
        // The clock is checked by shape only (two-digit hours and minutes; a day, a month name and
        // a four-digit year), since its value depends on when the test runs.
        assertTrue(text(choose, R.id.current_time).matches("\\d\\d:\\d\\d"));
        assertTrue(text(choose, R.id.current_date).matches("\\d\\d \\w+ \\d{4}"));
        assertEquals("2031-01-01", text(choose, R.id.tv_expireDate));
        // Parallel arrays: the tile at index i must start the screen at index i, and each click's
        // intent is taken off the queue before the next click.
        Class<?>[] screens = {LiveZalPlayer.class, MoviesActivity.class, SeriesActivity.class, VodZalPlayer.class};
        int[] tiles = {R.id.linearLive, R.id.linearMovies, R.id.linearSeries, R.id.linearRecorded};
        for (int i = 0; i < tiles.length; i++) {
            click(choose.findViewById(tiles[i]));
            Intent started = shadowOf(choose).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    @Config(qualifiers = "television")
    public void tvMenuShowsUnlimitedLicense() {
        Choose choose = open();
        assertEquals("tv", choose.device_type);
        assertEquals("Unlimited license", text(choose, R.id.tv_expireDate));
        click(choose.findViewById(R.id.linearRecorded));
        assertEquals("recorded", shadowOf(choose).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void settingsStoreTheirChoices() throws Exception {
        Panel.storeUser();
        Choose choose = open();
        PreferencesHelper helper = ZalApp.getPreferencesHelper();
        click(choose.findViewById(R.id.img_setting_choose));
        assertEquals(View.VISIBLE, choose.findViewById(R.id.customizeSettingsView).getVisibility());
        // The recorded tile is hidden while settings are open and must come back after the two
        // back presses further down.
        assertEquals(View.GONE, choose.findViewById(R.id.linearRecorded).getVisibility());
        assertReachable(choose, SETTINGS_ROWS);

        // A file placed under the cache directory must be gone after Clear Disk, which also shows
        // a toast.
        File cached = new File(choose.getCacheDir(), "img/a.bin");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        click(choose.findViewById(R.id.linearClearDisk));
        assertFalse(cached.exists());
        assertEquals("Disk Cleared", ShadowToast.getTextOfLatestToast());

        click(choose.findViewById(R.id.linearReboot));
        assertEquals(1, helper.getReboot());
        click(choose.findViewById(R.id.linearReboot));
        assertEquals(0, helper.getReboot());

        click(choose.findViewById(R.id.linearAspectRatio));
        AlertDialog ratio = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking the second entry (index 1) of the aspect ratio list must store the scale mode
        // stretch.
        ratio.getListView().performItemClick(null, 1, 1);
        assertEquals("stretch", helper.getScaleMode());

        click(choose.findViewById(R.id.tv_help));
        assertEquals("demo", text(choose, R.id.tv_userName));
        assertEquals("Unlimited license", text(choose, R.id.tv_Date));
        assertReachable(choose, HELP_ROWS);
        click(choose.findViewById(R.id.mainLayoutTv));
        assertEquals(Intent.ACTION_VIEW, shadowOf(choose).getNextStartedActivity().getAction());

        click(choose.findViewById(R.id.ChangePlayer));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_exo));
        // Choosing the Exo entry of the player dialog must store player type 2, read through a
        // static getter.
        assertEquals(2, PreferencesHelper.getPlayerType());
        ShadowDialog.getLatestDialog().dismiss();
        // After the dialog is dismissed, two back presses must return the menu to its tiles.
        back(choose);
        back(choose);
        assertEquals(View.VISIBLE, choose.findViewById(R.id.linearLive).getVisibility());
        assertEquals(View.VISIBLE, choose.findViewById(R.id.linearRecorded).getVisibility());

        // The same rows are checked again on a landscape TV screen of 960 by 540 dp, where less
        // height is available.
        RuntimeEnvironment.setQualifiers("w960dp-h540dp-land-television");
        Choose tv = open();
        assertEquals("tv", tv.device_type);
        click(tv.findViewById(R.id.img_setting_choose));
        assertEquals(View.GONE, tv.findViewById(R.id.linearRecorded).getVisibility());
        assertReachable(tv, SETTINGS_ROWS);
        click(tv.findViewById(R.id.tv_help));
        assertReachable(tv, HELP_ROWS);
    }

    @Test
    public void changeLockCodeRefusesBadInput() {
        Choose choose = open();
        click(choose.findViewById(R.id.ChangePassword));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each row holds old code, new code, confirmation and the expected toast. The rows cover
        // an empty and a too-short old code, a wrong old code, a new code shorter than four
        // characters and a mismatched confirmation, and after each refusal the stored lock must
        // still be 0000.
        String[][] refused = {{"", "1234", "1234", "please write password"}, {"12", "1234", "1234", "please write password"},
                {"9999", "1234", "1234", "wrong password"}, {"0000", "12", "12", "The new password must be at least four letters"},
                {"0000", "1234", "4321", "The password is not match"}};
        for (String[] entry : refused) {
            ((EditText) dialog.findViewById(R.id.et_pass)).setText(entry[0]);
            ((EditText) dialog.findViewById(R.id.et_new_pass)).setText(entry[1]);
            ((EditText) dialog.findViewById(R.id.et_confirm_pass)).setText(entry[2]);
            click(dialog.findViewById(R.id.tv_ok));
            assertEquals(entry[3], ShadowToast.getTextOfLatestToast());
            assertEquals("0000", ZalApp.getPreferencesHelper().getPassLock());
        }
        ((EditText) dialog.findViewById(R.id.et_new_pass)).setText("2468");
        ((EditText) dialog.findViewById(R.id.et_confirm_pass)).setText("2468");
        // The old-code field still holds 0000 from the last refused row, so this click changes the
        // lock with only the new code and its confirmation retyped.
        click(dialog.findViewById(R.id.tv_ok));
        assertEquals("2468", ZalApp.getPreferencesHelper().getPassLock());
    }

    @Test
    public void lockCategoriesAfterTheLockCodeThenSignOut() throws Exception {
        Panel.start();
        Panel.storeUser();
        Choose choose = open();
        RecyclerView list = choose.findViewById(R.id.rv_categorySubMenu);
        // The menu loads the panel's live categories later on; the test waits until all three rows
        // are in the adapter.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        click(choose.findViewById(R.id.img_setting_choose));
        click(choose.findViewById(R.id.categoryLock));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pass)).setText("1111");
        click(dialog.findViewById(R.id.tv_ok));
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_pass)).setText("0000");
        // After the wrong code is refused, the default code 0000 must open the category lock
        // layout.
        click(dialog.findViewById(R.id.tv_ok));
        assertEquals(View.VISIBLE, choose.findViewById(R.id.categoryLayoutMenu).getVisibility());

        assertEquals(View.GONE, choose.findViewById(R.id.linearRecorded).getVisibility());
        // An extra idle lets the list lay out its rows before getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idle();
        assertReachable(choose, list.getChildAt(0), list.getChildAt(1), list.getChildAt(2));
        // Clicking the second row's item view locks that category; the database write is checked
        // by polling until the locked list is exactly Sports.
        click(list.getChildAt(1).findViewById(R.id.linear_channel_item));
        waitFor(() -> lockedNames().equals("[Sports]"));

        click(choose.findViewById(R.id.SignOut));
        assertEquals(Login.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        assertTrue(choose.isFinishing());
        assertNull(ZalApp.getPreferencesHelper().getUserName());
        // Signing out must also clear the locked categories, which is written later as well and so
        // is polled for.
        waitFor(() -> lockedNames().equals("[]"));
    }

    private String lockedNames() {
        // Joins category names with commas inside brackets, e.g. [Sports] for one and [] for none,
        // so a single string comparison checks both content and order.
        StringBuilder names = new StringBuilder();
        for (LiveCategoryModel c : ZalApp.getDb().getDao().getLockedList())
            names.append(names.length() == 0 ? "" : ", ").append(c.getCategoryName());
        return "[" + names + "]";
    }
}
