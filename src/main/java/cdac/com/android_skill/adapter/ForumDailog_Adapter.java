/*
 * Shows the replies to an answer in a list, each row with the reply text, the author's name and a
 * "Replied on" date. The edit button is visible only on replies whose author name matches the
 * logged-in user's name, and it opens EditReplyActivity for a result with request code 3 through
 * the Activity context. callWebService packs an edited reply into a request for the common web
 * service, tagged "doAddReplyToAnswer".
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
import cdac.com.android_skill.activity.EditReplyActivity;
import cdac.com.android_skill.fancybuttons.FancyButton;
import cdac.com.android_skill.helper.MyPreferenceManager;
import cdac.com.android_skill.pojo.ForumDailogPojo;
import cdac.com.android_skill.webservices.HomeWebService;

import java.util.ArrayList;
import java.util.HashMap;

public class ForumDailog_Adapter extends RecyclerView.Adapter<ForumDailog_Adapter.ContactViewHolder> {

    /**
     * Rows to show; the list passed in is used directly rather than a copy, so changes to it show
     * after a notify call.
     */
    private ArrayList<ForumDailogPojo> forum_pojos = new ArrayList<>();
    private Context context;
    /**
     * Built once in the constructor and reused on every bind to read the logged-in user.
     */
    private MyPreferenceManager myPreferenceManager;
    private int AskQuestionRequestCode = 3;
    private String status;
    String question;

    public ForumDailog_Adapter(Context context, ArrayList<ForumDailogPojo> forum_pojos) {
        this.forum_pojos = forum_pojos;
        this.context = context;
        this.question =question;
        myPreferenceManager = new MyPreferenceManager(context);
    }

    @Override
    public ForumDailog_Adapter.ContactViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_replies_item, parent, false);
        ForumDailog_Adapter.ContactViewHolder contactViewHolder = new ForumDailog_Adapter.ContactViewHolder(view);
        return contactViewHolder;
    }

    @Override
    public void onBindViewHolder(ForumDailog_Adapter.ContactViewHolder holder, final int position) {
        final ForumDailogPojo forumRepies_pojo = forum_pojos.get(position);
        // Keeps the first 11 characters of the added date; a shorter value throws
        // StringIndexOutOfBoundsException.
        String date=forumRepies_pojo.getAdded_date().substring(0,11);
        holder.text_reply.setText(forumRepies_pojo.getReply());
        holder.username.setText(forumRepies_pojo.getName());
        holder.date.setText("Replied on : "+date);

        String name =forumRepies_pojo.getName();

        // Ownership is decided by comparing display names, so any reply whose name equals the
        // current user's name shows the edit button.
        if(myPreferenceManager.getUser().getName().equals(name))
        {
            // Both branches set visibility because holders are recycled; setting it only one way
            // would let a row keep the previous row's button state.
            holder.edit_icon_answer.setVisibility(View.VISIBLE);
        }
        else
            holder.edit_icon_answer.setVisibility(View.GONE);
        // The listener is attached even when the button is hidden; a GONE view can't be tapped, so
        // only owners reach it.
        holder.edit_icon_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the answer id, the reply id and the current text, so the edit screen can
                // prefill the reply and identify it.
                Intent intent=new Intent(context,EditReplyActivity.class);
                intent.putExtra("answer_id",forumRepies_pojo.getId());
                intent.putExtra("reply_id",forumRepies_pojo.getRid());
                intent.putExtra("reply",forumRepies_pojo.getReply());
                ((Activity)context).startActivityForResult(intent, AskQuestionRequestCode);
            }
        });
    }

    @Override
    public int getItemCount() {
        return forum_pojos.size();
    }

    /**
     * Builds the request from the reply id, the new text, the answer id and the stored user id;
     * the last argument plays the same tag role that "doAddAnswer" plays for the receiver filter
     * in User_Answer_Activity.
     */
    private void callWebService(String id,String rid, String edit_reply) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("reply_id",rid);
        hashMap.put("reply",edit_reply);
        hashMap.put("answer_id", id);
        hashMap.put("user_id", myPreferenceManager.getUser().getUser_id());
        HomeWebService.callCommonWebService(context, hashMap, "http://test.lms-host.example/LMS/services/doEditAnswer", "doAddReplyToAnswer");
    }

    /**
     * Holds the row views found once per inflation; only the text, name, date, row and edit button
     * are looked up.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        Context context;
        TextView question, text_reply, text_like, username, text_answer, text_dislike, date;
        LinearLayout linear_like, linear_dislike, linearReply, linearAnswer;
        RelativeLayout rel;
        FancyButton edit_icon_answer;

        public ContactViewHolder(View itemView) {
            super(itemView);
            context = context;
            text_reply = (TextView) itemView.findViewById(R.id.text_reply);
            username = (TextView) itemView.findViewById(R.id.user_name);
            date = (TextView) itemView.findViewById(R.id.write_date);
            rel = (RelativeLayout) itemView.findViewById(R.id.rel);
            edit_icon_answer=(FancyButton) itemView.findViewById(R.id.edit_icon_answer);
        }
    }
}
