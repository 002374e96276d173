/*
 * onCreate reads the signed-in member id and the token from default preferences before the pager
 * is built, because the tab fragments read appUserID and requests depend on Constants.token. The
 * pager holds three fragments, and every fragment it creates or restores is recorded by position.
 * That record lets addEventUpdateListView reach the events tab directly. updatePeopleIKnow only
 * pushes a change to the server; the outcome is logged, and a failure shows a toast.
 */
package com.priledor.activities.PeopleActivity.SmartList;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import com.priledor.HTTP.Constants;
import com.priledor.R;
import com.priledor.activities.CalendarActivity.EventPager.SmartList.SlidingTabLayout;
import com.priledor.activities.PeopleActivity.Interfaces.AddEventCommunicator;
import com.priledor.model.PrileDorAPI;
import com.priledor.model.REST_Model.People.PeopleIKnow.FlagPeopleIKnowPayload;
import com.priledor.model.REST_Model.People.PeopleIKnow.PeopleIKnowChangeResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * People: the member's People I Know, events and organizations, one tab each.
 */
public class PeopleSmartListActivity extends AppCompatActivity implements AddEventCommunicator {

    /** The signed-in member, read by the event and organization tabs. */
    public static Long appUserID;

    /**
     * Must match the index of "Events" in titles, as getItem and addEventUpdateListView both use
     * it.
     */
    private static final int EVENTS_TAB = 1;
    private final CharSequence titles[] = {"People I Know", "Events", "Organizations"};
    /**
     * Filled in instantiateItem and never emptied.
     */
    private final SparseArray<Fragment> tabFragments = new SparseArray<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_pager_detail);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The id is stored as an int, so the cast widens it. It is 0 when no member is signed in,
        // giving appUserID 0L.
        appUserID = (long) prefs.getInt("ME", 0);
        // Empty when no token has been stored yet.
        Constants.token = prefs.getString("app_token", "");

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("People");

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // A limit of 3 is more than the two neighbours any page can have, so all three fragments
        // stay alive and switching tabs does not rebuild them.
        pager.setOffscreenPageLimit(titles.length);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return FragmentPeopleIKnow.newInstance(position, titles[position].toString());
                } else if (position == EVENTS_TAB) {
                    return FragmentEvents.newInstance(position, titles[position].toString());
                }
                return FragmentOrganizations.newInstance(position, titles[position].toString());
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The superclass returns an already added fragment instead of calling getItem, for
                // example after the activity is recreated. Recording the fragment here keeps
                // tabFragments right in both cases.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                tabFragments.put(position, fragment);
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getCount() {
                return titles.length;
            }
        });
        SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        // setViewPager must come after setAdapter, since it reads the adapter's count and page
        // titles to build the tabs.
        tabs.setDistributeEvenly(true);
        tabs.setViewPager(pager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just finishes this screen, returning to whatever activity is
        // beneath it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tells the server whether the member with this People I Know id is still known; the list has
     * already changed its own copy.
     */
    public void updatePeopleIKnow(int peopleIKnowId, boolean known) {
        // Asynchronous. On failure the list's local change is not reverted; the member only sees
        // the toast.
        PrileDorAPI.getAPIService().updatePeopleIKnow(peopleIKnowId, new FlagPeopleIKnowPayload(known),
                new Callback<PeopleIKnowChangeResponse>() {
                    @Override
                    public void success(PeopleIKnowChangeResponse changeResponse, Response response) {
                        Log.i("PEOPLE", "People I Know " + changeResponse.getId() + " flagged " + changeResponse.getFlagged());
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // getResponse is null when no HTTP response arrived, and the concatenation
                        // then logs "null".
                        Log.d("PEOPLE", "" + error.getResponse());
                        Toast.makeText(getApplicationContext(), "Could not save the change to People I Know",
                                Toast.LENGTH_LONG).show();
                    }
                });
    }

    /** An event was joined from the events tab: sync that tab again. */
    @Override
    public void addEventUpdateListView() {
        // Null if the events tab has not been instantiated yet, in which case nothing is
        // refreshed.
        Fragment events = tabFragments.get(EVENTS_TAB);
        if (events != null) {
            ((FragmentEvents) events).getTimeStamp();
        }
    }

    /**
     * Declared by AddEventCommunicator; this screen has nothing to do when the dialog is
     * confirmed.
     */
    @Override
    public void okEventDialog() {
    }
}
