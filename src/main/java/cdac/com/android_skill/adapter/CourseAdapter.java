/*
 * Shows each course's name in a cell. A tap records that course in preferences and then opens
 * MainActivity, which reads it back in onCreate. The order matters: the preference writes run
 * first, so the new screen sees the tapped course and not the previous one.
 */
package cdac.com.android_skill.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cdac.com.android_skill.R;
import cdac.com.android_skill.activity.MainActivity;
import cdac.com.android_skill.helper.MyPreferenceManager;
import cdac.com.android_skill.pojo.CoursePojo;

import java.util.ArrayList;

/**
 * One grid cell per course. A tap stores the course as the last one chosen and opens its home.
 */
public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ContactViewHolder> {
    /**
     * Used both to create the preference manager and to start MainActivity.
     */
    private Context context;
    private ArrayList<CoursePojo> coursePojos;

    public CourseAdapter(Context context, ArrayList<CoursePojo> coursePojos) {
        this.context = context;
        this.coursePojos = coursePojos;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.course_item, viewGroup, false);
        return new ContactViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int i) {
        // Declared final so that the click listener can capture this row's course.
        final CoursePojo coursePojo = coursePojos.get(i);
        holder.course_name.setText(coursePojo.getCourse_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new preference manager is created on each tap. Nothing about the course goes
                // in the Intent, so preferences are the only way it reaches MainActivity.
                MyPreferenceManager myPreferenceManager = new MyPreferenceManager(context);
                myPreferenceManager.setLastCourse(coursePojo.getCourse_name());
                myPreferenceManager.setLastCourse_id(coursePojo.getCourse_id());
                // MainActivity gets no extras and relies entirely on the two values just stored.
                context.startActivity(new Intent(context, MainActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return coursePojos.size();
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView course_name;

        public ContactViewHolder(View itemView) {
            super(itemView);
            course_name = (TextView) itemView.findViewById(R.id.course_name);
        }
    }
}
