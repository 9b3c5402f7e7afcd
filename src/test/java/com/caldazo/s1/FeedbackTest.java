/*
 * Sends feedback through the feedback screen and checks what the backend server receives.
 * openFeedback registers the account if needed, records how many feedbacks the server holds and
 * opens the screen from the main menu. submit taps the send control, and nextFeedback waits for
 * and returns the first feedback received after that count. One test expects the log file's
 * contents to be uploaded and the file emptied afterwards; the other expects too-short text to be
 * refused and no log id when the log file is absent.
 */
package com.caldazo.s1;

import android.view.ViewGroup;

import com.caldazo.s1.UI.activity.FeedBackActivity;
import com.caldazo.s1.UI.activity.MainActivity;
import com.caldazo.s1.moudle.bean.LogBean;
import com.caldazo.s1.utils.LogUtils;

import org.junit.Test;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FeedbackTest extends JobTestBase {

    private static final String PHONE = "13900000022";
    /**
     * Server feedback count taken when the screen opened, which is also the index of the first
     * feedback this test sends.
     */
    private int before;

    @Test
    public void feedbackIsSentWithTheUploadedLog() throws Exception {
        FeedBackActivity feedback = openFeedback();
        LogUtils.outFileLog(new LogBean("Ser-Bound", "result:bound", "864123456789012"));
        feedback.findViewById(R.id.r3).performClick();
        setText(feedback, R.id.input, "The small lock sticks");
        submit(feedback);
        Map<String, String> sent = nextFeedback();
        assertEquals(PHONE, sent.get("telnumber"));
        assertEquals("3", sent.get("type"));
        assertEquals("The small lock sticks", sent.get("description"));
        assertTrue(new String(server.upload(sent.get("id"))).contains("result:bound"));
        waitFor(() -> "Thank you, feedback sent".equals(alertText()));
        assertEquals("", text(feedback, R.id.input));
        assertEquals(0, new File(LogUtils.getLogFilePath()).length());
    }

    @Test
    public void shortTextIsRefusedAndAMissingLogIsLeftOut() throws Exception {
        FeedBackActivity feedback = openFeedback();
        setText(feedback, R.id.input, "x");
        submit(feedback);
        assertEquals("Please enter something", alertText());
        new File(LogUtils.getLogFilePath()).delete();
        setText(feedback, R.id.input, "No log");
        submit(feedback);
        assertFalse(nextFeedback().containsKey("id"));
    }

    private FeedBackActivity openFeedback() throws Exception {
        // The server may already hold this account from the other test in this class, so
        // registering happens only when it is missing.
        if (server.account(PHONE) == null) register(PHONE, "secret");
        before = server.feedbacks().size();
        MainActivity main = signedInMain(PHONE);
        idle(2000);
        main.getMenu().findViewById(R.id.m_feedback).performClick();
        return next(main, FeedBackActivity.class);
    }

    private Map<String, String> nextFeedback() throws Exception {
        waitFor(() -> server.feedbacks().size() > before);
        return server.feedbacks().get(before);
    }

    /**
     * The send control is reached by position, as child index 2 of the input field's parent, so a
     * layout change there changes what gets tapped.
     */
    private static void submit(FeedBackActivity feedback) {
        ((ViewGroup) feedback.findViewById(R.id.input).getParent()).getChildAt(2).performClick();
        idle(10);
    }
}
