/*
 * Opens the menu pages from a signed-in main screen and checks what they load. The pages covered
 * are the product web page and its app-page toggle, the product pictures for box and app rows, the
 * advert page, Korean variants of both web pages, and Settings for language, temperature unit and
 * alarm switch. fromMenu taps a menu item and builds the screen it starts. url reads the last URL
 * a WebView loaded, and tapShows taps a list row and compares the large image with an asset
 * bitmap.
 */
package com.caldazo.s1;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.caldazo.s1.UI.activity.AdvertActivity;
import com.caldazo.s1.UI.activity.MainActivity;
import com.caldazo.s1.UI.activity.ProductActivity;
import com.caldazo.s1.UI.activity.ProductWebActivity;
import com.caldazo.s1.UI.activity.SetTemperatureActivity;
import com.caldazo.s1.UI.activity.SettingActivity;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MenuPagesTest extends JobTestBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void productPagesAndPicturesSwitchBetweenBoxAndApp() throws Exception {
        ProductWebActivity web = fromMenu(R.id.m_qa, ProductWebActivity.class);
        assertEquals("http://a1.rabbitpre.com/m/RzQvAfN", url(web, R.id.webview));
        web.findViewById(R.id.appshow).performClick();
        assertEquals("http://a1.rabbitpre.com/m/vMzyUvp", url(web, R.id.webview));

        ProductActivity pictures = Robolectric.buildActivity(ProductActivity.class).setup().get();
        assertTrue(tapShows(pictures, 0, "product/box/box_1.png"));
        pictures.findViewById(R.id.appshow).performClick();
        assertTrue(tapShows(pictures, 1, "product/app/app_2.png"));
    }

    @Test
    public void advertPageOpens() {
        assertEquals("http://www.vendor.example", url(fromMenu(R.id.m_advert, AdvertActivity.class), R.id.wv_advert));
    }

    @Test
    @Config(qualifiers = "ko")
    public void koreanGetsItsOwnPages() {
        assertEquals("http://kr.vendor.example", url(fromMenu(R.id.m_advert, AdvertActivity.class), R.id.wv_advert));
        assertEquals("http://a3.rabbitpre.com/m/ayz72ryzm", url(fromMenu(R.id.m_qa, ProductWebActivity.class), R.id.webview));
    }

    @Test
    public void settingsOpenLanguageSaveUnitAndAlarmSwitchButNotLanguageOnMeizu() {
        MainActivity main = main();
        main.getMenu().findViewById(R.id.m_set).performClick();
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup();
        SettingActivity settings = controller.get();
        settings.findViewById(R.id.set_language).performClick();
        // The language entry hands off to the system locale settings action rather than to a
        // screen of the app.
        assertEquals(Settings.ACTION_LOCALE_SETTINGS, Shadows.shadowOf(settings).getNextStartedActivity().getAction());
        idle(10);
        settings.findViewById(R.id.set_weather_unit).performClick();
        next(settings, SetTemperatureActivity.class).findViewById(R.id.set_weather_unit_f).performClick();
        // Pausing and resuming Settings lets it re-read the chosen unit, which must then show as
        // Fahrenheit.
        controller.pause().resume();
        assertEquals("°F", text(settings, R.id.tv_weather_unit));
        SwitchButton tip = settings.findViewById(R.id.btn_tip);
        // The switch is toggled by a down and an up touch at the same point, the way a tap would
        // be, rather than by setChecked.
        tip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        tip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(1000);
        // A freshly built Settings screen shows the switch still on, so the change was stored and
        // not only displayed.
        SwitchButton reopened = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.btn_tip);
        assertTrue(reopened.isChecked());

        // With this manufacturer name, the language entry is refused with an alert and starts no
        // activity.
        ShadowBuild.setManufacturer("Meizu");
        settings.findViewById(R.id.set_language).performClick();
        assertEquals("Cannot open language settings", alertText());
        assertNull(Shadows.shadowOf(settings).getNextStartedActivity());
    }

    private static MainActivity main() {
        return signedInMain("13900000024");
    }

    private static <T extends Activity> T fromMenu(int item, Class<T> screen) {
        MainActivity main = main();
        main.getMenu().findViewById(item).performClick();
        return next(main, screen);
    }

    private static String url(Activity activity, int webView) {
        return Shadows.shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl();
    }

    /**
     * The row is clicked by position with no row view; row 0 must show the first box picture, and
     * after the toggle row 1 must show the second app picture.
     */
    private static boolean tapShows(ProductActivity pictures, int row, String asset) throws Exception {
        ((ListView) pictures.findViewById(R.id.listview)).performItemClick(null, row, row);
        ImageView big = pictures.findViewById(R.id.big);
        return shown(big) && ((BitmapDrawable) big.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeStream(pictures.getAssets().open(asset)));
    }
}
