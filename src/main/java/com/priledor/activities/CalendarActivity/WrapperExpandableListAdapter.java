package com.priledor.activities.CalendarActivity;

import android.widget.ExpandableListAdapter;

/**
 * The floating-group library's adapter wrapper: hands every call on to the wrapped adapter and
 * keeps track of which groups are expanded.
 */
public class WrapperExpandableListAdapter extends com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter {

    public WrapperExpandableListAdapter(ExpandableListAdapter wrappedAdapter) {
        super(wrappedAdapter);
    }
}
