package com.priledor.activities.CalendarActivity;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The floating-group library's expandable list: the header of the group at the top stays in
 * place while its children scroll. Takes a WrapperExpandableListAdapter.
 */
public class FloatingGroupExpandableListView extends com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView {

    public FloatingGroupExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
