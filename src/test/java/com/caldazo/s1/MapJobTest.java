/*
 * Opens the map from the main screen with two suitcases on one phone: the bound one, and a second
 * one granted by a DevicePermissions post and given a server-side location. Baidu's map must show
 * both markers, with the first placed at the expected converted coordinates, and each suitcase
 * must get a location push. Switching to Google through the title menu must then show both markers
 * there too. titles reads marker titles from either map's internal list, and located scans the
 * server's push messages.
 */
package com.caldazo.s1;

import com.baidu.mapapi.map.MapView;
import com.caldazo.s1.UI.activity.MapActivity;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MapJobTest extends BoundTestBase {

    @Test
    public void baiduThenGoogleShowEverySuitcaseAndEachIsAskedForItsLocation() throws Exception {
        String phone = "13800000181", other = "864000000000181";
        server.device(IMEI).host = phone;
        post("DevicePermissions", "type=1&telnumber=" + phone + "&imei=" + other + "&box_name=COWA_TWO");
        server.setLocation(other, 39.908692, 116.397477);
        openMain(phone);
        main.findViewById(R.id.info_gps_text).performClick();
        MapActivity map = next(main, MapActivity.class);

        Object baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        waitFor(() -> titles(baidu, "markers").containsAll(Arrays.asList("COWA_S1", "COWA_TWO")));
        // Markers are read by reflection from the Baidu map's private list; the first marker's
        // position holds the converted coordinates.
        Object first = ReflectionHelpers.getField(ReflectionHelpers.<List<?>>getField(baidu, "markers").get(0), "position");
        // WGS-84 31.2304, 121.4737 in Baidu's BD-09
        assertEquals(31.234311, ReflectionHelpers.<Double>getField(first, "latitude"), 1e-6);
        assertEquals(121.484781, ReflectionHelpers.<Double>getField(first, "longitude"), 1e-6);
        waitFor(() -> located(IMEI) && located(other));

        map.findViewById(R.id.title_more).performClick();
        assertTrue(shown(map.findViewById(R.id.choose)));
        map.findViewById(R.id.google).performClick();
        idle(100);
        Object google = map.findViewById(R.id.map);
        waitFor(() -> titles(google, "mMarkers").containsAll(Arrays.asList("COWA_S1", "COWA_TWO")));
    }

    private static List<String> titles(Object map, String field) {
        List<String> titles = new ArrayList<>();
        for (Object marker : ReflectionHelpers.<List<?>>getField(map, field)) {
            titles.add(marker instanceof Marker ? ((Marker) marker).getTitle() : ReflectionHelpers.getField(marker, "title"));
        }
        return titles;
    }

    private static boolean located(String imei) {
        // A push whose type is "1" and whose imei matches is what this test counts as the location
        // request for that suitcase.
        return server.pushMessages().stream().anyMatch(m -> imei.equals(m.get("imei")) && "1".equals(m.get("type")));
    }

    private static void post(String path, String form) throws Exception {
        // Posts to the base URL held in the s1.server property and requires HTTP 200, so a refused
        // permission grant fails the test at this point.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("s1.server") + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
    }
}
