/*
 * Runs a multiple-choice quiz for one chapter of a course, with chapter and course ids taken from
 * the launching intent. The quiz request is tagged "getQuiz"; the receiver parses the "Questions"
 * array into numbered models, keeps them in list and shows the first one. Each Next press compares
 * the chosen option's text with the stored answer, records the choice and shows the next question.
 * When the counter qId reaches the number of questions, it opens Result_Activity with the score,
 * wrong count and percentages, and closes. qId is shared state: setQuestion increments it, and the
 * click handler reads it both as a count and as the index of the next question.
 */
package cdac.com.android_skill.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cdac.com.android_skill.R;
import cdac.com.android_skill.helper.JSONHandler;
import cdac.com.android_skill.helper.MyPreferenceManager;
import cdac.com.android_skill.helper.StringValueHelper;
import cdac.com.android_skill.pojo.Quiz_activity_pojo;
import cdac.com.android_skill.webservices.HomeWebService;
import cdac.com.android_skill.webservices.LearnTutorialWebService;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Quiz_Activity extends AppCompatActivity {

    /**
     * Question currently on screen; stays null until the first reply arrives, which the Next
     * handler checks.
     */
    Quiz_activity_pojo quiz_activity_pojo;
    ArrayList<Quiz_activity_pojo> list = new ArrayList<>();
    TextView textView, textTimer,  textScore, textStatus, textAns;
    RadioGroup radioGroup;
    RelativeLayout rel;
    Button btnNext;
    /**
     * qId counts questions shown so far, so it is also the list index of the next question; score
     * counts correct answers.
     */
    int qId = 0, score = 0;
    int totalQuestion = 10;
    int wrongAnswer=0;
    RadioButton rbA, rbB, rbC, rbD;
    String statusMsg;
    HashMap<String,String> hashMap=new HashMap<>();
    String course_id;
    String  chapter_id;
    /**
     * Number of questions in the last reply, set by the receiver; used as the divisor and as the
     * end-of-quiz check.
     */
    int questionLength;
    /**
     * Text of each chosen option in answer order, passed to the results screen as "array".
     */
    ArrayList<String> al= new ArrayList<>();
    MyPreferenceManager myPreferenceManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_quiz);

        myPreferenceManager=new MyPreferenceManager(this);

        String course_name=myPreferenceManager.getLastCourse();
        Log.d("1234", "onCreate: "+course_name);

        setTitle("Quiz - " + StringValueHelper.APP_NAME);
        Intent intent=getIntent();
        chapter_id = intent.getStringExtra("chapter_id");
        course_id = intent.getStringExtra("course_id");

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        textView = (TextView) findViewById(R.id.txtQuestion);
        rel=(RelativeLayout)findViewById(R.id.rel);
        rbA = (RadioButton) findViewById(R.id.rboptionA);
        rbB = (RadioButton) findViewById(R.id.rboptionB);
        rbC = (RadioButton) findViewById(R.id.rboptionC);
        rbD = (RadioButton) findViewById(R.id.rboptionD);
        btnNext = (Button) findViewById(R.id.btnNext);
        initializeAds();
         callWebService();

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next does nothing until the questions have arrived.
                if (quiz_activity_pojo == null)
                    return;
                if ((rbA.isChecked() || rbB.isChecked() || rbC.isChecked() || rbD.isChecked())) {
                    int id = radioGroup.getCheckedRadioButtonId();
                    // The checked button is found by id to read its label; correctness is decided
                    // by comparing that text with getAnswer(), so the answer must equal the option
                    // text exactly, including case and spacing.
                    RadioButton radioAnswerButton = (RadioButton) findViewById(id);
                    String rbtn = radioAnswerButton.getText().toString();
                    if (quiz_activity_pojo.getAnswer().equals(rbtn)) {
                        score++;
                    }
                    al.add(rbtn);
                    // Recomputed on each answer as total minus correct, so only its value after
                    // the last question means anything; for example, 10 questions with 7 correct
                    // give 3.
                    wrongAnswer=questionLength-score;
                    Log.d("1234567", "onClick: "+questionLength);
                    // Integer division truncates: 7 correct out of 9 gives 700 / 9 = 77, so wap is
                    // 23; per and wap always add up to 100.
                    int per=(score*100)/questionLength;
                    int wap=100-per;

                    // setQuestion increments qId after showing a question, so equality means the
                    // question just answered was the last one. With 3 questions, qId is 1 after
                    // the first appears, 2 after the second and 3 after the third, and answering
                    // that one ends the quiz.
                    if (qId == questionLength) {
                        Intent intent = new Intent(Quiz_Activity.this, Result_Activity.class);
                        // qid is sent as a String while the other counts are ints, so the results
                        // screen has to read them with matching getters.
                        intent.putExtra("qid", Integer.toString(qId));
                        intent.putExtra("score", score);
                        intent.putExtra("totalQuestion",questionLength);
                        intent.putExtra("wrongAnswer",wrongAnswer);
                        intent.putExtra("wap",wap);
                        intent.putExtra("per",per);
                        intent.putExtra("array",al);
                        intent.putExtra("chapter_id",chapter_id);
                        intent.putExtra("course_id",course_id);
                        startActivity(intent);
                        // Finishing here means Back from the results screen does not return into a
                        // completed quiz.
                        finish();
                    } else {

                            // qId is already one past the shown question's index, so this fetches
                            // the next question; setQuestion then moves qId on again.
                            quiz_activity_pojo = list.get(qId);
                            setQuestion(quiz_activity_pojo);


                    }


                } else {
                    Toast.makeText(Quiz_Activity.this, "Please Check any option", Toast.LENGTH_SHORT).show();
                }
                // Runs on both paths, so every new question starts with nothing selected.
                radioGroup.clearCheck();
            }
        });
    }

    private void initializeAds() {
        // Initializes the ads SDK with the id from resources, then loads the banner with a default
        // request.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));
        // Call the function to initilize Advertisements
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    private void callWebService() {
        // Parameter keys come from constants on LearnTutorialWebService; the "getQuiz" tag matches
        // the receiver's IntentFilter.
        hashMap.put(LearnTutorialWebService.chapter_id,chapter_id);
        hashMap.put(LearnTutorialWebService.course_id,course_id);
        HomeWebService.callCommonWebService(Quiz_Activity.this,hashMap,"http://lms.example/LMS/services/getQuiz","getQuiz");
    }


    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String response = intent.getStringExtra("message");
            try {
                JSONObject res_obj = new JSONObject(response);
                String result = res_obj.getString("result");
                if (result.equals("1")) {
                    // Note the capital "Q": this reply's array key differs from the lowercase keys
                    // read by the other screens.
                    JSONArray jsonArray = res_obj.getJSONArray("Questions");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Set once per element to the same value; with an empty array the loop
                        // never runs, list.get(0) below throws, and the catch shows a toast and
                        // closes the quiz.
                        questionLength=jsonArray.length();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Quiz_activity_pojo quiz_activity_pojo = (Quiz_activity_pojo) new JSONHandler().parse(jsonObject.toString(), Quiz_activity_pojo.class, "cdac.com.android_skill.pojo");
                        // Display number is 1-based, so element 0 is shown as "1. ".
                        String sno=""+(i+1);
                        quiz_activity_pojo.setS_no(sno);
                        list.add(quiz_activity_pojo);

                    }
                    Log.d("1234", "list size"+ list.size());
                    // Only when nothing has been shown yet does this take the first question;
                    // setQuestion then raises qId to 1.
                    if(qId == 0 ){
                        quiz_activity_pojo = list.get(qId);
                    }
                    setQuestion(quiz_activity_pojo);

                }

                else if(res_obj.has("msg"))
                {
                    Toast.makeText(context,res_obj.getString("msg"),Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (Exception e) {
                // Any parse error also closes the quiz after a generic toast, so the user is never
                // left on an empty question.
                e.printStackTrace();
                Toast.makeText(context, "Something's wrong", Toast.LENGTH_SHORT).show();
                finish();
            }

        }
    };



    private  void  setQuestion(Quiz_activity_pojo quiz_activity_pojo)
    {
        // "\\r" is a literal backslash followed by r, so this removes that two-character text from
        // the question, not real carriage returns.
        textView.setText(quiz_activity_pojo.getS_no()+". "+quiz_activity_pojo.getQuestion().replace("\\r",""));
        rbA.setText(quiz_activity_pojo.getOp1());
        rbB.setText(quiz_activity_pojo.getOp2());
        rbC.setText(quiz_activity_pojo.getOp3());
        rbD.setText(quiz_activity_pojo.getOp4());
        // Every call advances the counter, whether it comes from the receiver or from Next.
        qId++;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is caught and routed to a confirmation dialog; returning true stops the
        // default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitByBackKey();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void exitByBackKey() {

        // "Yes" finishes without opening results, so the answers so far are discarded; "No" only
        // closes the dialog.
        new AlertDialog.Builder(this).
                setMessage("Do you want to exit Quiz?").
                setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).
                setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).
                show();

    }

    @Override
    protected void onStop() {
        // With the receiver unregistered while stopped, a quiz reply arriving then is not
        // delivered to this screen.
        LocalBroadcastManager.getInstance(Quiz_Activity.this).unregisterReceiver(mMessageReceiver);
        super.onStop();
    }

    @Override
    protected void onStart() {
        // The action must match the "getQuiz" tag used in callWebService.
        LocalBroadcastManager.getInstance(Quiz_Activity.this).registerReceiver(mMessageReceiver, new IntentFilter("getQuiz"));
        super.onStart();
    }
}
