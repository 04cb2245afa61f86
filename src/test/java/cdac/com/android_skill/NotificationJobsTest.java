/*
 * Tests how pushed messages are handled by MyFirebaseMessagingService and where SelectCourse sends
 * a user who opened it from a notification. push turns key/value pairs into a RemoteMessage,
 * delivers it to a newly created service, and reads what the shadow NotificationManager recorded.
 * shown checks the posted title, text and channel, then unwraps the intent behind the
 * notification's PendingIntent. openedWith starts SelectCourse with the same kind of extras.
 * signInAs sets the user whose id the opened screens receive.
 */
package cdac.com.android_skill;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cdac.com.android_skill.activity.AnsweredActivity;
import cdac.com.android_skill.activity.Fourm_question_replies;
import cdac.com.android_skill.activity.MainActivity;
import cdac.com.android_skill.activity.QueryDashboard;
import cdac.com.android_skill.activity.Replies_Activity;
import cdac.com.android_skill.activity.SelectCourse;
import cdac.com.android_skill.fcm.MyFirebaseMessagingService;
import cdac.com.android_skill.helper.MyPreferenceManager;

import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NotificationJobsTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Delivers a push message with data KV to the service; returns what it posted, or null. */
    private Notification push(String... kv) {
        // Clearing first means getAllNotifications holds only what this message posted, which the
        // check below limits to at most one.
        manager.cancelAll();
        Map<String, String> data = new HashMap<>();
        // The arguments are alternating key and value. An odd count, such as ("a","1","b"), reads
        // kv[3] and throws.
        for (int i = 0; i < kv.length; i += 2) {
            data.put(kv[i], kv[i + 1]);
        }
        // A fresh service instance handles each message, so no state carries over between pushes
        // in the service itself.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertTrue(posted.size() <= 1);
        return posted.isEmpty() ? null : posted.get(0);
    }

    /** Asserts N shows TITLE and TEXT on a channel and returns the intent it opens, if any. */
    private Intent shown(Notification n, String title, String text) {
        assertEquals(title, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification must be posted on a channel that exists in the manager.
        assertNotNull(manager.getNotificationChannel(n.getChannelId()));
        // A notification without a content intent gives null, and callers that use the result
        // would then fail.
        return n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
    }

    private static void assertOpens(Class<?> cls, Intent intent) {
        // Compares only the target class, not the action or the extras.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    private static Activity openedWith(String... kv) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCourse.class);
        for (int i = 0; i < kv.length; i += 2) {
            intent.putExtra(kv[i], kv[i + 1]);
        }
        // setup takes SelectCourse through creation and resume, so any redirect is already
        // recorded when this returns.
        return Robolectric.buildActivity(SelectCourse.class, intent).setup().get();
    }

    @Test
    public void pushMessagesArePostedOpeningTheScreenTheirFlagNames() {
        signInAs("2");
        // A "flag" of type answer opens the question's replies screen with the question's qid and
        // text and the signed-in user's id "2".
        Intent opens = shown(push("message", "Ravi answered", "title", "Forum",
                "flag", "{\"type\":\"answer\",\"qid\":\"1\",\"question\":\"How do I pass data between activities?\"}"), "Forum", "Ravi answered");
        assertOpens(Fourm_question_replies.class, opens);
        assertEquals("1", opens.getStringExtra("qid"));
        assertEquals("How do I pass data between activities?", opens.getStringExtra("question"));
        assertEquals("2", opens.getStringExtra("user_id"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        opens = shown(push("message", "Asha answered", "title", "Forum",
                "flag", "{\"type\":\"answer\",\"qid\":\"2\",\"question\":\"What is a Fragment?\"}"), "Forum", "Asha answered");
        assertEquals("2", opens.getStringExtra("qid"));

        // A reply flag opens the replies screen keyed by answer_id.
        opens = shown(push("message", "New reply", "title", "Forum", "flag", "{\"type\":\"reply\",\"answer_id\":\"1\"}"), "Forum", "New reply");
        assertOpens(Replies_Activity.class, opens);
        assertEquals("1", opens.getStringExtra("answer_id"));
        assertEquals("2", opens.getStringExtra("user_id"));

        // A message with no flag opens the course grid.
        assertOpens(SelectCourse.class, shown(push("message", "New course", "title", "Courses"), "Courses", "New course"));

        // Placement messages carry "type" at the top level rather than inside a flag, and their
        // notification has a large icon.
        Notification placement = push("type", "placement", "title", "Campus drive", "message", "Register by Friday");
        shown(placement, "Campus drive", "Register by Friday");
        assertNotNull(placement.getLargeIcon());
    }

    @Test
    public void nothingIsPostedWithNotificationsSwitchedOff() {
        signInAs("2");
        // With the toggle off, neither the flagged form nor the placement form posts anything.
        new MyPreferenceManager(app).setTooglestatus(false);
        assertNull(push("message", "New course", "title", "Courses"));
        assertNull(push("type", "placement", "title", "Campus drive", "message", "Register by Friday"));
    }

    @Test
    public void openedFromNotificationRedirectsBySignedInType() {
        signInAs("1");
        // The two arrays are parallel: answer goes to QueryDashboard, reply to AnsweredActivity,
        // and placement to MainActivity.
        String[] types = {"answer", "reply", "placement"};
        Class<?>[] screens = {QueryDashboard.class, AnsweredActivity.class, MainActivity.class};
        for (int i = 0; i < types.length; i++) {
            Intent next = shadowOf(openedWith("message", "m", "title", "t", "type", types[i])).getNextStartedActivity();
            assertOpens(screens[i], next);
            // Masking checks that both flags are set and ignores any other flags.
            int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
            assertEquals(flags, next.getFlags() & flags);
        }
    }

    @Test
    public void openedSignedOutOrWithoutMessageStaysOnCourseGrid() throws Exception {
        // When signed out, SelectCourse starts nothing and still lists courses, and row 0 must
        // exist.
        Activity signedOut = openedWith("message", "m", "title", "t", "type", "answer");
        assertNull(shadowOf(signedOut).getNextStartedActivity());
        row((RecyclerView) signedOut.findViewById(R.id.recyclerView), 0);

        signInAs("1");
        // Even when signed in, a missing "message" extra means there is no redirect.
        assertNull(shadowOf(openedWith("type", "answer")).getNextStartedActivity());
    }
}
