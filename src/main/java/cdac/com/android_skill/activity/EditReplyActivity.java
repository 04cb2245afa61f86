/*
 * Lets the user change one of their replies. The reply passed in the intent is placed in the box,
 * and the button posts answer_id, rid, the edited text and the user id to the edit-reply service.
 * The result comes back as a local broadcast on the doEditAnswer action, which mMessageReceiver
 * hears only between onStart and onStop. A successful edit returns RESULT_OK to the caller and
 * closes the screen; the back key returns RESULT_CANCELED.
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
import android.view.Menu;
import android.view.MenuItem;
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

public class EditReplyActivity extends AppCompatActivity {

    private EditText edit_reply;
    private FancyButton button_edit;
    private String reply;
    private MyPreferenceManager myPreferenceManager;
    private HashMap<String, String> hashMap = new HashMap<>();
    private String reply_id;
    private TextView text_question;
    private String qid;
    private String answer_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_edit_reply);
        getSupportActionBar().setTitle("Edit Your Reply");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        myPreferenceManager = new MyPreferenceManager(this);
        answer_id = getIntent().getStringExtra("answer_id");
        reply_id = getIntent().getStringExtra("reply_id");
        reply = getIntent().getStringExtra("reply");
        edit_reply = (EditText) findViewById(R.id.edit_reply);
        edit_reply.setText(reply);
        // Places the cursor after the existing text, so typing continues at the end.
        edit_reply.setSelection(edit_reply.getText().length());
        button_edit = (FancyButton) findViewById(R.id.button_edit);
        button_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The map is reused on every click, so each press overwrites the same four keys
                // before the call.
                String update_answer = edit_reply.getText().toString();
                hashMap.put("answer_id", answer_id);
                hashMap.put("rid", reply_id);
                hashMap.put("reply", update_answer);
                hashMap.put("user_id", myPreferenceManager.getUser().getUser_id());
                // The broadcast action doEditAnswer is the same one EditUserAnswerActivity uses;
                // the receiver tells the replies apart by the url extra.
                HomeWebService.callCommonWebService(EditReplyActivity.this, hashMap, "http://test.example/LMS/services/doEditReply", "doEditAnswer");
            }
        });
    }

    /**
     * Parses the message extra as JSON. Only a result of "1" from the edit-reply url closes the
     * screen. A parse error or a missing key is caught and only printed.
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
                        case "http://test.example/LMS/services/doEditReply":
                            Toast.makeText(EditReplyActivity.this, "Reply Edited Post Successfully", Toast.LENGTH_SHORT).show();
                            EditReplyActivity.this.setResult(RESULT_OK);
                            finish();
                            break;
                        case "refresh":
                            break;
                    }
                } else {

                    // A refused edit keeps the screen open with the text, so it can be sent again.
                    Toast.makeText(EditReplyActivity.this, "Something's wrong", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added here; returning true still lets the menu be shown.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = false;

        switch (item.getItemId()) {
            // The up button finishes without calling setResult, so the caller gets the default
            // RESULT_CANCELED.
            case android.R.id.home:
                this.finish();
                retVal = true;
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }

        return retVal;
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onStop();
    }

    @Override
    public void onStart() {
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
