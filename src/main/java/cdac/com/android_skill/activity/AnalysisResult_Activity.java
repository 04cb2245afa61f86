/*
 * Requests a chapter's quiz questions from the server and pairs them with the answers the user
 * chose, shown as one list. onCreate sends the request with the chapter and course ids from the
 * launching intent. The receiver is registered only between onStart and onStop, and it listens on
 * the same getQuiz code. The answers list arrives ready-made in the intent and goes unchanged to
 * AnalysisResult_Adapter with the parsed questions, so both must be in the same question order.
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

import cdac.com.android_skill.R;
import cdac.com.android_skill.adapter.AnalysisResult_Adapter;
import cdac.com.android_skill.endpoints.NotificationCodes;
import cdac.com.android_skill.endpoints.URLHelper;
import cdac.com.android_skill.helper.JSONHandler;
import cdac.com.android_skill.pojo.Quiz_activity_pojo;
import cdac.com.android_skill.webservices.HomeWebService;
import cdac.com.android_skill.webservices.LearnTutorialWebService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks for the quiz that was just taken again and lists each question with the answer the user
 * chose (the "array" extra, in question order), the correct answer and its explanation.
 */
public class AnalysisResult_Activity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private ArrayList<String> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recyclerview);
        setTitle("Analysis");
        // Unchecked cast: the caller must put an ArrayList<String> under "array". If that extra is
        // absent this is null, and null is what the adapter receives.
        arrayList = (ArrayList<String>) getIntent().getSerializableExtra("array");
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_View);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(LearnTutorialWebService.chapter_id, getIntent().getStringExtra("chapter_id"));
        hashMap.put(LearnTutorialWebService.course_id, getIntent().getStringExtra("course_id"));
        // The notification code given here is the action the receiver below filters on, so the
        // reply is only seen while the activity is started.
        HomeWebService.callCommonWebService(this, hashMap, URLHelper.GETQUIZ, NotificationCodes.getQuiz);
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                JSONObject jsonObject = new JSONObject(intent.getStringExtra("message"));
                // Any result other than "1" leaves the list empty. A missing "result" key throws
                // and ends in the catch.
                if (jsonObject.getString("result").equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("Questions");
                    ArrayList<Quiz_activity_pojo> quiz_activity_pojos = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each question object is turned back into a string and parsed by
                        // JSONHandler into a Quiz_activity_pojo. One entry that fails to parse
                        // aborts the whole list.
                        quiz_activity_pojos.add((Quiz_activity_pojo) new JSONHandler().parse(jsonArray.getJSONObject(i).toString(), Quiz_activity_pojo.class, URLHelper.BEAN_BASE_PACKAGE));
                    }
                    mRecyclerView.setAdapter(new AnalysisResult_Adapter(AnalysisResult_Activity.this, quiz_activity_pojos, arrayList));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onStart() {
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(NotificationCodes.getQuiz));
        super.onStart();
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onStop();
    }
}
