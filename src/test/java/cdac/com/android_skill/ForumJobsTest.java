/*
 * Exercises the forum of the first course against LmsServer's seeded rows: the forum page in
 * MainActivity, asking a question, the user's own questions and answers, answers with votes,
 * replies, and the edit screens. Child screens are built with open, which keeps the started intent
 * in `sent`. finishedOk waits until the child finishes with RESULT_OK and hands that same intent
 * back to the parent, which then refetches its list. So each open must be matched by its
 * finishedOk before the next open overwrites `sent`. Server-side effects are read back through
 * LmsServer.rows.
 */
package cdac.com.android_skill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import cdac.com.android_skill.activity.AnsweredActivity;
import cdac.com.android_skill.activity.AskQueryActivity;
import cdac.com.android_skill.activity.EditReplyActivity;
import cdac.com.android_skill.activity.EditUserAnswerActivity;
import cdac.com.android_skill.activity.Fourm_question_replies;
import cdac.com.android_skill.activity.MainActivity;
import cdac.com.android_skill.activity.QueryDashboard;
import cdac.com.android_skill.activity.Replies_Activity;
import cdac.com.android_skill.activity.User_Answer_Activity;
import cdac.com.android_skill.adapter.SearchFilterAdapter;
import cdac.com.android_skill.fragment.Forum_Fragment;
import cdac.com.android_skill.helper.MyPreferenceManager;

import java.util.List;
import java.util.Map;

import lmsstub.LmsServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Forum jobs, from SelectCourse -> Android -> MainActivity's Forum page. */
public class ForumJobsTest extends AppTestBase {

    /**
     * The seeded question's text, which several screens must show exactly.
     */
    private static final String Q1 = "How do I pass data between activities?";
    /**
     * The colour a vote icon takes when the signed-in user's stored vote is in that direction.
     */
    private static final int BLUE = Color.parseColor("#198eb4");
    /**
     * The intent of the last child started for a result. finishedOk passes it back to
     * receiveResult.
     */
    private Intent sent;

    /**
     * Returns the root view of the Forum_Fragment attached to MAIN, and fails the test if there is
     * none.
     */
    private static View forum(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Forum_Fragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no forum page");
    }

    /**
     * Every list screen here uses the id recycler_View. This looks it up under either an Activity
     * or a View root.
     */
    private static RecyclerView list(Object from) {
        return (RecyclerView) (from instanceof Activity ? ((Activity) from).findViewById(R.id.recycler_View)
                : ((View) from).findViewById(R.id.recycler_View));
    }

    private static TextView tv(View v, int id) {
        return (TextView) v.findViewById(id);
    }

    /**
     * Waits for the row at POS to be bound, then reads the TextView ID inside it.
     */
    private static String text(RecyclerView list, int pos, int id) throws Exception {
        return tv(row(list, pos), id).getText().toString();
    }

    /** Waits until the row at POS of the (refetched) list shows EXPECTED in view ID. */
    private static void awaitText(Activity a, int pos, int id, String expected) throws Exception {
        // The list and its holder are looked up again on every poll, because a refetch may rebind
        // the rows. A missing holder returns false and keeps waiting instead of throwing.
        await(() -> {
            RecyclerView.ViewHolder h = list(a).findViewHolderForAdapterPosition(pos);
            return h != null && expected.equals(tv(h.itemView, id).getText().toString());
        });
    }

