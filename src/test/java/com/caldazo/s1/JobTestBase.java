package com.caldazo.s1;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import com.caldazo.s1.UI.activity.MainActivity;
import com.caldazo.s1.moudle.bean.User;
import com.caldazo.s1.utils.MD5Utils;

import stubs.server.BackendServer;

import static org.junit.Assert.assertTrue;

/**
 * Runs a job the way the app joins it: MyApplication, then its screens, with the server stand-in on a
 * free port of this machine (UrlConfig's setting points at it) and the main looper driven while the
 * HTTP threads answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = new BackendServer(0);
            server.start();
            System.setProperty("s1.server", "http://127.0.0.1:" + server.getPort() + "/");
            // The app keeps its logs and downloads under this fixed path.
            new File("/sdcard/cowa_update").mkdirs();
        }
    }

    /** Runs the main looper for the given simulated time. */
    protected static void idle(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds, while real threads (HTTP) work; fails after 15 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("condition not reached in time", System.currentTimeMillis() < end);
            idle(50);
            Thread.sleep(10);
        }
    }

    /** Starts the activity that the given one asked for last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue(intent.getComponent().getClassName(), expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void setText(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    protected static boolean shown(View view) {
        return view != null && view.isShown();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the main screen with phone as the signed-in user. */
    protected static MainActivity signedInMain(String phone) {
        User user = new User();
        user.userName = phone;
        MyApplication.getInstance().setUser(user);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it, after the looper has run as on Android. */
    protected static void result(Activity from, Activity to) {
        idle(10);
        Shadows.shadowOf(to).receiveResult(from.getIntent(), Shadows.shadowOf(from).getResultCode(), Shadows.shadowOf(from).getResultIntent());
    }

    /** The content text of the SweetAlert dialog on top, or null when none is showing. */
    protected static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(R.id.content_text)).getText().toString();
    }

    /** Registers an account on the server as the register screen does (SMS code, MD5 password, cid 86). */
    protected static void register(String phone, String password) throws IOException {
        post("sendSms", "telnumber=" + phone + "&type=1&cid=86");
        post("register", "username=" + phone + "&verify=" + server.lastSmsCode(phone) + "&cid=86&password=" + MD5Utils.get16Md5(password));
    }

    private static void post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes());
        c.getInputStream().close();
    }
}
