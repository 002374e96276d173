/*
 * Shows the signed-in user's known contacts in a list, backed by a local Realm store that is
 * refreshed from the server. onCreate opens Realm, reads the user id and token from default shared
 * preferences, wires the views and fills the list from Realm. Each onResume fetches the
 * people-I-know list, upserts members and relationships into Realm, then rebuilds the list from
 * the store. The list holds only relationships flagged as known, mapped into Members objects in
 * connectionsRest; the name button sorts that list and the search view filters it through the
 * adapter. All these steps share one Realm instance, which onDestroy closes.
 */
package com.priledor.activities.qms;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.priledor.HTTP.Constants;
import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.model.PrileDorAPI;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmAppUser;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmRelationship;
import com.priledor.model.REST_Model.People.Connections.Members;
import com.priledor.model.REST_Model.People.Connections.Position;
import com.priledor.model.REST_Model.People.PeopleIKnow.PeopleIKnow;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This activity lists all the contacts that the user knows.
 */
public class ContactsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, SearchView.OnQueryTextListener {
    /**
     * Rebuilt from Realm on every load. Sorting reorders it in place and hands the adapter a copy.
     */
    private ArrayList<Members> connectionsRest;
    private ActionBar actionBar;
    private ListView list;
    /**
     * Created on the first non-empty load and null before that, so search and refills do nothing
     * until then.
     */
    private QMSConnectionsAdapter adapter;
    private Realm realm;
    /**
     * Stored as an int under "ME" and widened to long; a missing preference gives 0, so the
     * queries then match user id 0.
     */
    private Long appUserId;
    private SwipeRefreshLayout refreshLayout;
    private List<Members> matches;
    /**
     * Current name sort direction: true after a descending sort, shown with the up arrow, and
     * false after an ascending one.
     */
    private boolean onclick;
    private LinearLayout button_name;
    private ImageView arrow_name_image_view;
    private LinearLayout button_date;
    private ImageView arrow_date_image_view;
    private LinearLayout join_event_layout;
    ListView contacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);

        RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(this);
        realm = Realm.getInstance(myConfig);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Realm queries below compare this value against "appUser.id".
        appUserId = (long)prefs.getInt("ME", 0);
        // Constants.token is a static field, so the value set here is seen by any other code that
        // reads it.
        Constants.token = prefs.getString("app_token", "");

        button_name = (LinearLayout) findViewById(R.id.button_name);
        button_date = (LinearLayout) findViewById(R.id.button_date);
        arrow_date_image_view = (ImageView) findViewById(R.id.arrow_date_image_view);
        arrow_name_image_view = (ImageView) findViewById(R.id.arrow_name_image_view);
        join_event_layout = (LinearLayout) findViewById(R.id.join_event_layout);

        //Initialize the swipe to refresh and layout
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setColorSchemeResources(R.color.mm_light_green, R.color.mm_blue, R.color.mm_dark_green);
        refreshLayout.setOnRefreshListener(this);
        button_name.setOnClickListener(this);
        button_date.setOnClickListener(this);
        join_event_layout.setOnClickListener(this);
        // Starting at false makes the first name click sort descending: the click sets the flag to
        // true, and orderByName(true) puts B before A.
        onclick=false;
        initActionBarAndTabs();
        // Shows cached data right away; the server fetch starts in onResume, which runs after
        // onCreate.
        this.loadFromDatabase();
    }

    /**
     * Rebuilds connectionsRest from scratch, so entries from an earlier load or sort never linger.
     * Each known relationship's other member is copied field by field into a new Members with its
     * own Position.
     */
    private void loadFromDatabase(){
        connectionsRest = new ArrayList<>();

        // Follows the appUser link, so only this user's relationships are read.
        RealmResults<RealmRelationship> realmRelationships = realm.where(RealmRelationship.class).equalTo("appUser.id", appUserId).findAll();
            if(realmRelationships != null && realmRelationships.size()>0){
                for(RealmRelationship relationship : realmRelationships) {
                    // Relationships that are not known stay in Realm but are left out of the list.
                    if(relationship.isKnown()) {
                        RealmMember realmMember = relationship.getOtherMember();
                        Members mem = new Members();
                        Position pos = new Position();
                        mem.setFirst_name(realmMember.getFirstName());
                        mem.setLast_name(realmMember.getLastName());
                        mem.setPic_url(realmMember.getPicUrl());
                        mem.setId(realmMember.getId());
                        mem.setPosition(pos);
                        mem.getPosition().setCompany(realmMember.getCompanyName());
                        mem.getPosition().setTitle(realmMember.getPositionTitle());
                        mem.getPosition().setTitle(realmMember.getPositionTitle());
                        connectionsRest.add(mem);
                    }
                }
            }
            // The list view is updated even with no known relationships, so an existing adapter
            // drops the entries that are no longer known.
            updateListView(connectionsRest);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the cached list is
        // replaced once the server answers.
        getSmartContacts();
        hideKeyboard();
    }

    private void hideKeyboard(){
        // If no view has focus there is no window token to use, so nothing is hidden.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }



    private void initActionBarAndTabs() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#FFFFFF"));
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.navbar_back_active);
        actionBar.setHomeButtonEnabled(true);
        // The title is set after setSupportActionBar so it shows on the toolbar.
        this.setTitle("New Message");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Server callbacks may still arrive after this; success checks isClosed before touching
        // Realm.
        realm.close();
    }

    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }

    /**
     * Get all members that I know from the server and store them
     **/
    public void getSmartContacts() {

        // Without a network only a toast is shown; the spinner never starts and the cached list
        // stays as it is.
        if (MyApplication.isNetworkConnected(this)) {
            // Both the success and failure callbacks turn the spinner off again.
            showSwipeRefresh(true);
            PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();
            api.getPeopleIknow(appUserId, new Callback<List<PeopleIKnow>>() {
                        @Override
                        public void success(List<PeopleIKnow> peopleIKnowList, Response response) {
                            showSwipeRefresh(false);
                            // The activity may be destroyed before the response arrives. Returning
                            // here avoids using the closed Realm and skips the reload.
                            if (realm.isClosed()) {
                                return;
                            }
                            // Looked up once and reused for every relationship in the loop.
                            RealmAppUser appUserRealm = realm.where(RealmAppUser.class).equalTo("id", appUserId).findFirst();
                            for (PeopleIKnow peopleIKnow : peopleIKnowList) {
                                // Each member is upserted in its own transaction. The managed copy
                                // that copyToRealmOrUpdate returns, not the unmanaged realmMember,
                                // is what relationships link to.
                                realm.beginTransaction();
                                RealmMember realmMember = peopleIKnow.getRealmMember();
                                RealmMember realmMember1 = realm.copyToRealmOrUpdate(realmMember);
                                realm.commitTransaction();

                                //Test for relationship and create or update
                                RealmRelationship realmRelationship = realm.where(RealmRelationship.class).equalTo("appUser.id", appUserId).equalTo("otherMember.id", realmMember1.getId()).findFirst();
                                if (realmRelationship != null) {
                                    realm.beginTransaction();
                                    realmRelationship.setPeopleIKnowID(peopleIKnow.getId());
                                    realmRelationship.setAppUser(appUserRealm);
                                    // The known flag comes from the server's flagged value. A
                                    // contact unflagged on the server therefore drops out of the
                                    // list on the next load.
                                    realmRelationship.setKnown(peopleIKnow.getFlagged());
                                    realmRelationship.setQmsEnabled(true);
                                    realmRelationship.setOtherMember(realmMember1);
                                    realm.commitTransaction();
                                    //Add the relationship to the APP User
                                    realm.beginTransaction();
                                    // Adds the relationship to the user's list only if no entry
                                    // for this member is there yet, so repeated fetches add no
                                    // duplicates.
                                    RealmRelationship relQuery = appUserRealm.getRealmRelationships().where().equalTo("otherMember.id", realmMember1.getId()).findFirst();
                                    if (relQuery == null) {
                                        appUserRealm.getRealmRelationships().add(realmRelationship);
                                    }
                                    realm.commitTransaction();


                                }else{//Create the relationship
                                    realm.beginTransaction();
                                    // The new object is created inside the open transaction and
                                    // filled before commit.
                                    RealmRelationship relationship = realm.createObject(RealmRelationship.class);
                                    relationship.setPeopleIKnowID(peopleIKnow.getId());
                                    relationship.setAppUser(appUserRealm);
                                    relationship.setKnown(peopleIKnow.getFlagged());
                                    relationship.setQmsEnabled(true);
                                    relationship.setOtherMember(realmMember1);
                                    realm.commitTransaction();
                                    //Add the relationship to the APP User
                                    realm.beginTransaction();
                                    RealmRelationship relQuery = appUserRealm.getRealmRelationships().where().equalTo("otherMember.id", realmMember1.getId()).findFirst();
                                    if (relQuery == null) {
                                        appUserRealm.getRealmRelationships().add(relationship);
                                    }
                                    realm.commitTransaction();


                                }


                            }

                            //Load from DB store
                            loadFromDatabase();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            showSwipeRefresh(false);
                            // An HTTP error carries a response and its status is logged; a network
                            // error has none, so its message is logged instead.
                            if (error.getResponse() != null) {
                                Log.d("People", "" + error.getResponse().getStatus());
                            } else {
                                Log.d("People", "" + error.getMessage());
                            }
                        }
                    }
            );
        } else {
            Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Show swipe to refresh progress view
     **/
    private void showSwipeRefresh(final Boolean show) {

        // Posting to the view's queue runs setRefreshing on the UI thread, so callers can use it
        // both before and inside the callbacks.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(show);
            }
        });
    }

    /**
     * Inflates the menu and sets up the search view.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.dashboard, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setFocusable(false);
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(Html.fromHtml("<font color = #C5C5C5>Search Connections</font>"));
        // Fixed indices walk the support SearchView's internal view tree: the root's third child,
        // that child's second child, then that child's first child, the text field. The casts
        // depend on that structure.
        LinearLayout ll1 = (LinearLayout) searchView.getChildAt(0);
        LinearLayout ll2 = (LinearLayout) ll1.getChildAt(2);
        LinearLayout ll3 = (LinearLayout) ll2.getChildAt(1);
        AutoCompleteTextView searchPlate = (AutoCompleteTextView) ll3.getChildAt(0);
        searchPlate.setTypeface(null, Typeface.ITALIC);
        // Animates layout changes in the search view's root when it expands or collapses.
        ll1.setLayoutTransition(new LayoutTransition());
        return true;
    }


    /**
     * Reloads the contacts from the server.
     */
    @Override
    public void onRefresh() {
        this.getSmartContacts();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_name:
                // Only one sort arrow is visible at a time; choosing name hides the date arrow.
                arrow_name_image_view.setVisibility(View.VISIBLE);
                arrow_date_image_view.setVisibility(View.INVISIBLE);
                // Each click flips the direction: false gives up arrow and descending order, true
                // gives down arrow and ascending order.
                if(!onclick) {
                    arrow_name_image_view.setImageResource(R.drawable.sort_arrows_up);
                    onclick=true;
                    if(connectionsRest != null){
                        this.orderByName(onclick);
                    }
                }else {
                    if(onclick){
                        arrow_name_image_view.setImageResource(R.drawable.sort_arrows_down);
                        onclick=false;
                        if(connectionsRest != null){
                            this.orderByName(onclick);
                        }
                    }
                }

                break;
        }
    }
    /**
     * The parameter shadows the field and decides the order: true puts "Brown" before "Adams",
     * false puts "Adams" before "Brown".
     */
    private void orderByName( final boolean onclick){
        if(connectionsRest != null) {
            Collections.sort(connectionsRest, new Comparator<Members>() {
                public int compare(Members a, Members b) {
                    String lastNameA = a.getLast_name();
                    String lastNameB = b.getLast_name();
                    // String.compareTo is case-sensitive, so all upper-case initials sort before
                    // lower-case ones.
                    return onclick ? lastNameB.compareTo(lastNameA) : lastNameA.compareTo(lastNameB);
                }
            });
            // The order lasts only until the next loadFromDatabase, which rebuilds the list in
            // Realm's order.
            this.updateListView(connectionsRest);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true consumes the submit; filtering already happens on every text change.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (adapter != null) {
            // Filters on every keystroke. Before the adapter exists, typed text has no effect.
            adapter.getFilter().filter(newText);
        }
        return true;
    }

    /**
     * Load a List of members into the List View.
     */
    private void updateListView(final List<Members> memberConnections) {

        // Looked up again on each call; setAdapter is used only once, when the adapter is first
        // made.
        list = (ListView) findViewById(R.id.connections_list);
        if (adapter == null) {
            // An empty first load leaves the adapter null and the list without an adapter until a
            // later load has entries.
            if (memberConnections != null && memberConnections.size() > 0) {
                adapter = new QMSConnectionsAdapter(this, new ArrayList<>(memberConnections));
                list.setAdapter(adapter);
            }
        } else {
            // A new ArrayList is passed so later in-place sorts of connectionsRest don't reorder
            // the adapter's list directly; the Members objects themselves are shared.
            adapter.refillAdapter(new ArrayList<>(memberConnections));
        }
    }

}
