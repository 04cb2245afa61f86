package com.github.florent37.materialviewpager;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.florent37.materialviewpager.header.HeaderDesign;

/**
 * Stand-in for the MaterialViewPager library: a vertical toolbar + tab strip + ViewPager. Once a
 * listener is set it is asked for the header of the current page and again on every page
 * selection, each posted through the pager, so not before the pager is attached and has built
 * its pages (as on a device, where a reply never beats the first layout); the header color tints
 * the toolbar.
 */
public class MaterialViewPager extends LinearLayout {

    /** Fixed id, so that pager fragments find their container again after a recreation. */
    private static final int PAGER_ID = 0x00fedc01;

    public interface Listener {
        HeaderDesign getHeaderDesign(int page);
    }

    private final Toolbar toolbar;
    private final PagerTitleStrip titleStrip;
    private final ViewPager viewPager;
    private Listener listener;

    public MaterialViewPager(Context context) {
        this(context, null);
    }

    public MaterialViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        toolbar = new Toolbar(context);
        titleStrip = new PagerTitleStrip(context);
        viewPager = new ViewPager(context);
        viewPager.setId(PAGER_ID);
        addView(toolbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(titleStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        askHeader(position);
                    }
                });
            }
        });
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public PagerTitleStrip getPagerTitleStrip() {
        return titleStrip;
    }

    public void setMaterialViewPagerListener(Listener listener) {
        this.listener = listener;
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                askHeader(viewPager.getCurrentItem());
            }
        });
    }

    private void askHeader(int page) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (listener == null || adapter == null || page >= adapter.getCount()) {
            return;
        }
        HeaderDesign design = listener.getHeaderDesign(page);
        if (design != null && design.getColorRes() != 0) {
            toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), design.getColorRes()));
        }
    }

    /** One clickable title per page; the selected one is bold, a tap selects its page. */
    public static class PagerTitleStrip extends HorizontalScrollView {

        private final LinearLayout tabs;

        public PagerTitleStrip(Context context) {
            super(context);
            tabs = new LinearLayout(context);
            addView(tabs);
        }

        public void setViewPager(final ViewPager pager) {
            tabs.removeAllViews();
            PagerAdapter adapter = pager.getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            for (int i = 0; i < count; i++) {
                final int page = i;
                TextView tab = new TextView(getContext());
                tab.setText(adapter.getPageTitle(i));
                tab.setPadding(24, 16, 24, 16);
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(page);
                    }
                });
                tabs.addView(tab);
            }
            select(pager.getCurrentItem());
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    select(position);
                }
            });
        }

        private void select(int page) {
            for (int i = 0; i < tabs.getChildCount(); i++) {
                TextView tab = (TextView) tabs.getChildAt(i);
                tab.setSelected(i == page);
                tab.setTypeface(null, i == page ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
    }
}
