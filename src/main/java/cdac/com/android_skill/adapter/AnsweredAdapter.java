/*
 * Lists questions the user has answered, each row showing the question, a shortened answer and a
 * reply count. Tapping a row opens a dialog with the full answer, its date and its author. The
 * edit button opens EditUserAnswerActivity and the reply area opens Fourm_question_replies; both
 * are started for a result by casting the context to Activity, so the adapter must be created with
 * an Activity context.
 */
package cdac.com.android_skill.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cdac.com.android_skill.R;
import cdac.com.android_skill.activity.EditUserAnswerActivity;
import cdac.com.android_skill.activity.Fourm_question_replies;
import cdac.com.android_skill.fancybuttons.FancyButton;
import cdac.com.android_skill.helper.MyPreferenceManager;
import cdac.com.android_skill.pojo.Answered_pojo;

import java.util.ArrayList;

public class AnsweredAdapter extends RecyclerView.Adapter<AnsweredAdapter.ContactViewHolder> {

    private ArrayList<Answered_pojo> query_pojos = new ArrayList<>();
    private Context context;
    /**
     * Shared by both launches, so the host can't tell the edit screen from the replies screen by
     * request code alone.
     */
    private int AskQuestionRequestCode = 23;
    public AnsweredAdapter(ArrayList<Answered_pojo> query_pojo, Context context) {
        this.query_pojos = query_pojo;
        this.context = context;

    }

    @Override
    public AnsweredAdapter.ContactViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.answered_item, parent, false);
        AnsweredAdapter.ContactViewHolder contactViewHolder = new AnsweredAdapter.ContactViewHolder(view);
        return contactViewHolder;
    }

    @Override
    public void onBindViewHolder(AnsweredAdapter.ContactViewHolder holder, final int position) {
        final Answered_pojo query_pojo = query_pojos.get(position);
        // Created on every bind; the reply listener reads the user id from it only when tapped.
        final MyPreferenceManager myPreferenceManager=new MyPreferenceManager(context);
        String answer;
        // Answers of 100 or more characters are cut to their first 99 plus "...", so a
        // 150-character answer shows 99 characters and an ellipsis, and a 99-character answer
        // shows unchanged.
        if(query_pojo.getAnswer().length()>=100){
             answer=query_pojo.getAnswer().substring(0,99);
            answer=answer+"...";
        }
        else {
             answer=query_pojo.getAnswer();

        }
        holder.question.setText(query_pojo.getQuestion());
        holder.text_reply.setText("View Answer(s) "+query_pojo.getReply_count());
        holder.answer_user.setText(answer);


        holder.edit_icon_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the full, untruncated answer together with the answer id and question id,
                // so the edit screen starts from the whole text.
                Intent intent=new Intent(context,EditUserAnswerActivity.class);
                intent.putExtra("question",query_pojo.getQuestion());
                intent.putExtra("answer",query_pojo.getAnswer());
                intent.putExtra("id",query_pojo.getId());
                intent.putExtra("qid",query_pojo.getQid());
                ((Activity)context).startActivityForResult(intent, AskQuestionRequestCode);
            }
        });

        holder.linear_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current user's id along with the question, so the replies screen knows
                // who is viewing.
                Intent intent=new Intent(context,Fourm_question_replies.class);
                intent.putExtra("user_id",myPreferenceManager.getUser().getUser_id());
                intent.putExtra("qid",query_pojo.getQid());
                intent.putExtra("question",query_pojo.getQuestion());
                ((Activity)context).startActivityForResult(intent, AskQuestionRequestCode);
            }
        });

        // The whole row and the answer area both open the same detail dialog.
        holder.rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDailog(query_pojo);
            }
        });

        holder.linear_my_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDailog(query_pojo);

            }
        });
    }

    /**
     * Builds the detail dialog from info_web_layout; the fields are filled after show() because
     * the inflated view is still held here.
     */
    public void openDailog(Answered_pojo answered_pojo){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.info_web_layout,null,false);

        builder.setView(view);
        builder.setPositiveButton("OK", null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Keeps only the first 10 characters of the published timestamp; a shorter value throws
        // StringIndexOutOfBoundsException.
        String posted_date=String.valueOf(answered_pojo.getPublished_datetime().substring(0,10));

        TextView text_question=(TextView)view.findViewById(R.id.question);
        TextView posted_on=(TextView)view.findViewById(R.id.posted_on);
        TextView posted_by=(TextView)view.findViewById(R.id.posted_by);
        TextView answer=(TextView)view.findViewById(R.id.answer);

        text_question.setText(answered_pojo.getQuestion());
        answer.setText(answered_pojo.getAnswer());
        posted_on.setText("Posted On : "+posted_date);
        posted_by.setText("Posted By : "+answered_pojo.getName());
    }

    @Override
    public int getItemCount() {
        return query_pojos.size();
    }

    /**
     * Looks up every row view once, so onBindViewHolder only sets text and listeners.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        Context context;
        TextView question,write_date,username,text_reply,answer_user;
        LinearLayout linear_reply,linear_my_answer;
        FancyButton edit_icon_answer;
        RelativeLayout rel;

        public ContactViewHolder(View itemView) {
            super(itemView);
            context=context;
            question=(TextView)itemView.findViewById(R.id.text_question);
            write_date=(TextView)itemView.findViewById(R.id.write_date);
            username=(TextView)itemView.findViewById(R.id.user_name);
            edit_icon_answer=(FancyButton) itemView.findViewById(R.id.edit_icon_answer);
            text_reply=(TextView) itemView.findViewById(R.id.text_reply);
            answer_user=(TextView)itemView.findViewById(R.id.user_answer);
            linear_reply=(LinearLayout)itemView.findViewById(R.id.linear_reply);
            linear_my_answer=(LinearLayout)itemView.findViewById(R.id.linear_my_answer);
            rel=(RelativeLayout)itemView.findViewById(R.id.rel);

        }
    }
}
