/*
 * Shows the answers to one forum question as a list, one row per ForumRepies_Pojo, with the
 * question text held once for the whole adapter. onCreateViewHolder inflates replies_item, and the
 * holder looks up its views once. onBindViewHolder fills a row, colors the vote icons from the
 * item's stored vote and wires four click targets. Like and dislike update the row and the item in
 * place and post the vote through sendVote; reply opens Replies_Activity for a result on the
 * hosting Activity; tapping the row body opens a dialog with the full answer.
 */
package cdac.com.android_skill.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cdac.com.android_skill.R;
import cdac.com.android_skill.activity.Replies_Activity;
import cdac.com.android_skill.helper.Helper;
import cdac.com.android_skill.helper.MyPreferenceManager;
import cdac.com.android_skill.pojo.ForumRepies_Pojo;
import cdac.com.android_skill.webservices.HomeWebService;

import java.util.ArrayList;
import java.util.HashMap;

public class ForumRepies_Adapter extends RecyclerView.Adapter<ForumRepies_Adapter.ContactViewHolder> {
    private ArrayList<ForumRepies_Pojo> forum_pojos = new ArrayList<ForumRepies_Pojo>();
    private Context context;
    /**
     * Holds the vote chosen by the latest like or dislike click on any row; each click overwrites
     * it before reading it.
     */
    private String status;
    private MyPreferenceManager myPreferenceManager;
    /**
     * Request code used when Replies_Activity is started, so the hosting Activity's
     * onActivityResult can tell that return apart.
     */
    private int AskQuestionRequestCode = 3;
    /**
     * Question text shown at the top of the full-answer dialog; it is the same for every row.
     */
    String question;



    /**
     * The list is kept by reference, so the caller can change it and then notify the adapter to
     * redraw.
     */
    public ForumRepies_Adapter(Context context, ArrayList<ForumRepies_Pojo> forum_pojo, String question) {
        this.forum_pojos = forum_pojo;
        this.context = context;
        this.question = question;
        myPreferenceManager =new MyPreferenceManager(context);


    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.replies_item, viewGroup, false);
        ContactViewHolder contactViewHolder = new ContactViewHolder(itemView);

