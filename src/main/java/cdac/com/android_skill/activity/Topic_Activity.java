/*
 * Pages through the chapters of one course. Each page is a BasicOfAndroid_Fragment, and the pager
 * opens on the chapter named by the "chapter_id" extra. The chapter list comes from the "items"
 * extra. When the header design is requested, the current chapter's topics are requested from the
 * sendTopic service unless that chapter's flag says they already were. The flag is then set on the
 * list entry, so each chapter is requested at most once while this list lives. Each request is
 * tagged "sendTopic" followed by its chapter id, so the tag differs for every chapter.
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
import cdac.com.android_skill.fragment.BasicOfAndroid_Fragment;
import cdac.com.android_skill.helper.MyPreferenceManager;
import cdac.com.android_skill.helper.StringValueHelper;
import cdac.com.android_skill.pojo.Lession_pojo;
import cdac.com.android_skill.webservices.HomeWebService;
import cdac.com.android_skill.webservices.LearnTutorialWebService;

import com.github.florent37.materialviewpager.MaterialViewPager;
import com.github.florent37.materialviewpager.header.HeaderDesign;

import java.util.ArrayList;
import java.util.HashMap;

public class Topic_Activity extends AppCompatActivity {

    private MaterialViewPager mViewPager;
    private Toolbar toolbar;
    private MyPreferenceManager myPreferenceManager;
    String course_name;
    String chpterid,course_id;
    /**
     * Replaced in onCreate by the "items" extra. Each element also carries the flag that records
     * whether its topics have been requested.
     */
    ArrayList<Lession_pojo> list=new ArrayList<>();
    HashMap<String,String> hashMap=new HashMap<>();





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_layout);
        myPreferenceManager = new MyPreferenceManager(this);

        mViewPager = (MaterialViewPager) this.findViewById(R.id.materialViewPager);
        toolbar = mViewPager.getToolbar();
        // Without a toolbar from the pager there is no action bar, so no Up arrow is shown.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        course_name = myPreferenceManager.getLastCourse();
        chpterid=getIntent().getStringExtra("chapter_id");
        course_id=getIntent().getStringExtra("course_id");
        list=(ArrayList<Lession_pojo>)getIntent().getSerializableExtra("items");

        setTitle(Html.fromHtml("<font color='#ffffff'>" + StringValueHelper.APP_NAME + " " + "</font>"));
        setViewPager();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }

        return retVal;
    }



            private void setViewPager() {
                int positionToBeSelected=0;
                // Finds the index of the launching chapter, keeping 0 if it is not found. For
                // example, chapter ids [a, b, c] with chapter_id b give 1. "chapter_id" must be
                // non-null whenever the list is non-empty, because equals is called on it.
                for(int i=0;i<list.size();i++)
                {
                    if(chpterid.equals(list.get(i).getChapter_id()))
                    {
                        positionToBeSelected=i;
                        break;
                    }
                }
                mViewPager.getViewPager().setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        // Every page's fragment receives the launching chapter id and the course
                        // id. The page's own chapter id is then passed through setCount.
                        BasicOfAndroid_Fragment bs = BasicOfAndroid_Fragment.newInstance(chpterid,course_id);
                        bs.setCount(list.get(position).getChapter_id());
                        return bs;
                    }



                    @Override
                    public int getCount() {
                        return list.size();
                    }

                    @Override
                    public String getPageTitle(int position) {

                        // Page titles are the chapter names, in list order.
                        return list.get(position).getChapter_name();
                    }
                });

         mViewPager.setMaterialViewPagerListener(new MaterialViewPager.Listener() {
                    @Override
                    public HeaderDesign getHeaderDesign(int page) {
                        // Request the topics of the current chapter only once
                        if(!list.get(mViewPager.getViewPager().getCurrentItem()).getIsWebServiceCalled()){

                            HashMap<String, String> valueMap = new HashMap<>();
                            valueMap.put(LearnTutorialWebService.chapter_id, list.get(mViewPager.getViewPager().getCurrentItem()).getChapter_id());
                            valueMap.put(LearnTutorialWebService.course_id, course_id);
                            HomeWebService.callCommonWebService(Topic_Activity.this, valueMap,
                                    "http://lms-api.example/LMS/services/sendTopic", "sendTopic" + list.get(mViewPager.getViewPager().getCurrentItem()).getChapter_id());
                            // The flag is set right after the request is sent, so later header
                            // requests for this chapter skip the call.
                            list.get(mViewPager.getViewPager().getCurrentItem()).setIsWebServiceCalled(true);
                        }
                            // Every page gets the same primary colour and an empty image URL.
                            return HeaderDesign.fromColorResAndUrl(R.color.colorPrimary, "");
                    }


         });

        // An offscreen limit equal to the page count keeps every page's fragment alive once
        // created.
        mViewPager.getViewPager().setOffscreenPageLimit(mViewPager.getViewPager().getAdapter().getCount());
        mViewPager.getPagerTitleStrip().setViewPager(mViewPager.getViewPager());
        // The starting page is selected only after the adapter and the title strip are attached.
        mViewPager.getViewPager().setCurrentItem(positionToBeSelected);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
