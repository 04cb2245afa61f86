package cdac.com.android_skill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cdac.com.android_skill.activity.MainActivity;
import cdac.com.android_skill.activity.SelectCourse;
import cdac.com.android_skill.helper.MyPreferenceManager;
import cdac.com.android_skill.pojo.UserPojo;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import lmsstub.LmsServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test against a freshly seeded stand-in LMS server and drives the app from its
 * launcher, SelectCourse.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServer() {
        LmsServer.start();
        LmsServer.reset();
    }

    /** Runs the main looper until the condition holds: replies arrive from a worker thread. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(5);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Waits for the row at POSITION of LIST and returns its view. */
    protected static View row(final RecyclerView list, final int position) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Builds the activity that FROM started last, which must be of class CLS. */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Asserts that A's action bar shows the Up arrow, then taps it. */
    protected static void tapUp(AppCompatActivity a) {
        assertTrue((a.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(a).clickMenuItem(android.R.id.home);
    }

    /** Starts the app and taps the course at POSITION in the launcher's grid. */
    protected static MainActivity openCourse(int position) throws Exception {
        SelectCourse selectCourse = Robolectric.buildActivity(SelectCourse.class).setup().get();
        row((RecyclerView) selectCourse.findViewById(R.id.recyclerView), position).performClick();
        return follow(selectCourse, MainActivity.class);
    }

    /** Stores the seeded user USER_ID as signed in, as sign-in does. */
    protected static UserPojo signInAs(String userId) {
        UserPojo user = new UserPojo();
        for (Map<String, String> row : LmsServer.rows("user")) {
            if (row.get("user_id").equals(userId)) {
                user.setUser_id(userId);
                user.setName(row.get("name"));
                user.setEmail(row.get("email"));
                user.setMobile(row.get("mobile"));
                user.setOrganization_name(row.get("organization_name"));
            }
        }
        MyPreferenceManager myPreferenceManager = new MyPreferenceManager(org.robolectric.RuntimeEnvironment.getApplication());
        myPreferenceManager.storeUser(user);
        myPreferenceManager.setUserLoginStatus(true);
        return user;
    }
}