        return contactViewHolder;
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int i) {
        final ForumRepies_Pojo forum_pojo  = forum_pojos.get(i);
        String answer;
        // Answers of 100 characters or more are cut to their first 99 characters plus "...". A
        // 150-character answer shows 99 characters and the ellipsis, while a 99-character answer
        // is shown whole.
        if (forum_pojo.getAnswer().length()>=100) {
            answer = forum_pojo.getAnswer().substring(0, 99);
            answer = answer + "...";
        } else {
            answer = forum_pojo.getAnswer();
        }
        // Keeps the first 10 characters of the added date; the string must be at least that long,
        // or substring throws StringIndexOutOfBoundsException.
        String posted_date = String.valueOf(forum_pojo.
                getAdded_date().substring(0,10));

        holder.text_answer.setText(answer);
        holder.username.setText("Answered By : "+forum_pojo.getName());
        holder.write_date.setText("On : "+posted_date);
        holder.text_like.setText(forum_pojo.getUpvote());
        holder.text_dislike.setText(forum_pojo.getDownvote());
        holder.text_reply.setText("reply "+forum_pojo.getReply_count());
        Helper.zoomAViewLikeFB(context, holder.linear_like, holder.like, holder.like);
        Helper.zoomAViewLikeFB(context, holder.linear_dislike, holder.dislike, holder.dislike);
        Helper.zoomAViewLikeFB(context, holder.linearReply, holder.text_reply, holder.icon_reply);
        // The stored vote picks the colors: "UP" highlights like, "DOWN" highlights dislike, and
        // anything else leaves both neutral. Every branch sets both colors because a recycled
        // holder may still show the previous row's highlight. The vote must not be null, since
        // equals is called on it.
        if(forum_pojo.getVote().equals("UP")){
            holder.like.setTextColor(Color.parseColor("#198eb4"));
            holder.dislike.setTextColor(Color.parseColor("#767672"));}
        else if(forum_pojo.getVote().equals("DOWN")){
            holder.dislike.setTextColor(Color.parseColor("#198eb4"));
            holder.like.setTextColor(Color.parseColor("#767672"));}
        else{
            holder.like.setTextColor(Color.parseColor("#767672"));
            holder.dislike.setTextColor(Color.parseColor("#767672"));}
        // Listeners are set again on every bind so they capture this position's item, not the item
        // the recycled holder showed before. Only the colors and the item's vote change on click;
        // the counts stay as bound until the list is rebound.
        holder.linear_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              status = "UP";
                if (status.equals("UP")){
                    holder.like.setTextColor(Color.parseColor("#198eb4"));
                    holder.dislike.setTextColor(Color.parseColor("#767672"));
                    myPreferenceManager.setVotestatus(true);
                    // Storing the choice on the item makes it survive recycling: when this
                    // position is bound again, the vote check above colors it the same way without
                    // a reload.
                    forum_pojo.setVote(status);
                    // The answer id comes from the item this listener captured, not from whatever
                    // the holder shows later.
                    sendVote(forum_pojo.getAnswer_id(),status);}
            }
        });
        holder.linear_dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = "DOWN";
                if (status.equals("DOWN")){
                    holder.dislike.setTextColor(Color.parseColor("#198eb4"));
                    holder.like.setTextColor(Color.parseColor("#767672"));
                    myPreferenceManager.setVotestatus(false);
                    forum_pojo.setVote(status);
                    sendVote(forum_pojo.getAnswer_id(),status);}
            }
        });
        holder.linearReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the replies screen for this answer with the signed-in user's id. The
                // context is then cast to Activity, so an adapter built with any other Context
                // fails here with ClassCastException.
                Intent intent = new Intent(context, Replies_Activity.class);
                intent.putExtra("answer_id", forum_pojo.getAnswer_id());
                intent.putExtra("user_id", new MyPreferenceManager(context).getUser().getUser_id());
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, AskQuestionRequestCode);
            }
        });
        holder.rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the row, the dialog shows the answer untruncated together with the
                // adapter-wide question. Its fields are looked up in dialogLayout, the view given
                // to the builder.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogLayout = inflater.inflate(R.layout.info_web_layout, null,false);
                builder.setView(dialogLayout);
                builder.setPositiveButton("OK", null);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                TextView text_question = (TextView) dialogLayout.findViewById(R.id.question);
                TextView posted_on = (TextView) dialogLayout.findViewById(R.id.posted_on);
                TextView posted_by = (TextView) dialogLayout.findViewById(R.id.posted_by);
                TextView answer = (TextView) dialogLayout.findViewById(R.id.answer);
                // Same 10-character date rule as the row; a shorter date string throws here when
                // the row is tapped.
                String posted_date = String.valueOf(forum_pojo.
                        getAdded_date().substring(0,10));

                text_question.setText(question);
                posted_on.setText("Posted On : "+posted_date);
                posted_by.setText("Answered By : "+forum_pojo.getName());
                answer.setText(forum_pojo.getAnswer());



            }
        });

    }

    @Override
    public int getItemCount() {

        return forum_pojos.size() ;
    }

    // Sends the current user's vote ("UP" or "DOWN") for the given answer
    private void sendVote(String answer_id, String status) {
        HashMap<String, String> hashMap = new HashMap<>();
        // Request fields are user_id, answer_id and type, where type carries the "UP" or "DOWN"
        // set by the click listeners. The user id is read from the stored user at send time.
        hashMap.put("user_id",myPreferenceManager.getUser().getUser_id());
        hashMap.put("answer_id",answer_id);
        hashMap.put("type",status);
        HomeWebService.callCommonWebService(context, hashMap, "http://test.lms-service.example/LMS/services/doVote", "getQuestionReplies");
    }

    /**
     * Caches the row's views, looked up once when replies_item is inflated so binding needs no
     * further searches. reply and icon_reply point to the same view, as do answer and icon_answer.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder{
        Context context;
        TextView question;
        TextView username;
        TextView reply;
        TextView write_date;
        TextView course_name;
        LinearLayout linearReply;
        LinearLayout linearAnswer;
        LinearLayout linear_like;
        LinearLayout linear_dislike;
        TextView answer;
        TextView like;
        TextView dislike;
        TextView icon_reply;
        TextView text_reply;
        TextView icon_answer;
        TextView text_answer;
        TextView text_like;
        TextView text_dislike;
        RelativeLayout rel;


        public ContactViewHolder(final View itemView) {
            super(itemView);

            context = context;
            question = (TextView)itemView.findViewById(R.id.text_question);
            username = (TextView) itemView.findViewById(R.id.user_name);
            write_date = (TextView) itemView.findViewById(R.id.write_date);
            course_name = (TextView) itemView.findViewById(R.id.course_name);
            reply = (TextView) itemView.findViewById(R.id.icon_reply);
            like = (TextView) itemView.findViewById(R.id.icon_like);
            dislike = (TextView) itemView.findViewById(R.id.icon_dislike);
            answer = (TextView) itemView.findViewById(R.id.icon_answer);
            text_reply = (TextView) itemView.findViewById(R.id.text_reply);
            text_like = (TextView) itemView.findViewById(R.id.text_like);
            text_dislike = (TextView) itemView.findViewById(R.id.text_dislike);
            text_answer = (TextView) itemView.findViewById(R.id.text_answer);
            icon_answer = (TextView) itemView.findViewById(R.id.icon_answer);
            icon_reply = (TextView) itemView.findViewById(R.id.icon_reply);
            linearReply = (LinearLayout) itemView.findViewById(R.id.linear_reply);
            linearAnswer = (LinearLayout) itemView.findViewById(R.id.linear_answer);
            linear_like = (LinearLayout) itemView.findViewById(R.id.linear_like);
            linear_dislike = (LinearLayout) itemView.findViewById(R.id.linear_dislike);
            rel = (RelativeLayout) itemView.findViewById(R.id.rel);
        }}

}
