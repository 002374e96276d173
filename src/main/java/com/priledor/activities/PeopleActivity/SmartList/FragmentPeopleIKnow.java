/*
 * Shows the list of people the logged-in user knows, kept in a local Realm database and refreshed
 * from the server. onCreateView fills the list from Realm through loadFromDatabase. onResume and
 * pull-to-refresh call getPeopleIKnow, which fetches the server list, writes each member and its
 * relationship into Realm, and then calls loadFromDatabase again so the list is rebuilt from the
 * stored data. Search text filters the adapter, and the name button flips the sort order of the
 * adapter's filtered rows. The Realm instance opened in onCreate is shared by every query, write
 * and the adapter, and is closed in onDestroy.
 */
package com.priledor.activities.PeopleActivity.SmartList;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.activities.PeopleActivity.SmartContactConnectionsAdapter;
import com.priledor.model.PrileDorAPI;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmAppUser;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmRelationship;
import com.priledor.model.REST_Model.People.Connections.Members;
import com.priledor.model.REST_Model.People.Connections.Position;
import com.priledor.model.REST_Model.People.Events.Events;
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

public class FragmentPeopleIKnow extends Fragment implements SearchView.OnQueryTextListener, android.support.v7.widget.SearchView.OnQueryTextListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ListView list;
    private MenuItem searchItem;
    private MenuItem addItem;
    private SharedPreferences prefs;
    private SmartContactConnectionsAdapter adapter;
    private int page;
    private String current_event_timestamp;
    private List<Events> eventsREST;
    private View view;
    private LinearLayout button_name;
    private LinearLayout button_date;
    private ImageView arrow_name_image_view;
    private ImageView arrow_date_image_view;
    private LinearLayout join_event_layout;
    private ProgressBar event_progress_bar;
    /**
     * Sort direction for the name button: true means the next sort is descending by last name,
     * false ascending.
     */
    private boolean onclick;
    /**
     * Opened in onCreate and set to null in onDestroy, which is how the network callback can tell
     * that the fragment is gone.
     */
    private Realm realm;
    private RealmResults<RealmMember> connectionsRealmQuery;
    /**
     * Rows built from Realm by loadFromDatabase; replaced with a new list on every reload.
     */
    private List<Members> connectionsRest;
    private List<Members> connections;
    /**
     * Id of the logged-in member, read from the "ME" preference; it is 0 when that preference was
     * never written.
     */
    private Long meId;
    private RealmMember realmLoggedMember;
    private SwipeRefreshLayout refreshLayout;
    private String title;
    private TextView noConnectionTV;

    // newInstance constructor for creating fragment with arguments
    public static FragmentPeopleIKnow newInstance(int page, String title) {
        // Page and title go into the argument bundle under "someInt" and "someTitle", so they come
        // back if the system re-creates the fragment.
        FragmentPeopleIKnow fragmentFirst = new FragmentPeopleIKnow();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        //realm Configuration
        RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(getActivity());
        // This one instance serves every query and write in the fragment and is handed to the
        // adapter.
        realm = Realm.getInstance(myConfig);
        meId = (long)PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("ME", 0);
        //The member logged in
        realmLoggedMember = realm.where(RealmMember.class).equalTo("id", meId).findFirst();
        connectionsRest = new ArrayList<>();

    }

    @Override
    public void onResume(){
        super.onResume();
        // Starts a network fetch on every resume, after onCreateView has already shown whatever
        // Realm holds.
        getPeopleIKnow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the field to null after closing lets the success callback skip its Realm writes
        // if the response arrives late.
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    // Inflate the view for the fragment based on layout XML
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_connections, container, false);
        button_name = (LinearLayout) view.findViewById(R.id.button_name);
        button_date = (LinearLayout) view.findViewById(R.id.button_date);
        arrow_date_image_view = (ImageView) view.findViewById(R.id.arrow_date_image_view);
        arrow_name_image_view = (ImageView) view.findViewById(R.id.arrow_name_image_view);
        event_progress_bar = (ProgressBar) view.findViewById(R.id.event_progress_bar);
        join_event_layout = (LinearLayout) view.findViewById(R.id.join_event_layout);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        refreshLayout.setColorSchemeResources(R.color.mm_light_green, R.color.mm_blue, R.color.mm_dark_green);
        noConnectionTV = (TextView)view.findViewById(R.id.noConnectionTV);
        refreshLayout.setOnRefreshListener(this);
        button_name.setOnClickListener(this);
        button_date.setOnClickListener( this );
        join_event_layout.setOnClickListener(this);
        onclick = false;
        // Fills the list from cached Realm data before any server response.
        loadFromDatabase();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.dashboard, menu);
        //search interface
        MenuItem menuItem = menu.findItem(R.id.action_search);

        // Get the SearchView
        android.support.v7.widget.SearchView searchView = (android.support.v7.widget.SearchView) menuItem.getActionView();
        searchView.setFocusable(false);
        searchView.setOnQueryTextListener(this);
        searchView.setQuery("", false);
        // The hint is grey HTML text; the font tag sets only its colour.
        searchView.setQueryHint(Html.fromHtml("<font color = #C5C5C5>Search Connections</font>"));

        // Reach into the SearchView's internal layout to italicize the query text
        LinearLayout linearLayout1 = (LinearLayout) searchView.getChildAt(0);
        LinearLayout linearLayout = (LinearLayout) (linearLayout1.getChildAt(2));
        LinearLayout linearLayout2 = (LinearLayout) linearLayout.getChildAt(1);
        AutoCompleteTextView autoComplete = (AutoCompleteTextView) linearLayout2.getChildAt(0);
        autoComplete.setTypeface(null, Typeface.ITALIC);
        linearLayout1.setLayoutTransition(new LayoutTransition());


        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * Event Handling for Individual menu item selected
     * Identify single menu item by it's id
     * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // No item is handled here, and returning false leaves every menu item to the activity or
        // other fragments.
        switch (item.getItemId())
        {

            default:
                break;
        }

        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the soft keyboard each time the menu is prepared, but only while the fragment's
        // view is attached to a window.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getView()!=null && getView().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }




    private void loadFromDatabase()
    {
        if (realmLoggedMember != null) {
            //load connections (people I know) list from db
            RealmResults<RealmRelationship> realmRelationships = realm.where(RealmRelationship.class).equalTo("appUser.id", meId).findAll();
            connectionsRest = new ArrayList<>();
            for (RealmRelationship myMatch : realmRelationships) {
                // Relationships stored with known false, which come from the server's flagged
                // value, are kept in Realm but not listed.
                if (myMatch.isKnown()) {
                    RealmMember realmMember = myMatch.getOtherMember();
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
                    mem.setKnown_id_number(myMatch.getPeopleIKnowID());
                    connectionsRest.add(mem);

                }
            }




            // The list is sorted and shown only if at least one relationship exists. With three
            // relationships of which none is known, an empty list still reaches updateListView,
            // which shows the no-connections text. With zero relationships the view is left as it
            // was.
            if (realmRelationships != null && realmRelationships.size() > 0) {
                Collections.sort(connectionsRest, new Comparator<Members>() {
                    @Override
                    public int compare(Members first, Members second) {

                        String lastNameA = first.getLast_name();
                        String lastNameB = second.getLast_name();
                        // Ascending by last name, so "Adams" comes before "Brown".
                        return lastNameA.compareTo(lastNameB);
                    }
                });

                if (realmRelationships != null && realmRelationships.size() > 0) {
                    updateListView(connectionsRest, view);
                }
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Submitting does nothing extra, because filtering already happens on each text change.
        return true;

    }


    @Override
    public boolean onQueryTextChange(String newText) {

        // Text typed before the first adapter exists is not applied.
        if(adapter!=null)
            adapter.getFilter().filter(newText);

        return true;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }




    // Method for rendering list view
    private void updateListView(List<Members> memberConnections, View view) {
        // The ListView is found again on every call, so the view passed in must be the inflated
        // fragment layout.
        list = (ListView) view.findViewById(R.id.connections_list);
        // The adapter is created only once, from the first non-empty list. An empty first list
        // just shows the no-connections text and leaves the adapter null.
        if (adapter == null) {
            if(memberConnections!=null){
                if(memberConnections.size()>0){
                    noConnectionTV.setVisibility(View.GONE);
                    // A copy is passed, so later changes to connectionsRest do not reach the
                    // adapter directly.
                    adapter = new SmartContactConnectionsAdapter(getActivity(), new ArrayList<>(memberConnections), getActivity(), realm, meId);
                    list.setAdapter(adapter);

                }else{
                    noConnectionTV.setVisibility(View.VISIBLE);
                }
            }
        } else {
            noConnectionTV.setVisibility(View.GONE);

            // Later updates refill the existing adapter with a copy of the list, and the
            // empty-list text is then chosen from its size.
            adapter.refillAdapter(new ArrayList<>(memberConnections));
            if(memberConnections!=null){
                if(memberConnections.size()>0){
                    noConnectionTV.setVisibility(View.GONE);
                }else{
                    noConnectionTV.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    public void getPeopleIKnow(){
        // Without a connection nothing is fetched, and only a short toast is shown.
        if (MyApplication.isNetworkConnected(getActivity())) {
            showSwipeRefresh(true);
            PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();
            api.getPeopleIknow(meId, new Callback<List<PeopleIKnow>>() {
                @Override
                public void success(List<PeopleIKnow> peopleIKnowList, Response response) {
                    // The spinner is stopped before the realm check, so it also stops if the
                    // fragment was destroyed meanwhile.
                    showSwipeRefresh(false);
                    if (realm == null) {
                        return;
                    }


                    // The app user is read once and attached to every relationship written below.
                    final RealmAppUser appUserRealm = realm.where(RealmAppUser.class).equalTo("id", meId).findFirst();
                    for (PeopleIKnow peopleIKnow : peopleIKnowList) {

                        //Go in DB and store the known person
                        realm.beginTransaction();

                        RealmMember realmMember = peopleIKnow.getRealmMember();
                        // copyToRealmOrUpdate inserts or overwrites by primary key and returns the
                        // managed object, which the following query and setters use.
                        final RealmMember realmMember1 = realm.copyToRealmOrUpdate(realmMember);
                        realm.commitTransaction();

                        //Go in Db and find the realationship between me and the known person
                        RealmRelationship realmRelationship = realm.where(RealmRelationship.class).equalTo("appUser.id", meId).equalTo("otherMember.id", realmMember1.getId()).findFirst();
                        // An existing relationship gets every field overwritten from the server
                        // entry; entries missing from the response are left untouched in Realm.
                        if (realmRelationship != null)
                        {
                            //Update the properties
                            realm.beginTransaction();
                            realmRelationship.setPeopleIKnowID(peopleIKnow.getId());
                            realmRelationship.setAppUser(appUserRealm);
                            realmRelationship.setKnown(peopleIKnow.getFlagged());
                            realmRelationship.setQmsEnabled(true);
                            realmRelationship.setOtherMember(realmMember1);
                            realm.commitTransaction();
                            //if the realationship does not exist in appuser
                            realm.beginTransaction();
                            RealmRelationship relQuery = appUserRealm.getRealmRelationships().where().equalTo("otherMember.id", realmMember1.getId()).findFirst();
                            if (relQuery == null) {
                                appUserRealm.getRealmRelationships().add(realmRelationship);
                            }
                            realm.commitTransaction();

                        }else{
                            // No relationship exists yet, so a new one is created with the same
                            // fields as the update branch.
                            realm.beginTransaction();
                            RealmRelationship realmRelationship1 = realm.createObject(RealmRelationship.class);
                            realmRelationship1.setPeopleIKnowID(peopleIKnow.getId());
                            realmRelationship1.setAppUser(appUserRealm);
                            realmRelationship1.setKnown(peopleIKnow.getFlagged());
                            realmRelationship1.setQmsEnabled(true);
                            realmRelationship1.setOtherMember(realmMember1);
                            realm.commitTransaction();
                            //if the realationship does not exist in appuser
                            realm.beginTransaction();
                            RealmRelationship relQuery = appUserRealm.getRealmRelationships().where().equalTo("otherMember.id", realmMember1.getId()).findFirst();
                            if (relQuery == null) {
                                appUserRealm.getRealmRelationships().add(realmRelationship1);
                            }
                            realm.commitTransaction();

                        }

                    }


                    // The list is rebuilt from Realm, not from the response, so it reflects the
                    // stored state after all writes.
                    loadFromDatabase();

                }

                @Override
                public void failure(RetrofitError error) {
                    // Failures only stop the spinner and log the HTTP status; an error with no
                    // response, such as a timeout, logs nothing.
                    showSwipeRefresh(false);
                    if (error.getResponse() != null) {
                        Log.d("People", "" + error.getResponse().getStatus());
                    }
                }
            });
        }
        else {
            Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_SHORT).show();
        }

    }


    private void showSwipeRefresh(final Boolean show) {
        // Posting to the layout's queue runs setRefreshing on the UI thread once the layout is
        // ready.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(show);
            }
        });
    }



    @Override
    public void onClick(View v) {
        // Only the name button has a case; clicks on the other registered views fall through with
        // no effect.
        switch (v.getId()) {
            case R.id.button_name:
                arrow_name_image_view.setVisibility(View.VISIBLE);
                arrow_date_image_view.setVisibility(View.INVISIBLE);
                // Each click flips the flag and the arrow image, then sorts: the first click sorts
                // descending with the up arrow, the second ascending with the down arrow.
                if (onclick == false) {
                    arrow_name_image_view.setImageResource(R.drawable.sort_arrows_up);
                    onclick = true;
                    if (connectionsRest != null) {
                        orderByName(onclick);
                    }
                } else if (onclick == true) {
                    arrow_name_image_view.setImageResource(R.drawable.sort_arrows_down);
                    onclick = false;
                    if (connectionsRest != null) {
                        orderByName(onclick);
                    }
                }

                break;
        }
    }


    /**
     * The parameter hides the field of the same name, so the comparator uses the value passed at
     * the time of the call.
     */
    private void orderByName(final boolean onclick) {
        if(adapter!=null && adapter.fileredData!=null) {
            // Sorts the adapter's current filtered rows in place, so an active search filter is
            // kept and only its matches are reordered.
            Collections.sort(adapter.fileredData, new Comparator<Members>() {
                @Override
                public int compare(Members first, Members second) {

                    String lastNameA = first.getLast_name();
                    String lastNameB = second.getLast_name();
                    // With onclick true the operands are swapped: "Brown" and "Adams" become
                    // Brown, Adams; with false they become Adams, Brown.
                    return onclick ? lastNameB.compareTo(lastNameA) : lastNameA.compareTo(lastNameB);
                }
            });

            // updateListView refills the adapter with a copy of the sorted rows, and the notify
            // call then redraws the list.
            updateListView(adapter.fileredData, view);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh runs the same fetch-and-store path as onResume.
        getPeopleIKnow();
    }
}
