/*
 * Checks the launcher SelectCourse. Its grid lists the server's two courses in order, and tapping
 * one stores that course's name and id in MyPreferenceManager and opens MainActivity titled with
 * the course name.
 */
package cdac.com.android_skill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cdac.com.android_skill.activity.MainActivity;
import cdac.com.android_skill.activity.SelectCourse;
import cdac.com.android_skill.helper.MyPreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CourseBrowsingTest extends AppTestBase {

    @Test
    public void launcherShowsServerCoursesAndTapStoresCourseAndOpensItsHome() throws Exception {
        SelectCourse selectCourse = Robolectric.buildActivity(SelectCourse.class).setup().get();
        RecyclerView grid = (RecyclerView) selectCourse.findViewById(R.id.recyclerView);

        assertEquals("Android", ((TextView) row(grid, 0).findViewById(R.id.course_name)).getText().toString());
        assertEquals("Java", ((TextView) row(grid, 1).findViewById(R.id.course_name)).getText().toString());
        assertEquals(2, grid.getAdapter().getItemCount());

        // Tapping the second row must have stored its name and its id "2" by the time the
        // preferences are read. Only after that does the test follow the started MainActivity.
        row(grid, 1).performClick();
        MyPreferenceManager prefs = new MyPreferenceManager(selectCourse);
        assertEquals("Java", prefs.getLastCourse());
        assertEquals("2", prefs.getLastCourse_id());
        MainActivity main = follow(selectCourse, MainActivity.class);
        assertEquals("Java", main.getTitle().toString());
    }
}
