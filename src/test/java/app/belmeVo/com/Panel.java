package app.belmeVo.com;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.belmeVo.com.data.db.ZalDao;
import app.belmeVo.com.ui.Choose;

import java.io.File;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Starts the stand-in panel of stubs/panel once for the test JVM; waits on the main looper. */
public final class Panel {
    private static final String PID = "stand-in.panel.pid";

    private Panel() {
    }

    public static synchronized void start() throws Exception {
        if (listening()) return;
        Process panel = new ProcessBuilder("python3", "stubs/panel/panel.py")
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/panel.log"))).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(panel::destroy));
        // Each Robolectric sandbox has its own statics; system properties are shared by the JVM.
        System.setProperty(PID, String.valueOf(panel.pid()));
        for (int i = 0; i < 100 && !listening(); i++) Thread.sleep(100);
    }

    /** Takes down the panel these tests started, whichever sandbox started it (the next start brings it back). */
    public static synchronized void stop() throws Exception {
        String pid = System.getProperty(PID);
        if (pid != null) ProcessHandle.of(Long.parseLong(pid)).ifPresent(ProcessHandle::destroy);
        for (int i = 0; i < 100 && listening(); i++) Thread.sleep(100);
    }

    private static boolean listening() {
        try (Socket login = new Socket("127.0.0.1", 2082); Socket media = new Socket("127.0.0.1", 80)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Logs in "demo" and lets the main menu sync the panel's catalogue into the database. */
    public static void syncCatalogue() throws Exception {
        start();
        storeUser();
        Robolectric.buildActivity(Choose.class).setup();
        ZalDao dao = ZalApp.getDb().getDao();
        waitFor(() -> dao.getAllChannelsForChannelNumberSearch().size() == 4 && dao.getAllMovies().size() == 3
                && dao.getAllSeries().size() == 2 && dao.getFavoriteMovies().isEmpty());
    }

    /** The view a RecyclerView shows at a position, after a layout pass. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Logs in the panel's user "demo" the way the login screen stores it. */
    public static void storeUser() {
        ZalApp.getPreferencesHelper().setUserName("demo");
        ZalApp.getPreferencesHelper().setPassword("demo123");
        ZalApp.getPreferencesHelper().setUrl("http://login.example:2082");
    }
}
