/*
 * Drives the certification page of the first course's MainActivity against the seeded LmsServer:
 * the list before and after sign-in, a timed quiz, its score, the saved result and the timer
 * running out. Each test assigns the `main` field through openCourse, and page, certRow and start
 * all read it, so openCourse must come first. start taps the first row's start button, follows the
 * Certification_Quiz_Activity it launched and waits until the first question has arrived from the
 * worker thread. answer then checks one option and taps Next, which either advances or, after the
 * last question, ends the quiz.
 */
package cdac.com.android_skill;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cdac.com.android_skill.activity.Certification_Quiz_Activity;
import cdac.com.android_skill.activity.MainActivity;
import cdac.com.android_skill.endpoints.NotificationCodes;
import cdac.com.android_skill.fragment.Certification_Fragment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalTime;
import java.util.List;
import java.util.Map;

import lmsstub.LmsServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CertificationJobsTest extends AppTestBase {

    /**
     * Assigned by each test from openCourse. page() searches this activity's fragments, so every
     * helper needs it set first.
     */
    private MainActivity main;

    /**
     * Returns the root view of the attached Certification_Fragment. If none is attached, the test
     * fails here instead of getting a null view later.
     */
    private View page() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Certification_Fragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no certification page");
    }

    /**
     * Reads a TextView's text by id from an Activity, a Dialog or a View, picking the lookup by
     * runtime type. Any other object is cast to View and throws ClassCastException, and the id
     * must name a TextView.
     */
    private static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /**
     * Waits until the list has bound its first row, then returns that row.
     */
    private View certRow() throws Exception {
        return row((RecyclerView) page().findViewById(R.id.recycler_View), 0);
    }

    /** Taps the first certification's start button; returns the quiz with its first question. */
    private Certification_Quiz_Activity start() throws Exception {
        certRow().findViewById(R.id.button_start).performClick();
        final Certification_Quiz_Activity quiz = follow(main, Certification_Quiz_Activity.class);
        // The question text is filled in only when the server's reply reaches the main looper; the
        // "1. " prefix shows that the first real question is on screen.
        await(() -> text(quiz, R.id.txtQuestion).startsWith("1. "));
        return quiz;
    }

    /** Checks option ID and taps Next. */
    private static void answer(Activity quiz, int id) {
        ((RadioButton) quiz.findViewById(id)).setChecked(true);
        quiz.findViewById(R.id.btnNext).performClick();
    }

    /**
     * Signing in alone does not switch the layouts. The fragment changes only when a
     * sendCertification broadcast arrives, so one is sent here by hand with result "1" and url
     * "refresh". After that the course's single seeded certification is listed with its labelled
     * name, date, question count and minutes.
     */
    @Test
    public void listShowsCourseCertificationsAndLoginUntilSignedInRefresh() throws Exception {
        main = openCourse(0);
        View page = page();
        View login = page.findViewById(R.id.loginLayout), data = page.findViewById(R.id.data_layout);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(View.GONE, data.getVisibility());

        signInAs("1");
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(NotificationCodes.sendCertification)
                .putExtra("message", "{\"result\":\"1\"}").putExtra("url", "refresh"));
        // Local broadcasts are delivered through the main looper. Without idling it, the
        // visibility checks would run before the receiver did.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, login.getVisibility());
        assertEquals(View.VISIBLE, data.getVisibility());
        View r = certRow();
        assertEquals("Android Foundation", text(r, R.id.certification_name));
        assertEquals("Date : 2026-12-20", text(r, R.id.scheduling_date));
        assertEquals("Questions : 2", text(r, R.id.no_of_question));
        assertEquals("Time : 1 min", text(r, R.id.time_in_minute));
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.recycler_View)).getAdapter().getItemCount());
    }

    @Test
    public void startOpensTimedQuizThatRefusesNoOptionAndEndsInResultDialog() throws Exception {
        signInAs("1");
        main = openCourse(0);
        certRow().findViewById(R.id.button_start).performClick();
        final Certification_Quiz_Activity quiz;
        synchronized (LmsServer.class) { // holds the questions back: Next before them does nothing
            quiz = follow(main, Certification_Quiz_Activity.class);
            answer(quiz, R.id.rboptionA);
        }
        // The Next tap made before any question arrived must not have moved the quiz on, because
        // question 1 still shows. The check is cleared afterwards so that the following Next tap
        // has no option selected.
        await(() -> text(quiz, R.id.txtQuestion).startsWith("1. "));
        ((RadioGroup) quiz.findViewById(R.id.radioGroup1)).clearCheck();
        // The start button passes the certification's details as string extras. They are compared
        // pair by pair, with the key as the failure message.
        Intent in = quiz.getIntent();
        String[] keys = {"noOfQuestion", "level_id", "certification_id", "scheduling_date", "time_in_minute", "Level_name"};
        String[] values = {"2", "1", "1", "2026-12-20", "1", "Hard"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], values[i], in.getStringExtra(keys[i]));
        }
        assertEquals("1. Which language is used for Android apps here?", text(quiz, R.id.txtQuestion));
        // The timer reads hh:mm:ss for a one-minute quiz. The first reading can be 00:01:00 or
        // just under, hence 0[01]. Idling 20 s of looper time must lower it by exactly 20 s, for
        // example 00:00:58 to 00:00:38, which the test checks by taking the difference of the two
        // readings as seconds of the day.
        String before = text(quiz, R.id.TextTimer);
        assertTrue(before, before.matches("00:0[01]:\\d\\d"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        String after = text(quiz, R.id.TextTimer);
        assertTrue(after, after.matches("00:00:\\d\\d"));
        assertEquals(20, LocalTime.parse(before).toSecondOfDay() - LocalTime.parse(after).toSecondOfDay());

        // With nothing checked, Next only shows a toast and stays on question 1.
        quiz.findViewById(R.id.btnNext).performClick();
        assertEquals("Please Check any option", ShadowToast.getTextOfLatestToast());
        assertTrue(text(quiz, R.id.txtQuestion).startsWith("1. "));

        answer(quiz, R.id.rboptionA); // Java: right
        assertEquals("2. Which class shows a short message?", text(quiz, R.id.txtQuestion));
        answer(quiz, R.id.rboptionA); // Dialog: wrong, and the last of the two questions asked
        // Answering the last of the two questions opens the result dialog. One right out of two
        // gives 50% correct and 50% incorrect.
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals("50%", text(result, R.id.currectAns));
        assertEquals("50%", text(result, R.id.incorrect_ans));
    }

    /**
     * Answering A then B gets both right, so one certification_result row is saved with 2 of 2
     * marks and 100 percent. The second half of the test checks that a save the server refuses
     * leaves no row.
     */
    @Test
    public void resultIsSavedAndARejectedSaveIsReported() throws Exception {
        signInAs("1");
        main = openCourse(0);
        Certification_Quiz_Activity quiz = start();
        answer(quiz, R.id.rboptionA);
        answer(quiz, R.id.rboptionB);
        await(() -> !LmsServer.rows("certification_result").isEmpty());
        Map<String, String> saved = LmsServer.rows("certification_result").get(0);
        String[] keys = {"user_id", "certification_id", "level_id", "marks_obtained", "max_marks", "test_date", "total_percantage", "level"};
        String[] values = {"1", "1", "1", "2", "2", "2026-12-20", "100", "Hard"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], values[i], saved.get(keys[i]));
        }

        // The certification is withdrawn while a second attempt runs: the server rejects the save.
        File seed = File.createTempFile("seed", ".json");
        seed.deleteOnExit();
        // The seed is read by a path relative to the working directory. Every entry that starts
        // with certification_id "1" is renamed to "9", so after the reseed certification 1 no
        // longer exists.
        List<String> lines = Files.readAllLines(Paths.get("stubs/server/lms-seed.json"));
        lines.replaceAll(l -> l.replace("{\"certification_id\": \"1\",", "{\"certification_id\": \"9\","));
        Files.write(seed.toPath(), lines);
        // The second attempt starts, and so loads its questions, before the reseed. lms.seed is
        // set only around reset so that reset takes the edited copy, and it is cleared in finally
        // so later tests reseed from the default file.
        quiz = start();
        System.setProperty("lms.seed", seed.getPath());
        try {
            LmsServer.reset();
        } finally {
            System.clearProperty("lms.seed");
        }
        // Two answers end the quiz and trigger the save for the withdrawn certification. The app
        // reports the refusal with a toast, and the table that the reseed emptied stays empty.
        answer(quiz, R.id.rboptionA);
        answer(quiz, R.id.rboptionA);
        await(() -> "Something's wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(LmsServer.rows("certification_result").isEmpty());
    }

    /**
     * Back opens an AlertDialog, and its negative button keeps the quiz open. The timer keeps
     * running: 61 s of looper time passes the one-minute limit, so the timer shows "Time is Over"
     * and the activity finishes itself.
     */
    @Test
    public void timerRunsOnAfterBackAndStayThenShowsTimeIsOverAndFinishes() throws Exception {
        signInAs("1");
        main = openCourse(0);
        Certification_Quiz_Activity quiz = start();
        quiz.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Time is Over", text(quiz, R.id.TextTimer));
        assertTrue(quiz.isFinishing());
    }
}
