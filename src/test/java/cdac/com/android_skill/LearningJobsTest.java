/*
 * Drives the course screens under Robolectric: a chapter's tutorial pager, a quiz through to its
 * result and answer analysis, a chapter whose quiz is empty, and a chapter's interview questions.
 * Each test opens course 0 on MainActivity, taps a chapter row on one of its pager pages, and
 * follows the activity that tap starts. The helpers reach the ViewPager inside MaterialViewPager,
 * get page views from fragments returned by the adapter, and read TextView text. The assertions
 * depend on the fixed chapter, question and answer texts the server replies with.
 */
package cdac.com.android_skill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cdac.com.android_skill.activity.AnalysisResult_Activity;
import cdac.com.android_skill.activity.InterviewQuestionActivity;
import cdac.com.android_skill.activity.MainActivity;
import cdac.com.android_skill.activity.Quiz_Activity;
import cdac.com.android_skill.activity.Result_Activity;
import cdac.com.android_skill.activity.Topic_Activity;
import cdac.com.android_skill.pojo.Lession_pojo;

import com.github.florent37.materialviewpager.MaterialViewPager;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;

import java.util.Arrays;
import java.util.List;

import lmsstub.LmsServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LearningJobsTest extends AppTestBase {

    /**
     * The ViewPager is built inside MaterialViewPager, so it is reached through getViewPager
     * rather than by an id.
     */
    private static ViewPager pager(Activity a) {
        return ((MaterialViewPager) a.findViewById(R.id.materialViewPager)).getViewPager();
    }

    /** The view of the pager page at POS (the pager keeps every page alive). */
    private static View page(Activity a, int pos) {
        ViewPager p = pager(a);
        // The cast assumes every page the adapter returns is a support Fragment.
        return ((Fragment) p.getAdapter().instantiateItem(p, pos)).getView();
    }

    /** Opens the Android course and taps chapter ROW on MainActivity's page PAGE. */
    private static <T extends Activity> T openChapter(int page, int row, Class<T> cls) throws Exception {
        MainActivity main = openCourse(0);
        // PAGE picks the MainActivity tab and ROW the chapter within that tab's list.
        row((RecyclerView) page(main, page).findViewById(R.id.recycler_View), row).performClick();
        return follow(main, cls);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Returns the HTML handed to the page's WebView through loadDataWithBaseURL.
     */
    private static String topics(Activity a, int pos) throws Exception {
        WebView web = (WebView) page(a, pos).findViewById(R.id.webView);
        // The content is loaded after the page appears, so this waits until the shadow records a
        // load instead of reading null.
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void tutorialShowsTappedChapterAndLoadsAnotherChapterOnSwipe() throws Exception {
        // Row 1 of page 0 opens the tutorial with chapter index 1 selected.
        Topic_Activity topic = openChapter(0, 1, Topic_Activity.class);
        // The activity gets every lesson of the course in the "items" extra, not just the tapped
        // one.
        List<Lession_pojo> items = (List<Lession_pojo>) topic.getIntent().getSerializableExtra("items");
        assertEquals(3, items.size());
        ViewPager pager = pager(topic);
        assertEquals(1, pager.getCurrentItem());
        ViewGroup tabs = ((MaterialViewPager) topic.findViewById(R.id.materialViewPager)).getPagerTitleStrip();
        // Child 0 of the strip is its row of tabs, and child 1 of that row is the title of page 1.
        TextView tab = (TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(1);
        assertEquals("Activities and Intents", tab.getText().toString());
        assertTrue(tab.isSelected());

        String html = topics(topic, 1);
        assertTrue(html, html.contains("Activity Lifecycle") && html.contains("onCreate, onStart, onResume")
                && html.contains("Intents") && html.contains("asks the system to start a component"));
        assertFalse(html, html.contains("Android Architecture"));
        // Page 0 has never been shown, so nothing has been loaded into its WebView.
        assertNull(shadowOf((WebView) page(topic, 0).findViewById(R.id.webView)).getLastLoadDataWithBaseURL());

        // Moving to page 2 triggers the load for that page's lesson.
        pager.setCurrentItem(2);
        html = topics(topic, 2);
        assertTrue(html, html.contains("LinearLayout") && html.contains("Places its children in one row"));
        assertFalse(html, html.contains("Activity Lifecycle"));
        // The flags show that only the visited pages 1 and 2 were fetched, and page 0 was not.
        assertFalse(items.get(0).getIsWebServiceCalled());
        assertTrue(items.get(1).getIsWebServiceCalled());
        assertTrue(items.get(2).getIsWebServiceCalled());
        // Navigating up closes the tutorial instead of returning to another page.
        tapUp(topic);
        assertTrue(topic.isFinishing());
    }

    /** Chapter 1 of Android: answers Linux (right), Apple (wrong), R.java (wrong): 1 of 3, 33%. */
    @Test
    public void quizAnsweredThroughGivesResultAndAnalysis() throws Exception {
        MainActivity main = openCourse(0);
        // Row 0 of MainActivity's page 1 opens the quiz.
        row((RecyclerView) page(main, 1).findViewById(R.id.recycler_View), 0).performClick();
        final Quiz_Activity quiz;
        // Both clicks land before any question exists, and the later check that question 1 is
        // still shown proves they were ignored.
        synchronized (LmsServer.class) { // holds the questions back: Next before them does nothing
            quiz = follow(main, Quiz_Activity.class);
            quiz.findViewById(R.id.rboptionA).performClick();
            quiz.findViewById(R.id.btnNext).performClick();
        }
        // Once the lock is released the questions arrive, so the test waits for the first one.
        await(() -> text(quiz, R.id.txtQuestion).contains("Which kernel"));
        ((RadioGroup) quiz.findViewById(R.id.radioGroup1)).clearCheck();
        assertEquals("1. Which kernel does Android use?", text(quiz, R.id.txtQuestion));
        int[] options = {R.id.rboptionA, R.id.rboptionB, R.id.rboptionC, R.id.rboptionD};
        String[] shown = new String[4];
        for (int i = 0; i < 4; i++) {
            shown[i] = text(quiz, options[i]);
        }
        assertEquals(Arrays.asList("Linux", "Windows NT", "XNU", "Minix"), Arrays.asList(shown));

        // Next with nothing checked only shows a toast and leaves the quiz on question 1.
        quiz.findViewById(R.id.btnNext).performClick();
        assertEquals("Please Check any option", ShadowToast.getTextOfLatestToast());
        assertEquals("1. Which kernel does Android use?", text(quiz, R.id.txtQuestion));

        // Answers are matched by their shown text, so the test does not depend on option order.
        String[] chosen = {"Linux", "Apple", "R.java"};
        for (int q = 0; q < chosen.length; q++) {
            // If no option matched, Next would only toast and the quiz would not advance, and this
            // prefix check fails on the next round.
            assertTrue(text(quiz, R.id.txtQuestion).startsWith((q + 1) + ". "));
            for (int id : options) {
                if (text(quiz, id).equals(chosen[q])) {
                    quiz.findViewById(id).performClick();
                }
            }
            quiz.findViewById(R.id.btnNext).performClick();
        }
        // The third Next ends the quiz, which finishes and starts the result screen.
        assertTrue(quiz.isFinishing());

        Result_Activity result = follow(quiz, Result_Activity.class);
        // One right of three is 33.3%, shown as 33. The wrong slice below is 100 - 33 = 67, so the
        // two slices sum to 100.
        assertEquals("33%", text(result, R.id.text_score));
        assertEquals("3", text(result, R.id.text_totalQuestion));
        assertEquals("1", text(result, R.id.text_rightAnswer));
        assertEquals("2", text(result, R.id.text_wrongAnswer));
        PieData pie = ((PieChart) result.findViewById(R.id.chart)).getData();
        assertEquals(Arrays.asList("Score", "Wrong"), pie.getXVals());
        assertEquals(33f, pie.getDataSet().getYVals().get(0).getVal(), 0f);
        assertEquals(0, pie.getDataSet().getYVals().get(0).getXIndex());
        assertEquals(67f, pie.getDataSet().getYVals().get(1).getVal(), 0f);
        assertEquals(1, pie.getDataSet().getYVals().get(1).getXIndex());
        // The first slice, the score, is red.
        assertEquals(Color.rgb(204, 0, 0), (int) pie.getDataSet().getColors().get(0));

        result.findViewById(R.id.button_analysis).performClick();
        AnalysisResult_Activity analysis = follow(result, AnalysisResult_Activity.class);
        RecyclerView list = (RecyclerView) analysis.findViewById(R.id.recycler_View);
        // For each question, in order: its text, the correct answer and the explanation.
        String[][] expect = {
                {"Which kernel does Android use?", "Linux", "Android is built on top of the Linux kernel."},
                {"Which company develops Android?", "Google", "Android is developed by Google and the Open Handset Alliance."},
                {"Which file declares an app's components?", "AndroidManifest.xml", "Every activity and service is declared in AndroidManifest.xml."}};
        for (int i = 0; i < 3; i++) {
            View row = row(list, i);
            assertEquals("Question " + (i + 1) + ":- " + expect[i][0], text(row, R.id.question_name));
            assertEquals("Your Answer:- " + chosen[i], text(row, R.id.your_answer));
            assertEquals("Correct Answer:- " + expect[i][1], text(row, R.id.currect_answer));
            assertEquals("Explanation:- " + expect[i][2], text(row, R.id.ans_description));
        }
        // There is exactly one analysis row per question answered.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void quizOfChapterWithoutQuestionsShowsServerMessageAndCloses() throws Exception {
        // Chapter 2 on page 1 has no quiz questions. The activity shows the server's message as a
        // toast and finishes, which happens after a reply, hence the wait.
        Quiz_Activity quiz = openChapter(1, 2, Quiz_Activity.class);
        await(quiz::isFinishing);
        assertEquals("No quiz available for this chapter", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interviewListsTappedChapterQuestionsAndAnswers() throws Exception {
        // Row 1 of page 2 opens the interview screen at page 1.
        InterviewQuestionActivity interview = openChapter(2, 1, InterviewQuestionActivity.class);
        assertEquals(1, pager(interview).getCurrentItem());
        RecyclerView list = (RecyclerView) page(interview, 1).findViewById(R.id.recycler_View);
        View row = row(list, 0);
        assertEquals("What is an explicit Intent?", text(row, R.id.quetion_name));
        assertEquals("An Intent that names the component to start.", text(row, R.id.answer));
        assertEquals(1, list.getAdapter().getItemCount());
        // Page 0's list holds no rows while the pager sits on the tapped chapter.
        assertEquals(0, ((RecyclerView) page(interview, 0).findViewById(R.id.recycler_View)).getAdapter().getItemCount());
        tapUp(interview);
        assertTrue(interview.isFinishing());
    }
}
