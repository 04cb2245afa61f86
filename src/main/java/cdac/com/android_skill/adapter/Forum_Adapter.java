/*
 * Lists forum questions, one row per Forum_pojo, showing the question, poster, posting date and
 * answer count. Both click areas in a row build an Intent carrying the question text and qid and
 * hand it to Forum_Fragment.fireIntentForResult, so results come back through that fragment rather
 * than through the adapter's context. The reply area opens Fourm_question_replies, and the answer
 * area opens User_Answer_Activity. The list is kept by reference, so the caller changes it and
 * then notifies the adapter to refresh.
 */
package cdac.com.android_skill.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cdac.com.android_skill.R;
import cdac.com.android_skill.activity.Fourm_question_replies;
import cdac.com.android_skill.activity.User_Answer_Activity;
import cdac.com.android_skill.fragment.Forum_Fragment;
import cdac.com.android_skill.helper.Helper;
import cdac.com.android_skill.helper.MyPreferenceManager;
import cdac.com.android_skill.pojo.Forum_pojo;

import java.util.ArrayList;

public class Forum_Adapter extends RecyclerView.Adapter<Forum_Adapter.ContactViewHolder> {
    private ArrayList<Forum_pojo> forum_pojos = new ArrayList<Forum_pojo>();
    private Context context;
    private MyPreferenceManager myPreferenceManager;
    private Forum_Fragment forum_fragment;
    private final int AskQuestionRequestCode = 3;
    /**
     * The fragment must be non-null, since both row click listeners call through it.
     */
    public Forum_Adapter(ArrayList<Forum_pojo> forum_pojo, Context context, Forum_Fragment forum_fragment1) {
        this.forum_pojos = forum_pojo;
        this.context = context;
        forum_fragment = forum_fragment1;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.forum_item, viewGroup, false);
        ContactViewHolder contactViewHolder = new ContactViewHolder(itemView);
        return contactViewHolder;
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int i) {
        final Forum_pojo forum_pojo = forum_pojos.get(i);
        myPreferenceManager =new MyPreferenceManager(context);
        holder.question.setText(forum_pojo.getQuestion());
        // Keeps the first 10 characters of the published date; the string must be at least that
        // long, or substring throws StringIndexOutOfBoundsException.
        String posted_date = String.valueOf(forum_pojo.
                getPublished_datetime().substring(0,10));
        Log.d("1234567", "onBindViewHolder: "+posted_date);
        holder.write_date.setText("On : "+posted_date);
        holder.username.setText("By : "+forum_pojo.getName());
        holder.text_reply.setText("View Answer(s) "+forum_pojo.getReply_count());
        // Listeners are set again on every bind, so a recycled row opens the item it now shows and
        // not an earlier one.
        holder.linearReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Fourm_question_replies.class);
                // Both click areas pass the same extras under the keys "question" and "qid"; only
                // the target screen differs.
                intent.putExtra("question", forum_pojo.getQuestion());
                intent.putExtra("qid", forum_pojo.getQid());
                forum_fragment.fireIntentForResult(intent);
            }
        });

        holder.linearAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer screen gets the qid first and then the question; the order of
                // putExtra calls does not matter, since extras are read by key.
                Intent intent = new Intent(context, User_Answer_Activity.class);
                intent.putExtra("qid", forum_pojo.getQid());
                intent.putExtra("question", forum_pojo.getQuestion());
                forum_fragment.fireIntentForResult(intent);
            }
        });
        Helper.zoomAViewLikeFB(context, holder.linearReply, holder.text_reply, holder.icon_reply);
        Helper.zoomAViewLikeFB(context, holder.linearAnswer, holder.text_answer, holder.icon_answer);

    }

    @Override
    public int getItemCount() {

        return forum_pojos.size() ;
    }

    /**
     * Caches the row's views, found once per inflated forum_item. reply and icon_reply refer to
     * the same view, as do answer and icon_answer.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder{
        Context context;
        TextView question;
        TextView username;
        TextView reply;
        TextView write_date;
        LinearLayout linearReply;
        LinearLayout linearAnswer;
        TextView answer;
        TextView like;
        TextView dislike;
        TextView icon_reply;
        TextView text_reply;
        TextView icon_answer;
        TextView text_answer;
        TextView text_like;
        TextView text_dislike;


        public ContactViewHolder(final View itemView) {
            super(itemView);
            context = context;
            question = (TextView)itemView.findViewById(R.id.text_question);
            write_date = (TextView) itemView.findViewById(R.id.write_date);
            username = (TextView) itemView.findViewById(R.id.course_name);
            reply = (TextView) itemView.findViewById(R.id.icon_reply);
            answer = (TextView) itemView.findViewById(R.id.icon_answer);
            text_reply = (TextView) itemView.findViewById(R.id.text_reply);
            icon_reply = (TextView) itemView.findViewById(R.id.icon_reply);
            icon_answer = (TextView) itemView.findViewById(R.id.icon_answer);
            text_answer = (TextView) itemView.findViewById(R.id.text_answer);
            linearReply = (LinearLayout) itemView.findViewById(R.id.linear_reply);
            linearAnswer = (LinearLayout) itemView.findViewById(R.id.linear_answer);
        }}

}
