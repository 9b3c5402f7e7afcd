package zz;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import com.caldazo.s1.moudle.http.MyHttpUtils;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubs.server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerTmpTest {
    @Test
    public void login() throws Exception {
        BackendServer s = new BackendServer(0);
        s.start();
        System.setProperty("s1.server", "http://127.0.0.1:" + s.getPort() + "/");
        MyHttpUtils.init(RuntimeEnvironment.getApplication());
        final String[] got = new String[1];
        Map<String, String> m = new HashMap<>();
        m.put("username", "1380");
        m.put("password", "x");
        MyHttpUtils.getInstance().onPostData(com.caldazo.s1.moudle.http.UrlConfig.url_login, m, new MyHttpUtils.OnHttpCallBackData() {
            public void onResult(String r, String msg, int code) { got[0] = code + ":" + msg + ":" + r; }
            public void onError(int c, String e) { got[0] = "err " + e; }
        });
        for (int i = 0; i < 50 && got[0] == null; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); }
        System.out.println("GOT " + got[0]);
        assertEquals("2001:user does not exist:", got[0]);
        s.stop();
    }
}
