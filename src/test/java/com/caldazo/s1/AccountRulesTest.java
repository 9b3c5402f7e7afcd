/*
 * Checks account rules through the app's own classes: login falling back from an unreachable
 * server to a backup address, the HTTP callback's error path for a missing page, the 16-character
 * MD5 the app stores for passwords, parsing a plist of country dialing codes, and phone-number
 * masking. The failover test rewrites the s1.server system properties and restores them in its
 * finally block, so later tests see the live server again.
 */
package com.caldazo.s1;

import com.caldazo.s1.UI.activity.LoginLoginActivity;
import com.caldazo.s1.UI.activity.MainActivity;
import com.caldazo.s1.moudle.bean.AreaCodeBean;
import com.caldazo.s1.moudle.http.MyHttpUtils;
import com.caldazo.s1.moudle.http.UrlConfig;
import com.caldazo.s1.utils.MD5Utils;
import com.caldazo.s1.utils.ValidateUtil;
import com.caldazo.s1.utils.XMLPullUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountRulesTest extends JobTestBase {

    @Test
    public void unreachableServerGivesOnErrorAndLoginSwitchesToBackup() throws Exception {
        String live = System.getProperty("s1.server");
        int dead;
        // Binding to port 0 gets a free port, and closing the socket leaves nothing listening
        // there, so requests to it fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            dead = socket.getLocalPort();
        }
        System.setProperty("s1.server", "http://127.0.0.1:" + dead + "/");
        System.setProperty("s1.server.backup", live);
        try {
            // init runs after the properties change so the HTTP client picks up the dead primary
            // and the live backup.
            MyHttpUtils.init(RuntimeEnvironment.getApplication());
            register("13900000401", "secret");
            LoginLoginActivity login = Robolectric.buildActivity(LoginLoginActivity.class).setup().get();
            setText(login, R.id.ed_login_phone_number, "13900000401");
            setText(login, R.id.ed_login_password, "secret");
            login.findViewById(R.id.btn_login).performClick();
            // The alert must name the dead port, which shows the first login's failure reached the
            // user.
            waitFor(() -> alertText() != null && alertText().contains(":" + dead));
            assertFalse(login.isFinishing());
            // After that failure the current server address has switched to the backup.
            assertEquals(live, UrlConfig.getNowIp());
            login.findViewById(R.id.btn_login).performClick();
            waitFor(login::isFinishing);
            next(login, MainActivity.class);

            // A one-slot array lets the anonymous callback write a value. onError stores the code
            // negated, so the sign tells the two callbacks apart and 0 means no answer yet.
            int[] code = {0};
            MyHttpUtils.getInstance().onPostData(live + "nosuch", Collections.<String, String>emptyMap(), new MyHttpUtils.OnHttpCallBackData() {
                @Override
                public void onResult(String result, String msg, int c) {
                    code[0] = c;
                }

                @Override
                public void onError(int c, String error) {
                    code[0] = -c;
                }
            });
            waitFor(() -> code[0] != 0);
            // -404 means onError was called with 404 for the missing path.
            assertEquals(-404, code[0]);
        } finally {
            System.setProperty("s1.server", live);
            System.clearProperty("s1.server.backup");
        }
    }

    @Test
    public void md5KeepsMiddleSixteenHexOfUtf8Digest() {
        // The third case checks non-ASCII input, hashed from its UTF-8 bytes as the test name
        // says.
        assertEquals("49ba59abbe56e057", MD5Utils.get16Md5("123456"));
        assertEquals("8f00b204e9800998", MD5Utils.get16Md5(""));
        assertEquals("604a0b11e916f387", MD5Utils.get16Md5("密码"));
    }

    @Test
    public void countryCodePlistGivesAreaAndCodePairsOnceTheDictEnds() throws Exception {
        String plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n<dict>\n"
                + "  <key>Trinidad &amp; Tobago</key>\n  <string>1868</string>\n"
                + "  <key>China</key>\n  <string>86</string>\n</dict>\n</plist>\n";
        List<List<AreaCodeBean>> calls = new ArrayList<>();
        // The callback receives a list; calls records each call, so the next check proves the list
        // arrives exactly once.
        XMLPullUtils.getInstance().onStartParse(new ByteArrayInputStream(plist.getBytes(StandardCharsets.UTF_8)), calls::add);
        assertEquals(1, calls.size());
        List<AreaCodeBean> list = calls.get(0);
        assertEquals(2, list.size());
        // The &amp; entity in the key comes back decoded.
        assertEquals("Trinidad & Tobago", list.get(0).mArea);
        assertEquals("1868", list.get(0).mCode);
        assertEquals("China", list.get(1).mArea);
        assertEquals("86", list.get(1).mCode);
    }

    @Test
    public void phoneMaskKeepsFirstThreeAndLastFourDigits() {
        assertEquals("138****5678", ValidateUtil.phoneFixNumber("13812345678"));
        // With 8 characters the loop runs for i = 3 only (3 < 8 - 4), so one star.
        assertEquals("123*5678", ValidateUtil.phoneFixNumber("12345678"));
        // With 7 characters the loop bound is 3, so nothing is masked and the input comes back
        // unchanged.
        assertEquals("1234567", ValidateUtil.phoneFixNumber("1234567"));
    }
}
