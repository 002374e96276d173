/*
 * Shows the members of one organization, identified by a code from the launching intent, as an
 * expandable list split into people the current user knows and everyone else. The local Realm
 * store feeds the list: onCreate renders what is stored, while a REST call fetches the members,
 * writes each one and its organization link into Realm, then re-renders from the store.
 * Swipe-to-refresh repeats the fetch, the search box filters the adapter, and a header button
 * toggles last-name sorting. The list view and wrapper adapter are static so the adapter's filter
 * can expand groups after it publishes results.
 */
package com.priledor.activities.PeopleActivity.DetailActivities;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.activities.CalendarActivity.FloatingGroupExpandableListView;
import com.priledor.activities.CalendarActivity.WrapperExpandableListAdapter;
import com.priledor.model.PrileDorAPI;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmRelationship;
import com.priledor.model.REALM_Model.Organizations.RealmOrganization;
import com.priledor.model.REST_Model.People.Organizations.OrgMembers.Members;
import com.priledor.model.REST_Model.People.Organizations.OrgMembers.OrganizationMembersReponse;
import com.priledor.model.REST_Model.People.Connections.Position;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements both the framework and support OnQueryTextListener; one pair of methods serves both,
 * and the menu wires the support SearchView to them.
 */
public class OrganizationMembersListActivity extends AppCompatActivity
        implements SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener,
        android.support.v7.widget.SearchView.OnQueryTextListener,View.OnClickListener
{

    // list of organization members
    private List<Members> members;
    private CustomOrganizationMembersAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private String ORG_NAME;
    private String ORG_CODE;
    private int meId;
    private ActionBar actionBar;
    /**
     * Static so CustomOrganizationMembersAdapter can expand groups after filtering; reassigned on
     * every updateListView call.
     */
    public static FloatingGroupExpandableListView list;
    private android.support.v7.widget.SearchView searchView;
    public static WrapperExpandableListAdapter wrapperAdapter;
    private Realm realm;
    private TextView organization_title_text_view;
    /**
     * Sort toggle; true means the last tap sorted descending.
     */
    private boolean onclick;
    private LinearLayout button_name;
    private ImageView arrow_name_image_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_main);
        // get the organization code and name from the previous activity
        Intent intent = getIntent();
        // The organization code arrives under the EVENT_CODE extra and keys both the API call and
        // every Realm query here.
        ORG_CODE = intent.getStringExtra("EVENT_CODE");
        ORG_NAME = intent.getStringExtra("ORG_NAME");
        RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(this);
        // One Realm instance serves the activity; onDestroy closes it and sets it to null, which
        // the network callback checks.
        realm = Realm.getInstance(myConfig);
        initActionBarAndTabs();

        // get shared preferences
        meId = PreferenceManager.getDefaultSharedPreferences(this).getInt("ME", 0);

        // Swipe refresh layout with onRefreshClick listener
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setColorSchemeResources(R.color.mm_light_green, R.color.mm_blue, R.color.mm_dark_green);

        // The Retrofit callback runs after onCreate returns, so the stored members rendered by
        // updateFromDatabase below appear first and are replaced once the response has been saved.
        getOrganizationMembers(ORG_CODE);

        refreshLayout.setOnRefreshListener(this);

        organization_title_text_view = (TextView)findViewById(R.id.organization_title_text_view);
        button_name = (LinearLayout)findViewById(R.id.button_name);
        arrow_name_image_view = (ImageView)findViewById(R.id.arrow_name_image_view);
        arrow_name_image_view.setVisibility(View.INVISIBLE);
        button_name.setOnClickListener(this);
        onclick = false;

        organization_title_text_view.setText(ORG_NAME);

        updateFromDatabase();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_name:

                arrow_name_image_view.setVisibility(View.VISIBLE);

                // First tap sorts descending with the up arrow, the next ascending with the down
                // arrow, and so on; sorting is skipped until members exist.
                if(!onclick) {
                    arrow_name_image_view.setImageResource(R.drawable.sort_arrows_up);
                    onclick = true;
                    if(members != null) {
                        orderByName(onclick);
                    }
                }else if(onclick) {
                    arrow_name_image_view.setImageResource(R.drawable.sort_arrows_down);
                    onclick = false;
                    if(members != null) {
                        orderByName(onclick);
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * Sorts the adapter's filteredData in place and regroups, so the order applies within each
     * group and to an active search result; when no filter is active that list is also the
     * adapter's full data. compareTo is case-sensitive: ascending puts "Baker" before "adams"
     * because uppercase letters have lower char values.
     */
    private void orderByName(final boolean onclick) {
        if(adapter != null && adapter.filteredData != null) {
            Collections.sort(adapter.filteredData, new Comparator<Members>() {
                public int compare(Members a, Members b) {
                    String lastNameA = a.getLast_name();
                    String lastNameB = b.getLast_name();
                    if (onclick) return lastNameB.compareTo(lastNameA);
                    return lastNameA.compareTo(lastNameB);
                }
            });
            adapter.updateGroupGroupChildData();
            adapter.notifyDataSetChanged();
        }
    }


    private void initActionBarAndTabs(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(ORG_NAME);
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#FFFFFF"));
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.navbar_back_active);
        actionBar.setHomeButtonEnabled(true);
    }


    // when back is pressed close the activity and clear the search focus
    public void onBackPressed(){
        this.finish();
        searchView.clearFocus();
        super.onBackPressed();
    }



    /**
     * UPDATE MY LIST VIEW WITH DATA SO NO NEED TO DO API CALL EVERY TIME
     */
    private void updateListView(List<Members> availableMembers){

        list = (FloatingGroupExpandableListView) findViewById(R.id.attendee_list_view);
        list.setChildDivider(new ColorDrawable(Color.WHITE));
        list.setGroupIndicator(null);

        // The first call creates the adapter and its wrapper; later calls keep them and swap in
        // the new members.
        if(adapter == null) {
            adapter = new CustomOrganizationMembersAdapter(this, availableMembers);
            wrapperAdapter = new WrapperExpandableListAdapter(adapter);
            list.setAdapter(wrapperAdapter);
            list.setGroupIndicator(null);
            for (int i = 0; i < wrapperAdapter.getGroupCount(); i++) {
                list.expandGroup(i);
            }
        }else{
            // A copy is passed because refillAdapter clears its own list before adding, which
            // would empty the argument if both were one object. refillAdapter does not regroup, so
            // this expansion still sees the previous group count; regrouping follows below and
            // updateFromDatabase expands again afterwards.
            adapter.refillAdapter(new ArrayList<>(availableMembers));
            for (int i = 0; i < wrapperAdapter.getGroupCount(); i++) {
                list.expandGroup(i);
            }
            adapter.notifyDataSetChanged();
            adapter.updateGroupGroupChildData();
            adapter.notifyDataSetChanged();
        }

    }





    /**
     * RETROFIT API CALLS
     * @param eventCode
     */
    private void getOrganizationMembers(final String eventCode) {
        if (MyApplication.isNetworkConnected(this)) {
            // Posting queues the spinner start on the layout's message queue instead of setting it
            // during onCreate.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
            PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();
            api.getOrgMembers(eventCode, new retrofit.Callback<OrganizationMembersReponse>() {
                @Override
                public void success(OrganizationMembersReponse attendeesResponse, Response response) {
                    // realm is null once onDestroy has run, so a response that arrives after that
                    // is dropped.
                    if (realm == null) {
                        return;
                    }
                    List<Members> members = attendeesResponse.getMembers();

                    // Looked up or created once per response, so every member links to the same
                    // organization record.
                    RealmOrganization organizationRealm = getOrganizationsRealm();

                    for(Members member : members){

                        // Members are matched by id: an unknown id gets a new record, a known id
                        // is updated in place.
                        RealmMember realmMemberQuery = realm.where(RealmMember.class).equalTo("id", member.getId()).findFirst();
                        if(realmMemberQuery == null) {
                            realm.beginTransaction();
                            // Add a person
                            RealmMember realmMember = realm.createObject(RealmMember.class);
                            realmMember.setId(member.getId());
                            // Null text fields are stored as empty strings; a null position leaves
                            // company and title unset on a new record and unchanged on an existing
                            // one.
                            if (member.getPosition() != null) {
                                realmMember.setCompanyName(member.getPosition().getCompany() != null ? member.getPosition().getCompany() : "");
                                realmMember.setPositionTitle(member.getPosition().getTitle() != null ? member.getPosition().getTitle() : "");
                            }
                            realmMember.setFirstName(member.getFirst_name() != null ? member.getFirst_name() : "");
                            realmMember.setLastName(member.getLast_name() != null ? member.getLast_name() : "");
                            realmMember.setPicUrl(member.getPic_url() != null ? member.getPic_url() : "");

                            // Only members flagged as members are linked to the organization, and
                            // that link is what updateFromDatabase queries on.
                            if (member.getIs_member()) {
                                realmMember.getRealmOrganizations().add(organizationRealm);
                            }
                            realm.commitTransaction();
                        }else{
                            realm.beginTransaction();
                            if(member.getPosition() != null) {
                                realmMemberQuery.setCompanyName(member.getPosition().getCompany() != null ? member.getPosition().getCompany(): "");
                                realmMemberQuery.setPositionTitle(member.getPosition().getTitle() != null ? member.getPosition().getTitle() : "");
                            }
                            realmMemberQuery.setFirstName(member.getFirst_name() != null ? member.getFirst_name() : "");
                            realmMemberQuery.setLastName(member.getLast_name() != null ? member.getLast_name() : "");
                            realmMemberQuery.setPicUrl(member.getPic_url() != null ? member.getPic_url() : "");
                            realm.commitTransaction();

                            // Membership is synced in a second transaction: the link is added once
                            // if missing, otherwise every copy is removed, since List.remove drops
                            // one occurrence per call and returns false once none is left.
                            realm.beginTransaction();
                            if (member.getIs_member()) {
                                if (!realmMemberQuery.getRealmOrganizations().contains(organizationRealm)) {
                                    realmMemberQuery.getRealmOrganizations().add(organizationRealm);
                                }
                            } else {
                                while (realmMemberQuery.getRealmOrganizations().remove(organizationRealm)) {
                                }
                            }
                            realm.commitTransaction();
                        }

                    }
                    // Re-renders from Realm after all records are written, then stops the spinner.
                    updateFromDatabase();
                    refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                        }
                    });
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the stored list stays on screen; only the toast and spinner stop
                    // run.
                    Toast.makeText(OrganizationMembersListActivity.this, R.string.rest_connection_error, Toast.LENGTH_SHORT).show();
                    refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                        }
                    });
                }
            });
        } else{
            Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
        }
    }


    private void updateFromDatabase() {
        // Selects stored members linked, through realmOrganizations, to an organization whose code
        // is ORG_CODE.
        RealmResults<RealmMember> realmMemberQuery = realm.where(RealmMember.class).equalTo("realmOrganizations.code", ORG_CODE).findAll();
        realmMemberQuery.sort("lastName");
        RealmRelationship realmRelationship;
        Members member;
        Position position;

        // With no stored members for the organization and no adapter yet, the adapter and list are
        // left as they were. On first open this keeps adapter null, which onQueryTextChange checks for.
        if(realmMemberQuery != null && (realmMemberQuery.size() > 0 || adapter != null)){
            // When the adapter already exists and no members are stored, this list stays empty and
            // the shown list is cleared.
            members = new ArrayList<>();
            for(RealmMember realmMember : realmMemberQuery){
                member = new Members();
                position = new Position();
                member.setId(realmMember.getId());
                member.setPic_url(realmMember.getPicUrl());
                member.setLast_name(realmMember.getLastName());
                member.setFirst_name(realmMember.getFirstName());
                position.setCompany(realmMember.getCompanyName());
                position.setTitle(realmMember.getPositionTitle());
                member.setPosition(position);

                // A member goes to "People I Know" only when a relationship from the current user
                // to that member has known set to true, else to "People"; the adapter's descending
                // group order shows "People I Know" first.
                realmRelationship = realm.where(RealmRelationship.class).equalTo("appUser.id", meId).equalTo("otherMember.id", realmMember.getId()).equalTo("known", true).findFirst();
                if(realmRelationship != null) {
                    member.setEvent_group_name("People I Know");
                } else{
                    member.setEvent_group_name("People");
                }
                members.add(member);
            }

            updateListView(members);

            // Expands again after updateListView has regrouped, covering groups that this load
            // added.
            for(int i = 0; i < wrapperAdapter.getGroupCount(); i++){
                list.expandGroup(i);
            }
        }
    }

    /**
     * Finds the organization by code or creates a record that holds only the code, so member links
     * have a target.
     */
    private RealmOrganization getOrganizationsRealm() {
        RealmOrganization eventQuery = realm.where(RealmOrganization.class).equalTo("code", ORG_CODE).findFirst();
        if(eventQuery == null){
            realm.beginTransaction();
            eventQuery = realm.createObject(RealmOrganization.class);
            eventQuery.setCode(ORG_CODE);
            realm.commitTransaction();
        }
        return eventQuery;
    }

    @Override
    public void onRefresh() {
        getOrganizationMembers(ORG_CODE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling realm after closing makes late network callbacks return early instead of writing
        // to a closed instance.
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }


    /**
     * SEARCHVIEW FUNCTIONS
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.dashboard, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_search);
        searchView = (android.support.v7.widget.SearchView) menuItem.getActionView();
        searchView.setFocusable(false);
        searchView.setOnQueryTextListener(this);
        // The hint text is colored through an HTML font tag parsed by Html.fromHtml.
        searchView.setQueryHint(Html.fromHtml("<font color = #C5C5C5>Search Members</font>"));

        // Fixed child indexes follow the support SearchView's internal view nesting down to its
        // text field, which is then set to italic; the casts depend on that nesting.
        LinearLayout searchEditFrame = (LinearLayout) searchView .getChildAt(0);
        LinearLayout autoCompleteLayout = (LinearLayout) searchEditFrame.getChildAt(2);
        LinearLayout searchHolder = (LinearLayout) autoCompleteLayout.getChildAt(1);
        AutoCompleteTextView theTextArea = (AutoCompleteTextView) searchHolder.getChildAt(0);
        theTextArea.setTypeface(null, Typeface.ITALIC);




        // Animates the search frame's children as they appear and disappear.
        LayoutTransition transitioner = new LayoutTransition();
        searchEditFrame.setLayoutTransition(transitioner);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button closes the activity; false is returned for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            default:
                break;
        }
        return false;
    }


    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // nothing to filter while no members have been loaded
        if (adapter == null) {
            return false;
        }
        // Filtering finishes asynchronously and publishResults expands groups itself; this posted
        // loop expands whatever groups exist when it runs on the main thread.
        adapter.getFilter().filter(newText);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < wrapperAdapter.getGroupCount(); i++) {
                    list.expandGroup(i);
                }
            }
        });
        return false;
    }

}
