package com.caldazo.s1;

import android.widget.ListView;
import android.widget.TextView;

import com.caldazo.s1.UI.WelcomeActivity;
import com.caldazo.s1.UI.activity.ChooseCountryCodeActivity;
import com.caldazo.s1.UI.activity.LoginLoginActivity;
import com.caldazo.s1.UI.activity.LoginRegistActivity;
import com.caldazo.s1.moudle.http.UrlConfig;
import com.caldazo.s1.utils.MD5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Drives registration and password reset through the UI against the server. The country code is
 * picked in ChooseCountryCodeActivity, and an SMS code is requested and read back from the server.
 * A submit with the server out of reach must fail visibly. A wrong code is refused and creates no
 * account. The right code stores the account with its cid and MD5Utils.get16Md5 of the password.
 * Both flows end by handing the phone and password back to the login screen.
 */
public class RegisterTest extends JobTestBase {

    @Test
    public void registerWithChosenCountryCodeRefusesWrongSmsCode() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle(2000);
        welcome.findViewById(R.id.login_regist).performClick();
        LoginRegistActivity regist = next(welcome, LoginRegistActivity.class);

        regist.findViewById(R.id.btn_code).performClick();
        ChooseCountryCodeActivity choose = next(regist, ChooseCountryCodeActivity.class);
        ListView list = choose.findViewById(R.id.listview);
        // Each row view is built through the adapter to read its m_key text, and the row reading
        // South Korea is clicked; btn_code is expected to show 82 afterwards.
        for (int i = 0; i < list.getCount(); i++) {
            TextView area = list.getAdapter().getView(i, null, list).findViewById(R.id.m_key);
            if ("South Korea".contentEquals(area.getText())) list.performItemClick(area, i, i);
        }
        result(choose, regist);
        assertEquals("82", text(regist, R.id.btn_code));

        String code = sendCode(regist, "13900000301");
        // During the countdown the send-code button takes no tap.
        assertFalse(regist.findViewById(R.id.btn_send_code).isEnabled());
        submitUnreachable(regist, code);
        // The wrong code is derived from the real one so it can't match by chance: a real 000000
        // gives 000001, and any other code gives 000000.
        submit(regist, "000000".equals(code) ? "000001" : "000000", "secret3");
        assertEquals("Wrong code", alertText());
        // A refused code must leave no account behind.
        assertNull(server.account("13900000301"));
        submit(regist, code, "secret3");
        assertEquals("Registered", lastToast());
        assertEquals("82", server.account("13900000301").cid);
        assertEquals(MD5Utils.get16Md5("secret3"), server.account("13900000301").password);

        result(regist, welcome);
        LoginLoginActivity login = next(welcome, LoginLoginActivity.class);
        assertEquals("13900000301", text(login, R.id.ed_login_phone_number));
        assertEquals("secret3", text(login, R.id.ed_login_password));
    }

    @Test
    public void forgotPasswordResetsItWithSmsCode() throws Exception {
        register("13900000302", "old");
        LoginLoginActivity login = Robolectric.buildActivity(LoginLoginActivity.class).setup().get();
        login.findViewById(R.id.forget_password).performClick();
        LoginRegistActivity reset = next(login, LoginRegistActivity.class);

        String code = sendCode(reset, "13900000302");
        submitUnreachable(reset, code);
        submit(reset, code, "new4");
        assertEquals("Password reset", lastToast());
        assertEquals(MD5Utils.get16Md5("new4"), server.account("13900000302").password);
        result(reset, login);
        assertEquals("13900000302", text(login, R.id.ed_login_phone_number));
        assertEquals("new4", text(login, R.id.ed_login_password));
    }

    /**
     * Fills the phone, taps send after a short idle, waits for the sent toast, then returns the
     * code the server recorded for that phone.
     */
    private static String sendCode(LoginRegistActivity regist, String phone) throws Exception {
        setText(regist, R.id.ed_regist_phone_number, phone);
        idle(10);
        regist.findViewById(R.id.btn_send_code).performClick();
        waitFor(() -> "Code sent to your phone".equals(lastToast()));
        return server.lastSmsCode(phone);
    }

    /** With the server out of reach, the error is told and the loading dialog goes away. */
    private static void submitUnreachable(LoginRegistActivity regist, String code) throws Exception {
        // The first changeIP moves requests to an address out of reach and the second moves them
        // back, so later submits reach the server again.
        UrlConfig.changeIP();
        setText(regist, R.id.ed_regist_auth_code, code);
        setText(regist, R.id.ed_regist_password, "any");
        idle(10);
        regist.findViewById(R.id.btn_regist).performClick();
        waitFor(() -> lastToast().contains("ConnectException"));
        UrlConfig.changeIP();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void submit(LoginRegistActivity regist, String code, String password) throws Exception {
        setText(regist, R.id.ed_regist_auth_code, code);
        setText(regist, R.id.ed_regist_password, password);
        idle(10);
        regist.findViewById(R.id.btn_regist).performClick();
        // Waits for either outcome: success finishes the screen, and failure shows an alert with
        // text. Because && binds tighter than ||, the null check guards only the alert side.
        waitFor(() -> regist.isFinishing() || alertText() != null && !alertText().isEmpty());
    }
}
