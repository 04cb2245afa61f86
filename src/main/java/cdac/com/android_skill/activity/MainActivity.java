/*
 * Shows a five-page pager for the course stored in preferences. Pages 0 to 2 share
 * ChapterListFragment, page 3 is the forum and page 4 is certification. onCreate fetches the
 * chapter list once into the shared chapters field, which every chapter page reads directly, and
 * the receiver notifies those pages when the list fills. signIn starts Google sign-in and its
 * result is sent to the server; on success the user is stored and the forum and certification
 * pages are told through local broadcasts to reload.
 */
package cdac.com.android_skill.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cdac.com.android_skill.R;
import cdac.com.android_skill.endpoints.NotificationCodes;
import cdac.com.android_skill.endpoints.URLHelper;
import cdac.com.android_skill.fragment.Certification_Fragment;
import cdac.com.android_skill.fragment.Forum_Fragment;
import cdac.com.android_skill.helper.JSONHandler;
import cdac.com.android_skill.helper.MyPreferenceManager;
import cdac.com.android_skill.pojo.Lession_pojo;
import cdac.com.android_skill.pojo.UserPojo;
import cdac.com.android_skill.webservices.HomeWebService;
import cdac.com.android_skill.webservices.LearnTutorialWebService;

import com.github.florent37.materialviewpager.MaterialViewPager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home of the course chosen on SelectCourse: pages Tutorial, Quiz and Interview list the
 * course's chapters, then come the Forum and Certification pages. Google sign-in starts here.
 */
