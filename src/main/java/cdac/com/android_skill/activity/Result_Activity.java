/*
 * Shows the outcome of a finished quiz. It reads counts and percentages from the launching intent,
 * writes them into four text views and draws a two-slice pie chart of score against wrong answers.
 * The chart's colours depend on the score percentage. The "array" extra, the chapter id and the
 * course id are passed on unchanged when the analysis screen is opened. The Exit button and the Up
 * arrow both finish the screen.
 */
package cdac.com.android_skill.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cdac.com.android_skill.R;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;

public class Result_Activity extends AppCompatActivity {

    Button button_analysis,button_exit;
    private TextView text_score, text_totalQuestion, text_wrongAnswer, text_rightAnswer;
    private int score,totalQuestion,wrongAnswer;
    private int per,wrongPer;
    String chapter_id,course_id;
    String questionLength;
    String courseName;

    /**
     * This empty list is replaced in onCreate by the "array" extra, so it is null if that extra is
     * absent.
     */
    ArrayList <String> arrayList = new ArrayList<>();

    /**
     * In each colour set, the first entry colours the score slice (entry 0) and the second colours
     * the wrong slice (entry 1).
     */
    public static final int[] GREEN_COLOR = {Color.rgb(0, 204, 0), Color.rgb(224, 224, 224),
            Color.rgb(0, 0, 0), Color.rgb(0, 0, 0), Color.rgb(0, 0, 0)};

    public static final int[] YOLLOW_COLOR = {Color.rgb(204, 204, 0), Color.rgb(224, 224, 224),
            Color.rgb(204, 204, 0), Color.rgb(204, 204, 0), Color.rgb(204, 204, 0)};

    public static final int[] RED_COLOR = {Color.rgb(204, 0, 0), Color.rgb(224, 224, 224),
            Color.rgb(204, 0, 0), Color.rgb(204, 0, 0), Color.rgb(204, 0, 0)};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_layout);

        getSupportActionBar().setTitle("Your Result");
        arrayList =(ArrayList<String>) getIntent().getSerializableExtra("array");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Every number falls back to 0 when its extra is absent. "per" and "wap" arrive as
        // ready-made percentages and are not derived here from score and totalQuestion.
        score = getIntent().getIntExtra("score",0);
        totalQuestion = getIntent().getIntExtra("totalQuestion",0);
        wrongAnswer = getIntent().getIntExtra("wrongAnswer",0);
        per = getIntent().getIntExtra("per",0);
        wrongPer = getIntent().getIntExtra("wap",0);

        chapter_id=getIntent().getStringExtra("chapter_id");
        course_id=getIntent().getStringExtra("course_id");

        text_score = (TextView) findViewById(R.id.text_score);
        text_totalQuestion = (TextView) findViewById(R.id.text_totalQuestion);

        text_rightAnswer =(TextView)findViewById(R.id.text_rightAnswer);
        text_wrongAnswer =(TextView)findViewById(R.id.text_wrongAnswer);

        button_exit =(Button)findViewById(R.id.button_exit);
        button_analysis =(Button)findViewById(R.id.button_analysis);

        PieChart pieChart = (PieChart) findViewById(R.id.chart);
        // The counts go through string concatenation because setText(int) would treat the number
        // as a resource id.
        text_score.setText(per+"%");
        text_totalQuestion.setText(""+totalQuestion);
        text_wrongAnswer.setText(""+wrongAnswer);
        text_rightAnswer.setText(""+score);

        ArrayList<Entry> entries = new ArrayList<>();
        // The second Entry argument is the x index that links each slice to a label: 0 is "Score"
        // and 1 is "Wrong". Entries and labels must stay in the same order.
        entries.add(new Entry(per, 0));
        entries.add(new Entry(wrongPer, 1));


        PieDataSet dataset = new PieDataSet(entries, "");

        ArrayList<String> labels = new ArrayList<String>();

        labels.add("Score");
        labels.add("Wrong");


        com.github.mikephil.charting.data.PieData data = new PieData(labels, dataset);
        // The thresholds pick a colour: 60 or more is green, 40 to 59 is yellow and below 40 is
        // red. For example, per 45 fails the first test and passes the second, giving yellow.
        // Every branch sets the same data, a 5000 ms animation and a 15f centre text size, so only
        // the colours differ.
        if(per>=60) {
            dataset.setColors(GREEN_COLOR);
            pieChart.setData(data);
            pieChart.setCenterTextSize(15f);
            pieChart.animateY(5000);
        }
        else if(per>=40){
            dataset.setColors(YOLLOW_COLOR);
            pieChart.setData(data);
            pieChart.animateY(5000);
            pieChart.setCenterTextSize(15f);

        }
        else
        {
            dataset.setColors(RED_COLOR);
            pieChart.setData(data);
            pieChart.animateY(5000);
            pieChart.setCenterTextSize(15f);

        }
        button_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        // Forwards the answer list and both ids exactly as this screen received them.
        button_analysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Result_Activity.this, AnalysisResult_Activity.class);
                intent.putExtra("array", arrayList);
                intent.putExtra("chapter_id", chapter_id);
                intent.putExtra("course_id", course_id);

                startActivity(intent);
            }
        });
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the screen and returns to whatever opened it. Other items are left to the
        // superclass.
        boolean retVal = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }

        return retVal;
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
