/*
 * Shows one chapter's interview questions as a list and fills it from a local broadcast.
 * newInstance stores the chapter and course ids in the arguments bundle, and setCount then adds
 * the page's chapter id under its own key, which onStart uses to build the action it listens on.
 * The list given to the adapter in onCreateView is the same object the receiver clears and
 * refills, so the adapter only needs to be notified. The receiver is registered in onStart and
 * removed in onStop, so a reply sent while the page is stopped is never received.
 */
package cdac.com.android_skill.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cdac.com.android_skill.R;
import cdac.com.android_skill.adapter.Interview_Adapter;
import cdac.com.android_skill.endpoints.NotificationCodes;
import cdac.com.android_skill.endpoints.URLHelper;
import cdac.com.android_skill.helper.JSONHandler;
import cdac.com.android_skill.pojo.Interview_pojo;
import cdac.com.android_skill.webservices.LearnTutorialWebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One chapter's interview questions. InterviewQuestionActivity requests them; the reply arrives
 * on getInterViewQuestion plus the chapter id given to setCount.
 */
public class InterViewQuestionFragment extends Fragment {

    /**
     * A different key from LearnTutorialWebService.chapter_id, which newInstance writes, so
     * setCount adds a value and leaves newInstance's arguments as they are.
     */
    private static final String PAGE_CHAPTER_ID = "page_chapter_id";
    private RecyclerView mRecyclerView;
    /**
     * The adapter holds this exact instance, so the list must be changed in place and never
     * reassigned; a new list would not reach the adapter.
     */
    private ArrayList<Interview_pojo> interview_pojos = new ArrayList<>();

    /**
     * setCount and onStart both rely on the arguments bundle made here; with the plain constructor
     * getArguments() is null and both calls throw NullPointerException.
     */
    public static InterViewQuestionFragment newInstance(String chapterId, String courseId) {
        InterViewQuestionFragment fragment = new InterViewQuestionFragment();
        Bundle args = new Bundle();
        args.putString(LearnTutorialWebService.chapter_id, chapterId);
        args.putString(LearnTutorialWebService.course_id, courseId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the chapter this page shows.
     */
    public void setCount(String chapterId) {
        // This must run before onStart, which reads the key. If it never runs, getString returns
        // null and string concatenation turns the action into the code followed by "null".
        getArguments().putString(PAGE_CHAPTER_ID, chapterId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_View);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list is empty until the first successful reply, so the page first shows no rows.
        mRecyclerView.setAdapter(new Interview_Adapter(interview_pojos));
        return view;
    }

    @Override
    public void onStart() {
        // Each page listens only for its own chapter: for chapter id "12" the action is the
        // notification code followed by "12", and a reply sent for chapter "13" goes to another
        // page.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter(NotificationCodes.getInterViewQuestion + getArguments().getString(PAGE_CHAPTER_ID)));
        super.onStart();
    }

    @Override
    public void onStop() {
        // This must be paired with the registration in onStart; each stop removes what the last
        // start added.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onStop();
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The extra holds the raw reply body. An empty or non-JSON body throws
                // JSONException, which is caught below, and the list is left as it was.
                JSONObject jsonObject = new JSONObject(intent.getStringExtra("message"));
                // Only a result of "1" changes the list, and any other value keeps the questions
                // already shown. A reply with no "result" key throws and is caught.
                if (jsonObject.getString("result").equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("questions");
                    // Clearing first makes a later reply replace the rows instead of adding to
                    // them.
                    interview_pojos.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is turned back into a string and mapped by Gson onto
                        // Interview_pojo, so the keys q_name and s_answer fill its two fields.
                        interview_pojos.add((Interview_pojo) new JSONHandler().parse(jsonArray.getJSONObject(i).toString(), Interview_pojo.class, URLHelper.BEAN_BASE_PACKAGE));
                    }
                    // The whole list is redrawn because every item may have changed. An exception
                    // inside the loop jumps past this line to the catch.
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
