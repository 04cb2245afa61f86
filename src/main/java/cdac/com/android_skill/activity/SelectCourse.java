/*
 * Home screen that lists courses in a two-column grid. onCreate requests the course list and, for
 * a logged-in user, sends the current Firebase token to the server. Both requests use the tag
 * "getCourse", which matches the action the receiver is registered for between onStart and onStop.
 * The receiver tells the two replies apart by their "url" extra. If the screen is launched with
 * notification title and message extras while the user is logged in, it immediately opens the
 * screen NotificationUtils chooses for the "type" extra, in a fresh task.
 */
package cdac.com.android_skill.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import cdac.com.android_skill.R;
import cdac.com.android_skill.adapter.CourseAdapter;
import cdac.com.android_skill.helper.JSONHandler;
import cdac.com.android_skill.helper.MyPreferenceManager;
import cdac.com.android_skill.helper.NotificationUtils;
import cdac.com.android_skill.helper.StringValueHelper;
import cdac.com.android_skill.pojo.CoursePojo;
import cdac.com.android_skill.webservices.HomeWebService;
import cdac.com.android_skill.webservices.SignUpWebService;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectCourse extends AppCompatActivity {
    private GridLayoutManager lLayout;
    /**
     * Each successful course reply appends to this list without clearing it, and a new adapter is
     * then built over the whole list.
     */
    private ArrayList<CoursePojo> coursePojos = new ArrayList<CoursePojo>();
    private RecyclerView rView;
    private MyPreferenceManager myPreferenceManager;
    /**
     * Holds the token between updateFCMID and the receiver, so it is stored locally only after the
     * server answers with result "1".
     */
    private String fcmID = "";

    /**
     * These are filled from the launching intent's extras and stay "" when absent. An empty title
     * or message prevents the redirect in onCreate.
     */
    private String title = "", message = "", flagType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_course_dynamic);

        // Two columns per row.
        lLayout = new GridLayoutManager(SelectCourse.this, 2);
        myPreferenceManager = new MyPreferenceManager(this);
        /**
         * initializing the components on the screen
         */
        rView = (RecyclerView) findViewById(R.id.recyclerView);
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);
        
        HashMap<String, String> map=new HashMap<>();
        String coursURL="http://lms-api.example/LMS/services/getDeactivateCourse";
        // The empty map means no parameters are sent.
        HomeWebService.callCommonWebService(SelectCourse.this,
                map, coursURL, "getCourse");

        updateFCMID();

        // Walks every extra but keeps only "message", "title" and "type". All others, and any null
        // key or value, are only logged or skipped.
        Bundle extras = getIntent().getExtras();
        Log.d("123456", "onCreate: " + extras);
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (key != null) {
                    Object value = extras.get(key);
                    if (value != null) {
                        Log.d("DATA_SENT", String.format("%s %s (%s)", key,
                                value.toString(), value.getClass().getName()));

                        if (key.equals("message")) {
                            message = value.toString();
                        }
                        if (key.equals("title")) {
                            title = value.toString();
                        }

                        if (key.equals("type")) {
                            flagType = value.toString();
                            Log.d("1234", "onCreate: " + flagType);
                        }
                    }
                }
            }
        }

        // The redirect needs a non-empty message and title and a logged-in user. flagType may
        // still be "". NEW_TASK together with CLEAR_TASK clears the existing task, so Back does
        // not return to this screen.
        if (!message.equals("") && !title.equals("") && new MyPreferenceManager(this).isLoggedIn()) {

            Intent intent1 = NotificationUtils.getRedirectIntent(SelectCourse.this, flagType);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent1);
        }
    }

    /**
     * Runs only for a logged-in user. A token that is not yet available (null) is sent as "".
     */
    private void updateFCMID() {

        if (myPreferenceManager.isLoggedIn()) {
            fcmID = FirebaseInstanceId.getInstance().getToken();
            if (fcmID == null) {
                fcmID = "";
            }
            Log.d("1234", "updateFCMID: " + fcmID);
            HashMap<String, String> map = new HashMap<>();
            map.put(SignUpWebService.user_id, myPreferenceManager.getUser().getUser_id());
            map.put(SignUpWebService.fcm_id, fcmID);
            // Reuses the "getCourse" tag so the reply reaches the same receiver, which recognises
            // it by this exact URL.
            HomeWebService.callCommonWebService(SelectCourse.this, map, "http://lms-api.example/LMS/services/updateFcmId", "getCourse");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_bar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings and Share are consumed by returning true, and any other item goes to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.menu_privacy_setting:
                Intent intent = new Intent(SelectCourse.this, Setting_Activity.class);
                startActivity(intent);
                break;
            case R.id.menu_share:
                share();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Offers the shared text to any app that accepts plain text, through a system chooser.
     */
    private void share() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        String text = StringValueHelper.shareText;
        share.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(share, "Share with"));

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStop() {
        // Unregistering before super keeps the receiver active only while the screen is visible. A
        // local broadcast sent while the screen is stopped is not delivered here.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onStop();
    }

    @Override
    public void onStart() {
        // Registers for the tag that both requests in this class use.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("getCourse"));
        super.onStart();
    }

    /**
     * Handles replies from both web service calls in this class, choosing the action by the "url"
     * extra.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String msg = intent.getStringExtra("message");

            try {
                JSONObject jsonObject = new JSONObject(msg);
                String result = jsonObject.getString("result");
                // Any result other than "1" is ignored. Bad JSON, a missing key or a null message
                // is caught below, printed and reported with a toast.
                if (result.equals("1")) {
                    String url = intent.getStringExtra("url");
                    // A switch on a null String throws NullPointerException, so a reply without
                    // "url" ends up in the catch below.
                    switch (url) {
                        case "http://lms-api.example/LMS/services/updateFcmId":
                            // The server has accepted the token, so it is now kept in preferences.
                            myPreferenceManager.storeFCMID(fcmID);
                            break;
                        default:
                            // Any URL other than the token update is treated as a course reply.
                            // Each element of its "course" array is parsed into a CoursePojo and
                            // appended.
                            JSONArray jsonArray=jsonObject.getJSONArray("course");
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject obj=jsonArray.getJSONObject(i);
                                CoursePojo object= (CoursePojo) new JSONHandler().parse(obj.toString(),CoursePojo.class,"cdac.com.android_skill.pojo");
                                coursePojos.add(object);
                            }
                            CourseAdapter rcAdapter = new CourseAdapter(SelectCourse.this,coursePojos);
                            rView.setAdapter(rcAdapter);

                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(SelectCourse.this, "Something's wrong", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
