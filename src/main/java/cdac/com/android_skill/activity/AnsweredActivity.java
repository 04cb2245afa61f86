/*
 * Loads the stored user's forum answers for the last chosen course and lists them. callWebService
 * builds the request from the user id and course id held in preferences. The receiver is active
 * only from onStart to onStop and rebuilds the list from the getUserQuestionsAnswers reply. The
 * same request runs again whenever a launched screen returns, so the list reflects any edits.
 */
package cdac.com.android_skill.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cdac.com.android_skill.R;
import cdac.com.android_skill.adapter.AnsweredAdapter;
import cdac.com.android_skill.endpoints.NotificationCodes;
import cdac.com.android_skill.endpoints.URLHelper;
import cdac.com.android_skill.helper.JSONHandler;
import cdac.com.android_skill.helper.MyPreferenceManager;
import cdac.com.android_skill.pojo.Answered_pojo;
import cdac.com.android_skill.webservices.HomeWebService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answers the user has written in the course's forum. Refetched when an edit returns.
 */
public class AnsweredActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private TextView text;
    private MyPreferenceManager myPreferenceManager;
    /**
     * Reused across refetches. The receiver clears it first, so a second reply replaces the rows
     * rather than adding to them.
     */
    private ArrayList<Answered_pojo> answered_pojos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_query_dashboard);
        setTitle("My Answers");
        myPreferenceManager = new MyPreferenceManager(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_View);
        text = (TextView) findViewById(R.id.text);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        callWebService();
    }

    /**
     * Both ids come from preferences at call time, so a refetch uses whatever course is stored at
     * that moment.
     */
    private void callWebService() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", myPreferenceManager.getUser().getUser_id());
        hashMap.put("course_id", myPreferenceManager.getLastCourse_id());
        HomeWebService.callCommonWebService(this, hashMap, URLHelper.GETUSERQUESTIONSANSWER, NotificationCodes.getUserQuestionsAnswers);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returning screen, whatever the request or result code, even when that
        // screen was cancelled.
        callWebService();
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                JSONObject jsonObject = new JSONObject(intent.getStringExtra("message"));
                if (jsonObject.getString("result").equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("answers");
                    answered_pojos.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        answered_pojos.add((Answered_pojo) new JSONHandler().parse(jsonArray.getJSONObject(i).toString(), Answered_pojo.class, URLHelper.BEAN_BASE_PACKAGE));
                        // This is set inside the loop, so the placeholder text is hidden only when
                        // at least one answer came back. An empty array leaves it visible.
                        text.setVisibility(View.GONE);
                    }
                    // A fresh adapter is set on each reply. A result other than "1" keeps the
                    // previous list on screen.
                    mRecyclerView.setAdapter(new AnsweredAdapter(answered_pojos, AnsweredActivity.this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onStart() {
        // Replies that arrive while the activity is stopped are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(NotificationCodes.getUserQuestionsAnswers));
        super.onStart();
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onStop();
    }
}
