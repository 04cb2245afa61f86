package com.github.florent37.materialviewpager.header;

import android.support.v7.widget.RecyclerView;

/** Stand-in for the MaterialViewPager library's header decorator: adds no offsets. */
public class MaterialViewPagerHeaderDecorator extends RecyclerView.ItemDecoration {
}
