/*
 * The forum tab for the last selected course. It loads all questions for that course_id through
 * the GETALLQUESTIONS endpoint and shows them in a RecyclerView. Responses arrive as local
 * broadcasts on the getAllQuestions action, which the receiver handles only between onStart and
 * onStop. Three buttons open AnsweredActivity, AskQueryActivity and QueryDashboard for a result,
 * and any returning result triggers a reload. Scrolling slides the floating action button layout
 * off and back on screen. A "refresh" broadcast re-checks login and refetches through updateUi.
 */
package cdac.com.android_skill.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cdac.com.android_skill.R;
import cdac.com.android_skill.activity.AnsweredActivity;
import cdac.com.android_skill.activity.AskQueryActivity;
import cdac.com.android_skill.activity.MainActivity;
import cdac.com.android_skill.activity.QueryDashboard;
import cdac.com.android_skill.adapter.Forum_Adapter;
import cdac.com.android_skill.endpoints.NotificationCodes;
import cdac.com.android_skill.endpoints.URLHelper;
import cdac.com.android_skill.fancybuttons.FancyButton;
import cdac.com.android_skill.helper.JSONHandler;
import cdac.com.android_skill.helper.MyPreferenceManager;
import cdac.com.android_skill.pojo.Forum_pojo;
import cdac.com.android_skill.webservices.HomeWebService;

import com.github.florent37.materialviewpager.header.MaterialViewPagerHeaderDecorator;
import com.google.android.gms.common.SignInButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Must be created through newInstance, because the query dashboard button reads the course name
 * from the arguments that newInstance sets.
 */
public class Forum_Fragment extends Fragment {


    private RecyclerView.Adapter mAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private String course_id;
    private ArrayList<Forum_pojo> forum_pojos=new ArrayList<>();
    private FancyButton button_answered, button_querydashboard;
    /**
     * One request code is used for all three launched screens; onActivityResult does not check it.
     */
    private final int AskQuestionRequestCode = 3;
    private FloatingActionButton fab;
    private LinearLayout fabLL;
    /**
     * Guards hideFab and showFab so repeated scroll events in the same direction start only one
     * animation.
     */
    private boolean isFabShowing = true;
    private RelativeLayout data_layout, loginLayout;
    /**
     * The course name is kept in each instance's arguments, set by newInstance, so a recreated
     * fragment still has it. It is passed to QueryDashboard as course_name.
     */
    private static final String ARG_COURSE = "course";
    private MyPreferenceManager myPreferenceManager;
    private TextView text;
    /**
     * Set in onAttach, and used by callWebService as the context for the request.
     */
    private Activity mActivity;


    public Forum_Fragment() {
    }

