/*
 * Shows one chapter's topics as a single HTML document in a WebView. It listens only between
 * onStart and onStop. Because the action is built from the chapter id, instances for different
 * chapters each hear only their own reply.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cdac.com.android_skill.R;
import cdac.com.android_skill.endpoints.NotificationCodes;
import cdac.com.android_skill.endpoints.URLHelper;
import cdac.com.android_skill.helper.JSONHandler;
import cdac.com.android_skill.pojo.Tutorial_pojo;
import cdac.com.android_skill.webservices.LearnTutorialWebService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One chapter's topics. Topic_Activity requests them; the reply arrives on sendTopic plus the
 * chapter id given to setCount, and each topic's HTML is shown under its name.
 */
public class BasicOfAndroid_Fragment extends Fragment {

    private static final String PAGE_CHAPTER_ID = "page_chapter_id";
    private WebView webView;

    public static BasicOfAndroid_Fragment newInstance(String chapterId, String courseId) {
        BasicOfAndroid_Fragment fragment = new BasicOfAndroid_Fragment();
        Bundle args = new Bundle();
        // These keys hold the ids given here, but the receiver's action uses PAGE_CHAPTER_ID
        // instead, which only setCount fills.
        args.putString(LearnTutorialWebService.chapter_id, chapterId);
        args.putString(LearnTutorialWebService.course_id, courseId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the chapter this page shows.
     */
    public void setCount(String chapterId) {
        // Needs the arguments bundle from newInstance. Call it before onStart, because the id is
        // read only when the receiver registers; a later call takes effect at the next onStart.
        getArguments().putString(PAGE_CHAPTER_ID, chapterId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic, container, false);
        webView = (WebView) view.findViewById(R.id.webView);
        return view;
    }

    @Override
    public void onStart() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter(NotificationCodes.sendTopic + getArguments().getString(PAGE_CHAPTER_ID)));
        super.onStart();
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onStop();
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                JSONObject jsonObject = new JSONObject(intent.getStringExtra("message"));
                if (jsonObject.getString("result").equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("topic");
                    // Example: topics A and B give "<h3>A</h3>" + A's content + "<h3>B</h3>" + B's
                    // content, one document for the whole chapter.
                    StringBuilder html = new StringBuilder();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Tutorial_pojo tutorial_pojo = (Tutorial_pojo) new JSONHandler().parse(jsonArray.getJSONObject(i).toString(), Tutorial_pojo.class, URLHelper.BEAN_BASE_PACKAGE);
                        // Topic names and contents go into the HTML without escaping, so any
                        // markup inside them is rendered.
                        html.append("<h3>").append(tutorial_pojo.getTopic_name()).append("</h3>")
                                .append(tutorial_pojo.getTopic_content());
                    }
                    // A result other than "1" or a parse error leaves the WebView as it was. Only
                    // a complete successful reply replaces its content.
                    webView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
