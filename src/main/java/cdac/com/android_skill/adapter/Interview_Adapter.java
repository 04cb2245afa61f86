/*
 * Shows interview questions with their answers as a plain list. Each row, inflated from
 * interview_layout, gets the question name and answer text of its Interview_pojo and has no click
 * handling.
 */
package cdac.com.android_skill.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cdac.com.android_skill.R;
import cdac.com.android_skill.pojo.Interview_pojo;

import java.util.ArrayList;

public class Interview_Adapter  extends RecyclerView.Adapter<Interview_Adapter.ContactViewHolder> {
    ArrayList<Interview_pojo> interview_pojos = new ArrayList<Interview_pojo>();



    /**
     * Keeps the caller's list by reference. The list must be non-null, because getItemCount reads
     * its size.
     */
    public  Interview_Adapter(ArrayList<Interview_pojo> interview_pojos) {
        this.interview_pojos = interview_pojos ;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.interview_layout, viewGroup, false);
        ContactViewHolder contactViewHolder = new ContactViewHolder(itemView);

        return contactViewHolder;
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int i) {
        // Both texts are set on every bind, so a recycled row never keeps the previous item's
        // question or answer.
        Interview_pojo interview_pojo = interview_pojos.get(i) ;
        holder.question_name.setText(interview_pojo.getQ_name());
        holder.answer.setText(interview_pojo.getS_answer());
        Log.d("1234", "pos="+i);
             }

    @Override
    public int getItemCount() {

        return interview_pojos.size() ;
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder{
        TextView question_name;
        TextView answer;
        ImageView image;


        public ContactViewHolder(final View itemView) {
            super(itemView);


            // The two TextViews are looked up once per inflated row and reused on every later bind
            // of that holder.
            question_name = (TextView)itemView.findViewById(R.id.quetion_name);
            answer = (TextView) itemView.findViewById(R.id.answer);
             }



    }



}