    public static Forum_Fragment newInstance(Context context, String coursename) {
        Forum_Fragment forum_fragment = new Forum_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_COURSE, coursename);
        forum_fragment.setArguments(args);
        return forum_fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_forum,container ,
                false);
        myPreferenceManager = new MyPreferenceManager(getActivity());
        // The course comes from preferences, as in Certification_Fragment, not from the arguments.
        course_id= myPreferenceManager.getLastCourse_id();
        // init must run before selectLinstener, which attaches listeners to views found in init.
        // init also calls updateUi, which sends the first questions request.
        init(view);
        selectLinstener();
        mRecyclerView = view.findViewById(R.id.recycler_View);
        layoutManager=new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new MaterialViewPagerHeaderDecorator());
        // Only the vertical direction counts: a positive dy (content moving up) hides the button,
        // a negative one shows it, and zero does nothing.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    hideFab();
                }else if(dy < 0) {
                    showFab();
                }
            }
        });
        return view ;


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity=activity;
    }
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("1234", "onReceive: ");
            String message = intent.getStringExtra("message");

            try {
                JSONObject jsonObject = new JSONObject(message);
                String result = jsonObject.getString("result");
                // Any result other than "1" is ignored, and the current list stays on screen.
                if (result.equals("1")) {
                    String url = intent.getStringExtra("url");

                    // A missing url extra makes this switch throw; the catch below prints it.
                    switch (url) {
                        case URLHelper.GETALLQUESTIONS:
                            JSONArray jsonArray = jsonObject.getJSONArray("questions");
                            Log.d("123", "onReceive: "+jsonArray.length());
                            forum_pojos.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                JSONHandler jsonHandler = new JSONHandler();
                                Forum_pojo forum_pojo = (Forum_pojo) jsonHandler.parse(object.toString(), Forum_pojo.class, URLHelper.BEAN_BASE_PACKAGE);
                                // forum_pojos is cleared as each response arrives, so each
                                // response replaces the list, however many requests are out.
                                forum_pojos.add(forum_pojo);
                                // Runs once per item, so the placeholder text stays visible when
                                // the array is empty.
                                text.setVisibility(View.INVISIBLE);
                            }
                            // A new adapter is built for each response; it is also given this
                            // fragment.
                            mAdapter = new Forum_Adapter(forum_pojos, getActivity(),Forum_Fragment.this);
                            mRecyclerView.setAdapter(mAdapter);

                            break;
                        // Leads to a refetch: updateUi calls callWebService, whose response comes
                        // back as a GETALLQUESTIONS broadcast.
                        case "refresh":
                            Log.d("1234", "refresh: ");
                            updateUi();
                            break;


                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void init(View view) {
        button_answered = (FancyButton) view.findViewById(R.id.button_answered);
        fabLL = (LinearLayout) view.findViewById(R.id.fabLL);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        button_querydashboard = (FancyButton) view.findViewById(R.id.button_querydashboard);
        data_layout = view.findViewById(R.id.data_layout);
        loginLayout = view.findViewById(R.id.loginLayout);
        text = (TextView) view.findViewById(R.id.text);
        FancyButton googleSignInButton =  view.findViewById(R.id.googleSignInButton);

        SignInButton signInButton = view.findViewById(R.id.login_button);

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
     * Shows the data layout only when logged in, but sends the questions request in both cases.
     */
    private void updateUi() {
        if (myPreferenceManager.isLoggedIn()) {
            data_layout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }
        callWebService();
    }


    private void callWebService() {
        // A new map per call, holding only course_id.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("course_id", course_id);
        HomeWebService.callCommonWebService(mActivity, hashMap, URLHelper.GETALLQUESTIONS, NotificationCodes.getAllQuestions);
    }

    private void selectLinstener() {
        button_answered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), AnsweredActivity.class);
                startActivityForResult(intent, AskQuestionRequestCode);


            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), AskQueryActivity.class);
                startActivityForResult(intent, AskQuestionRequestCode);
            }
        });
        button_querydashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), QueryDashboard.class);
                // getArguments() is only set by newInstance; without it this line throws on tap.
                intent.putExtra("course_name", getArguments().getString(ARG_COURSE));
                startActivityForResult(intent, AskQuestionRequestCode);

            }
        });

    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onStop();
    }

    @Override
    public void onStart() {
        // Registered here and removed in onStop, so only a started fragment handles question
        // responses.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,        new IntentFilter(NotificationCodes.getAllQuestions));
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callWebService();
    }

    /**
     * On API 14 and above, the layout is moved by the display height minus fab's y in its parent.
     * For example, with a height of 1920 and a y of 1700, cur_translationY is -220, so the layout
     * moves 220 pixels down. Older versions use a slide-out animation instead.
     */
    private void hideFab() {
        if (isFabShowing) {
            isFabShowing = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Point size = new Point();
                this.getActivity().getWindow().getWindowManager().getDefaultDisplay().getSize(size);
                float cur_translationY = fab.getY() - size.y;
                fabLL.animate().translationYBy(-cur_translationY).start();
            } else {
                final Animation out = AnimationUtils.makeOutAnimation(getActivity(), true);
                // Keeps the view at the animation's end position instead of snapping back.
                out.setFillAfter(true);
                out.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // After the slide-out ends, the layout stops taking clicks, so the hidden
                        // button cannot be tapped.
                        fabLL.setClickable(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                fabLL.startAnimation(out);
            }
        }
    }

    private void showFab() {
        if (!isFabShowing) {
            isFabShowing = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Uses an absolute translation of zero, so the layout returns to its place however
                // far hideFab moved it.
                fabLL.animate().translationY(0).start();
            } else {
                final Animation in = AnimationUtils.makeInAnimation(getActivity(), false);
                in.setFillAfter(true);
                in.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Clicks are allowed again only after the slide-in has finished.
                        fabLL.setClickable(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                fabLL.startAnimation(in);
            }
        }
    }

    /**
     * Public, so code holding this fragment, such as the adapter given Forum_Fragment.this, can
     * start an activity. Code 101 still ends in onActivityResult, which reloads the questions.
     */
    public void fireIntentForResult(Intent i){
        this.startActivityForResult(i,101);
    }
}
