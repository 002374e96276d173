/*
 * Builds each tab's fragment from the event fields given to the constructor, and records which
 * fragments are currently live. FragmentStatePagerAdapter may destroy a far-off page and later
 * rebuild it from saved state, so the map is kept in step with instantiateItem and destroyItem;
 * getRegisteredFragment returns null for any page not live at the moment.
 */
package com.priledor.activities.CalendarActivity.EventPager.SmartList;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * The two tabs of EventDetailActivity: 0 is the attendee list, 1 the event's details. The
 * fragments on screen are kept by position so that the activity can reach them.
 */
public class EventDetailViewPagerAdapter extends FragmentStatePagerAdapter {

    private CharSequence titles[];
    private int numbOfTabs;
    private String eventCode;
    private String bannerUrl;
    private String eventName;
    private String linkUrl;
    /**
     * Keyed by page position; holds only the fragments between instantiateItem and destroyItem.
     */
    private SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    public EventDetailViewPagerAdapter(FragmentManager fm, CharSequence titles[], int numbOfTabs,
                                       String eventCode, String bannerUrl, String eventName, String linkUrl) {
        super(fm);
        this.titles = titles;
        this.numbOfTabs = numbOfTabs;
        this.eventCode = eventCode;
        this.bannerUrl = bannerUrl;
        this.eventName = eventName;
        this.linkUrl = linkUrl;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gets the details fragment, so a numbOfTabs above 2 would
        // repeat the details tab.
        if (position == 0) {
            return FragmentEventAttendees.newInstance(eventCode, eventName, linkUrl, bannerUrl);
        }
        return FragmentEventDetail.newInstance(eventCode, eventName, linkUrl, bannerUrl);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment restored from saved state without calling
        // getItem, so recording here covers both new and restored pages.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the superclass destroys it, so getRegisteredFragment never returns a
        // destroyed fragment.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must hold at least numbOfTabs entries, or this throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public int getCount() {
        return numbOfTabs;
    }
}
