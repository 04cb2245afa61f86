/*
 * Shows the replies to one answer and lets the user post a new reply. Fetching (getReplies) and
 * posting (doAddReplyToAnswer) both use the broadcast tag "doAddReplyToAnswer", so one receiver
 * tells them apart by the url extra. A successful fetch rebuilds the list. A successful post
 * clears the input box and fetches again, so the new reply appears. The answer id comes from the
 * launching intent, and the user id sent comes from stored preferences.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cdac.com.android_skill.R;
import cdac.com.android_skill.adapter.ForumDailog_Adapter;
import cdac.com.android_skill.customfonts.MyTextViewFontAwesome;
import cdac.com.android_skill.fancybuttons.FancyButton;
import cdac.com.android_skill.helper.Helper;
import cdac.com.android_skill.helper.JSONHandler;
import cdac.com.android_skill.helper.MyPreferenceManager;
import cdac.com.android_skill.pojo.ForumDailogPojo;
import cdac.com.android_skill.webservices.HomeWebService;

import com.github.florent37.materialviewpager.header.MaterialViewPagerHeaderDecorator;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Replies_Activity extends AppCompatActivity {
    private ForumDailogPojo forumDailogPojo;
    private ArrayList<ForumDailogPojo> forumRepies_pojos1=new ArrayList<>();
    private MyTextViewFontAwesome back_icon;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private TextView text;
    private EditText input_reply;
    private FancyButton button_send;
    private TextView text_question;
    /**
     * Id of the answer whose replies are shown and posted to; read once from the intent.
     */
    private String answer_id;
    private String user_id;
    private MyPreferenceManager myPreferenceManger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replies_);

        answer_id=getIntent().getStringExtra("answer_id");
        user_id=getIntent().getStringExtra("user_id");
        myPreferenceManger=new MyPreferenceManager(Replies_Activity.this);
        // The fetch is sent before the views are bound, but the receiver is registered only in
        // onStart, after onCreate, so views exist before any reply is handled.
        callWebServices();
        back_icon=(MyTextViewFontAwesome)findViewById(R.id.back_icon);
        mRecyclerView=(RecyclerView)findViewById(R.id.recycler_View);
        text=(TextView)findViewById(R.id.text);
        input_reply=(EditText)findViewById(R.id.input_reply);
        button_send=(FancyButton)findViewById(R.id.button_send);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new MaterialViewPagerHeaderDecorator());
        Helper.zoomButtonViewLikeFB(Replies_Activity.this, button_send);
        button_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty box is refused; whitespace-only text passes and is posted.
                if (input_reply.getText().toString().equals(""))
                {
                    Toast.makeText(Replies_Activity.this, "Please fill the Answer", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    callWebServices1(view);
                }

            }
        });
        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Going through onBackPressed means the icon also returns RESULT_OK.
                Replies_Activity.this.onBackPressed();
            }
        });
    }
    // Replies are delivered on the same broadcast action as added replies
    private void callWebServices()
    {
        // A fresh map on each call, so no parameters from a post (such as "reply") leak into the
        // fetch.
        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("answer_id",answer_id);
        hashMap.put("user_id",new MyPreferenceManager(Replies_Activity.this).getUser().getUser_id());
        HomeWebService.callCommonWebService(Replies_Activity.this,hashMap,"http://lms.example/LMS/services/getReplies","doAddReplyToAnswer");
    }
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Refetches on any return, whatever the request or result code.
        callWebServices();
    }
    /**
     * Posts the typed text as "reply" for this answer. The view is used only for its window token
     * to hide the keyboard. The box is not cleared here, only after a successful reply, so a
     * failed post keeps the text.
     */
    private void callWebServices1(View view)
    {
        String answer=input_reply.getText().toString();
        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("answer_id",answer_id);
        hashMap.put("user_id",myPreferenceManger.getUser().getUser_id());
        hashMap.put("reply",answer);
        HomeWebService.callCommonWebService(Replies_Activity.this,hashMap,"http://lms.example/LMS/services/doAddReplyToAnswer","doAddReplyToAnswer");
        InputMethodManager imm = (InputMethodManager) Replies_Activity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(Replies_Activity.this).unregisterReceiver(mMessageReceiver);
        super.onStop();
    }

    @Override
    public void onStart() {
        // One action serves both fetch and post replies, as noted above callWebServices.
        LocalBroadcastManager.getInstance(Replies_Activity.this).registerReceiver(mMessageReceiver, new IntentFilter("doAddReplyToAnswer"));
        super.onStart();
    }
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String response = intent.getStringExtra("message");
            try {
                JSONObject res_obj=new JSONObject(response);
                String result=res_obj.getString("result");
                if (result.equals("1")) {
                    String url=intent.getStringExtra("url");
                    // The url extra picks the branch: 0 for a fetch, 1 for a post, -1 for anything
                    // else, which matches no case. A null url throws here and ends up in the
                    // catch.
                    int FLAG_REFRESH=-1;
                    if (url.equals("http://lms.example/LMS/services/getReplies"))
                    {
                        FLAG_REFRESH=0;
                    }
                    else if(url.equals("http://lms.example/LMS/services/doAddReplyToAnswer"))
                    {
                        FLAG_REFRESH=1;
                    }
                    switch (FLAG_REFRESH) {
                        case 0: {
                            JSONArray forum_repies = res_obj.getJSONArray("replies");
                            // Cleared so a refetch replaces the old replies instead of appending
                            // to them.
                            forumRepies_pojos1.clear();
                            for (int i = 0; i < forum_repies.length(); i++) {
                                JSONObject forum_obj = forum_repies.getJSONObject(i);
                                ForumDailogPojo forum_pojo = (ForumDailogPojo) new JSONHandler().parse(forum_obj.toString(), ForumDailogPojo.class, "cdac.com.android_skill.pojo");
                                forumRepies_pojos1.add(forum_pojo);
                                // Hidden only when at least one reply exists; INVISIBLE keeps its
                                // layout space, unlike GONE.
                                text.setVisibility(View.INVISIBLE);
                            }
                            // A new adapter is built on each fetch over the same list.
                            mAdapter = new ForumDailog_Adapter(Replies_Activity.this, forumRepies_pojos1);
                            mRecyclerView.setAdapter(mAdapter);
                            break;
                        }
                        case 1: {
                            // The post reply itself carries no reply list, so the input is emptied
                            // and a fresh fetch rebuilds the list.
                            input_reply.setText("");
                            callWebServices();
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Failures are only logged; the user sees no message and the list stays as it was.
                e.printStackTrace();
            }

        }
    };
    @Override
    public void onBackPressed() {
        // RESULT_OK lets the caller's onActivityResult treat this as a normal return.
        setResult(RESULT_OK);
        finish();
    }
}// end of Activity
