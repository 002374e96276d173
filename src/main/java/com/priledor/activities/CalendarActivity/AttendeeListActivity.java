/*
 * Shows the attendees of one event, chosen by the EVENT_CODE intent extra, as an expandable list
 * grouped into "People I Know" and "Attendees". On create it opens a Realm from the application's
 * configuration, finds or creates the event record, builds Attendees rows from the RealmMember
 * records linked to that event and hands them to updateListView. updateListView creates the
 * adapter on its first call and refills it on later calls. Typing in the search view filters the
 * adapter and re-expands every group; the name button toggles last-name ordering of the filtered
 * rows. One Realm instance serves every method until onDestroy closes it, while listView and
 * wrapperAdapter are static and stay set after the activity ends unless onDestroy clears them.
 */
package com.priledor.activities.CalendarActivity;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.activities.PeopleActivity.SmartContactEventAttendeesAdapter;
import com.priledor.model.REALM_Model.Events.RealmEvent;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmRelationship;
import com.priledor.model.REST_Model.Calendar.Attendees.Attendees;
import com.priledor.model.REST_Model.Calendar.Attendees.AttendeesResponse;
import com.priledor.model.REST_Model.People.Connections.Position;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements both the framework and the support-library query listener; one pair of
 * onQueryTextSubmit and onQueryTextChange methods satisfies both interfaces.
 */
public class AttendeeListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,  SearchView.OnQueryTextListener, android.support.v7.widget.SearchView.OnQueryTextListener, View.OnClickListener {

    /**
     * Event code that every Realm query here filters on; it is null if the launching intent lacked
     * the extra.
     */
    private String EVENT_CODE;
    private Realm realm;
    private RealmEvent realmEvent;
    private Long MEMBER_ID;
    private List<Attendees> attendees;
    private AttendeesResponse members_matched;
    private int meId;
    private SmartContactEventAttendeesAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Static, so it outlives this activity instance; onDestroy clears it only when it still
     * belongs to this instance.
     */
    public static FloatingGroupExpandableListView listView;
    private EditText filteredeTexview;
    public static String BAN_URL;
    private String PICTURE_URL, LINK_URL, EVENT_NAME;
    public static WrapperExpandableListAdapter wrapperAdapter;
    private ActionBar actionBar;