    /** Builds the activity FROM started for a result, which must be of class CLS; keeps its intent. */
    private <T extends Activity> T open(Activity from, Class<T> cls) {
        // Only starts made for a result are seen here. The intent is kept so finishedOk can return
        // it with the result.
        sent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), sent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, sent).setup().get();
    }

    /** Waits until A finishes with RESULT_OK, then hands the result back to FROM. */
    private void finishedOk(Activity a, Activity from) throws Exception {
        // receiveResult delivers onActivityResult to FROM. That call is what makes the parent
        // screen refetch.
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        shadowOf(from).receiveResult(sent, Activity.RESULT_OK, null);
    }

    private static void type(Activity a, int id, String s) {
        // Looks the field up through the decor view, so the same helper works on any activity.
        tv(a.getWindow().getDecorView(), id).setText(s);
    }

    private static void assertRefused(String toast) {
        // Idling first lets a toast posted during the click be shown. Only the latest toast is
        // compared.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private Fourm_question_replies openAnswers(MainActivity main) throws Exception {
        // The first forum row's answers area opens the answer list for the seeded question.
        row(list(forum(main)), 0).findViewById(R.id.linear_reply).performClick();
        return open(main, Fourm_question_replies.class);
    }

    /**
     * The second openCourse builds a fresh MainActivity, because the first one built its page
     * while signed out. Signed in, the page lists the single seeded question with its labelled
     * author, date and answer count.
     */
    @Test
    public void forumListsCourseQuestionsWithLoginLayoutSignedOutAndDataLayoutSignedIn() throws Exception {
        View out = forum(openCourse(0));
        assertEquals(View.VISIBLE, out.findViewById(R.id.loginLayout).getVisibility());
        assertEquals(View.GONE, out.findViewById(R.id.data_layout).getVisibility());

        signInAs("1");
        View in = forum(openCourse(0));
        assertEquals(View.GONE, in.findViewById(R.id.loginLayout).getVisibility());
        assertEquals(View.VISIBLE, in.findViewById(R.id.data_layout).getVisibility());
        RecyclerView list = list(in);
        assertEquals(Q1, text(list, 0, R.id.text_question));
        assertEquals("By : Ravi Kumar", text(list, 0, R.id.course_name));
        assertEquals("On : 2026-01-15", text(list, 0, R.id.write_date));
        assertEquals("View Answer(s) 1", text(list, 0, R.id.text_reply));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void askSuggestsMatchesRefusesEmptyPostsAndForumRefetches() throws Exception {
        signInAs("1");
        MainActivity main = openCourse(0);
        // The forum list must finish loading before the add button is tapped.
        row(list(forum(main)), 0);
        forum(main).findViewById(R.id.fab).performClick();
        AskQueryActivity ask = open(main, AskQueryActivity.class);

        // The app refuses an empty question before contacting the server, and the screen stays
        // open.
        ask.findViewById(R.id.button_post).performClick();
        assertRefused("Please fill the question");
        assertFalse(ask.isFinishing());

        AutoCompleteTextView input = (AutoCompleteTextView) ask.findViewById(R.id.input_query);
        // The field gets its SearchFilterAdapter only after loading completes, hence the wait.
        await(() -> input.getAdapter() instanceof SearchFilterAdapter);
        ((SearchFilterAdapter) input.getAdapter()).getFilter().filter("data ("); // "(" is plain text
        // Filtering finishes asynchronously, and the <b> tag shows that results have arrived. The
        // suggestion is the seeded question in lower case with only the matched word wrapped in
        // <b>.
        await(() -> input.getAdapter().getItem(0).toString().contains("<b>"));
        assertEquals("how do i pass <b>data</b> between activities?", input.getAdapter().getItem(0));
        // Picking the first popup item must put the question's original text, not the highlighted
        // suggestion, into the field.
        input.showDropDown();
        ((ListView) shadowOf(ask.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        assertEquals(Q1, input.getText().toString());

        input.setText("What is a Fragment?");
        ask.findViewById(R.id.button_post).performClick();
        // The new question is the second row of rows("question"), tagged with the open course and
        // the signed-in user. The returned result makes the forum refetch until it lists two
        // questions.
        finishedOk(ask, main);
        List<Map<String, String>> qs = LmsServer.rows("question");
        assertEquals("1", qs.get(1).get("course_id"));
        assertEquals("1", qs.get(1).get("user_id"));
        await(() -> list(forum(main)).getAdapter().getItemCount() == 2);
        assertEquals("What is a Fragment?", text(list(forum(main)), 1, R.id.text_question));
    }

    /**
     * Signed in as user 2, the dashboard lists that user's own question with its course name,
     * posted date and answer count. Tapping the row opens its answers, headed by the question.
     */
    @Test
    public void queryDashboardListsOwnQuestionsAndRowOpensItsAnswers() throws Exception {
        signInAs("2"); // the seeded question is Ravi's
        MainActivity main = openCourse(0);
        forum(main).findViewById(R.id.button_querydashboard).performClick();
        QueryDashboard dash = open(main, QueryDashboard.class);
        RecyclerView list = list(dash);
        assertEquals(Q1, text(list, 0, R.id.text_question));
        assertEquals("Android", text(list, 0, R.id.course_name));
        assertTrue(text(list, 0, R.id.write_date).startsWith("Posted On : 2026-01-15"));
        assertEquals("View Answer(s) 1", text(list, 0, R.id.text_reply));

        row(list, 0).findViewById(R.id.linear_reply).performClick();
        Fourm_question_replies answers = open(dash, Fourm_question_replies.class);
        assertEquals(Q1, tv(answers.getWindow().getDecorView(), R.id.text_question).getText().toString());
        assertTrue(text(list(answers), 0, R.id.text_answer).startsWith("Put extras"));
    }

    /**
     * An empty edit reaches the server, which refuses it: the screen shows the error toast and
     * stays open. A real edit overwrites the first answer row, and the returned result refetches
     * the list.
     */
    @Test
    public void myAnswersListsOwnAnswersAndEditSavesAndRefetches() throws Exception {
        signInAs("2"); // the seeded answer is Ravi's
        MainActivity main = openCourse(0);
        forum(main).findViewById(R.id.button_answered).performClick();
        AnsweredActivity mine = open(main, AnsweredActivity.class);
        assertEquals(Q1, text(list(mine), 0, R.id.text_question));
        assertEquals("Put extras on the Intent and read them with getIntent().", text(list(mine), 0, R.id.user_answer));

        row(list(mine), 0).findViewById(R.id.edit_icon_answer).performClick();
        EditUserAnswerActivity edit = open(mine, EditUserAnswerActivity.class);
        type(edit, R.id.input_query, "");
        edit.findViewById(R.id.button_edit).performClick();
        await(() -> "Something's wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        type(edit, R.id.input_query, "Use Intent extras.");
        edit.findViewById(R.id.button_edit).performClick();
        finishedOk(edit, mine);
        assertEquals("Use Intent extras.", LmsServer.rows("answer").get(0).get("answer"));
        awaitText(mine, 0, R.id.user_answer, "Use Intent extras.");
    }

    /**
     * The answer list shows the seeded answer and its author. Next come two concurrent refreshes,
     * then a post from the answer list and a post from the forum's own answer screen.
     */
    @Test
    public void answersListSendRefusesEmptyAndForumAnswerScreenPosts() throws Exception {
        signInAs("1");
        MainActivity main = openCourse(0);
        Fourm_question_replies answers = openAnswers(main);
        RecyclerView list = list(answers);
        assertTrue(text(list, 0, R.id.text_answer).startsWith("Put extras"));
        assertEquals("Answered By : Ravi Kumar", text(list, 0, R.id.user_name));

        // Two refreshes out at once (back from another screen while one is pending): each reply
        // replaces the list, so no answer shows twice.
        final int[] replies = {0};
        // Counts the getQuestionReplies broadcasts, one for each reply to a refresh, so the test
        // knows when both replies have been handled.
        LocalBroadcastManager.getInstance(answers).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                replies[0]++;
            }
        }, new IntentFilter("getQuestionReplies"));
        // A cancelled result with request code 3 still triggers a refetch. Issuing it twice puts
        // two fetches in flight at once.
        answers.onActivityResult(3, Activity.RESULT_CANCELED, null);
        answers.onActivityResult(3, Activity.RESULT_CANCELED, null);
        await(() -> replies[0] == 2);
        assertEquals(1, list.getAdapter().getItemCount());

        // An empty answer is refused with a toast. A real one appears as the second row, and the
        // input field is cleared.
        answers.findViewById(R.id.button_send).performClick();
        assertRefused("Please fill the Answer");
        type(answers, R.id.input_reply, "Use a Bundle.");
        answers.findViewById(R.id.button_send).performClick();
        awaitText(answers, 1, R.id.text_answer, "Use a Bundle.");
        assertEquals("", tv(answers.getWindow().getDecorView(), R.id.input_reply).getText().toString());

        // The forum row's answer button opens User_Answer_Activity. Its post becomes the third
        // answer row, after the seeded one and the one sent above.
        row(list(forum(main)), 0).findViewById(R.id.linear_answer).performClick();
        User_Answer_Activity write = open(main, User_Answer_Activity.class);
        type(write, R.id.input_query, "Or a ViewModel.");
        write.findViewById(R.id.button_post).performClick();
        finishedOk(write, main);
        assertEquals("Or a ViewModel.", LmsServer.rows("answer").get(2).get("answer"));
    }

    /**
     * User 1's seeded UP vote shows a like count of 1 and a coloured like icon. Disliking replaces
     * that vote instead of adding one, so the counts become 0 and 1, the table still holds one
     * row, now DOWN, and the notification toggle preference stays true.
     */
    @Test
    public void voteIsStoredOncePerUserRefreshesCountsAndLeavesNotificationToggle() throws Exception {
        signInAs("1"); // Asha's seeded vote on answer 1 is UP
        Fourm_question_replies answers = openAnswers(openCourse(0));
        assertEquals("1", text(list(answers), 0, R.id.text_like));
        assertEquals(BLUE, tv(row(list(answers), 0), R.id.icon_like).getCurrentTextColor());

        row(list(answers), 0).findViewById(R.id.linear_dislike).performClick();
        awaitText(answers, 0, R.id.text_dislike, "1");
        assertEquals("0", text(list(answers), 0, R.id.text_like));
        assertEquals(BLUE, tv(row(list(answers), 0), R.id.icon_dislike).getCurrentTextColor());
        List<Map<String, String>> votes = LmsServer.rows("vote");
        assertEquals(1, votes.size());
        assertEquals("DOWN", votes.get(0).get("type"));
        assertEquals("1", votes.get(0).get("user_id"));
        assertTrue(new MyPreferenceManager(answers).isTogglestatus());
    }

    @Test
    public void repliesListAddRefuseEmptyAndEditOnlyOwn() throws Exception {
        // Each reply row shows its edit button only when the reply belongs to the signed-in user.
        signInAs("2"); // the seeded reply is Asha's, so not Ravi's to edit
        Fourm_question_replies answers = openAnswers(openCourse(0));
        row(list(answers), 0).findViewById(R.id.linear_reply).performClick();
        Replies_Activity replies = open(answers, Replies_Activity.class);
        RecyclerView list = list(replies);
        assertEquals("A Bundle works too.", text(list, 0, R.id.text_reply));
        assertEquals("Asha Rao", text(list, 0, R.id.user_name));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.edit_icon_answer).getVisibility());

        // An empty reply is refused with a toast. "Thanks!" becomes the second row, and because it
        // is the user's own reply its edit button shows.
        replies.findViewById(R.id.button_send).performClick();
        assertRefused("Please fill the Answer");
        type(replies, R.id.input_reply, "Thanks!");
        replies.findViewById(R.id.button_send).performClick();
        awaitText(replies, 1, R.id.text_reply, "Thanks!");
        View own = row(list(replies), 1).findViewById(R.id.edit_icon_answer);
        assertEquals(View.VISIBLE, own.getVisibility());

        // The edit screen opens holding the reply's current text. An empty edit gets the error
        // toast and the screen stays open. A real edit overwrites the second reply row, and the
        // returned result refreshes the list.
        own.performClick();
        EditReplyActivity edit = open(replies, EditReplyActivity.class);
        assertEquals("Thanks!", tv(edit.getWindow().getDecorView(), R.id.edit_reply).getText().toString());
        type(edit, R.id.edit_reply, ""); // refused by the server: the screen stays with the text
        edit.findViewById(R.id.button_edit).performClick();
        await(() -> "Something's wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        type(edit, R.id.edit_reply, "Thanks a lot!");
        edit.findViewById(R.id.button_edit).performClick();
        finishedOk(edit, replies);
        assertEquals("Thanks a lot!", LmsServer.rows("reply").get(1).get("reply"));
        awaitText(replies, 1, R.id.text_reply, "Thanks a lot!");

        // The own row, bound again to Asha's reply as on scrolling, hides its edit button.
        RecyclerView.ViewHolder ownRow = list(replies).findViewHolderForAdapterPosition(1);
        ((RecyclerView.Adapter) list(replies).getAdapter()).bindViewHolder(ownRow, 0);
        // Binding a row that showed its edit button to another user's reply must hide the button
        // again, so recycled rows never keep an edit button that does not belong to them.
        assertEquals(View.GONE, ownRow.itemView.findViewById(R.id.edit_icon_answer).getVisibility());
    }
}
