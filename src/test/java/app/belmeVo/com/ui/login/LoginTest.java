/*
 * Covers the Login screen against the panel. setUp starts the panel and sets a fixed ANDROID_ID,
 * which the MAC lookup depends on, since an empty one yields an error message. submit fills one or
 * two fields, clicks a button and idles the looper. Panel replies arrive asynchronously, so their
 * results are polled with waitFor. Tests check a stored user going straight to Choose, a good
 * login storing the account, each refusal message, the panel being down, and an empty ANDROID_ID.
 */
package app.belmeVo.com.ui.login;

import static app.belmeVo.com.Panel.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import app.belmeVo.com.Panel;
import app.belmeVo.com.R;
import app.belmeVo.com.ZalApp;
import app.belmeVo.com.data.sharedPreference.PreferencesHelper;
import app.belmeVo.com.ui.Choose;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Login login;
    /**
     * Read after login to check what the screen stored.
     */
    private final PreferencesHelper helper = ZalApp.getPreferencesHelper();

    @Before
    public void setUp() throws Exception {
        Panel.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    }

    private String message() {
        return ((TextView) login.findViewById(R.id.tv_message)).getText().toString();
    }

    private void submit(int field1, String value1, int field2, String value2, int button) {
        ((EditText) login.findViewById(field1)).setText(value1);
        // A field2 of 0 means only one field is filled, as with the activation code.
        if (field2 != 0) ((EditText) login.findViewById(field2)).setText(value2);
        login.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void opens() {
        login = Robolectric.buildActivity(Login.class).setup().get();
    }

    @Test
    public void storedUserOpensTheMenuAtOnce() {
        Panel.storeUser();
        opens();
        // With a stored user the screen finishes at once and starts Choose, without any input.
        assertTrue(login.isFinishing());
        assertEquals(Choose.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginStoresTheAccountAndOpensTheMenu() throws Exception {
        opens();
        // The MAC arrives asynchronously and is then shown with a "MAC: " prefix.
        waitFor(() -> helper.getMAC() != null);
        assertEquals("MAC: " + helper.getMAC(), ((TextView) login.findViewById(R.id.tv_mac)).getText().toString());
        submit(R.id.et_username, "demo", R.id.et_password, "demo123", R.id.btn_login);
        waitFor(login::isFinishing);
        assertEquals("demo", helper.getUserName());
        // The stored url and expiry are the values the panel returned for this account.
        assertEquals("http://login.example:2082", helper.getUrl());
        assertEquals("1924992000", helper.getExpirationDate());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Choose.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusalsShowTheirMessages() throws Exception {
        opens();
        submit(R.id.et_username, "", R.id.et_password, "x", R.id.btn_login);
        // An empty user name is caught as a field error that is already set right after the click,
        // with no waiting.
        assertEquals("please write user name", ((EditText) login.findViewById(R.id.et_username)).getError().toString());
        submit(R.id.et_username, "demo", R.id.et_password, "wrong", R.id.btn_login);
        waitFor(() -> message().equals("Invalid userName or password"));
        // Each account gets its own refusal, and a banned account shows the same text as a wrong
        // password.
        submit(R.id.et_username, "lapsed", R.id.et_password, "lapsed1", R.id.btn_login);
        waitFor(() -> message().equals("Your subscription has ended"));
        submit(R.id.et_username, "banned", R.id.et_password, "banned1", R.id.btn_login);
        waitFor(() -> message().equals("Invalid userName or password"));
        submit(R.id.et_code, "4711", 0, null, R.id.btn_activate);
        waitFor(() -> message().equals("Your Code is not Active"));
        // None of the refusals stored a user or closed the screen.
        assertNull(helper.getUserName());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void noPanelShowsConnectionError() throws Exception {
        // Stopped before opening, so both the MAC lookup and the login request fail. The finally
        // block restarts the panel so later tests still have it.
        Panel.stop();
        try {
            opens();
            waitFor(() -> message().equals("Connection Error"));
            assertNull(helper.getMAC());
            submit(R.id.et_username, "demo", R.id.et_password, "demo123", R.id.btn_login);
            // Also waits for the loading view to leave VISIBLE, whose value is 0.
            waitFor(() -> message().equals("Connection Error") && login.findViewById(R.id.loadingView).getVisibility() != 0);
        } finally {
            Panel.start();
        }
    }

    @Test
    public void macErrorIsShown() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "");
        opens();
        waitFor(() -> message().equals("Error happened"));
    }
}
