/*
 * Lists the user's queries with course name, posting date and answer count, one row per
 * QueryDashboard_pojo inflated from query_dashboard_item. Tapping a row's reply area opens
 * Fourm_question_replies with the question text and qid. That screen is started for a result on
 * the hosting Activity under request code 23, so the context given to the constructor must be an
 * Activity.
 */
package cdac.com.android_skill.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cdac.com.android_skill.R;
import cdac.com.android_skill.activity.Fourm_question_replies;
import cdac.com.android_skill.helper.Helper;
import cdac.com.android_skill.pojo.QueryDashboard_pojo;
import cdac.com.android_skill.pojo.Tutorial_pojo;

import java.util.ArrayList;

public class QueryDashboard_Adapter extends RecyclerView.Adapter<QueryDashboard_Adapter.ContactViewHolder> {
    private ArrayList<QueryDashboard_pojo> query_pojos = new ArrayList<QueryDashboard_pojo>();
    private Context context;
    /**
     * Request code 23 lets the hosting Activity's onActivityResult tell a return from the replies
     * screen apart from its other requests.
     */
    private int AskQuestionRequestCode = 23;

    /**
     * The list is kept by reference; the caller updates it and notifies the adapter to redraw.
     */
    public QueryDashboard_Adapter(ArrayList<QueryDashboard_pojo> query_pojo, Context context) {
        this.query_pojos = query_pojo;
        this.context = context;

    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.query_dashboard_item, viewGroup, false);
        ContactViewHolder contactViewHolder = new ContactViewHolder(itemView);

        return contactViewHolder;
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int i) {
        final QueryDashboard_pojo query_pojo = query_pojos.get(i);
        // Keeps the first 11 characters of the published date, one more than the forum adapters
        // take. The string must have at least 11 characters, or substring throws
        // StringIndexOutOfBoundsException.
        String date = query_pojo.getPublished_datetime().substring(0, 11);
        holder.question.setText(query_pojo.getQuestion());
        holder.write_date.setText("Posted On : " + date);
        holder.course_name.setText(query_pojo.getCourse_name());
        holder.text_reply.setText("View Answer(s) " + query_pojo.getReply_count());
        // Set on every bind, so a recycled row opens the query it currently shows.
        holder.linear_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Fourm_question_replies.class);
                intent.putExtra("question", query_pojo.getQuestion());
                intent.putExtra("qid", query_pojo.getQid());
                // The cast fails with ClassCastException if the adapter was built with a Context
                // that is not an Activity.
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, AskQuestionRequestCode);
            }
        });
        // The reply click area is handed to Helper.zoomAViewLikeFB together with its text view and
        // its icon view.
        Helper.zoomAViewLikeFB(context, holder.linear_reply, holder.text_reply, holder.reply);

    }

    @Override
    public int getItemCount() {

        return query_pojos.size() ;
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder{
        ArrayList<Tutorial_pojo> tutorial = new ArrayList<Tutorial_pojo>();
        Context context;
        TextView question;
        TextView reply;
        TextView write_date;
        TextView course_name;
        LinearLayout linear_reply;
        TextView answer;
        TextView text_reply;
        RelativeLayout rel;
        TextView username;

        /**
         * Views are found once per inflated row and reused for every later bind of this holder.
         */
        public ContactViewHolder(final View itemView) {
            super(itemView);
            question = (TextView)itemView.findViewById(R.id.text_question);
            write_date = (TextView) itemView.findViewById(R.id.write_date);
            course_name = (TextView) itemView.findViewById(R.id.course_name);
            reply = (TextView) itemView.findViewById(R.id.icon_reply);
            answer = (TextView) itemView.findViewById(R.id.icon_answer);
            text_reply = (TextView) itemView.findViewById(R.id.text_reply);
            linear_reply = (LinearLayout) itemView.findViewById(R.id.linear_reply);
        }
    }

}
