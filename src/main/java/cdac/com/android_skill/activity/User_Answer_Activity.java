/*
 * Shows a forum question passed in through the launching intent and lets the user post an answer
 * to it. Tapping the post button checks that the text is not empty, then sends the question id,
 * the answer and the stored user id through HomeWebService.callCommonWebService with the tag
 * "doAddAnswer". The reply is handled by a local broadcast receiver, which is registered for that
 * same action in onStart and removed in onStop, so replies that arrive while the screen is stopped
 * are not seen here. When the result is "1" for the answer service, the screen reports success,
 * sets RESULT_OK and closes; Back and the up arrow close it with a cancelled result.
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
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import cdac.com.android_skill.R;
import cdac.com.android_skill.fancybuttons.FancyButton;
import cdac.com.android_skill.helper.MyPreferenceManager;
import cdac.com.android_skill.webservices.HomeWebService;

import java.util.HashMap;

import org.json.JSONObject;

public class User_Answer_Activity extends AppCompatActivity{

    /**
     * Both values come from the launching intent's extras: qid is sent back with the answer, and
     * question is only displayed.
     */
    String qid,question;
    TextView text_question;
    FancyButton button_post;
    EditText input_answer;
    /**
     * Request parameters, reused across taps, so each post overwrites the same three keys instead
     * of building a new map.
     */
    HashMap<String ,String> hashMap=new HashMap<>();
    MyPreferenceManager myPreferenceManager;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_answer);

        myPreferenceManager=new MyPreferenceManager(this);
        getSupportActionBar().setTitle("Write Your Answer");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        qid=getIntent().getStringExtra("qid");
        question=getIntent().getStringExtra("question");

        text_question=(TextView)findViewById(R.id.text_question);
        input_answer=(EditText)findViewById(R.id.input_query);
        button_post=(FancyButton)findViewById(R.id.button_post);

        // A Scroller plus ScrollingMovementMethod with a seven-line cap lets a long answer scroll
        // inside the field instead of stretching the layout.
        input_answer.setScroller(new Scroller(this));
        input_answer.setMaxLines(7);
        input_answer.setVerticalScrollBarEnabled(true);
        input_answer.setMovementMethod(new ScrollingMovementMethod());

        text_question.setText(question);
        methodLister();
    }
    private void methodLister() {
        button_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String answer =input_answer.getText().toString();
                // Only an exactly empty string is rejected; text made only of spaces is still
                // posted.
                if(answer.equals(""))
                {
                    Toast.makeText(User_Answer_Activity.this, "Please fill the answer", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    hashMap.put("qid",qid);
                    hashMap.put("answer",answer);
                    hashMap.put("user_id",myPreferenceManager.getUser().getUser_id());
                    // The last argument is the tag that the receiver's IntentFilter in onStart
                    // listens for, so the two strings must stay identical.
                    HomeWebService.callCommonWebService(User_Answer_Activity.this,hashMap,"http://test.lms-host.example/LMS/services/doAddAnswer","doAddAnswer");
                }

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            // android.R.id.home is the action-bar up arrow enabled in onCreate; finishing without
            // setResult leaves the caller the default cancelled result.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onStop();
    }

    @Override
    public void onStart() {
        // Registering here and unregistering in onStop keeps the receiver paired with the visible
        // lifetime of the screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("doAddAnswer"));
        super.onStart();
    }
    @Override
    public void onBackPressed() {
        // Back returns RESULT_CANCELED with an empty intent, so the caller can tell that nothing
        // was posted.
        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    /**
     * Expects a "message" extra holding JSON with a "result" field and a "url" extra naming the
     * service that answered.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String message = intent.getStringExtra("message");
            try {
                JSONObject jsonObject = new JSONObject(message);
                String msg=jsonObject.getString("result");
                // Any result other than "1" is ignored without feedback, and the screen stays open
                // for another try.
                if (msg.equals("1"))
                {
                    String  url = intent.getStringExtra("url");
                    // A missing "url" extra makes this string switch throw, which the catch below
                    // turns into the generic toast.
                    switch (url) {
                        case "http://test.lms-host.example/LMS/services/doAddAnswer":
                            Toast.makeText(User_Answer_Activity.this,"Answer Posted Successfully" , Toast.LENGTH_SHORT).show();
                            User_Answer_Activity.this.setResult(RESULT_OK);
                            finish();
                            break;
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
                Toast.makeText(User_Answer_Activity.this, "Something's wrong", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
