/*
 * Lets the user change their answer to a question. The question and the current answer come from
 * the intent extras, and the button posts qid, id, the edited answer and the user id to the
 * edit-answer service. The reply arrives as a local broadcast on doEditAnswer, which
 * mMessageReceiver hears only while the activity is started. Success returns RESULT_OK and closes
 * the screen; the back key returns RESULT_CANCELED.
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
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cdac.com.android_skill.R;
import cdac.com.android_skill.fancybuttons.FancyButton;
import cdac.com.android_skill.helper.MyPreferenceManager;
import cdac.com.android_skill.webservices.HomeWebService;

import java.util.HashMap;

import org.json.JSONObject;

public class EditUserAnswerActivity extends AppCompatActivity {

    private EditText input_query;
    private FancyButton button_edit;
    private String question;
    private MyPreferenceManager myPreferenceManager;
    private HashMap<String, String> hashMap = new HashMap<>();
    private String id;
    private TextView text_question;
    private String qid;
    private String answer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_edit_user_answer);
        setTitle("Edit Answer");
        myPreferenceManager = new MyPreferenceManager(this);
        question = getIntent().getStringExtra("question");
        answer = getIntent().getStringExtra("answer");
        id = getIntent().getStringExtra("id");
        qid = getIntent().getStringExtra("qid");
        input_query = (EditText) findViewById(R.id.input_query);
        text_question = (TextView) findViewById(R.id.text_question);
        button_edit = (FancyButton) findViewById(R.id.button_edit);
        text_question.setText(question);
        input_query.setText(answer);
        // Places the cursor at the end of the pre-filled answer.
        input_query.setSelection(input_query.getText().length());
        button_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The map is reused, so a repeated press sends the request again, with the latest
                // text overwriting the answer key.
                String update_answer = input_query.getText().toString();
                hashMap.put("qid", qid);
                hashMap.put("answer", update_answer);
                hashMap.put("id", id);
                hashMap.put("user_id", myPreferenceManager.getUser().getUser_id());
                // The action doEditAnswer is shared with EditReplyActivity; the url extra tells
                // this screen's reply apart.
                HomeWebService.callCommonWebService(EditUserAnswerActivity.this, hashMap, "http://test.example/LMS/services/doEditAnswer", "doEditAnswer");
            }
        });
    }

    /**
     * Only a result of "1" from the edit-answer url counts as success. A non-JSON message or a
     * missing key is caught and only printed.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            try {
                JSONObject jsonObject = new JSONObject(message);
                String result = jsonObject.getString("result");
                if (result.equals("1")) {
                    String url = intent.getStringExtra("url");
                    switch (url) {
                        case "http://test.example/LMS/services/doEditAnswer":
                            Toast.makeText(EditUserAnswerActivity.this, "Answer Edited Post Successfully", Toast.LENGTH_SHORT).show();
                            EditUserAnswerActivity.this.setResult(RESULT_OK);
                            finish();
                            break;
                        case "refresh":
                            break;
                    }
                } else {

                    // A refused edit keeps the screen open with the text, so it can be sent again.
                    Toast.makeText(EditUserAnswerActivity.this, "Something's wrong", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onStop();
    }

    @Override
    public void onStart() {
        // The receiver is added on start and removed on stop, so a reply that arrives while the
        // screen is stopped does not reach this activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("doEditAnswer"));
        super.onStart();
    }
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

}
