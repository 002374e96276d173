package com.priledor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ViewPagerIndicator library's IconPageIndicator (the survey's page dots), which also tells
 * which page it has selected.
 */
public class IconPageIndicator extends com.viewpagerindicator.IconPageIndicator {
    private int mCurrentPosition;

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Also reached when the pager is swiped: the indicator selects the page it lands on. */
    @Override
    public void setCurrentItem(int item) {
        mCurrentPosition = item;
        super.setCurrentItem(item);
    }

    /** The index last selected, as set through setCurrentItem. */
    public int getCurrentPosition() {
        return mCurrentPosition;
    }
}
