package com.github.florent37.materialviewpager.header;

/** Stand-in for the MaterialViewPager library's HeaderDesign: keeps a color resource. */
public class HeaderDesign {

    private final int colorRes;

    private HeaderDesign(int colorRes) {
        this.colorRes = colorRes;
    }

    public static HeaderDesign fromColorResAndUrl(int colorRes, String imageUrl) {
        return new HeaderDesign(colorRes);
    }

    public int getColorRes() {
        return colorRes;
    }
}
