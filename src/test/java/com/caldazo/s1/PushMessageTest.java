package com.caldazo.s1;

import android.content.Intent;

import com.caldazo.s1.UI.activity.PushMsgActivity;
import com.caldazo.s1.moudle.uipresenter.JpushPresent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Sends a push through JpushPresent, takes the message the server recorded, and opens
 * PushMsgActivity with that message's id. The screen shows the English text by default and the
 * Chinese text under the zh qualifier. An unknown id leaves the text empty and alerts the server's
 * message. With no id, the screen finishes at once.
 */
public class PushMessageTest extends JobTestBase {

    @Test
    public void pushedMessageOpensWithItsText() throws Exception {
        assertEquals("Please report the location of COWA_S1", show(push().get("id")));
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseShowsTheChineseTextAndAnUnknownIdTheServerMessage() throws Exception {
        Map<String, String> message = push();
        assertEquals(message.get("cn"), show(message.get("id")));
        PushMsgActivity missing = open("999");
        waitFor(() -> "no such message".equals(alertText()));
        assertEquals("", text(missing, R.id.showtext));
        assertTrue(open(null).isFinishing());
    }

    /**
     * The message count is read before sending. The helper can then wait for the one new entry and
     * return it by that index, however many pushes were already listed.
     */
    private static Map<String, String> push() throws Exception {
        int before = server.pushMessages().size();
        JpushPresent.sendJpush("864123456789012", JpushPresent.UPDATE_LOCATION);
        waitFor(() -> server.pushMessages().size() > before);
        return server.pushMessages().get(before);
    }

    /**
     * The text arrives from the server after setup, so show waits until showtext is filled.
     */
    private static String show(String id) throws Exception {
        PushMsgActivity screen = open(id);
        waitFor(() -> !text(screen, R.id.showtext).isEmpty());
        return text(screen, R.id.showtext);
    }

    private static PushMsgActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushMsgActivity.class).putExtra("msgId", id);
        return Robolectric.buildActivity(PushMsgActivity.class, intent).setup().get();
    }
}
