/*
 * Lets the user post a question to the stored course and offers the course's existing questions as
 * suggestions while typing. onCreate requests the question list at once and wires the post button
 * to send the new question. One receiver handles both replies and tells them apart by the "url"
 * extra. It hears either reply only while the activity is started.
 */
package cdac.com.android_skill.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import cdac.com.android_skill.R;
import cdac.com.android_skill.adapter.SearchFilterAdapter;
import cdac.com.android_skill.endpoints.NotificationCodes;
import cdac.com.android_skill.endpoints.URLHelper;
import cdac.com.android_skill.fancybuttons.FancyButton;
import cdac.com.android_skill.helper.MyPreferenceManager;
import cdac.com.android_skill.webservices.HomeWebService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks a question in the course's forum. While typing, the course's existing questions that share
 * a word are suggested. A posted question ends the screen with RESULT_OK.
 */
public class AskQueryActivity extends AppCompatActivity {

    private AutoCompleteTextView input_query;
    private MyPreferenceManager myPreferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ask_query);
        setTitle("Ask Your Question");
        myPreferenceManager = new MyPreferenceManager(this);
        input_query = (AutoCompleteTextView) findViewById(R.id.input_query);
        // Suggestions start after the first typed character.
        input_query.setThreshold(1);
        FancyButton button_post = (FancyButton) findViewById(R.id.button_post);
        button_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String question = input_query.getText().toString();
                // Only a completely empty field is refused. Text made only of spaces is posted as
                // it is.
                if (question.equals("")) {
                    Toast.makeText(AskQueryActivity.this, "Please fill the question", Toast.LENGTH_SHORT).show();
                } else {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("course_id", myPreferenceManager.getLastCourse_id());
                    hashMap.put("user_id", myPreferenceManager.getUser().getUser_id());
                    hashMap.put("question", question);
                    // Nothing is disabled after sending, so each tap made while waiting sends
                    // another request.
                    HomeWebService.callCommonWebService(AskQueryActivity.this, hashMap, URLHelper.DOADDQUESTION, NotificationCodes.doAddQuestion);
                }
            }
        });

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("course_id", myPreferenceManager.getLastCourse_id());
        // The suggestions depend on this reply. Until it arrives the field has no adapter and
        // offers nothing.
        HomeWebService.callCommonWebService(this, hashMap, URLHelper.GETCOURSEQUESTIONS, NotificationCodes.getCourseQuestions);
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                JSONObject jsonObject = new JSONObject(intent.getStringExtra("message"));
                if (jsonObject.getString("result").equals("1")) {
                    // Both actions share this receiver, so the "url" extra decides which reply
                    // this is. A reply without that extra throws here and is only logged.
                    if (intent.getStringExtra("url").equals(URLHelper.DOADDQUESTION)) {
                        // Setting RESULT_OK before finish tells the screen that started this one
                        // that a question was added.
                        AskQueryActivity.this.setResult(RESULT_OK);
                        finish();
                    } else {
                        // Any reply that is not the post is treated as the question list. Only
                        // each entry's "question" string is kept, in the order the server sent
                        // them.
                        JSONArray jsonArray = jsonObject.getJSONArray("questions");
                        ArrayList<String> questions = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            questions.add(jsonArray.getJSONObject(i).getString("question"));
                        }
                        input_query.setAdapter(new SearchFilterAdapter(AskQueryActivity.this, questions));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onStart() {
        IntentFilter filter = new IntentFilter(NotificationCodes.doAddQuestion);
        // One filter holds both actions, so a single register and unregister pair covers both
        // requests.
        filter.addAction(NotificationCodes.getCourseQuestions);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
        super.onStart();
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onStop();
    }
}
