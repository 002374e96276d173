/*
 * Shows one event as a two-tab pager: the attendee list at index 0 and the event details at index
 * 1. The tabs are built from the event code, banner URL, name and link passed in the launching
 * intent. onCreate reads those extras, then sets up the toolbar, the adapter, the pager and the
 * tabs. It also opens a Realm instance that onDestroy closes, and stores the signed-in user's id
 * from default preferences in a static field that the attendees tab reads. Calls coming through
 * the two communicator interfaces become a page switch or go on to the details fragment, and only
 * while that tab is showing.
 */
package com.priledor.activities.CalendarActivity.EventPager.SmartList;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priledor.HTTP.Constants;
import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.activities.CalendarActivity.EventDetailCommunicator;
import com.priledor.activities.PeopleActivity.Interfaces.AddEventCommunicator;
import com.priledor.activities.SplashActivity;
import com.priledor.adapters.NavDrawerListAdapter;
import com.priledor.model.NavDrawerItem;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EventDetailActivity extends AppCompatActivity implements AddEventCommunicator, EventDetailCommunicator {

    public static String attendeesTimeStamp;

    private static final String PROPERTY_REG_ID = "registration_id";

    private String regId;
    /**
     * Static so the pager's fragments can read it; the attendees fragment copies it in its own
     * onCreate to look up the signed-in user's relationships.
     */
    public static Long appUserID;
    private Realm realm;

    private TextView mProfileTextView;
    private ImageView dismissImageView;
    private ImageView snoozeImageView;
    private ImageView avatarkia;

    private Context mContext;

    // Declaring Your View and Variables
    Toolbar toolbar;
    ViewPager pager;
    EventDetailViewPagerAdapter adapter;
    SlidingTabLayout tabs;
    /**
     * Tab order fixes the indices used below: 0 is the attendee list and 1 is the details tab,
     * which the forwarding methods and selectPage(1) target.
     */
    CharSequence Titles[] = {"Attendees", "Event Details"};
    int Numboftabs = 2;

    // Drawer related fields
    private ActionBar actionBar;
    private String navMenuTitles[]; // slide menu items
    private TypedArray navMenuIcons;
    private ArrayList<NavDrawerItem> navDrawerItems;
    private NavDrawerListAdapter navAdapter;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawer;
    private ListView mDrawerList;
    private TextView messagesCounterTV;
    private ImageView messagesIconBadgeIV;
    private LinearLayout profileHeader;

    //Event Fields
    private String EVENT_CODE;
    private String BAN_URL;
    private String EVENT_NAME;
    private String LINK_URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_event_pager_detail);

        //retrieve extras
        Intent intent = getIntent();
        // The extras are read before initActionBarAndTabs because that method sets the title from
        // EVENT_NAME; a missing extra leaves its field null.
        EVENT_CODE = intent.getStringExtra("EVENT_CODE");
        BAN_URL = intent.getStringExtra("BAN_URL");
        EVENT_NAME = intent.getStringExtra("EVENT_NAME");
        LINK_URL = intent.getStringExtra("LINK_URL");

        initActionBarAndTabs();

        mContext = this;

        // Creating The ViewPagerAdapter and passing the titles, Numboftabs and the event extras.
        adapter = new EventDetailViewPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs, EVENT_CODE, BAN_URL, EVENT_NAME, LINK_URL);

        // Assigning ViewPager View and setting the adapter
        pager = (ViewPager) findViewById(R.id.pager);
        // A limit of 3 is more than the two tabs, so neither page's view is destroyed when the
        // user swipes between them.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);


        //Configure Realm
        RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(this);
        realm = Realm.getInstance(myConfig);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Saved as an int under "ME" and widened to long; with no saved value the id is 0.
        appUserID = (long) (prefs.getInt("ME", 0));
        Constants.token = prefs.getString("app_token", "");
        regId = getSharedPreferences(SplashActivity.class.getSimpleName(), Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");

        // Assiging the Sliding Tab Layout View
        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true); // To make the Tabs Fixed set this true, This makes the tabs Space Evenly in Available width

        // Setting Custom Color for the Scroll bar indicator of the Tab View
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Returns the same indicator colour for every tab position.
                return getResources().getColor(R.color.mm_almost_black);
            }
        });

        // Setting the ViewPager For the SlidingTabsLayout
        tabs.setViewPager(pager);
    }

    /**
     * Returns the same calendar day at midnight in the device's default time zone by zeroing hour,
     * minute, second and millisecond; for example, 14:35:20.500 becomes 00:00:00.000 on that day.
     * The argument is left unchanged, because the result is a new Date built from the Calendar.
     */
    public static Date removeTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    private void initActionBarAndTabs() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#FFFFFF"));
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.navbar_back_inactive);
        actionBar.setHomeButtonEnabled(true);
        setTitle(EVENT_NAME);
    }

    @Override
    public void okEventDialog() {

    }

    @Override
    public void addEventUpdateListView() {
        // Forwards only when the details tab (index 1) is current and the adapter has a fragment
        // registered for it; otherwise the call is dropped. The cast assumes index 1 holds a
        // FragmentEventDetail.
        int currentTabId = pager.getCurrentItem();
        Fragment detailFragment = null;
        detailFragment = adapter.getRegisteredFragment(pager.getCurrentItem());
        if (currentTabId == 1 && detailFragment != null) {
            ((FragmentEventDetail) detailFragment).addEventUpdateListView();
        }
    }

    @Override
    public void saveTimeStamp() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // The Up arrow is handled as a back press rather than navigating to a parent
                // screen.
                onBackPressed();
                break;

            // The attendees fragment inflates this item; it is consumed here with no action, since
            // that fragment's SearchView listener handles queries.
            case R.id.action_search:

                break;

            default:
                return super.onOptionsItemSelected(item);

        }
        // Returning true for the two handled ids stops any further dispatch of the menu event.
        return true;
    }


    @Override
    public void viewAttendeeList() {
        // Jumps to the attendee tab at index 0.
        selectPage(0);
    }

    @Override
    public void JoinEvent() {

        // Same guard as addEventUpdateListView: only the visible details tab receives the join.
        int currentTabIndex = pager.getCurrentItem();
        Fragment detailFragment = null;
        detailFragment = adapter.getRegisteredFragment(pager.getCurrentItem());
        if (currentTabIndex == 1 && detailFragment != null) {
            ((FragmentEventDetail) detailFragment).JoinEvent();
        }
    }

    @Override
    public void AddToCalendar() {

        // Same guard again, for adding the event to the calendar.
        int currentTabIndex = pager.getCurrentItem();
        Fragment detailFragment = null;

        detailFragment = adapter.getRegisteredFragment(pager.getCurrentItem());
        if (currentTabIndex == 1 && detailFragment != null) {
            ((FragmentEventDetail) detailFragment).AddToCalendar();
        }

    }

    public void selectPage(int pageIndex) {
        // The attendees fragment also calls this to move to the details tab when the list cannot
        // be shown.
        pager.setCurrentItem(pageIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance opened in onCreate; the fragments open and close their own
        // instances.
        if (realm != null) {
            realm.close();
        }
    }

}
