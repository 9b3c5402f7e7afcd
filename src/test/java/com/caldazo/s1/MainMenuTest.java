/*
 * Exercises the main menu and back key: About, account editing, logout, back handling and the
 * login overlay. main registers a phone on the server and saves that user both in config and in
 * the application before building the main screen. find returns the first view whose text matches.
 * exits runs an action with process exit refused, so code that ends the JVM can run in a test and
 * its exit request can be observed.
 */
package com.caldazo.s1;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.caldazo.s1.UI.activity.MainActivity;
import com.caldazo.s1.UI.activity.MyAcountActivity;
import com.caldazo.s1.UI.activity.PrivacyPolicyActivity;
import com.caldazo.s1.UI.dialog.DialogBleActivity;
import com.caldazo.s1.UI.dialog.WindowLoginDialog;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.bean.User;
import com.caldazo.s1.utils.MD5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainMenuTest extends JobTestBase {

    @Test
    public void aboutOpensPrivacyPolicy() throws Exception {
        MainActivity main = main("13900000261");
        main.getMenu().findViewById(R.id.m_about).performClick();
        PrivacyPolicyActivity about = next(main, PrivacyPolicyActivity.class);
        assertEquals("Privacy policy", text(about, R.id.title_text));
        assertTrue(shown(find(about.getWindow().getDecorView(), about.getString(R.string.privacy_policy_text))));
    }

    @Test
    public void accountChangesNicknameAndPassword() throws Exception {
        MainActivity main = main("13900000271");
        main.getMenu().findViewById(R.id.m_account).performClick();
        MyAcountActivity account = next(main, MyAcountActivity.class);
        // The nickname field is awaited rather than read at once, since it may not exist right
        // after the account screen is set up.
        waitFor(() -> account.findViewById(R.id.set_my_nickname) != null);
        assertEquals("13900000271", text(account, R.id.set_my_phone));

        EditText nickname = account.findViewById(R.id.set_my_nickname);
        nickname.performClick();
        nickname.requestFocus();
        nickname.setText("Traveller");
        account.findViewById(R.id.set_my_commit).performClick();
        waitFor(() -> "Saved".equals(alertText()));
        assertEquals("Traveller", server.account("13900000271").nickname);

        ((View) find(account.getWindow().getDecorView(), "Change password").getParent()).performClick();
        // The password form was opened by tapping the parent of the view carrying the
        // change-password text, so the whole row receives the click.
        setText(account, R.id.ed_old_psd, "secret");
        setText(account, R.id.ed_new_psd, "secret7");
        setText(account, R.id.ed_new_psd2, "secret7");
        account.findViewById(R.id.save_password).performClick();
        // Saving a new password finishes the account screen; the server and the saved user must
        // then both hold the MD5 of the new password.
        waitFor(account::isFinishing);
        assertEquals(MD5Utils.get16Md5("secret7"), server.account("13900000271").password);
        assertEquals(MD5Utils.get16Md5("secret7"), Config.SaveConfig.getUser().passWord);
    }

    @Test
    public void logoutClearsSavedUserAndExits() throws Exception {
        MainActivity main = main("13900000291");
        main.getMenu().findViewById(R.id.m_logout).performClick();
        DialogBleActivity confirm = next(main, DialogBleActivity.class);
        assertEquals("Log out of this account?", text(confirm, R.id.tv_item_name));
        confirm.findViewById(R.id.btn_right_enter).performClick();
        // Handing the confirm result back to main triggers the exit; exits catches it so the test
        // can still check that the saved user was cleared and main is finishing.
        assertTrue(exits(() -> result(confirm, main)));
        assertNull(Config.SaveConfig.getUser());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOnMainKeepsRunningInBackgroundOrExits() throws Exception {
        MainActivity main = main("13900000301");
        main.onBackPressed();
        DialogBleActivity ask = next(main, DialogBleActivity.class);
        // The left button keeps the app running: main moves its task to back without finishing.
        // The right button on the second dialog exits.
        ask.findViewById(R.id.btn_left_cancel).performClick();
        result(ask, main);
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        DialogBleActivity exit = next(main, DialogBleActivity.class);
        exit.findViewById(R.id.btn_right_enter).performClick();
        assertTrue(exits(() -> result(exit, main)));
        assertTrue(main.isFinishing());
    }

    @Test
    public void overlayShowsOnceAndHides() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(wm);
        int before = windows.getViews().size();
        WindowLoginDialog.showWindowDialog();
        // Called twice to show that a second call adds no second window view.
        WindowLoginDialog.showWindowDialog();
        List<View> views = windows.getViews();
        assertEquals(before + 1, views.size());
        View overlay = views.get(views.size() - 1);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().height);
        assertNotNull(find(overlay, "Logging in"));
        WindowLoginDialog.hidePopupWindow();
        assertEquals(before, windows.getViews().size());
    }

    private static MainActivity main(String phone) throws Exception {
        register(phone, "secret");
        User user = new User();
        user.userName = phone;
        // Stored as the same MD5 that register sent, so it matches what the server holds for this
        // phone.
        user.passWord = MD5Utils.get16Md5("secret");
        Config.SaveConfig.setUser(user);
        MyApplication.getInstance().setUser(user);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Runs the action with exit refused; true when it asked the JVM to exit. */
    private static boolean exits(Runnable action) {
        // A one-element array, so the anonymous manager can set the flag from inside its method.
        boolean[] asked = {false};
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check is allowed, so running the action and removing this
            // manager again are not blocked.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                asked[0] = true;
                // Throwing keeps System.exit from ending the JVM; the exception travels back out
                // of action.run and is caught below.
                throw new SecurityException("exit");
            }
        });
        try {
            action.run();
        } catch (SecurityException refused) {
            // the exit asked for
        } finally {
            // The manager is removed in finally, so later tests run without it even if the action
            // fails some other way.
            System.setSecurityManager(null);
        }
        return asked[0];
    }
}
