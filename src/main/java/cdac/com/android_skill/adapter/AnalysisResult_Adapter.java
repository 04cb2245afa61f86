/*
 * Fills the quiz result review list, where each row shows a question with its correct answer, its
 * explanation and the answer the user gave. The two lists are parallel: row n reads question n and
 * user answer n. The row count comes only from the question list, so the answer list must have at
 * least as many entries, or binding throws IndexOutOfBoundsException.
 */
package cdac.com.android_skill.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cdac.com.android_skill.R;
import cdac.com.android_skill.pojo.Quiz_activity_pojo;

import java.util.ArrayList;

public class AnalysisResult_Adapter extends RecyclerView.Adapter<AnalysisResult_Adapter.ContactViewHolder>
{
    Context context;
    ArrayList<Quiz_activity_pojo> quiz_activity_pojos=new ArrayList<>();
    /**
     * The user's answers, indexed the same way as quiz_activity_pojos.
     */
    ArrayList<String> arrayList;
    public AnalysisResult_Adapter(Context context, ArrayList<Quiz_activity_pojo> quiz_activity_pojos, ArrayList<String> arrayList) {
        this.context=context;
        this.quiz_activity_pojos=quiz_activity_pojos;
        this.arrayList=arrayList;
    }

    @Override
    public AnalysisResult_Adapter.ContactViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.analysis_result_item, parent, false);
        AnalysisResult_Adapter.ContactViewHolder contactViewHolder = new AnalysisResult_Adapter.ContactViewHolder(view);
        return contactViewHolder;
    }

    @Override
    public void onBindViewHolder(AnalysisResult_Adapter.ContactViewHolder holder, final int position){
        Quiz_activity_pojo quiz_activity_pojo = quiz_activity_pojos.get(position);
        // Numbering shown to the user starts at 1, so position 0 is labelled "Question 1:- ...".
        int pos=position+1;
        holder.question_name.setText("Question "+pos+":- "+quiz_activity_pojo.getQuestion());
        holder.currect_answer.setText("Correct Answer:- "+quiz_activity_pojo.getAnswer());
        // Reads the user's answer by the same position as the question; no check is made that the
        // two lists line up.
        holder.your_answer.setText("Your Answer:- "+arrayList.get(position));
        holder.ans_description.setText("Explanation:- "+quiz_activity_pojo.getExplanation());
        Log.d("1234","pos="+position);
    }

    @Override
    public int getItemCount() {
        return quiz_activity_pojos.size();
    }

    /**
     * Caches the four TextViews once per inflated row, so binding only sets text.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        TextView question_name,your_answer,currect_answer,ans_description;


        public ContactViewHolder(View itemView) {
            super(itemView);
            question_name=(TextView)itemView.findViewById(R.id.question_name);
            your_answer=(TextView)itemView.findViewById(R.id.your_answer);
            currect_answer=(TextView)itemView.findViewById(R.id.currect_answer);
            ans_description=(TextView)itemView.findViewById(R.id.ans_description);
        }
    }
}
