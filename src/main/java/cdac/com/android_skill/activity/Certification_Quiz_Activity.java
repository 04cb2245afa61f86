/*
 * Runs a timed multiple-choice certification quiz. onCreate reads the test settings from the
 * launching intent, asks the server for the questions and starts a countdown. The questions arrive
 * later as a local broadcast, which mMessageReceiver passes to handleCertificationQuestion. Each
 * Next click scores the checked option against the question on screen, and setQuestion advances
 * qId, which the click handler compares with totalQuestion to detect the end. On the last answer
 * the timer is cancelled, the score is posted to the save service and a result dialog shows the
 * percentages; if time runs out the screen just closes.
 */
package cdac.com.android_skill.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cdac.com.android_skill.R;
import cdac.com.android_skill.helper.JSONHandler;
import cdac.com.android_skill.helper.MyPreferenceManager;
import cdac.com.android_skill.helper.StringValueHelper;
import cdac.com.android_skill.pojo.Certification_Question_pojo;
import cdac.com.android_skill.webservices.HomeWebService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Certification_Quiz_Activity extends AppCompatActivity {

    TextView textView, textTimer, textScore, textAns;
    RadioGroup radioGroup;
    RadioButton rbA, rbB, rbC, rbD;
    Button btnNext;
    /**
     * qId counts questions shown, not answered: setQuestion increments it, so it is 1 once the
     * first question appears and equals totalQuestion while the last one is on screen. score
     * counts correct answers, and per is score as a whole percentage of totalQuestion.
     */
    int totalQuestion, qId = 0, count = 0,per=0,score=0,wrongAnswer=0;
    ArrayList<Certification_Question_pojo> list = new ArrayList<>();
    Certification_Question_pojo certification_question_pojo;
    CountDownTimer countDownTimer;
    String  scheduling_date, Level_name;
    String noOfQuestion,level_id,certification_id;
    Long time_in_minute;
    Long time_in_milisecond;
    private String course_name;
    /**
     * Collects the text of each chosen option, in the order the answers were given.
     */
    ArrayList<String> al = new ArrayList<>();
    /**
     * Holds the request parameters for both service calls. The save call adds to this same map, so
     * its request still carries course_id and noOfQuestion from the question request.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    HashMap<String, String> hashMap1 = new HashMap<>();
    MyPreferenceManager myPreferenceManager;
    String course_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_certification_quiz);
        myPreferenceManager = new MyPreferenceManager(this);
        course_name = myPreferenceManager.getLastCourse();
        setTitle(Html.fromHtml("<font color='#ffffff'>LearnTech - " + StringValueHelper.APP_NAME + " Quiz</font>"));
        noOfQuestion = getIntent().getStringExtra("noOfQuestion");
        level_id = getIntent().getStringExtra("level_id");
        certification_id = getIntent().getStringExtra("certification_id");
        scheduling_date = getIntent().getStringExtra("scheduling_date");
        // Long.valueOf throws NumberFormatException when the extra is missing or not a number, so
        // the launcher must pass the minutes as a numeric string.
        time_in_minute = Long.valueOf(getIntent().getStringExtra("time_in_minute"));
        Level_name = getIntent().getStringExtra("Level_name");
        Log.d("1234", "time" + time_in_minute);
        myPreferenceManager = new MyPreferenceManager(this);
        course_id = myPreferenceManager.getLastCourse_id();
        Log.d("1234", "course id" + course_id);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        textView = (TextView) findViewById(R.id.txtQuestion);
        textTimer = (TextView) findViewById(R.id.TextTimer);
        rbA = (RadioButton) findViewById(R.id.rboptionA);
        rbB = (RadioButton) findViewById(R.id.rboptionB);
        rbC = (RadioButton) findViewById(R.id.rboptionC);
        rbD = (RadioButton) findViewById(R.id.rboptionD);
        btnNext = (Button) findViewById(R.id.btnNext);

        // The reply comes back asynchronously through mMessageReceiver, so no question is on
        // screen yet when onCreate returns.
        callWebService();

        // Converts minutes to milliseconds: 30 minutes gives 30 * 60 * 1000 = 1,800,000 ms, and
        // the timer then ticks once a second.
        time_in_milisecond = time_in_minute * 60 * 1000;

        countDownTimer = new CouterTimer(time_in_milisecond, 1000);
        countDownTimer.start();

        btnNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Next does nothing until the questions have arrived.
                if (certification_question_pojo == null)
                    return;
                if (!rbA.isChecked() && !rbB.isChecked() && !rbC.isChecked() && !rbD.isChecked()) {
                    Toast.makeText(Certification_Quiz_Activity.this, "Please Check any option", Toast.LENGTH_SHORT).show();
                } else {
                    // The checked button's label is compared with getAnswer, so an answer counts
                    // only if it matches the option text exactly, including case and spacing.
                    int id = radioGroup.getCheckedRadioButtonId();
                    RadioButton radioButton = (RadioButton) findViewById(id);
                    String str = radioButton.getText().toString();
                    if (certification_question_pojo.getAnswer().equals(str))
                        score++;
                    al.add(str);
                    wrongAnswer = totalQuestion - score;
                    Log.d("123", "total q " + totalQuestion);
                    Log.d("123", "scr " + score);
                    Log.d("123", "wq " + wrongAnswer);
                    // Integer division truncates: 2 right out of 3 gives 200 / 3 = 66, so wap is
                    // 34, and the two percentages always add up to 100.
                    per = score * 100 / totalQuestion;
                    int wap = 100 - per;

                    // qId equal to totalQuestion means the answer just scored was for the last
                    // question, because setQuestion already advanced qId when that question was
                    // shown.
                    if (qId == totalQuestion) {

                        countDownTimer.cancel();
                        // Called after score and per are final for the last question; the server's
                        // reply is handled by handleGetCertificationResult.
                        callWebServiceSaveResult();
                        AlertDialog.Builder builder = new AlertDialog.Builder(Certification_Quiz_Activity.this);
                        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        View dialogView = inflater.inflate(R.layout.certification_question_result, null, false);
                        builder.setView(dialogView);
                        // The dialog cannot be cancelled, so it can only be left through the exit
                        // button, which closes the activity.
                        builder.setCancelable(false);
                        builder.show();
                        ProgressBar firstBar = (ProgressBar) dialogView.findViewById(R.id.firstBar);
                        ProgressBar secondBar = (ProgressBar) dialogView.findViewById(R.id.secondBar);
                        ProgressBar thirdBar = (ProgressBar) dialogView.findViewById(R.id.thirdBar);
                        TextView currectAns = (TextView) dialogView.findViewById(R.id.currectAns);
                        TextView totalCurrectAns = (TextView) dialogView.findViewById(R.id.currect_answer);
                        TextView wrongAns = (TextView) dialogView.findViewById(R.id.incorrect_ans);
                        Button button_exit = (Button) dialogView.findViewById(R.id.button_exit);
                        firstBar.setProgress(per);
                        secondBar.setProgress(per);
                        thirdBar.setProgress(wap);
                        currectAns.setText(String.valueOf(per) + "%");
                        totalCurrectAns.setText(String.valueOf(per) + "%");
                        wrongAns.setText(String.valueOf(wap) + "%");
                        secondBar.getProgressDrawable().setColorFilter(Color.GREEN, android.graphics.PorterDuff.Mode.SRC_IN);
                        thirdBar.getProgressDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_IN);

                        Log.d("1234", Arrays.asList(hashMap1).toString());

                        button_exit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    } else {
                        // qId already points one past the question just answered, so this fetches
                        // the next question.
                        certification_question_pojo = list.get(qId);
                        setQuestion(certification_question_pojo);
                    }
                }

                // Runs on every click, including when the toast is shown, so each question starts
                // with no option checked.
                radioGroup.clearCheck();
            }
        });

    }

    private void setQuestion(Certification_Question_pojo certification_question_pojo) {
        textView.setText(certification_question_pojo.getS_no() + ". " + certification_question_pojo.getQuestion());
        rbA.setText(certification_question_pojo.getOp1());
        rbB.setText(certification_question_pojo.getOp2());
        rbC.setText(certification_question_pojo.getOp3());
        rbD.setText(certification_question_pojo.getOp4());
        qId++;
    }

    private void callWebService() {
        hashMap.put("course_id", course_id);
        hashMap.put("noOfQuestion", noOfQuestion);
        hashMap.put("level", Level_name);
        HomeWebService.callCommonWebService(this, hashMap, "http://test.example/LMS/services/getCertificationQuestion", "getCertificationQuestion");

    }

    /**
     * The user id is added only when the user is logged in; the other fields come from the intent
     * extras and the scores computed in the click handler.
     */
    private void callWebServiceSaveResult() {
        if (myPreferenceManager.isLoggedIn()) {
            String user_id = myPreferenceManager.getUser().getUser_id();
            hashMap.put("user_id", user_id);
        }
        hashMap.put("certification_id", certification_id);
        hashMap.put("level_id", level_id);
        hashMap.put("marks_obtained", String.valueOf(score));
        hashMap.put("max_marks", noOfQuestion);
        hashMap.put("test_date", scheduling_date);
        hashMap.put("total_percantage", String.valueOf(per));
        hashMap.put("level", Level_name);

        HomeWebService.callCommonWebService(this, hashMap, "http://test.example/LMS/services/saveCertificationResult", "saveCertificationResult");

    }

    /**
     * Replies arrive as a JSON string in the message extra. Only a result of "1" is dispatched,
     * and the url extra names the service that answered. A parse error, a missing key or an
     * exception in a handler is caught and only printed.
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
                        case "http://test.example/LMS/services/getCertificationQuestion":
                            handleCertificationQuestion(jsonObject);
                            break;
                        case "http://test.example/LMS/services/saveCertificationResult":
                            handleGetCertificationResult( jsonObject);
                            break;
                    }
                    } else {
                    Toast.makeText(Certification_Quiz_Activity.this, "Something's wrong", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The back key is consumed (returns true) and replaced by a confirmation dialog; all other
     * keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        boolean retCode = true;
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                exitByBackKey();
                break;
            default:
                retCode = super.onKeyDown(keycode, e);
        }
        return retCode;
    }

    protected void exitByBackKey() {
        AlertDialog alertbox = new AlertDialog.Builder(this)
                .setMessage("Do you want to exit Quiz?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The timer runs on while the question is asked, and stops only on leaving.
                        countDownTimer.cancel();
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                })
                .show();

    }

    /**
     * Only reads the percentage key; a reply without that key throws JSONException, which the
     * receiver catches.
     */
    private void handleGetCertificationResult(JSONObject jsonObject) throws JSONException {
        jsonObject.getString("percentage");
    }

    private void handleCertificationQuestion(JSONObject jsonObject) throws Exception {
        JSONArray certification_question = jsonObject.getJSONArray("Question");
        for (int i = 0; i < certification_question.length(); i++) {
            // Set to the array length on every pass, so once the loop ends it holds the question
            // count.
            totalQuestion = certification_question.length();
            JSONObject noticeObject = certification_question.getJSONObject(i);
            JSONHandler jsonHandler = new JSONHandler();
            certification_question_pojo = (Certification_Question_pojo) jsonHandler.parse(noticeObject.toString(), Certification_Question_pojo.class, "cdac.com.android_skill.pojo");
            // Serial numbers start at 1, so the third element gets "3", which setQuestion shows in
            // front of the question.
            certification_question_pojo.setS_no("" + (i + 1));
            list.add(certification_question_pojo);
        }
        // After the loop the field holds the last parsed question. On the first load it is reset
        // to the first question before being shown, which also moves qId to 1.
        if (qId == 0) {
            certification_question_pojo = list.get(qId);
        }
        setQuestion(certification_question_pojo);
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onStop();
    }

    @Override
    protected void onStart() {
        // Both actions share one receiver, which tells the replies apart by their url extra.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("getCertificationQuestion"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("saveCertificationResult"));
        super.onStart();
    }

    private class CouterTimer extends CountDownTimer {

        public CouterTimer(long millisInFuther, long countDownInterval) {
            super(millisInFuther, countDownInterval);
        }


        /**
         * Splits the time left into hours, minutes within the hour and seconds within the minute:
         * 5,025,000 ms is 1 hour, 83 - 60 = 23 minutes and 5025 - 4980 = 45 seconds, shown as
         * 01:23:45.
         */
        public void onTick(long millisUntilFinished) {

            String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

            System.out.println(hms);

            textTimer.setText(hms);
        }

        /**
         * When time runs out the activity closes without the save call and without the result
         * dialog.
         */
        public void onFinish() {

            textTimer.setText("Time is Over");
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
