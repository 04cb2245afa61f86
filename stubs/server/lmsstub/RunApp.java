package lmsstub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cdac.com.android_skill.R;
import cdac.com.android_skill.activity.SelectCourse;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Host for a manual run of the app (Robolectric stands in for the device): starts the stand-in
 * LMS server, launches SelectCourse, the launcher, pointed at it, and prints the course names that
 * its grid shows. Run: mvn -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() throws Exception {
        System.out.println("LMS stand-in server: " + LmsServer.start());
        SelectCourse activity = Robolectric.buildActivity(SelectCourse.class).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < 200 && grid.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        System.out.println("SelectCourse shows " + grid.getChildCount() + " courses:");
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.course_name)).getText());
        }
    }
}