public class MainActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code that onActivityResult checks to recognise the sign-in result. Any other code is
     * ignored.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * The order of this array matters. getItem and openChapter both map by index, so moving a
     * title changes which fragment and which chapter screen a page gets.
     */
    private static final String[] PAGES = {"Tutorial", "Quiz", "Interview", "Forum", "Certification"};
    private MaterialViewPager mViewPager;
    private MyPreferenceManager myPreferenceManager;
    private GoogleApiClient mGoogleApiClient;
    private String course_name, course_id;
    /**
     * One list shared with every ChapterListFragment. It is cleared and refilled in place, never
     * replaced, so the adapters always see the same object.
     */
    private ArrayList<Lession_pojo> chapters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        myPreferenceManager = new MyPreferenceManager(this);
        // CourseAdapter stores both values before this screen starts. They are read once here and
        // reused for every page and request.
        course_name = myPreferenceManager.getLastCourse();
        course_id = myPreferenceManager.getLastCourse_id();

        mViewPager = (MaterialViewPager) findViewById(R.id.materialViewPager);
        Toolbar toolbar = mViewPager.getToolbar();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        setTitle(course_name);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and sends connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        mViewPager.getViewPager().setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Example: position 1 falls to the default and builds
                // ChapterListFragment.newInstance(1), whose taps later open Quiz_Activity.
                switch (position) {
                    case 3:
                        return Forum_Fragment.newInstance(MainActivity.this, course_name);
                    case 4:
                        return Certification_Fragment.newInstance(course_name);
                    default:
                        return ChapterListFragment.newInstance(position);
                }
            }

            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return PAGES[position];
            }
        });
        // All five pages are kept in memory, so every chapter page exists when the chapter reply
        // notifies them. They are not destroyed and rebuilt as the user swipes.
        mViewPager.getViewPager().setOffscreenPageLimit(PAGES.length);
        mViewPager.getPagerTitleStrip().setViewPager(mViewPager.getViewPager());

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(LearnTutorialWebService.course_id, course_id);
        // The receiver matches this reply by its "url" extra being equal to SENDCHAPTER.
        HomeWebService.callCommonWebService(this, hashMap, URLHelper.SENDCHAPTER, NotificationCodes.sendChapter);
    }

    /**
     * Public so that other code can start sign-in. The outcome comes back through onActivityResult
     * with RC_SIGN_IN.
     */
    public void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                Uri photo = account.getPhotoUrl();
                String fcm_id = FirebaseInstanceId.getInstance().getToken();
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("name", account.getDisplayName());
                hashMap.put("email", account.getEmail());
                // A missing photo or messaging token becomes an empty string, so the request map
                // holds no null. For example, an account without a photo sends image_url as "".
                hashMap.put("image_url", photo == null ? "" : photo.toString());
                hashMap.put("fcm_id", fcm_id == null ? "" : fcm_id);
                HomeWebService.callCommonWebService(this, hashMap, URLHelper.SIGNUP, NotificationCodes.signUpNotificationCode);
            }
        }
    }

    /**
     * Connection failures reach here through enableAutoManage and are ignored.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onStart() {
        IntentFilter filter = new IntentFilter(NotificationCodes.sendChapter);
        filter.addAction(NotificationCodes.signUpNotificationCode);
        // One receiver serves both actions. Replies delivered while it is not registered are lost.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
        super.onStart();
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onStop();
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                JSONObject jsonObject = new JSONObject(intent.getStringExtra("message"));
                String url = intent.getStringExtra("url");
                // A failed result shows the server's "msg" if there is one, then stops. The url
                // checks below run only on success.
                if (!jsonObject.getString("result").equals("1")) {
                    if (jsonObject.has("msg")) {
                        Toast.makeText(MainActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } else if (url.equals(URLHelper.SENDCHAPTER)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("chapter");
                    // The list is cleared before refilling, so a repeated reply does not duplicate
                    // chapters. If parsing fails partway, the list stays partly filled.
                    chapters.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        chapters.add((Lession_pojo) new JSONHandler().parse(jsonArray.getJSONObject(i).toString(), Lession_pojo.class, URLHelper.BEAN_BASE_PACKAGE));
                    }
                    // Pages whose view is not built yet are skipped inside showChapters. They read
                    // the list when their adapter is created.
                    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                        if (fragment instanceof ChapterListFragment) {
                            ((ChapterListFragment) fragment).showChapters();
                        }
                    }
                } else if (url.equals(URLHelper.SIGNUP)) {
                    UserPojo userPojo = (UserPojo) new JSONHandler().parse(jsonObject.getJSONObject("user").toString(), UserPojo.class, URLHelper.BEAN_BASE_PACKAGE);
                    myPreferenceManager.storeUser(userPojo);
                    myPreferenceManager.setUserLoginStatus(true);
                    // Both broadcasts carry a fake success reply, so the forum and certification
                    // receivers get them as if the server had answered.
                    refresh(NotificationCodes.getAllQuestions);
                    refresh(NotificationCodes.sendCertification);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The forum and certification pages show their data once they receive "refresh".
     */
    private void refresh(String code) {
        Intent intent = new Intent(code);
        // A minimal body with result "1" passes a receiver's success check while carrying no
        // server data.
        intent.putExtra("message", "{\"result\":\"1\"}");
        // The "url" value "refresh" lets a receiver tell this signal apart from a real server
        // reply.
        intent.putExtra("url", "refresh");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Opens the screen of page PAGE for the tapped chapter.
     */
    private void openChapter(int page, Lession_pojo chapter) {
        // Page 0 opens Topic_Activity, page 1 opens Quiz_Activity, and any other value opens
        // InterviewQuestionActivity. For example, page 2 gives the interview screen.
        Class<?> screen = page == 0 ? Topic_Activity.class : page == 1 ? Quiz_Activity.class : InterviewQuestionActivity.class;
        Intent intent = new Intent(this, screen);
        // The whole chapter list is sent in a new ArrayList, together with the tapped chapter's id
        // and the course id and name read when the activity was created.
        intent.putExtra("items", new ArrayList<>(chapters));
        intent.putExtra("chapter_id", chapter.getChapter_id());
        intent.putExtra("course_id", course_id);
        intent.putExtra("course_name", course_name);
        startActivity(intent);
    }

    /**
     * A page listing the course's chapters; a tap opens the tutorial, quiz or interview questions
     * of that chapter.
     */
    public static class ChapterListFragment extends Fragment {
        private static final String PAGE = "page";
        private RecyclerView mRecyclerView;

        /**
         * The page index is kept in the arguments bundle, so a fragment the pager recreates still
         * knows which screen its taps open.
         */
        public static ChapterListFragment newInstance(int page) {
            ChapterListFragment fragment = new ChapterListFragment();
            Bundle args = new Bundle();
            args.putInt(PAGE, page);
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_View);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // This adapter holds no data of its own. Its count and rows come from the host's
            // chapters list on each call, which is why notifyDataSetChanged alone is enough after
            // a refill.
            mRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    // ViewHolder is abstract, hence the empty anonymous subclass.
                    return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_item, parent, false)) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    // Assumes the host is MainActivity, since the list and openChapter are reached
                    // through it.
                    final MainActivity activity = (MainActivity) getActivity();
                    final Lession_pojo chapter = activity.chapters.get(position);
                    ((TextView) holder.itemView.findViewById(R.id.chapter_name)).setText(chapter.getChapter_name());
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The page is read from the arguments when the row is tapped: 0, 1 or
                            // 2 for the three chapter pages.
                            activity.openChapter(getArguments().getInt(PAGE), chapter);
                        }
                    });
                }

                @Override
                public int getItemCount() {
                    return ((MainActivity) getActivity()).chapters.size();
                }
            });
            return view;
        }

        void showChapters() {
            // This is null before onCreateView. Nothing is lost then, because the adapter created
            // there reads the current list.
            if (mRecyclerView != null) {
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
