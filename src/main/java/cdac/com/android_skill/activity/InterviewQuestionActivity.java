/*
 * Shows interview questions for a course as a swipeable pager with one page per chapter, built
 * from the chapter list passed in the intent. setViewPager picks the starting page by matching the
 * intent's chapter id and builds the fragment adapter. It also hooks a header listener, which asks
 * the server for the current chapter's questions the first time a header is requested while that
 * chapter is shown, and records this on the chapter object. Each request is tagged with a code
 * ending in the chapter id, so the results for different chapters stay apart.
 */
package cdac.com.android_skill.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;

import cdac.com.android_skill.R;
import cdac.com.android_skill.endpoints.NotificationCodes;
import cdac.com.android_skill.fragment.InterViewQuestionFragment;
import cdac.com.android_skill.helper.StringValueHelper;
import cdac.com.android_skill.pojo.Lession_pojo;
import cdac.com.android_skill.webservices.HomeWebService;
import cdac.com.android_skill.webservices.LearnTutorialWebService;

import com.github.florent37.materialviewpager.MaterialViewPager;
import com.github.florent37.materialviewpager.header.HeaderDesign;

import java.util.ArrayList;
import java.util.HashMap;

public class InterviewQuestionActivity extends AppCompatActivity {
    private MaterialViewPager mViewPager;
    private Toolbar toolbar;

    String course_name;
    /**
     * Each page, its title and its one-time fetch flag come from the entry at the same position in
     * this list.
     */
    ArrayList<Lession_pojo> list = new ArrayList<>();
    HashMap<String, String> hashMap = new HashMap<>();
    String chpterid, course_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_question);


        mViewPager = (MaterialViewPager) findViewById(R.id.materialViewPager);
        toolbar = mViewPager.getToolbar();

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        course_name = getIntent().getStringExtra("course_name");
        chpterid = getIntent().getStringExtra("chapter_id");
        course_id = getIntent().getStringExtra("course_id");
        // This extra must be present, because setViewPager calls size() on the list and a missing
        // list throws.
        list = (ArrayList<Lession_pojo>) getIntent().getSerializableExtra("items");
        // The HTML font tag renders the title in white.
        setTitle(Html.fromHtml("<font color='#ffffff'>" + StringValueHelper.APP_NAME + " - Interview</font>"));
        setViewPager();


    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home: {
                // The toolbar's up arrow closes the screen.
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void setViewPager() {
        // Set chapter name in different Fragment associated with each chapter.
        // only one chapter is associated with one Fragment.
        int positionToBeSelected = 0;
        // positionToBeSelected stays 0 when no id matches, so chapter "7" against list ids "1" and
        // "2" opens the first page. chpterid must be non-null whenever the list has entries.
        for (int position = 0; position < list.size(); position++) {
            if (chpterid.equals(list.get(position).getChapter_id())) {
                positionToBeSelected = position;
                break;
            }
        }

        mViewPager.getViewPager().setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Every fragment gets the chapter id the screen was opened with, and the page's
                // own chapter id is passed in through setCount.
                InterViewQuestionFragment bs = InterViewQuestionFragment.newInstance(chpterid, course_id);
                bs.setCount(list.get(position).getChapter_id());
                return bs;
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public String getPageTitle(int position) {
                return list.get(position).getChapter_name();
            }
        });

        mViewPager.setMaterialViewPagerListener(new MaterialViewPager.Listener() {


            @Override
            public HeaderDesign getHeaderDesign(int page) {
                // The chapter is picked from the pager's current item, not the page argument; an
                // already fetched chapter does nothing here.
                if (list.get(mViewPager.getViewPager().getCurrentItem()).getIsWebServiceCalled()) {

                } else {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put(LearnTutorialWebService.chapter_id, list.get(mViewPager.getViewPager().getCurrentItem()).getChapter_id());
                    hashMap.put(LearnTutorialWebService.course_id, course_id);
                    // The code is getInterViewQuestion followed by the chapter id, so chapter "12"
                    // is tagged with that constant plus "12".
                    HomeWebService.callCommonWebService(
                            InterviewQuestionActivity.this,
                            hashMap,
                            "http://test.lms-service.example/LMS/services/getInterviewQuestion",
                            NotificationCodes.getInterViewQuestion + list.get(mViewPager.getViewPager().getCurrentItem()).getChapter_id());
                    // The flag is set right after the call, without waiting for a response, so
                    // this chapter is not requested again from here even if the call fails.
                    list.get(mViewPager.getViewPager().getCurrentItem()).setIsWebServiceCalled(true);
                }
                // Every page gets the same primary-colour header with an empty image url.
                return HeaderDesign.fromColorResAndUrl(
                        R.color.colorPrimary,
                        "");
            }
        });
        // Setting the limit to the page count keeps every page's fragment alive, however far the
        // user swipes.
        mViewPager.getViewPager().setOffscreenPageLimit(mViewPager.getViewPager().getAdapter().getCount());
        mViewPager.getPagerTitleStrip().setViewPager(mViewPager.getViewPager());

        // The starting page is selected last, after the adapter, listener and title strip are set.
        mViewPager.getViewPager().setCurrentItem(positionToBeSelected);


    }


}
