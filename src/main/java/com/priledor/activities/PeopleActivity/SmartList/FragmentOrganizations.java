/*
 * Shows the user's organizations as a searchable, name-sortable list, using a local Realm database
 * as the cache behind the list. onResume first fills the list from Realm through loadFromRealm,
 * then calls getTimeStamp, which reads the last sync timestamp from default SharedPreferences and
 * passes it to getOrganizations. The network callback writes each returned organization into
 * Realm, deletes those the user is not a member of, saves the new timestamp if every write
 * succeeded, and rebuilds the list from Realm. The Realm instance is opened in onActivityCreated
 * and closed in onDestroyView, so it exists only between those two callbacks.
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
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.activities.PeopleActivity.SmartContactOrganizationsAdapter;
import com.priledor.model.PrileDorAPI;
import com.priledor.model.REALM_Model.Organizations.RealmOrganization;
import com.priledor.model.REST_Model.People.Organizations.Orgs.Organizations;
import com.priledor.model.REST_Model.People.Organizations.Orgs.OrganizationsResponse;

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

public class FragmentOrganizations extends Fragment implements SearchView.OnQueryTextListener,
        android.support.v7.widget.SearchView.OnQueryTextListener, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener{

    /**
     * Not read anywhere in this class; newInstance stores its page and title only in the arguments
     * bundle.
     */
    private int page;
    private int meId;
    private String title;
    private View view;
    private ListView list;
    private SwipeRefreshLayout refreshLayout;
    private SmartContactOrganizationsAdapter adapter;
    private MenuItem addItem, searchItem;
    private LinearLayout button_name, button_date;
    private ImageView arrow_date_image_view, arrow_name_image_view;
    /**
     * Sort direction for the name button: true after an odd number of taps, meaning the list is
     * sorted descending.
     */
    private boolean onclick;
    /**
     * Timestamp last read from preferences by getTimeStamp, compared only for logging with the one
     * the server returns.
     */
    private String current_event_timestamp;
    private TextView noOrganizationTV;
    private SharedPreferences prefs;
    private Realm realm;
    private SharedPreferences.Editor editor;
    /**
     * Raw list from the latest server response; the list view is always rebuilt from Realm
     * instead.
     */
    private List<Organizations> orgs;
    /**
     * Last list built from Realm, excluding rows without a code; onClick sorts only once this is
     * non-null.
     */
    private List<Organizations> toLoad;

    /**
     * Arguments go into a Bundle rather than constructor fields so the framework can restore them
     * when it recreates the fragment.
     */
    public static FragmentOrganizations newInstance(int page, String title) {
        FragmentOrganizations fragmentFirst = new FragmentOrganizations();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the host never calls onCreateOptionsMenu, and the search box would not
        // be attached.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both sort arrows are hidden on every resume because the list is reloaded from Realm in
        // storage order, not sorted.
        arrow_name_image_view.setVisibility(View.INVISIBLE);
        arrow_date_image_view.setVisibility(View.INVISIBLE);
        // load list from Realm
        loadFromRealm(true);
        // Runs after the cached list is shown, so the cached rows are visible while the network
        // request is in progress.
        getTimeStamp();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_organizations, container, false);

        button_name = (LinearLayout)view.findViewById(R.id.button_name);
        button_date = (LinearLayout)view.findViewById(R.id.button_date);
        arrow_date_image_view = (ImageView) view.findViewById(R.id.arrow_date_image_view);
        arrow_name_image_view = (ImageView) view.findViewById(R.id.arrow_name_image_view);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        noOrganizationTV = (TextView) view.findViewById(R.id.noOrganizationTV);
        refreshLayout.setColorSchemeResources(R.color.mm_light_green, R.color.mm_blue, R.color.mm_dark_green);
        refreshLayout.setOnRefreshListener(this);
        button_name.setOnClickListener(this);
        button_date.setOnClickListener(this);

        list = (ListView) view.findViewById(R.id.organizations_list);
        // The editor is kept for the lifetime of the view and reused by each successful fetch to
        // save the timestamp.
        editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        onclick = false;
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.dashboard, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        // Cast to the support SearchView, which is why the class implements both
        // OnQueryTextListener interfaces.
        android.support.v7.widget.SearchView searchView = (android.support.v7.widget.SearchView) item.getActionView();
        searchView.setFocusable(false);

        searchView.setOnQueryTextListener(this);
        //visual stuff
        searchView.setQuery("", false);

        // The hint is wrapped in an HTML font tag and passed through Html.fromHtml so it is drawn
        // in light grey.
        String sourceString = "<font color = #C5C5C5>" + "Search Organizations" + "</font>";
        searchView.setQueryHint(Html.fromHtml(sourceString));

        // Reaches the text field by fixed child indices (0, then 2, then 1, then 0) inside the
        // support SearchView's own layout, only to make the typed text italic; this depends on
        // that internal view order.
        LinearLayout ll1 = (LinearLayout) searchView.getChildAt(0);
        LinearLayout ll2 = (LinearLayout) ll1.getChildAt(2);
        LinearLayout ll3 = (LinearLayout) ll2.getChildAt(1);
        final AutoCompleteTextView searchSrcTextView = (AutoCompleteTextView) ll3.getChildAt(0);
        searchSrcTextView.setTypeface(null, Typeface.ITALIC);

        // Animates the search bar as it expands and collapses.
        ll1.setLayoutTransition(new LayoutTransition());

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {

            default:
                // Returning false for every item leaves menu handling to the host activity.
                return false;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context
                                            .INPUT_METHOD_SERVICE);
        // The token check skips hiding the keyboard while the view is not attached to a window.
        if (getView() != null && getView().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true consumes the submit, so the search view takes no default action;
        // filtering already happens as the text changes.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Before the first non-empty load no adapter exists, so text typed then filters nothing.
        if(adapter != null) {
            adapter.getFilter().filter(newText);
        }
        return true;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Realm Config
        RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(getActivity());
        // Realm is opened here rather than in onCreateView; onResume runs after this, so
        // loadFromRealm always finds it open.
        realm = Realm.getInstance(myConfig);
    }

    private void getOrganizations(String timeStamp) {
        // With no network the method does nothing: no spinner and no message.
        if(MyApplication.isNetworkConnected(getActivity())) {
            // setRefreshing is posted to the layout's queue so it runs on the UI thread after
            // pending layout work.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });

            PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();
            // The user ID comes from a static field on PeopleSmartListActivity; the timestamp is
            // passed unchanged, empty when nothing was stored or on pull-to-refresh.
            api.getSmartContactsOrganizations(PeopleSmartListActivity.appUserID, timeStamp,
                    new Callback<OrganizationsResponse>() {
                        @Override
                        public void success(OrganizationsResponse organization, Response response) {
                            // Realm is null once onDestroyView has run, so a response arriving
                            // after the view is gone is dropped.
                            if (realm == null) {
                                return;
                            }
                            orgs = organization.getOrganizations();
                            boolean allStored = true;
                            try {
                                for (Organizations match : orgs) {
                                    String code = match.getCode();
                                    String display_members = match.getDisplay_members();
                                    long id = match.getId();
                                    String allow_qms = match.getAllow_qms();
                                    String name = match.getName();
                                    String belongs_to = match.getBelongs_to();

                                    // Only non-null fields and a positive id are copied, so any
                                    // field the server leaves null stays at the new object's
                                    // default.
                                    RealmOrganization profileRealm = new RealmOrganization();

                                    if (code != null) {
                                        profileRealm.setCode(code);
                                    }

                                    if (display_members != null) {
                                        profileRealm.setDisplay_members(display_members);
                                    }

                                    if (id > 0) {
                                        profileRealm.setId(id);
                                    }

                                    if (allow_qms != null) {
                                        profileRealm.setAllow_qms(allow_qms);
                                    }

                                    if (name != null) {
                                        profileRealm.setName(name);
                                    }

                                    if (belongs_to != null) {
                                        profileRealm.setBelongs_to(belongs_to);
                                    }

                                    if (match.getPic_url() != null) {
                                        profileRealm.setPic_url(match.getPic_url());
                                    }

                                    realm.beginTransaction();
                                    // Each organization is written in its own transaction;
                                    // copyToRealmOrUpdate either inserts it or overwrites the
                                    // stored row.
                                    RealmOrganization realmOrganizations = realm.copyToRealmOrUpdate(profileRealm);
                                    realm.commitTransaction();

                                    // Non-members are first upserted and then deleted, which also
                                    // removes a row stored by an earlier sync.
                                    if (!match.is_member()) {
                                        realm.beginTransaction();
                                        realmOrganizations.removeFromRealm();
                                        realm.commitTransaction();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                allStored = false;
                                // Rolls back the transaction that was open when the loop failed;
                                // rows committed before that stay in Realm.
                                realm.cancelTransaction();
                            }

                            String timestamp = organization.getTimestamp();
                            Log.i("TIMESTAMP", "Current Time Stamp: " + current_event_timestamp);
                            Log.i("TIMESTAMP", "Current Time Stamp: " + timestamp);
                            // Only logged; the list is reloaded from Realm below whether or not
                            // the timestamp changed.
                            if (current_event_timestamp != null && current_event_timestamp.equals(timestamp)) {
                                Log.i("TIMESTAMP", "TIME STAMP DID NOT CHANGE");
                            } else {
                                Log.i("TIMESTAMP", "TIME STAMP CHANGED");
                            }

                            try {
                                // If any write failed the old timestamp is kept, so the next
                                // request asks again from that point.
                                if (allStored) {
                                    editor.putString("organization_timestamp", timestamp);
                                    editor.commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Passing false stops an empty Realm from starting another fetch, so
                            // the success path cannot loop.
                            loadFromRealm(false);
                            refreshLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.setRefreshing(false);
                                }
                            });
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            refreshLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.setRefreshing(false);
                                }
                            });
                            // The fragment may already be detached when the request fails, and
                            // getActivity is then null.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Please try again later", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
    }
    private void loadFromRealm(boolean loadAgain) {
        // Reads every stored organization; the list is shown in Realm's order until the user sorts
        // it.
        RealmResults<RealmOrganization> myRealmOrganizationQuery = realm.where(RealmOrganization.class).findAll();
        if (myRealmOrganizationQuery != null) {
            if (myRealmOrganizationQuery.size() > 0) {
                toLoad = new ArrayList<>();
                for (RealmOrganization eventsRealm: myRealmOrganizationQuery) {
                    // Rows with a null or empty code are skipped; if all rows are like that, the
                    // list is updated with an empty list.
                    if (eventsRealm.getCode() != null && !eventsRealm.getCode().isEmpty()) {
                        Organizations organization = new Organizations();
                        organization.setDisplay_members(eventsRealm.getDisplay_members());
                        organization.setId(eventsRealm.getId());
                        organization.setAllow_qms(eventsRealm.getAllow_qms());
                        organization.setName(eventsRealm.getName());
                        organization.setCode(eventsRealm.getCode());
                        organization.setBelongs_to(eventsRealm.getBelongs_to());
                        organization.setPic_url(eventsRealm.getPic_url());

                        toLoad.add(organization);
                    }
                }
                updateListView(toLoad);
            } else if (loadAgain) {
                getTimeStamp();
            } else {
                toLoad = new ArrayList<>();
                updateListView(toLoad);
            }
        }
    }
    private void getTimeStamp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to an empty string when no sync has been stored yet, and that empty string is
        // sent as the timestamp.
        current_event_timestamp = prefs.getString("organization_timestamp", "");
        if (current_event_timestamp != null) {
            getOrganizations(current_event_timestamp);
        } else {
            getOrganizations("");
        }
    }
    private void updateListView(List<Organizations> organizationsList) {
        // The adapter is created only from the first non-empty list; an empty list before that
        // just shows noOrganizationTV.
        if(adapter == null){
            if(organizationsList != null && organizationsList.size() > 0){
                // The adapter gets its own copy, so later changes to toLoad do not reach it.
                adapter = new SmartContactOrganizationsAdapter(getActivity(), new ArrayList<>(organizationsList));
                list.setAdapter(adapter);
            }

            if (organizationsList != null) {
                if (organizationsList.size() > 0) {
                    noOrganizationTV.setVisibility(View.GONE);
                } else {
                    noOrganizationTV.setVisibility(View.VISIBLE);
                }
            }
        }else {
            // Later loads refill the existing adapter, so the list view and its filter keep the
            // same adapter object.
            adapter.refillAdapter(new ArrayList<>(organizationsList));
            if (organizationsList != null) {
                if (organizationsList.size() > 0) {
                    noOrganizationTV.setVisibility(View.GONE);
                } else {
                    noOrganizationTV.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_name:
                arrow_name_image_view.setVisibility(View.VISIBLE);
                arrow_date_image_view.setVisibility(View.INVISIBLE);

                // Toggles direction: the first tap sets onclick true and sorts descending (names
                // Alpha, Beta become Beta, Alpha), the next tap sorts ascending again.
                if (!onclick) {
                    arrow_name_image_view.setImageResource(R.drawable.sort_arrows_up);
                    onclick = true;
                    if (toLoad != null) {
                        orderByName(onclick);
                    }
                } else if (onclick) {
                    arrow_name_image_view.setImageResource(R.drawable.sort_arrows_down);
                    onclick = false;
                    if (toLoad != null) {
                        orderByName(onclick);
                    }
                }
                break;
            case R.id.button_date:

                break;
        }
    }
    private void orderByName(final boolean onclick) {
        // Sorts the adapter's currently filtered rows in place, so an active search stays applied
        // and only its matches are reordered.
        if (adapter != null && adapter.fileredData != null) {
            Collections.sort(adapter.fileredData, new Comparator<Organizations>() {

                public int compare(Organizations a, Organizations b) {

                    String nameA = a.getName();
                    String nameB = b.getName();
                    if (onclick) {
                        // true means descending: b is compared to a, reversing natural String
                        // order.
                        return nameB.compareTo(nameA);
                    } else {
                        return nameA.compareTo(nameB);
                    }
                }
            });
            // Needed because the sort changes the adapter's backing list without the adapter
            // knowing.
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onRefresh() {
        // Pull-to-refresh sends an empty timestamp instead of the stored one.
        getOrganizations("");
    }

    @Override
    public void onDestroyView() {
        if (realm != null) {
            // Nulling the field after close is what the network callback checks to skip writes to
            // a closed Realm.
            realm.close();
            realm = null;
        }
        super.onDestroyView();
    }
}
