/*
 * Robolectric tests of the account flows, run against the LmsServer stub, whose tables the tests
 * read through rows. They cover Google sign-in and a refused sign-in, sending the messaging token,
 * the notification switch and navigation on the settings screen, the signed-in profile and logout,
 * and the share menu. Each check looks at three places: what the server stored, what preferences
 * hold, and what the screens show.
 */
package cdac.com.android_skill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;

import cdac.com.android_skill.activity.MainActivity;
import cdac.com.android_skill.activity.SelectCourse;
import cdac.com.android_skill.activity.Setting_Activity;
import cdac.com.android_skill.fragment.Certification_Fragment;
import cdac.com.android_skill.fragment.Forum_Fragment;
import cdac.com.android_skill.helper.MyPreferenceManager;
import cdac.com.android_skill.helper.StringValueHelper;
import cdac.com.android_skill.pojo.UserPojo;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.List;
import java.util.Map;

import lmsstub.LmsServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountJobsTest extends AppTestBase {

    /**
     * Reads the same application's preferences that the activities write, so the tests can check
     * what the app actually stored.
     */
    private final MyPreferenceManager prefs = new MyPreferenceManager(RuntimeEnvironment.getApplication());

    /**
     * Returns the view of the first fragment of the given class in MainActivity's fragment
     * manager. If there is none, it throws an AssertionError naming the class.
     */
    private static View page(MainActivity main, Class<?> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    /** Taps the Google button on page CLS and answers the sign-in intent with RESULT. */
    private static void signIn(MainActivity main, Class<?> cls, Intent result) {
        page(main, cls).findViewById(R.id.googleSignInButton).performClick();
        // The next activity started for a result must be the Google sign-in intent, or the
        // assertion fails before any result is delivered.
        Intent signIn = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, signIn.getAction());
        shadowOf(main).receiveResult(signIn, Activity.RESULT_OK, result);
    }

    private static Intent account(String email) {
        // An account whose email can be null, which lets the refusal test pass an account that has
        // no email.
        return new Intent().putExtra(GoogleSignInAccount.EXTRA_ACCOUNT, new GoogleSignInAccount("g-77", "Neha Jain", email, null));
    }

    private static int visibility(View page, int id) {
        return page.findViewById(id).getVisibility();
    }

    /** Lets replies to anything still in flight arrive. */
    private static void settle() throws Exception {
        // A one-element array, so the lambda can change the count. The condition turns true on its
        // 26th evaluation.
        final int[] steps = {0};
        await(() -> ++steps[0] > 25);
    }

    private static Map<String, String> user(String id) {
        // Looks up a row of the stub's user table by user_id and fails the test if the row is
        // missing.
        for (Map<String, String> row : LmsServer.rows("user")) {
            if (row.get("user_id").equals(id)) {
                return row;
            }
        }
        throw new AssertionError("no user " + id);
    }

    private static SelectCourse home() {
        // setup() takes the activity through create, start and resume. Each call builds a new
        // SelectCourse.
        return Robolectric.buildActivity(SelectCourse.class).setup().get();
    }

    private static Setting_Activity settings(SelectCourse home) {
        // The settings screen is reached only through the menu, so these tests go through the same
        // path a user takes.
        shadowOf(home).clickMenuItem(R.id.menu_privacy_setting);
        return follow(home, Setting_Activity.class);
    }

    private static void assertGoesHome(Setting_Activity settings) {
        // Going home means both that settings is finishing and that the next activity it started
        // is SelectCourse.
        assertTrue(settings.isFinishing());
        assertEquals(SelectCourse.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Before sign-in the forum data is hidden. After Google sign-in, the newest server user row
     * must hold the account's email, its name and the current messaging token. Preferences must
     * hold the same user, and both the forum and certification pages must swap their login layout
     * for their data.
     */
    @Test
    public void googleSignInSignsUpStoresServerUserAndShowsForumAndCertificationData() throws Exception {
        MainActivity main = openCourse(0);
        View forum = page(main, Forum_Fragment.class), cert = page(main, Certification_Fragment.class);
        assertEquals(View.GONE, visibility(forum, R.id.data_layout));

        signIn(main, Forum_Fragment.class, account("neha@example.com"));
        await(prefs::isLoggedIn);
        List<Map<String, String>> users = LmsServer.rows("user");
        // The last row is taken as the new sign-up, which holds only if the stub appends rows in
        // order.
        Map<String, String> row = users.get(users.size() - 1);
        assertEquals("neha@example.com", row.get("email"));
        assertEquals("Neha Jain", row.get("name"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), row.get("fcm_id"));
        UserPojo stored = prefs.getUser();
        assertEquals(row.get("user_id"), stored.getUser_id());
        assertEquals("Neha Jain", stored.getName());
        assertEquals("neha@example.com", stored.getEmail());

        // The test waits for both pages because they load their data separately.
        await(() -> visibility(forum, R.id.data_layout) == View.VISIBLE && visibility(cert, R.id.data_layout) == View.VISIBLE);
        assertEquals(View.GONE, visibility(forum, R.id.loginLayout));
        assertEquals(View.GONE, visibility(cert, R.id.loginLayout));
    }

    /**
     * Two refusals are tested. An empty result with no account adds nothing. An account with no
     * email shows "Email is required" and adds no server row. In both cases preferences stay
     * signed out with an empty user_id, and the certification data stays hidden.
     */
    @Test
    public void refusedSignInLeavesUserSignedOut() throws Exception {
        MainActivity main = openCourse(0);
        View cert = page(main, Certification_Fragment.class);
        int users = LmsServer.rows("user").size();

        signIn(main, Certification_Fragment.class, new Intent());
        // settle gives any request that might have been sent time to come back before the test
        // checks that login stayed false.
        settle();
        assertFalse(prefs.isLoggedIn());

        signIn(main, Certification_Fragment.class, account(null));
        await(() -> "Email is required".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertFalse(prefs.isLoggedIn());
        assertEquals("", prefs.getUser().getUser_id());
        // The user count is unchanged, which shows no sign-up reached the server.
        assertEquals(users, LmsServer.rows("user").size());
        assertEquals(View.GONE, visibility(cert, R.id.data_layout));
    }

    /**
     * The token is sent and stored only while signed in. The stored user is marked logged out
     * first, so opening home leaves fcm_id empty on the server and in preferences. After login is
     * set back to true, a new home screen must store the token in both places.
     */
    @Test
    public void fcmTokenIsSentAndStoredOnlyForSignedInUser() throws Exception {
        signInAs("1");
        prefs.setUserLoginStatus(false);
        // The path is driven while signed out so the test can check that no token was sent along
        // the way.
        row((RecyclerView) home().findViewById(R.id.recyclerView), 0);
        settle();
        assertEquals("", user("1").get("fcm_id"));
        assertEquals("", prefs.getUser().getFcm_id());

        prefs.setUserLoginStatus(true);
        home();
        String token = FirebaseInstanceId.getInstance().getToken();
        // The test waits on preferences, and only then checks the server row.
        await(() -> token.equals(prefs.getUser().getFcm_id()));
        assertEquals(token, user("1").get("fcm_id"));
    }

    /**
     * The switch starts on and the profile card is hidden when signed out. Turning the switch off
     * shows a toast and stores false. Up goes home. The switch state must survive a new settings
     * screen. Turning it back on stores true, and Back also goes home.
     */
    @Test
    public void settingsSwitchIsStoredAndBackAndUpGoHomeWithNoProfileWhenSignedOut() throws Exception {
        SelectCourse home = home();
        Setting_Activity settings = settings(home);
        Switch toggle = (Switch) settings.findViewById(R.id.mySwitch);
        assertTrue(toggle.isChecked());
        assertEquals(View.GONE, settings.findViewById(R.id.cardView_2).getVisibility());
        toggle.performClick();
        assertEquals("Notification is De-Active", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.isTogglestatus());
        tapUp(settings);
        assertGoesHome(settings);

        // A new settings activity reads the stored value, so finding the switch unchecked here
        // shows the value was persisted.
        settings = settings(home);
        toggle = (Switch) settings.findViewById(R.id.mySwitch);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        assertEquals("Notification is Active", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.isTogglestatus());
        settings.onBackPressed();
        assertGoesHome(settings);
    }

    /**
     * When signed in as user 1, the card shows a WebView table with the rows in the order Name,
     * Mobile, Email, Organization Name. Logout shows a toast, hides the card and clears the login
     * status.
     */
    @Test
    public void settingsShowsSignedInProfileAndLogoutSignsOut() throws Exception {
        signInAs("1");
        Setting_Activity settings = settings(home());
        View card = settings.findViewById(R.id.cardView_2);
        assertEquals(View.VISIBLE, card.getVisibility());
        // The shadow records the HTML passed to loadDataWithBaseURL, so the test checks the data
        // sent to the WebView, not its rendering.
        String html = shadowOf((WebView) settings.findViewById(R.id.textView_Details)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<tr><th>Name</th><td>Asha Rao</td></tr><tr><th>Mobile</th><td>9876543210</td></tr>"
                + "<tr><th>Email</th><td>asha@example.com</td></tr><tr><th>Organization Name</th><td>CDAC</td></tr>"));

        settings.findViewById(R.id.button_logout).performClick();
        // Runs the tasks queued on the main thread, so any work posted by the logout click has
        // finished before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Logged out!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, card.getVisibility());
        assertFalse(prefs.isLoggedIn());
    }

    /**
     * The share menu must start a chooser that wraps a plain-text SEND intent carrying
     * StringValueHelper.shareText.
     */
    @Test
    public void shareMenuStartsChooserWithShareText() {
        SelectCourse home = home();
        shadowOf(home).clickMenuItem(R.id.menu_share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(StringValueHelper.shareText, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
