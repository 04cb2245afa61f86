/*
 * Binds each certification in the given list to a row showing its name, date, question count and
 * time, and starts Certification_Quiz_Activity for the tapped row. The list is shown as it was
 * passed in; the adapter never changes it. The owner must call the usual notify methods after
 * editing it. The activity serves only as the Intent's context, and the launch goes through the
 * fragment.
 */
package cdac.com.android_skill.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cdac.com.android_skill.R;
import cdac.com.android_skill.activity.Certification_Quiz_Activity;
import cdac.com.android_skill.fancybuttons.FancyButton;
import cdac.com.android_skill.pojo.Certification_pojo;

import java.util.ArrayList;

/**
 * One row per certification of the course; its start button opens the timed certification quiz.
 */
public class Certification_Adapter extends RecyclerView.Adapter<Certification_Adapter.ContactViewHolder> {
    private ArrayList<Certification_pojo> certification_pojos;
    private Fragment fragment;
    private Activity activity;
    private String course_id;

    public Certification_Adapter(ArrayList<Certification_pojo> certification_pojos, Fragment fragment, Activity activity, String course_id) {
        this.certification_pojos = certification_pojos;
        this.fragment = fragment;
        this.activity = activity;
        this.course_id = course_id;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.certification_item, viewGroup, false);
        return new ContactViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int i) {
        final Certification_pojo certification_pojo = certification_pojos.get(i);
        String name = certification_pojo.getCertification_name();
        // A missing or empty certification name falls back to the level name. For example, name ""
        // with level "Beginner" shows "Beginner".
        holder.certification_name.setText(name == null || name.equals("") ? certification_pojo.getLevel_name() : name);
        holder.scheduling_date.setText("Date : " + certification_pojo.getScheduling_date());
        holder.no_of_question.setText("Questions : " + certification_pojo.getNoOfQuestion());
        // Labels are built by string concatenation; for example, 30 minutes shows as "Time : 30
        // min".
        holder.time_in_minute.setText("Time : " + certification_pojo.getTime_in_minute() + " min");
        holder.button_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Certification_Quiz_Activity.class);
                // Extra keys are case-sensitive, and "Level_name" keeps its capital L unlike the
                // other keys.
                intent.putExtra("noOfQuestion", certification_pojo.getNoOfQuestion());
                intent.putExtra("level_id", certification_pojo.getLevel_id());
                intent.putExtra("certification_id", certification_pojo.getCertification_id());
                intent.putExtra("scheduling_date", certification_pojo.getScheduling_date());
                intent.putExtra("time_in_minute", certification_pojo.getTime_in_minute());
                intent.putExtra("Level_name", certification_pojo.getLevel_name());
                // The launch goes through the fragment, so the fragment must still be attached
                // when the button is tapped.
                fragment.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return certification_pojos.size();
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView certification_name, scheduling_date, no_of_question, time_in_minute;
        FancyButton button_start;

        public ContactViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused for every item bound to it.
            certification_name = (TextView) itemView.findViewById(R.id.certification_name);
            scheduling_date = (TextView) itemView.findViewById(R.id.scheduling_date);
            no_of_question = (TextView) itemView.findViewById(R.id.no_of_question);
            time_in_minute = (TextView) itemView.findViewById(R.id.time_in_minute);
            button_start = (FancyButton) itemView.findViewById(R.id.button_start);
        }
    }
}
