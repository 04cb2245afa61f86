/*
 * Shows the signed-in user's own questions for the last-opened course as a vertical list. onCreate
 * reads the course id from preferences and sends a request tagged "getUserQuestions", the same
 * action the receiver listens for between onStart and onStop. When a successful reply for the
 * questions URL arrives, the receiver turns its "questions" array into models, replaces the shared
 * list's contents and attaches a new adapter. Coming back from any child screen sends the request
 * again, and the back key leaves with RESULT_OK so the caller can refresh too.
 */
package cdac.com.android_skill.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cdac.com.android_skill.R;
import cdac.com.android_skill.adapter.QueryDashboard_Adapter;
import cdac.com.android_skill.helper.JSONHandler;
import cdac.com.android_skill.helper.MyPreferenceManager;
import cdac.com.android_skill.pojo.QueryDashboard_pojo;
import cdac.com.android_skill.webservices.HomeWebService;

import com.github.florent37.materialviewpager.header.MaterialViewPagerHeaderDecorator;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryDashboard extends AppCompatActivity {
    static final boolean GRID_LAYOUT = false;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager layoutManager;

    //Models
    private ArrayList<QueryDashboard_pojo> queryDashboard_list = new ArrayList<>();

    /**
     * Request parameters reused by every callWebService call; the same two keys are overwritten
     * each time, so repeated calls send one course id and one user id rather than piling up
     * entries.
     */
    private HashMap<String, String> hashMap = new HashMap<>();
    private TextView text;
    private MyPreferenceManager myPreferenceManger;
    private String user_id;
    private String course_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_query_dashboard);

        //Setup Toolbar
        getSupportActionBar().setTitle("Query Dashboard");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        myPreferenceManger = new MyPreferenceManager(this);

        // Read only once here, so a reload from onActivityResult sends this same course id even if
        // the stored last course changes meanwhile.
        course_id = myPreferenceManger.getLastCourse_id();

        // The request goes out before the views are looked up, but the receiver is only registered
        // in onStart, which runs after onCreate returns, so mRecyclerView and text are assigned
        // before any reply is handled.
        callWebService();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_View);
        text = (TextView) findViewById(R.id.text);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new MaterialViewPagerHeaderDecorator());
    }

    /**
     * Sends the course id and the current user's id to the questions URL; the last argument is the
     * same string the receiver's IntentFilter uses, which is how the reply finds its way back
     * here.
     */
    private void callWebService() {
        hashMap.put("course_id",course_id);
        hashMap.put("user_id", myPreferenceManger.getUser().getUser_id());
        HomeWebService.callCommonWebService(QueryDashboard.this,hashMap,"http://lms.example/LMS/services/getUserQuestions","getUserQuestions");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning true lets the options menu show, though no menu items are inflated here.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Reloads whatever the request code or result, so any change made in a child screen shows
        // up when this list is visible again.
        callWebService();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean return_val = true;
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home; it finishes without
            // setting a result, unlike the back key.
            case android.R.id.home:
                finish();
                break;
            default:
                return_val = super.onOptionsItemSelected(item);
        }
        return return_val;
    }

    @Override
    public void onStop() {
        // While stopped, no receiver is registered, so a reply arriving in that window is not
        // delivered to this screen.
        LocalBroadcastManager.getInstance(QueryDashboard.this).unregisterReceiver(mMessageReceiver);
        super.onStop();
    }

    @Override
    public void onStart() {
        // The action string must match the tag passed in callWebService, or replies never reach
        // mMessageReceiver.
        LocalBroadcastManager.getInstance(QueryDashboard.this).registerReceiver(mMessageReceiver, new IntentFilter("getUserQuestions"));
        super.onStart();
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String response = intent.getStringExtra("message");
            try {
                Log.d("QueryDashboard", "onReceive: " + response);
                // The reply must be a JSON object with a "result" field; any parse failure,
                // missing field or null url drops into the catch below and leaves the list
                // unchanged.
                JSONObject res_obj = new JSONObject(response);
                String result = res_obj.getString("result");
                // Only result "1" is handled; any other value is ignored without telling the user.
                if (result.equals("1")) {
                    String url = intent.getStringExtra("url");
                    // Maps the url extra to a branch: 0 for the questions URL, 1 for "refresh",
                    // otherwise -1. Only branch 0 has a case, so the other values do nothing.
                    int FLAG_REFRESH = -1;
                    if (url.equals("http://lms.example/LMS/services/getUserQuestions")) {
                        FLAG_REFRESH = 0;
                    } else if (url.equals("refresh")) {
                        FLAG_REFRESH = 1;
                    }
                    switch (FLAG_REFRESH) {
                        case 0: {
                            JSONArray user_questions = res_obj.getJSONArray("questions");
                            // Cleared first so a reload replaces the previous questions instead of
                            // appending to them.
                            queryDashboard_list.clear();

                            for (int i = 0; i < user_questions.length(); i++) {
                                JSONObject forum_obj = user_questions.getJSONObject(i);
                                QueryDashboard_pojo queryDashboard_pojo = (QueryDashboard_pojo) new JSONHandler().parse(forum_obj.toString(), QueryDashboard_pojo.class, "cdac.com.android_skill.pojo");
                                queryDashboard_list.add(queryDashboard_pojo);
                                // Set inside the loop, so an empty "questions" array leaves both
                                // visibilities as they were, and the layout's initial state
                                // decides what shows.
                                text.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }
                            // A new adapter is built on every reply over the same list instance.
                            mAdapter = new QueryDashboard_Adapter(queryDashboard_list, QueryDashboard.this);
                            mRecyclerView.setAdapter(mAdapter);
                            break;
                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    @Override
    public void onBackPressed() {
        // RESULT_OK tells the caller's onActivityResult that this screen closed normally.
        setResult(RESULT_OK);
        finish();
    }

}// End of Activity
