/*
 * Reaches the alarm review screen the way a user does, through the alarm list and the viewer's
 * review button, against a StubServer started and stopped around each test. The tests check that
 * the alarm's activity log lists reviewers and comments, and that saving sends one state request
 * per change and updates the server's alarm. They also cover unchecking Reviewed to reopen an
 * alarm, the prompt on leaving with unsaved edits, and a proxy alarm opened directly by id that
 * shows the log of the alarm it points to.
 */
package com.obtetra.helios.android.ui.review;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obtetra.helios.android.AppStart;
import com.obtetra.helios.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReviewActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs in, taps the alarm in the list, and in its viewer the review button. */
    private Activity openReview(String description) {
        Activity main = AppStart.signIn(AppStart.start(server.getBaseUrl()), "admin@example.com", "admin123");
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Only rows the RecyclerView has laid out are searched. Every row containing the
        // description has its item container clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), description)) {
                list.getChildAt(i).findViewById(R.id.event_item_container).performClick();
            }
        }
        AppStart.settle();
        // The viewer and then the review screen are opened from the intents their launchers
        // recorded.
        Activity viewer = AppStart.open(shadowOf(main).getNextStartedActivity());
        viewer.findViewById(R.id.btn_review).performClick();
        return AppStart.open(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void showsTheAlarmsActivityLogWithReviewersAndComments() {
        List<String> texts = AppStart.visibleTexts(openReview("Main Warehouse  |  Camera 10 Yard"));
        // Each log entry shows its time with the reviewer's name, followed by the action or the
        // comment. containsAll checks presence only, not order.
        assertTrue(texts.toString(), texts.containsAll(List.of("Alice Admin", "Activity",
                "2024-05-02, 09:42 AM UTC  |  Alice Admin", "Comment: Guard sent to check",
                "2024-05-02, 09:41 AM UTC  |  Alice Admin", "accepted the alarm")));
    }

    @Test
    public void savingSendsTheReviewToTheServer() {
        Activity review = openReview("Main Warehouse  |  Camera 10 Yard");
        // Marking reviewed, marking a false alarm and adding a comment each become a separate POST
        // to the alarm's state, with Dismiss having an empty context and MarkFalse the context
        // "true".
        review.findViewById(R.id.review_reviewed_switch).performClick();
        review.findViewById(R.id.review_false_alarm_true).performClick();
        ((EditText) review.findViewById(R.id.review_comment)).setText("Cat on the fence");
        review.findViewById(R.id.review_save).performClick();
        AppStart.settle();
        assertTrue(server.requests().containsAll(List.of(
                "POST /api/v1/alarms/a-2/state {\"Action\":\"Dismiss\",\"Context\":\"\"}",
                "POST /api/v1/alarms/a-2/state {\"Action\":\"MarkFalse\",\"Context\":\"true\"}",
                "POST /api/v1/alarms/a-2/state {\"Action\":\"Comment\",\"Context\":\"Cat on the fence\"}")));
        synchronized (server) {
            // Index 1 of the server's alarm array is the alarm a-2 that was just saved.
            JsonObject alarm = server.state().getAsJsonArray("alarms").get(1).getAsJsonObject();
            assertEquals("Reviewed", alarm.get("Status").getAsString());
            assertTrue(alarm.get("FalseAlarm").getAsBoolean());
        }
        List<String> texts = AppStart.visibleTexts(review);
        assertTrue(texts.toString(), texts.containsAll(List.of("dismissed the alarm", "marked it a false alarm", "Comment: Cat on the fence")));
        // After a successful save there are no pending changes, so Save is disabled.
        assertFalse(review.findViewById(R.id.review_save).isEnabled());
    }

    @Test
    public void unmarkingAReviewedAlarmReopensIt() {
        Activity review = openReview("Main Warehouse  |  Camera 2 Office");
        // On an alarm that is already reviewed, the same switch undoes the review, and saving
        // sends Reopen with the context "inreview".
        review.findViewById(R.id.review_reviewed_switch).performClick();
        review.findViewById(R.id.review_save).performClick();
        AppStart.settle();
        assertTrue(server.requests().contains("POST /api/v1/alarms/a-3/state {\"Action\":\"Reopen\",\"Context\":\"inreview\"}"));
        assertTrue(AppStart.visibleTexts(review).contains("reopened the alarm"));
    }

    @Test
    public void leavingWithUnsavedChangesAsksFirst() {
        Activity review = openReview("Main Warehouse  |  Camera 10 Yard");
        ((EditText) review.findViewById(R.id.review_comment)).setText("Not sure yet");
        // With an unsaved comment, back shows the confirmation dialog instead of finishing, and no
        // Comment request is sent.
        review.onBackPressed();
        AppStart.settle();
        assertFalse(review.isFinishing());
        assertTrue(AppStart.visibleTexts(review).containsAll(List.of("Unsaved changes", "Leave without saving your changes?")));
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("Comment")));
    }

    /**
     * Unlike the tap helper in the viewer tests, this checks neither visibility nor clickability;
     * it only reports whether a TextView with exactly this text sits in the subtree.
     */
    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aProxyAlarmShowsTheLogOfTheAlarmItStandsFor() {
        synchronized (server) {
            JsonArray alarms = server.state().getAsJsonArray("alarms");
            // The proxy is a copy of the fifth alarm with a new id, ProxiedEntity_Id set to a-2
            // and a tenant id. The review screen, opened directly by that id, shows a-2's comment.
            JsonObject proxy = alarms.get(4).getAsJsonObject().deepCopy();
            proxy.addProperty("Id", "a-proxy");
            proxy.addProperty("ProxiedEntity_Id", "a-2");
            proxy.addProperty("ProxiedTenant_Id", "t-acme");
            alarms.add(proxy);
        }
        Activity main = AppStart.signIn(AppStart.start(server.getBaseUrl()), "admin@example.com", "admin123");
        Activity review = AppStart.open(new Intent(main, ReviewActivity.class).putExtra(ReviewActivity.EXTRA_ALARM_ID, "a-proxy"));
        assertTrue(AppStart.visibleTexts(review).contains("Comment: Guard sent to check"));
    }
}