    private TextView member_name_introduction, attendee_title_text_view, member_to_introduce_name_introduction;
    private LinearLayout button_name;
    private ImageView search_image_view, arrow_name_image_view, sponsor_banner_image_view, introducing_member_profile_pic;
    /**
     * Sort direction state for the name button: false until the first tap, then flipped on every
     * tap.
     */
    private boolean onclick;
    LinearLayout sponsor_banner_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendee_main);

        // The Realm opened here is used by every query and transaction in the class and is closed
        // in onDestroy.
        RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(this);
        realm = Realm.getInstance(myConfig);


        // Id of the current user, read from default preferences; 0 when the "ME" key was never
        // written, and it is matched against appUser.id when grouping attendees.
        meId = PreferenceManager.getDefaultSharedPreferences(this).getInt("ME", 0);

        Intent intent = getIntent();
        EVENT_CODE = intent.getStringExtra("EVENT_CODE");
        BAN_URL = intent.getStringExtra("BAN_URL");
        EVENT_NAME = intent.getStringExtra("EVENT_NAME");
        LINK_URL = intent.getStringExtra("LINK_URL");


        // Runs after the extras are read because it sets the title from EVENT_NAME.
        initActionBarAndTabs();

        filteredeTexview = (EditText) findViewById(R.id.filtered_textview);
        search_image_view =(ImageView) findViewById(R.id.search_image_view);
        member_name_introduction = (TextView) findViewById(R.id.member_name_introduction);
        button_name = (LinearLayout) findViewById(R.id.button_name);
        arrow_name_image_view = (ImageView) findViewById(R.id.arrow_name_image_view);
        sponsor_banner_image_view = (ImageView) findViewById(R.id.sponsor_banner_image_view);
        introducing_member_profile_pic = (ImageView) findViewById(R.id.introducing_member_profile_pic);
        attendee_title_text_view = (TextView) findViewById(R.id.attendee_title_text_view);
        sponsor_banner_layout = (LinearLayout) findViewById(R.id.sponsor_banner_layout);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);

        // The sort arrow stays hidden until the name button is first tapped.
        arrow_name_image_view.setVisibility(View.INVISIBLE);
        onclick = false;

        refreshLayout.setColorSchemeResources(R.color.mm_light_green, R.color.mm_blue, R.color.mm_dark_green);

        button_name.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);

        // Ensures a RealmEvent with this code exists before any member lookup uses it.
        realmEvent = getEventsRealm();
        attendees = new ArrayList<>();

        if(attendees != null) {
            // Fills the list from stored members first, so rows appear without waiting for
            // anything else.
            updateFromDatabase();
        }

        getAttendees(EVENT_CODE);

    }

    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button_name:

                // First tap sorts descending under an up arrow, second tap ascending under a down
                // arrow; for last names "Adams" and "Baker" the first tap gives Baker, Adams.
                arrow_name_image_view.setVisibility(View.VISIBLE);

                if (!onclick) {
                    arrow_name_image_view.setImageResource(R.drawable.sort_arrows_up);
                    onclick = true;
                    if(attendees != null)
                        orderByName(onclick);

                } else if (onclick) {
                    arrow_name_image_view.setImageResource(R.drawable.sort_arrows_down);
                    onclick = false;
                    if(attendees != null)
                        orderByName(onclick);
                }

                break;
            // Opens LINK_URL in a browser only when it is non-null and non-empty; otherwise the
            // tap does nothing.
            case R.id.sponsor_banner_image_view:
                if(LINK_URL != null && !LINK_URL.isEmpty()){
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK_URL));
                    startActivity(browserIntent);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sorts adapter.filteredData in place, so only the rows that pass the current search are
     * reordered. A missing last name sorts as an empty string. The comparison
     * is case-sensitive by UTF-16 code unit, so "adams" sorts after "Zane".
     */
    private void orderByName(final boolean onclick){
        // Does nothing before updateListView has created the adapter, which happens only when
        // stored attendees exist.
        if(adapter != null && adapter.filteredData != null){

            Collections.sort(adapter.filteredData, new Comparator<Attendees>() {
                @Override
                public int compare(Attendees e1, Attendees e2) {

                    String lastNameA = e1.getLast_name() != null ? e1.getLast_name() : "";
                    String lastNameB = e2.getLast_name() != null ? e2.getLast_name() : "";

                    // The true direction swaps the operands, giving descending order.
                    if(onclick)
                        return  lastNameB.compareTo(lastNameA);
                    else
                        return lastNameA.compareTo(lastNameB);
                }
            });

            // Rebuilds the adapter's grouping from the re-sorted list before the view is told the
            // data changed.
            adapter.updateGroupGroupChildData();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);



        getMenuInflater().inflate(R.menu.dashboard, menu);

        MenuItem menuItem = menu.findItem(R.id.action_search);

        android.support.v7.widget.SearchView searchView = (android.support.v7.widget.SearchView) menuItem.getActionView();
        searchView.setFocusable(false);
        searchView.setOnQueryTextListener(this);
        // The hint is HTML so the text shows in a light grey.
        searchView.setQueryHint(Html.fromHtml("<font color = #C5C5C5>Search Attendees</font>"));

        // Walks the support SearchView's internal children by fixed indexes (0, then 2, then 1,
        // then 0) to reach its text field; the casts assume exactly that nesting.
        LinearLayout ll = (LinearLayout) searchView.getChildAt(0);
        LinearLayout ll2 = (LinearLayout) ll.getChildAt(2);
        LinearLayout ll3 = (LinearLayout) ll2.getChildAt(1);
        AutoCompleteTextView autoComplete = (AutoCompleteTextView) ll3.getChildAt(0);
        autoComplete.setTypeface(null, Typeface.ITALIC);


        // Animates the search view's own layout changes, such as when it expands or collapses.
        ll.setLayoutTransition(new LayoutTransition());


        return true;
    }

    private void initActionBarAndTabs() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // White action bar background with the back arrow drawable as the up indicator.
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#FFFFFF"));
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.navbar_back_active);
        actionBar.setHomeButtonEnabled(true);
        setTitle(EVENT_NAME);
    }

    @Override
    public void onBackPressed() {
        // Ends the activity explicitly before the default back handling runs.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending banner load so its callback does not try to fill this activity's views
        // after it is destroyed.
        Picasso.with(this).cancelRequest(sponsor_banner_image_view);
        // Clears the static list and wrapper only if they were set up by this instance, so a newer
        // instance that already replaced them keeps its list.
        if (listView != null && listView.getContext() == this) {
            listView = null;
            wrapperAdapter = null;
        }
        // Closes the Realm last, after nothing else here will query it.
        realm.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // The toolbar's up arrow simply finishes the activity; every item reports itself
            // handled by returning true.
            case android.R.id.home:

                finish();
                break;

            default:
                break;
        }
        return true;
    }

    private void updateListView(final List<Attendees> attendees_matched){
        listView = (FloatingGroupExpandableListView) findViewById(R.id.attendee_list_view);
        listView.setChildDivider(new ColorDrawable(Color.WHITE));

        listView.setGroupIndicator(null);


        // First call: builds the adapter, starts the banner load and wraps the adapter for the
        // list. Later calls reuse the adapter and only refill its data.
        if (adapter == null){

            adapter = new SmartContactEventAttendeesAdapter(this, attendees_matched);
            try {
                // The list header is added only after the banner image loads; on a failed load no
                // header or row click handler is added.
                Picasso.with(AttendeeListActivity.this).load(BAN_URL).into(sponsor_banner_image_view, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {

                        View headerView = View.inflate(AttendeeListActivity.this,
                                R.layout.sample_activity_list_header, null);
                        listView.addHeaderView(headerView);

                        // Any row tap, the header included, opens LINK_URL when it is non-empty.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if(LINK_URL != null && !LINK_URL.isEmpty()){
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK_URL));
                                    startActivity(browserIntent);
                                }
                            }
                        });

                        // This local shadows the field and refers to the image inside the newly
                        // added header, which gets the same banner URL.
                        ImageView sponsor_banner_image_view = (ImageView) findViewById(R.id.sponsor_banner_image);
                        try {
                            Picasso.with(AttendeeListActivity.this).load(BAN_URL).into(sponsor_banner_image_view);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError() {

                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
            // The list shows the wrapper, and every group is expanded right after the adapter is
            // set.
            wrapperAdapter = new WrapperExpandableListAdapter(adapter);
            listView.setAdapter(wrapperAdapter);
            listView.setGroupIndicator(null);
            for (int i = 0; i < wrapperAdapter.getGroupCount(); i++)
                listView.expandGroup(i);
        }else{
            // Passes a copy, so later changes to the caller's list do not change the adapter's
            // data.
            adapter.refillAdapter(new ArrayList<>(attendees_matched));

            adapter.notifyDataSetChanged();
            // Regroups the refilled rows between two change notifications, so the view sees the
            // new data and then the new grouping.
            adapter.updateGroupGroupChildData();
            adapter.notifyDataSetChanged();
        }


    }

    private void getAttendees(final String event_code){
    }

    private void stopSwipeToRefresh() {
        // Posting queues the change on the refresh layout's UI thread, so these helpers may be
        // called from any thread.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void startSwipeRefresh() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    private void updateFromDatabase(){

        // Finds members whose realmEvents list contains an event with this code.
        final RealmResults<RealmMember> realmMemberQuery = realm.where(RealmMember.class).equalTo("realmEvents.code", EVENT_CODE).findAll();

        realmMemberQuery.sort("lastName", false);

        // With no matching members nothing is built, adapter stays null and the list keeps its
        // earlier state.
        if(realmMemberQuery != null && realmMemberQuery.size() > 0) {
            attendees = new ArrayList<Attendees>();
            for(RealmMember realmMember : realmMemberQuery){
                Attendees attendee = new Attendees();
                Position position = new Position();
                attendee.setId(realmMember.getId());
                attendee.setPic_url(realmMember.getPicUrl());
                attendee.setLast_name(realmMember.getLastName());
                attendee.setFirst_name(realmMember.getFirstName());

                // A member goes in "People I Know" only when a relationship from the current user
                // to that member has known set to true; any other member, including one with no
                // relationship record, goes in "Attendees".
                RealmRelationship realmRelationship =  realm.where(RealmRelationship.class).equalTo("appUser.id", meId).equalTo("otherMember.id", realmMember.getId()).equalTo("known", true).findFirst();

                if(realmRelationship != null)
                    attendee.setGroup_name("People I Know");
                else
                    attendee.setGroup_name("Attendees");

                position.setCompany(realmMember.getCompanyName());
                position.setTitle(realmMember.getPositionTitle());
                attendee.setPosition(position);
                attendees.add(attendee);
            }
            updateListView(attendees);

            // Expands every group after the list is filled so no group starts collapsed.
            for (int i = 0; i < wrapperAdapter.getGroupCount(); i++)
                listView.expandGroup(i);

        }
    }

    /**
     * Links or unlinks a member and an event in one transaction: a member not yet linked to this
     * event gets realmEvent added, and an already linked member whose attendee is not attending
     * has realmEvent removed.
     */
    private void persistEventAttendeeRealm(RealmEvent realmEvent, Attendees attendee, RealmMember realmMember){
        final RealmMember realmMemberEvent = realm.where(RealmMember.class).equalTo("id",attendee.getId()).equalTo("realmEvents.code",EVENT_CODE).findFirst();
        realm.beginTransaction();

        if(realmMemberEvent != null){
            RealmList<RealmEvent> realmEvents = realmMemberEvent.getRealmEvents();
            if(realmEvents != null && realmEvents.size() > 0){
                for(RealmEvent realmEvent1 : realmEvents){
                    if(realmEvent1.getCode().equals(EVENT_CODE) && attendee.is_attending() == false){
                        realmMemberEvent.getRealmEvents().remove(realmEvent);
                    }
                }
            }
        }else
            realmMember.getRealmEvents().add(realmEvent);
        realm.commitTransaction();
    }

    /**
     * Finds the member by id or creates it, then copies only the non-null attendee fields, so a
     * null field never overwrites a stored value; attendee.getPosition() must be non-null.
     */
    private RealmMember getMemberDataRealm(Attendees attendee){
        RealmMember realmMember;
        realmMember = realm.where(RealmMember.class).equalTo("id", attendee.getId()).findFirst();

        if(realmMember == null){

            realm.beginTransaction();
            // The new object gets its id inside the same transaction that creates it.
            realmMember = realm.createObject(RealmMember.class);
            if(attendee.getPosition().getCompany() != null)
                realmMember.setCompanyName(attendee.getPosition().getCompany());
            if(attendee.getPosition().getTitle() != null)
                realmMember.setPositionTitle(attendee.getPosition().getTitle());
            realmMember.setId(attendee.getId());
            if(attendee.getFirst_name() != null)
                realmMember.setFirstName(attendee.getFirst_name());
            if(attendee.getLast_name() != null)
                realmMember.setLastName(attendee.getLast_name());
            if(attendee.getPic_url() != null)
                realmMember.setPicUrl(attendee.getPic_url());
            realm.commitTransaction();
        }else {
            realm.beginTransaction();
            if (attendee.getPosition().getCompany() != null)
                realmMember.setCompanyName(attendee.getPosition().getCompany());
            if (attendee.getPosition().getTitle() != null)
                realmMember.setPositionTitle(attendee.getPosition().getTitle());
            if (attendee.getFirst_name() != null)
                realmMember.setFirstName(attendee.getFirst_name());
            if (attendee.getLast_name() != null)
                realmMember.setLastName(attendee.getLast_name());
            if (attendee.getPic_url() != null)
                realmMember.setPicUrl(attendee.getPic_url());
            realm.commitTransaction();
        }
        return realmMember;
    }

    /**
     * Returns the event with EVENT_CODE, creating a record with just that code when none exists,
     * so callers never receive null.
     */
    private RealmEvent getEventsRealm(){
        RealmEvent realmEvent;
        realmEvent = realm.where(RealmEvent.class).equalTo("code", EVENT_CODE).findFirst();
        if(realmEvent == null) {

            realm.beginTransaction();
            realmEvent = realm.createObject(RealmEvent.class);
            realmEvent.setCode(EVENT_CODE);

            realm.commitTransaction();
        }
        return realmEvent;
    }

    @Override
    public void onRefresh() {
        // Swipe-to-refresh calls the same method that onCreate calls last.
        getAttendees(EVENT_CODE);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the search view's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {

        // no list has been built yet when there were no stored attendees
        if (adapter == null)
            return false;

        // Filtering updates adapter.filteredData, the list that orderByName sorts.
        adapter.getFilter().filter(s);

        // Expansion is posted to a later pass of the UI thread's message queue, so it runs after
        // the current change is handled instead of inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < wrapperAdapter.getGroupCount(); i++)
                    listView.expandGroup(i);
            }
        });

        // Returning false lets the search view also apply its own default handling.
        return false;
    }
}
