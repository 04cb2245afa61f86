/*
 * Shows one forum question with its replies and lets the user post a new reply. Both the reply
 * fetch and the reply post go through HomeWebService with the action name "getQuestionReplies",
 * and a local broadcast receiver reads the JSON "message" and switches on the "url" extra to
 * decide what to do. The receiver is live only between onStart and onStop. A successful post
 * clears the input and triggers a fresh fetch, and each fetched list replaces the recycler view's
 * adapter. Leaving through back or the back icon reports RESULT_OK to the caller.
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cdac.com.android_skill.R;
import cdac.com.android_skill.adapter.ForumRepies_Adapter;
import cdac.com.android_skill.customfonts.MyTextViewFontAwesome;
import cdac.com.android_skill.fancybuttons.FancyButton;
import cdac.com.android_skill.helper.Helper;
import cdac.com.android_skill.helper.JSONHandler;
import cdac.com.android_skill.helper.MyPreferenceManager;
import cdac.com.android_skill.pojo.ForumDailogPojo;
import cdac.com.android_skill.pojo.ForumRepies_Pojo;
import cdac.com.android_skill.webservices.HomeWebService;

import com.github.florent37.materialviewpager.header.MaterialViewPagerHeaderDecorator;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fourm_question_replies extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private TextView text_question, text;
    /**
     * Holds the replies from the latest fetch response; it is emptied and refilled on each one,
     * then handed to a new adapter.
     */
    private ArrayList<ForumRepies_Pojo> forumRepies_pojos = new ArrayList<>();
    private ArrayList<ForumDailogPojo> forumRepies_pojos1 = new ArrayList<>();
    private MyPreferenceManager myPreferenceManger;
    private ForumRepies_Pojo forumRepies_pojo;
    private String qid,course_id,user_id,question;
    private EditText input_reply;
    private FancyButton button_send;
    private MyTextViewFontAwesome back_icon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_replies);
        myPreferenceManger=new MyPreferenceManager(Fourm_question_replies.this);
        course_id=myPreferenceManger.getLastCourse_id();
        // qid goes into every request map as is, so an absent extra is sent as a null value.
        qid = getIntent().getStringExtra("qid");
        question = getIntent().getStringExtra("question");
        Log.d("123", "onCreate: " + qid + " " + course_id);

        // The fetch starts before the views below are bound; its result is handled only by the
        // receiver, which onStart registers after onCreate returns.
        callWebServices();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_View);
        text_question=(TextView) findViewById(R.id.text_question);
        text=(TextView) findViewById(R.id.text);
        input_reply=(EditText) findViewById(R.id.input_reply);
        button_send=(FancyButton) findViewById(R.id.button_send);
        back_icon=(MyTextViewFontAwesome) findViewById(R.id.back_icon);


        text_question.setText(question);
        Helper.zoomButtonViewLikeFB(this, button_send);

        button_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty field is rejected; a reply made only of spaces is still
                // sent.
                if(input_reply.getText().toString().equals("")){
                    Toast.makeText(Fourm_question_replies.this, "Please fill the Answer", Toast.LENGTH_SHORT).show();
                }else {

                    // The clicked view is passed on so its window token can be used to close the
                    // keyboard.
                    callWebServices1(view);

                }
            }
        });

        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        layoutManager = new LinearLayoutManager(Fourm_question_replies.this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new MaterialViewPagerHeaderDecorator());
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Any activity started from here causes a refetch when it returns, whatever the request or
        // result code.
        callWebServices();

    }

    private void callWebServices1(View view) {
        HashMap<String, String> hashMap1 = new HashMap<>();
        String answer=input_reply.getText().toString();
        hashMap1.put("qid",qid);
        hashMap1.put("user_id", myPreferenceManger.getUser().getUser_id());
        hashMap1.put("answer",answer);
        // The post uses the same action name as the fetch, so the one receiver handles both and
        // tells them apart by the "url" extra.
        HomeWebService.callCommonWebService(
                Fourm_question_replies.this,
                hashMap1,
                "http://test.lms-service.example/LMS/services/doAddAnswer",
                "getQuestionReplies");

        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    private void callWebServices() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("qid", qid);
        hashMap.put("user_id", myPreferenceManger.getUser().getUser_id());
        HomeWebService.callCommonWebService(
                Fourm_question_replies.this,
                hashMap,
                "http://test.lms-service.example/LMS/services/getQuestionReplies",
                "getQuestionReplies");

    }


    @Override
    public void onStop() {
        // Unregistering on stop means responses arriving while the screen is hidden do not reach
        // this receiver.
        LocalBroadcastManager.getInstance(Fourm_question_replies.this).unregisterReceiver(mMessageReceiver);
        super.onStop();

    }
    @Override
    public void onStart() {
        LocalBroadcastManager.getInstance(Fourm_question_replies.this).registerReceiver(mMessageReceiver, new IntentFilter("getQuestionReplies"));
        super.onStart();
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            try {
                JSONObject jsonObject = new JSONObject(message);
                // A result other than "1" leaves the screen unchanged, and a missing "result" key
                // throws into the catch below.
                if (jsonObject.getString("result").equals("1")) {
                    // A missing "url" extra makes this switch on a null string throw a
                    // NullPointerException, which the catch absorbs.
                    switch (intent.getStringExtra("url")) {
                        case "http://test.lms-service.example/LMS/services/doAddAnswer":
                            // After a reply is saved, the field is cleared and the whole list is
                            // fetched again rather than the new reply being appended locally.
                            input_reply.setText("");
                            callWebServices();
                            break;
                        case "http://test.lms-service.example/LMS/services/getQuestionReplies":
                            JSONArray jsonArray = jsonObject.getJSONArray("answers");
                            // Cleared as each reply arrives, so two refreshes at once do not both append.
                            forumRepies_pojos.clear();
                            for (int position=0;position<jsonArray.length();position++){
                                jsonObject=jsonArray.getJSONObject(position);
                                ForumRepies_Pojo answer_pojo = (ForumRepies_Pojo) new JSONHandler().parse(jsonObject.toString(), ForumRepies_Pojo.class, "cdac.com.android_skill.pojo");
                                forumRepies_pojos.add(answer_pojo);
                                // The hint text is hidden inside the loop, so an empty answers
                                // array leaves it as it was.
                                text.setVisibility(View.INVISIBLE);

                            }
                            // A new adapter is built on each fetch instead of notifying the old
                            // one.
                            mAdapter = new ForumRepies_Adapter(Fourm_question_replies.this, forumRepies_pojos,question);
                            mRecyclerView.setAdapter(mAdapter);
                            break;
                        case "http://test.lms-service.example/LMS/services/doVote":
                                // A successful vote triggers the same full refetch.
                                callWebServices();
                            break;
                        // "refresh" is accepted but does nothing, the same as any unlisted url.
                        case "refresh":
                        default:
                            break;
                    }
                }


            } catch (Exception e) {
                // Parse and lookup failures are only logged, and the adapter is not replaced.
                e.printStackTrace();
            }

        }
    };

    @Override
    public void onBackPressed() {
        // RESULT_OK is set with no data before finishing; the back icon also comes through here.
        setResult(RESULT_OK);
        finish();
    }
}
