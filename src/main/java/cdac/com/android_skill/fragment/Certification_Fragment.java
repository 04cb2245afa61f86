/*
 * A tab that lists certifications for the last selected course. onCreateView reads the course id
 * from preferences and posts it to the SENDCERTIFICATION endpoint under the sendCertification
 * code. The receiver, registered only between onStart and onStop, parses the "certification" array
 * from the broadcast JSON into list and rebuilds the adapter. A "refresh" broadcast on the same
 * action only re-checks the login state. Login state is shown by swapping data_layout and
 * loginLayout.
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
import android.widget.RelativeLayout;

import cdac.com.android_skill.R;
import cdac.com.android_skill.activity.MainActivity;
import cdac.com.android_skill.adapter.Certification_Adapter;
import cdac.com.android_skill.endpoints.NotificationCodes;
import cdac.com.android_skill.endpoints.URLHelper;
import cdac.com.android_skill.fancybuttons.FancyButton;
import cdac.com.android_skill.helper.JSONHandler;
import cdac.com.android_skill.helper.MyPreferenceManager;
import cdac.com.android_skill.pojo.Certification_pojo;
import cdac.com.android_skill.webservices.HomeWebService;

import com.github.florent37.materialviewpager.header.MaterialViewPagerHeaderDecorator;
import com.google.android.gms.common.SignInButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Certification_Fragment extends Fragment {

    /**
     * Static, so every newInstance call overwrites the value for all instances of this fragment.
     */
    static String course_name;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView mRecyclerView;
    private RelativeLayout loginLayout, data_layout;
    private MyPreferenceManager myPreferenceManager;
    private String[] loginText;
    private String course_id;
    private ArrayList<Certification_pojo> list = new ArrayList<>();
    /**
     * Reused across calls; put replaces the earlier course_id entry rather than adding a second
     * one.
     */
    private HashMap<String, String> hashMap = new HashMap<>();
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast must carry a JSON "message" with a "result" field and a "url" naming
            // the request. A missing or bad value throws, and the catch below only prints it.
            String message = intent.getStringExtra("message");
            try {
                JSONObject jsonObject = new JSONObject(message);
                String result = jsonObject.getString("result");
                // Only the string "1" counts as success; any other result skips both the list
                // update and the adapter rebuild.
                if (result.equals("1")) {
                    String url = intent.getStringExtra("url");
                    // A switch on a null url throws NullPointerException, which is caught below.
                    switch (url)
                    {
                        case URLHelper.SENDCERTIFICATION:
                            JSONArray jsonArray = jsonObject.getJSONArray("certification");
                            list.clear();
                            for(int i=0;i<jsonArray.length();i++)
                            {
                                JSONObject object  = jsonArray.getJSONObject(i);
                                JSONHandler jsonHandler = new JSONHandler();
                                Certification_pojo certification_pojo = (Certification_pojo) jsonHandler.parse(object.toString(), Certification_pojo.class,URLHelper.BEAN_BASE_PACKAGE);
                                // list is cleared before each response's items are added, so a
                                // second response replaces the list.
                                list.add(certification_pojo);
                            }
                            break;
                        // A "refresh" broadcast must still carry a message with result "1" to get
                        // here.
                        case "refresh":
                            updateUi();
                            break;

                    }

                    // Runs after either case, so a refresh also rebinds whatever list currently
                    // holds.
                    mAdapter = new Certification_Adapter(list, Certification_Fragment.this, getActivity() , course_id);
                    mRecyclerView.setAdapter(mAdapter);

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    };

    /**
     * Android recreates fragments through this no-argument constructor.
     */
    public Certification_Fragment() {
    }

    public static Certification_Fragment newInstance(String course) {
        Certification_Fragment certification_fragment = new Certification_Fragment();
        course_name = course;
        return certification_fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.certification_recyclerview, container, false);
        loginText = getResources().getStringArray(R.array.login);
        mRecyclerView = view.findViewById(R.id.recycler_View);
        myPreferenceManager = new MyPreferenceManager(getActivity());
        // The course comes from the last course saved in preferences, not from newInstance.
        course_id = myPreferenceManager.getLastCourse_id();
        // The request goes out here, but the receiver is only registered in onStart, so a response
        // broadcast before then is not delivered to this fragment.
        callWebService();
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new MaterialViewPagerHeaderDecorator());
        init(view);
        return view;
    }

    private void init(View itemView) {
        data_layout = itemView.findViewById(R.id.data_layout);
        loginLayout = itemView.findViewById(R.id.loginLayout);
        SignInButton signInButton = itemView.findViewById(R.id.login_button);
        FancyButton googleSignInButton = itemView.findViewById(R.id.googleSignInButton);
        // The host activity must be MainActivity; any other host makes this cast throw when
        // tapped.
        googleSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).signIn();
            }
        });
        updateUi();
    }

    /**
     * Only moves from the login view to the data view. If the user is not logged in, both layouts
     * keep their inflated visibility.
     */
    private void updateUi() {
        if (new MyPreferenceManager(getActivity()).isLoggedIn()) {
            data_layout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);

        }
    }

    private void callWebService() {
        hashMap.put("course_id", course_id);
        HomeWebService.callCommonWebService(getActivity(), hashMap, URLHelper.SENDCERTIFICATION, NotificationCodes.sendCertification);

    }



    @Override
    public void onStop() {
        // Paired with registration in onStart, so broadcasts after the fragment stops are not
        // handled here.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onStop();
    }

    @Override
    public void onStart() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter(NotificationCodes.sendCertification));
        super.onStart();
    }
}
