package com.priledor.activities.TodoActivity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root view of every to-do card layout (R.id.root). MyPagerAdapter shrinks the card leaving the
 * screen and grows the one coming in while the pager scrolls.
 */
public class MyLinearLayout extends LinearLayout {

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scales the card by the same factor in both directions, about its centre. */
    public void setScaleBoth(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
