/*
 * Shows the attendee list for one event, first from Realm and then from server changes.
 * onCreateView finds or creates the event's RealmEvent, fills the list from the members linked to
 * that event code, and requests changes since the event's saved attendee timestamp. Each
 * successful response writes attending members into Realm and links or unlinks them from the
 * event. It also keeps the returned timestamp for the next pull-to-refresh and reloads the list
 * from Realm. Whether names appear depends on the event's show_attendees value and the user's own
 * attendance. The list view and its wrapper adapter sit in static fields so the search listener
 * can re-expand groups after filtering.
 */
package com.priledor.activities.CalendarActivity.EventPager.SmartList;

import android.animation.LayoutTransition;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.activities.CalendarActivity.FloatingGroupExpandableListView;
import com.priledor.activities.CalendarActivity.WrapperExpandableListAdapter;
import com.priledor.activities.PeopleActivity.SmartContactEventAttendeesAdapter;
import com.priledor.model.PrileDorAPI;
import com.priledor.model.REALM_Model.Events.RealmEvent;
import com.priledor.model.REALM_Model.Events.RealmEventMember;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmRelationship;
import com.priledor.model.REST_Model.Calendar.Attendees.Attendees;
import com.priledor.model.REST_Model.Calendar.Attendees.AttendeesResponse;
import com.priledor.model.REST_Model.People.Connections.Position;
import com.priledor.ui.AddEventDialog;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentEventAttendees extends Fragment implements SearchView.OnQueryTextListener, android.support.v7.widget.SearchView.OnQueryTextListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private Realm realm;

    private SmartContactEventAttendeesAdapter adapter;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Static and set on the first updateUI call; onQueryTextChange reads it together with listView
     * to expand every group after a filter.
     */
    public static WrapperExpandableListAdapter wrapperAdapter;

    public static FloatingGroupExpandableListView listView;

    /**
     * Copied from EventDetailActivity.appUserID in onCreate; loadFromLocalStorage unboxes it, so
     * that activity has to set it first.
     */
    private Long meId;

    private String appUserAttendeeTimeStamp;

    private TextView emptyAttendeeTV;

    private SharedPreferences prefs;

    /**
     * Timestamp sent with each attendee request; it starts from the RealmEvent's saved value and
     * is replaced by each successful response's timestamp.
     */
    private String timeStampEventAttendees;

    private View view;

    private RealmEvent realmEvent;

    private ImageView sponsor_banner_image_view;

    /**
     * Rebuilt on every local load; on the first updateUI this list object is handed to the new
     * adapter.
     */
    private List<Attendees> attendees;

    private String EVENT_CODE;
    private String LINK_URL;
    private String BAN_URL;

    /**
     * The values go into the arguments Bundle so they are still there when the system recreates
     * the fragment; onCreate reads back only the code and the two URLs.
     */
    public static FragmentEventAttendees newInstance(String EVENT_CODE, String EVENT_NAME, String LINK_URL, String BAN_URL) {
        FragmentEventAttendees fragmentFirst = new FragmentEventAttendees();
        Bundle args = new Bundle();
        args.putString("EVENT_CODE", EVENT_CODE);
        args.putString("EVENT_NAME", EVENT_NAME);
        args.putString("LINK_URL", LINK_URL);
        args.putString("BAN_URL", BAN_URL);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment add the search menu in onCreateOptionsMenu.
        setHasOptionsMenu(true);

        meId = EventDetailActivity.appUserID;

        attendees = new ArrayList<>();

        RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(getActivity());
        // This fragment holds its own Realm instance, closed in onDestroy.
        realm = Realm.getInstance(myConfig);

        Bundle args = getArguments();
        // Bundle.getString returns the default when the key is missing or mapped to null, so null
        // arguments fall back to these defaults.
        EVENT_CODE = args.getString("EVENT_CODE", "");
        LINK_URL = args.getString("LINK_URL", "");
        BAN_URL = args.getString("BAN_URL", "TEST");

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling realm after closing it lets a server callback that is still pending see that the
        // fragment is gone and return early.
        realm.close();
        realm = null;
    }

    /**
     * Find-or-create keyed by event code: a new RealmEvent is created with only its code set,
     * inside its own transaction.
     */
    private RealmEvent getEventsRealm() {
        //find the Event in REALM
        RealmEvent realmEventQuery = realm.where(RealmEvent.class).equalTo("code", EVENT_CODE).findFirst();
        //if doesnt exist then create object
        if (realmEventQuery == null) {
            realm.beginTransaction();
            realmEventQuery = realm.createObject(RealmEvent.class);
            realmEventQuery.setCode(EVENT_CODE);
            realm.commitTransaction();
        }
        return realmEventQuery;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_attendee_main, container, false);
        emptyAttendeeTV = (TextView) view.findViewById(R.id.emptyAttendeeTV);
        sponsor_banner_image_view = (ImageView) view.findViewById(R.id.sponsor_banner_image_view);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        refreshLayout.setColorSchemeResources(R.color.mm_light_green, R.color.mm_blue, R.color.mm_dark_green);
        refreshLayout.setOnRefreshListener(this);

        // Has to run before both loads below, which read show_attendees and the user's attendance
        // from realmEvent and link members to it.
        realmEvent = getEventsRealm(); //gets event from already saved RealmEvent

        //get saved time stamp
        timeStampEventAttendees = realmEvent.getTimeStampEventAttendees();
        //load from local storage
        loadFromLocalStorage(true);

        //load from online to refresh
        getDataFromServer(timeStampEventAttendees);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.dashboard, menu);

        final MenuItem item = menu.findItem(R.id.action_search);

        final android.support.v7.widget.SearchView searchView = (android.support.v7.widget.SearchView) item.getActionView();
        searchView.setFocusable(false);
        searchView.setOnQueryTextListener(this);
        searchView.setQuery("", false); //Clears previous query


        // The hint colour is applied by parsing an HTML font tag into a styled span.
        searchView.setQueryHint(Html.fromHtml("<font color = #C5C5C5>Search Event Attendees</font>"));

        // Walks the support SearchView's internal view tree by fixed child indices (0, then 2,
        // then 1, then 0) to reach its text field and italicize the query text.
        LinearLayout ll = (LinearLayout) searchView.getChildAt(0);
        LinearLayout ll2 = (LinearLayout) ll.getChildAt(2);
        LinearLayout ll3 = (LinearLayout) ll2.getChildAt(1);
        AutoCompleteTextView autoComplete = (AutoCompleteTextView) ll3.getChildAt(0);
        autoComplete.setTypeface(null, Typeface.ITALIC);

        // Animates the search bar's children as the bar expands and collapses.
        ll.setLayoutTransition(new LayoutTransition());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);

        final InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard whenever the menu is prepared, but only once the fragment's view
        // is attached to a window and so has a token.
        if ((getView() != null) && (getView().getWindowToken() != null)) {
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true marks the submit as handled, so SearchView takes no default action;
        // filtering happens as the text changes instead.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        if (adapter != null) {
            adapter.getFilter().filter(newText);
        }
        // The expansion is posted to run after the current message. Both statics are null-checked
        // because they are only set after the first updateUI.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (wrapperAdapter != null) {
                    for (int i = 0; i < wrapperAdapter.getGroupCount(); ++i) {
                        if (listView != null) {
                            listView.expandGroup(i);
                        }

                    }
                }
            }
        });
        return false;
    }

    public void getDataFromServer(String time_stamp) {

        // When offline nothing is requested and no spinner is shown; the cached list stays as
        // loaded.
        if (MyApplication.isNetworkConnected(getActivity())) {
            // setRefreshing goes through post so it runs after the layout has been laid out and
            // can show the spinner.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });

            PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();
            api.getEventAttendees(EVENT_CODE, time_stamp, new Callback<AttendeesResponse>() {
                @Override
                public void success(AttendeesResponse attendeesResponse, Response response) {
                    //Hide refresh indicator

                    refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                        }
                    });

                    // A response that arrives after onDestroy finds realm null and is dropped
                    // before any Realm access.
                    if (realm == null) {
                        return;
                    }

                    attendees = attendeesResponse.getAttendees();
                    // Attendees marked attending are written to Realm; the others are detached from the event.
                    for (Attendees attendee : attendees) {
                        if (attendee.is_attending() == true) {

                            // Each attending member gets its own transaction; copyToRealmOrUpdate
                            // inserts or overwrites by primary key and returns the managed object,
                            // which is the one linked to the event below.
                            realm.beginTransaction();
                            //get the member we just recieved from web/
                            RealmMember realmMemberQuery = attendee.getMemberDataRealm();
                            //Persist Member to Realm
                            RealmMember realmMemberQuery1 = realm.copyToRealmOrUpdate(realmMemberQuery);
                            realm.commitTransaction();

                            //Relate Member to Event
                            persistEventAttendeeRealm(realmEvent, attendee, realmMemberQuery1);
                        } else {
                            //Detach the Member from the Event
                            persistEventAttendeeRealm(realmEvent, attendee, null);
                        }
                    }

                    // Kept only in this field, which onRefresh sends with the next request; the
                    // RealmEvent's stored timestamp is not changed here.
                    timeStampEventAttendees = attendeesResponse.getTimestamp();


                    // Reloads with firstOpened false so a restricted list does not switch tabs
                    // again after a refresh.
                    loadFromLocalStorage(false);
                }

                @Override
                public void failure(RetrofitError error) {
                    refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                        }
                    });
                }
            });
        }
    }

    void loadFromLocalStorage(boolean firstOpened) {
        //query realmEvent and load attendees from local storage
        RealmResults<RealmMember> realmMemberQuery = realm.where(RealmMember.class).equalTo("realmEvents.code", EVENT_CODE).findAll();
        //sort by last name
        realmMemberQuery.sort("lastName", false);

        // If no members are linked to the event, the view is left untouched, including the
        // empty-state text and any list already shown.
        if (realmMemberQuery != null && realmMemberQuery.size() > 0) {
            //empty out attendees
            attendees = new ArrayList<>();

            // show_attendees 0 keeps the list private, 1 shows it to everyone, and 2 shows it only
            // when the user is attending. Any other value, or 2 while not attending, leads to the
            // join message. For example, 2 with is_attending false shows that message and, on
            // first open, moves to tab 1.
            if (realmEvent.getShow_attendees() != 0) {

                if (realmEvent.getShow_attendees() == 1 || (realmEvent.getShow_attendees() == 2 && realmEvent.is_attending())) {

                    emptyAttendeeTV.setVisibility(View.GONE);

                    for (RealmMember realmMember : realmMemberQuery) {

                        Log.d("ATTTENDEES", "Displaying attendees" + realmMemberQuery.size());
                        Attendees member = new Attendees();
                        Position position = new Position();

                        member.setId(realmMember.getId());
                        member.setPic_url(realmMember.getPicUrl());
                        member.setLast_name(realmMember.getLastName());
                        member.setFirst_name(realmMember.getFirstName());

                        long otherId = realmMember.getId();

                        // The group is "People I Know" only when a relationship from the signed-in
                        // user to this member exists and is marked known; a missing or unknown
                        // relationship both give "Attendees".
                        RealmRelationship relationshipExists = realm.where(RealmRelationship.class).equalTo("appUser.id", meId.longValue()).equalTo("otherMember.id", otherId).findFirst();


                        if (relationshipExists != null) {
                            if (relationshipExists.isKnown()) {
                                member.setGroup_name("People I Know");
                            } else {
                                member.setGroup_name("Attendees");
                            }
                        } else {
                            member.setGroup_name("Attendees");
                        }

                        position.setCompany(realmMember.getCompanyName());
                        position.setTitle(realmMember.getPositionTitle());
                        member.setPosition(position);

                        attendees.add(member);
                    }
                    updateUI(attendees);
                    // updateUI creates wrapperAdapter on its first call, so it is set by the time
                    // this loop expands every group.
                    for (int i = 0; i < wrapperAdapter.getGroupCount(); ++i) {
                        listView.expandGroup(i);
                    }
                } else {
                    Log.d("ATTTENDEES", "1 or 2 and is attending");
                    emptyAttendeeTV.setVisibility(View.VISIBLE);
                    emptyAttendeeTV.setText("You must join this event in order to view attendees.");
                    // Only the first load from onCreateView moves the user to the details tab;
                    // reloads after a server response keep the current tab.
                    if (firstOpened) {
                        ((EventDetailActivity) getActivity()).selectPage(1);
                    }
                    if (attendees != null && attendees.size() > 0) {
                        attendees.clear();
                    }
                    // Passing the empty list clears an adapter that already exists; on the first
                    // load it creates the adapter with no rows.
                    updateUI(attendees);
                }
            } else {
                Log.d("ATTTENDEES", "0 in is attending");
                emptyAttendeeTV.setVisibility(View.VISIBLE);
                emptyAttendeeTV.setText("This event has chosen to keep the attendee list private.");
                if (firstOpened) {
                    ((EventDetailActivity) getActivity()).selectPage(1);
                }
                if (attendees != null && attendees.size() > 0) {
                    attendees.clear();
                }
                updateUI(attendees);
            }
        }
    }

    private void updateUI(List<Attendees> attendeeList) {
        // Looks the list up again on each call and stores it in the static field used by the
        // search listener.
        listView = (FloatingGroupExpandableListView) view.findViewById(R.id.attendee_list_view);
        listView.setChildDivider(new ColorDrawable(Color.WHITE));
        listView.setGroupIndicator(null);

        // The first call builds the adapters and starts loading the banner; later calls only
        // refill the existing adapter.
        if (adapter == null) {
            adapter = new SmartContactEventAttendeesAdapter(getActivity(), attendeeList);

            try {
                // The header, the click-through to LINK_URL and the second banner image are added
                // only if the banner loads into sponsor_banner_image_view; onError leaves the list
                // without a header.
                Picasso.with(getActivity()).load(BAN_URL).into(sponsor_banner_image_view, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {

                        View header = View.inflate(
                                getActivity(), R.layout.sample_activity_list_header, null);
                        listView.addHeaderView(header);

                        // The listener is set on the whole list, so a tapped item opens LINK_URL
                        // in a browser whenever LINK_URL is non-empty.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
                                //navigate to the webpage

                                if (LINK_URL != null && !LINK_URL.isEmpty()) {
                                    Intent intentBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK_URL));
                                    startActivity(intentBrowser);
                                }
                            }
                        });

                        // Looked up under the fragment's root view; this local hides the field of
                        // the same name and gets the banner loaded into it.
                        final ImageView sponsor_banner_image_view = (ImageView) view.findViewById(R.id.sponsor_banner_image);
                        try {
                            Picasso.with(getActivity()).load(BAN_URL).into(sponsor_banner_image_view);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


            wrapperAdapter = new WrapperExpandableListAdapter(adapter);
            listView.setAdapter(wrapperAdapter);
            listView.setGroupIndicator(null);
            // Every group starts expanded.
            for (int i = 0; i < wrapperAdapter.getGroupCount(); ++i) {
                listView.expandGroup(i);
            }
        } else {
            // Refills the adapter with a copy, so later changes to the attendees list do not reach
            // it, then rebuilds the group data before notifying the list.
            adapter.refillAdapter(new ArrayList<>(attendeeList));
            adapter.updateGroupGroupChildData();
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Runs three separate transactions: link the member to the event, create the event-member
     * record if it is missing, then add the member to the event's attendees. For a member no
     * longer attending, only the first runs, detaching the member from the event.
     */
    private void persistEventAttendeeRealm(RealmEvent realmEvent, Attendees attendee, RealmMember realmMemberQuery) {
        //Attach Event to the Member: is the member already related to the event? If no longer attending, detach it.
        RealmMember realmMemberEvent = realm.where(RealmMember.class).equalTo("id", attendee.getId()).equalTo("realmEvents.code", EVENT_CODE).findFirst();
        // First transaction: only a member already linked to this event and now not attending is
        // unlinked; a linked attending member is left as it is.
        realm.beginTransaction();

        if (realmMemberEvent != null) {
            RealmList<RealmEvent> relatedEvents2 = realmMemberEvent.getRealmEvents();
            if (relatedEvents2 != null && relatedEvents2.size() > 0) {
                for (RealmEvent rEvent : relatedEvents2) {
                    if (rEvent.getCode().equals(EVENT_CODE)) {
                        if (attendee.is_attending() == false) {
                            // Removes the fragment's event object from the member's events; the
                            // loop stops at the first matching code.
                            realmMemberEvent.getRealmEvents().remove(realmEvent);
                            break;
                        }
                    }
                }
            }
        } else if (attendee.is_attending()) {
            //we know the member is NOT related to realmEvent, so we add
            realmMemberQuery.getRealmEvents().add(realmEvent);
        }
        realm.commitTransaction();

        // A member who is no longer attending keeps any RealmEventMember record and its entry in
        // the event's attendee list; only the member-to-event link is removed above.
        if (!attendee.is_attending()) {
            return;
        }

        //Set default values for RealmEventMember
        RealmEventMember realmEventMember = realm.where(RealmEventMember.class).equalTo("realmMember.id", attendee.getId()).equalTo("realmEvent.code", EVENT_CODE).findFirst();
        //if the realm Event Member doesn't exist create one.
        if (realmEventMember == null) {

            // Created at most once per member and event code: marked attending and shown in the
            // calendar, with the invited flag copied from the event.
            realm.beginTransaction();

            RealmEventMember realmEventMemberCreate = realm.createObject(RealmEventMember.class);
            realmEventMemberCreate.setAttending(attendee.is_attending());
            realmEventMemberCreate.setDisplayInCalendarEnabled(true);

            realmEventMemberCreate.setInvited(realmEvent.is_invited());
            realmEventMemberCreate.getRealmEvent().add(realmEvent);
            realmEventMemberCreate.getRealmMember().add(realmMemberQuery);

            realm.commitTransaction();
        }

        realm.beginTransaction();
        //add the member to the event's attendees unless already present
        boolean alreadyAttending = false;
        // Checks for duplicates by member id across the event's attendee list, so a member
        // reported as attending in several responses is added only once.
        for (RealmMember member : this.realmEvent.getAttendees()) {
            if (member.getId() == realmMemberQuery.getId()) {
                alreadyAttending = true;
                break;
            }
        }
        if (!alreadyAttending) {
            this.realmEvent.getAttendees().add(realmMemberQuery);
        }

        realm.commitTransaction();

    }

    @Override
    public void onClick(View v) {
        // Tapping join_event_layout opens AddEventDialog through the activity's framework fragment
        // manager.
        switch (v.getId()) {
            case R.id.join_event_layout:
                //show dialog
                android.app.FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
                AddEventDialog eventDialog = new AddEventDialog();
                eventDialog.show(ft, "add event");
        }
    }

    @Override
    public void onRefresh() {
        //reload from server
        if (realmEvent != null) {
            // realmEvent is set in onCreateView, so a refresh before then does nothing; otherwise
            // the request sends the timestamp kept from the last response.
            getDataFromServer(timeStampEventAttendees);
        }
    }
}
