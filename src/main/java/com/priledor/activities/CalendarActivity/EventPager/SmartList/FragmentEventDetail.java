/*
 * Shows one event's details in a fragment, keyed by the event code passed in its arguments, using
 * a local Realm copy of the event plus a fresh server fetch. On start it first fetches the event
 * detail (onActivityCreated) and then draws whatever is already stored (onResume), so stored data
 * appears while the request runs. A successful fetch writes the event, its sponsors and their
 * banners into Realm, then redraws this screen, the action panel child fragment and the attendees
 * tab. Join and leave flip the stored attending flag first, call the server, restore the flag if
 * the call fails, and then fetch the details again. The Realm instance opened in onCreate is
 * shared by every method and set to null in onDestroy, which is why the network callbacks check it
 * before writing.
 */
package com.priledor.activities.CalendarActivity.EventPager.SmartList;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.MyApplication;
import com.priledor.HTTP.Constants;
import com.priledor.R;
import com.priledor.activities.CalendarActivity.EventDetailCommunicator;
import com.priledor.activities.CalendarActivity.FloatingGroupExpandableListView;
import com.priledor.activities.PeopleActivity.Interfaces.AddEventCommunicator;
import com.priledor.activities.PeopleActivity.SmartContactEventsAdapter;
import com.priledor.activities.TodoActivity.UserDetailActions.ConnectedActions.FragmentActionEvent;
import com.priledor.model.PrileDorAPI;
import com.priledor.model.REALM_Model.Events.RealmEvent;
import com.priledor.model.REALM_Model.Events.RealmSponsor;
import com.priledor.model.REALM_Model.Events.RealmSponsorBanner;
import com.priledor.model.REST_Model.Calendar.JoinEvent.JoinLeaveEventPayload;
import com.priledor.model.REST_Model.Calendar.JoinEvent.JoinLeaveEventResponse;
import com.priledor.model.REST_Model.EventDetails.Banners;
import com.priledor.model.REST_Model.EventDetails.EventDetail;
import com.priledor.model.REST_Model.EventDetails.Sponsors;
import com.priledor.model.REST_Model.People.Events.Events;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Detail page for one event, acting as the click handler for the sponsor banner and as the
 * receiver of event-detail and add-event callbacks from other screens.
 */
public class FragmentEventDetail extends Fragment
        implements View.OnClickListener, EventDetailCommunicator,AddEventCommunicator {
    private SmartContactEventsAdapter adapter;
    /**
     * Last detail received from the server; stays null until the first fetch succeeds, and the
     * banner click and banner visibility depend on it.
     */
    private EventDetail currentMemberDetails;
    private List<Events> eventsREST;
    public static FloatingGroupExpandableListView list;
    /**
     * Opened in onCreate and closed and nulled in onDestroy; a null value tells late callbacks
     * that the fragment is gone.
     */
    private Realm realm;
    private View view;
    private TextView event_details_first,event_name,event_date_title,event_location_title
            ,event_address,presented_by_event_title ;
    private ImageView event_image,sponsor_banner_image_view;
    private LinearLayout sponsor_banner_layout;
    /**
     * EVENT_CODE is the key for every Realm lookup and every server call here; banUrl is
     * overwritten with each banner image URL as banners are processed.
     */
    private String EVENT_CODE,LINK_URL,BAN_URL,banUrl;
    /**
     * Builds the fragment with its inputs stored as arguments under string keys, so onCreate can
     * read them back, including after the system recreates the fragment.
     */
    public static FragmentEventDetail newInstance(String EVENT_CODE,
                                                  String EVENT_NAME,
                                                  String LINK_URL,
                                                  String BAN_URL) {
        FragmentEventDetail fragmentFirst = new FragmentEventDetail();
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
        // Needed so onPrepareOptionsMenu is called, which is where the soft keyboard gets hidden.
        setHasOptionsMenu(true);
        eventsREST = new ArrayList<Events>();
        RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(getActivity());
        realm = Realm.getInstance(myConfig);
        Bundle args = getArguments();
        // A missing code falls back to an empty string, so lookups then find no event and the
        // screen stays blank.
        EVENT_CODE = args.getString("EVENT_CODE", "");
        LINK_URL = args.getString("LINK_URL", "");
        BAN_URL = args.getString("BAN_URL","TEST");


    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing here pairs with the getInstance call in onCreate; nulling the field makes the
        // callbacks below stop instead of touching a closed Realm.
        realm.close();
        realm = null;
    }
    /**
     * Restores the stored attending flag after a failed join or leave request, undoing the early
     * flip made in JoinEvent. Does nothing if the fragment is destroyed or the event is not
     * stored.
     */
    private void revertAttending(boolean attending) {
        if (realm == null) {
            return;
        }
        RealmEvent realmEventQuery = realm.where(RealmEvent.class).equalTo("code", EVENT_CODE).findFirst();
        if (realmEventQuery != null) {
            realm.beginTransaction();
            realmEventQuery.setIs_attending(attending);
            realm.commitTransaction();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the layout and keeps references to the text and image views, which both
        // loadFromDatabase and updateUserDetailsTextViews fill in later.
        view = inflater.inflate(R.layout.activity_event_details, container, false);
         presented_by_event_title = (TextView) view.findViewById(R.id.presented_by_event_title);
         event_date_title = (TextView) view.findViewById(R.id.event_date_title);
         event_location_title = (TextView) view.findViewById(R.id.event_location_title);
         event_address = (TextView) view.findViewById(R.id.event_address);
         event_name = (TextView) view.findViewById(R.id.event_name);
         event_details_first = (TextView) view.findViewById(R.id.event_details_first);
         sponsor_banner_image_view = (ImageView) view.findViewById(R.id.sponsor_banner_image_view);
         event_image = (ImageView) view.findViewById(R.id.event_image);
         sponsor_banner_layout = (LinearLayout) view.findViewById(R.id.sponsor_banner_layout);
         // Both the layout and the image get this listener, but onClick only acts on the image
         // view's id.
         sponsor_banner_layout.setOnClickListener(this);
         sponsor_banner_image_view.setOnClickListener(this);

        // Starts every text blank so no placeholder text from the layout shows before data
        // arrives.
        presented_by_event_title.setText("");
        event_name.setText("");
        event_date_title.setText("");
        event_location_title.setText("");
        event_address.setText("");
        event_details_first.setText("");

        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Draws from the stored copy each time the screen returns, so join or leave changes made
        // elsewhere show without a new fetch.
        loadFromDatabase();

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before onResume, so the request is in flight while the stored copy is drawn.
        getEventDetails(EVENT_CODE);
    }
    /**
     * Fetches the event detail and stores it, then redraws from storage. Without a network
     * connection it only shows a toast, and failed requests are ignored, leaving the stored copy
     * on screen.
     */
    private void getEventDetails(String eventCode) {
        if (MyApplication.isNetworkConnected(getActivity())) {

            PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();
            api.getEventDetails(eventCode, EventDetailActivity.appUserID, new Callback<EventDetail>() {
                @Override
                public void success(EventDetail cardResponse, Response response) {
                    if (realm == null) {
                        return;
                    }

                    // The event is upserted by its key and its sponsor list is emptied in one
                    // transaction, so a repeat fetch rebuilds the list instead of appending
                    // duplicates.
                    realm.beginTransaction();
                    RealmEvent realmEvent = cardResponse.getRealmEvent();
                    realmEvent = realm.copyToRealmOrUpdate(realmEvent);
                    realmEvent.getEventSponsorsRealms().clear();
                    realm.commitTransaction();

                    // A detail may come without a sponsors list; it then has none to store.
                    List<Sponsors> sponsor = cardResponse.getSponsors() != null ? cardResponse.getSponsors() : new ArrayList<Sponsors>();
                    // Each sponsor uses three short transactions: upsert the sponsor, refill its
                    // banners, then link it to the event. Because the sponsor is upserted first,
                    // the banner list is always attached to the managed copy.
                    for (Sponsors sponsors : sponsor) {
                        realm.beginTransaction();
                        RealmSponsor newSponsor = new RealmSponsor();
                        newSponsor.setIntro_text(sponsors.getSponsor().getIntro());
                        newSponsor.setName(sponsors.getSponsor().getName());
                        newSponsor.setSponsor_id(sponsors.getSponsor().getId());
                        RealmSponsor savedSponsor = realm.copyToRealmOrUpdate(newSponsor);
                        realm.commitTransaction();

                        realm.beginTransaction();
                        List<Banners> banners = sponsors.getSponsor().getBanners();
                        RealmList<RealmSponsorBanner> realmSponsorBanners = savedSponsor.getRealmSponsorBanners();
                        // Cleared before refilling so a sponsor seen on an earlier fetch does not
                        // keep its old banners.
                        realmSponsorBanners.clear();
                        for (Banners banner : banners) {
                            RealmSponsorBanner realmSponsorBanner = new RealmSponsorBanner();
                            // Null banner URLs are stored as empty strings, so readers of the
                            // stored banners never get null for these fields.
                            realmSponsorBanner.setImg_url(banner.getImg_url() != null ? banner.getImg_url() : "");
                            realmSponsorBanner.setLink_url(banner.getLink_url() != null ? banner.getLink_url() : "");
                            realmSponsorBanners.add(realmSponsorBanner);
                        }

                        realm.commitTransaction();
                        realm.beginTransaction();

                        // Each sponsor is added to the event's list, which was cleared once above.
                        realmEvent.getEventSponsorsRealms().add(savedSponsor);

                        realm.commitTransaction();

                    }
                    // Kept before the getActivity check, so the stored data and the banner click
                    // target are updated even if the fragment has been detached.
                    currentMemberDetails = cardResponse;
                    if (getActivity() == null) {
                        return;
                    }
                    // The action panel and the attendees tab are redrawn from the stored details.
                    loadFromDatabase();
                    // Position 0 of the host activity's pager adapter is taken to be the attendees
                    // fragment; it may not exist yet, so it is only refreshed when present.
                    Fragment attendeesFragment = ((EventDetailActivity) getActivity()).adapter.getRegisteredFragment(0);
                    if (attendeesFragment != null) {
                        ((FragmentEventAttendees) attendeesFragment).loadFromLocalStorage(false);
                    }
                    // Server values are applied after loadFromDatabase, so the venue name and
                    // description here replace the stored location and name shown by that method.
                    updateUserDetailsTextViews(currentMemberDetails);

                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        } else {
            Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Fills the header from the stored event and rebuilds the action panel from its flags. If the
     * event is not stored yet, nothing changes and the views stay blank.
     */
    private void loadFromDatabase() {
        RealmEvent myEventsRealmQuery = realm.where(RealmEvent.class).equalTo("code", EVENT_CODE).findFirst();
        Bundle bundle = new Bundle();
        if (myEventsRealmQuery != null) {
            bundle.putBoolean("is_attending", myEventsRealmQuery.is_attending());
            bundle.putBoolean("is_active", myEventsRealmQuery.is_active());
            bundle.putBoolean("is_invited", myEventsRealmQuery.is_invited());
            bundle.putString("event_url", myEventsRealmQuery.getEvent_url());
            // The attendees list is shown exactly when the user is attending, so it reuses the
            // same flag.
            bundle.putBoolean("show_attendees", myEventsRealmQuery.is_attending());

                // Posting defers replacing the child fragment until after the current lifecycle call;
                // commitAllowingStateLoss avoids an exception if state was already saved.
                Handler mHandler = new Handler();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        FragmentActionEvent secondFragment = new FragmentActionEvent();
                        secondFragment.setArguments(bundle);
                        getChildFragmentManager().beginTransaction()
                                .replace(R.id.event_details_fragment_container_panel,
                                        secondFragment,
                                        "ACTION_EVENT")
                                .commitAllowingStateLoss();
                    }
                });
            if (myEventsRealmQuery.getEventName() != null) {
                event_name.setText(myEventsRealmQuery.getEventName());
            }
            if (myEventsRealmQuery.getStartDate() != null) {
                event_date_title.setText(myEventsRealmQuery.getEventFormatDate());
            }
            if (myEventsRealmQuery.getLocation() != null) {
                event_location_title.setText(myEventsRealmQuery.getLocation());
            }
            if (myEventsRealmQuery.getLocation() != null) {
                event_address.setText(myEventsRealmQuery.getLocation());
            }
            if (myEventsRealmQuery.getEventName() != null) {
                event_details_first.setText(myEventsRealmQuery.getEventName());
            }

            // Before any server detail exists there is no banner data, so the banner area is
            // hidden.
            if (currentMemberDetails == null) {
                sponsor_banner_layout.setVisibility(View.GONE);
            }
            // Stored picture paths may be full URLs or relative paths: one that already contains
            // the media base URL is used unchanged; for example, a stored path of events/a.jpg
            // becomes the media base URL followed by events/a.jpg.
            String eventPic;
            if (myEventsRealmQuery.getPicUrl().contains(Constants.MEDIA_URL)) {
                eventPic = myEventsRealmQuery.getPicUrl();
            } else {
                eventPic = Constants.MEDIA_URL + myEventsRealmQuery.getPicUrl();
            }

            // If loading fails, the default event picture is shown; any exception from starting
            // the load is only printed.
            try {
                Picasso.with(getActivity())
                        .load(eventPic)
                        .error(R.drawable.eventdefaultpic)
                        .into(event_image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the soft keyboard each time the menu is prepared, but only while the fragment's
        // view is attached to a window, since hiding needs a window token.
        InputMethodManager imm = (InputMethodManager)
                getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        if (getView() != null && getView().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }
    public void getEvents(String queryTimeStamp) {
    }
    /**
     * Opens the first banner of the first sponsor in whatever app handles a view intent for its
     * link. The chain of checks stops at the first missing level, so a detail with no sponsors, no
     * banners or no link does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sponsor_banner_image_view:
                if (currentMemberDetails != null&&
                        currentMemberDetails.getSponsors() != null&&
                        !currentMemberDetails.getSponsors().isEmpty()&&
                        currentMemberDetails.getSponsors().get(0) != null&&
                        currentMemberDetails.getSponsors().get(0).getSponsor() != null&&
                        currentMemberDetails.getSponsors().get(0).getSponsor().getBanners() != null&&
                        !currentMemberDetails.getSponsors().get(0).getSponsor().getBanners().isEmpty()&&
                        currentMemberDetails.getSponsors().get(0).getSponsor().getBanners().get(0).getLink_url() != null) {

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(currentMemberDetails.getSponsors().get(0).getSponsor().getBanners().get(0).getLink_url()));
                    startActivity(i);
                }
                break;

        }
    }
    /**
     * Writes the server detail into the header views and sets up the sponsor banner. The whole
     * body is in one try block, so an exception stops the remaining updates and leaves those views
     * as they were.
     */
    private void updateUserDetailsTextViews(EventDetail currentMemberDetails) {

        try {
            if (currentMemberDetails.getName() != null) {
                event_name.setText(currentMemberDetails.getName());
            }
            if (currentMemberDetails.getEventFormatDate() != null) {
                event_date_title.setText(currentMemberDetails.getEventFormatDate());
            }
            if (currentMemberDetails.getVenue() != null) {
                event_location_title.setText(currentMemberDetails.getVenue().getName());
            }
            if (currentMemberDetails.getVenue() != null) {
                event_address.setText(currentMemberDetails.getVenue().getAddress());
            }
            if (currentMemberDetails.getDescription() != null) {
                event_details_first.setText(currentMemberDetails.getDescription());
            }

            // Hidden first so the banner only appears once an image actually loads in the
            // callbacks below.
            sponsor_banner_layout.setVisibility(View.GONE);
            if (currentMemberDetails.getSponsors() != null) {

                List<Sponsors> sponsors = currentMemberDetails.getSponsors();
                if (sponsors != null) {
                    if (sponsors.size() > 0) {
                        // The caption joins the first sponsor's intro and name with a space; for
                        // example, intro "Presented by" and name "Acme" give "Presented by Acme".
                        // An empty sponsor list hides the caption.
                        String eventNamo = currentMemberDetails.getSponsors().get(0).getSponsor().getIntro()+
                                " "+ currentMemberDetails.getSponsors().get(0).getSponsor().getName();
                        presented_by_event_title.setVisibility(View.VISIBLE);
                        presented_by_event_title.setText(eventNamo);

                    } else {
                        presented_by_event_title.setVisibility(View.GONE);

                    }
                    // Every banner of every sponsor schedules its own load into the same image
                    // view, so the image that finishes loading last is the one left showing.
                    for (Sponsors sponsor : sponsors) {
                        List<Banners> banners = sponsor.getSponsor().getBanners();
                        for (final Banners banner : banners) {

                            banUrl = banner.getImg_url();

                            // Load the banner after a short delay; the layout is shown only once the image loads
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {

                                    // Hidden again right before loading, so the layout is shown
                                    // only through onSuccess.
                                    sponsor_banner_layout.setVisibility(View.GONE);

                                    try {
                                        Picasso.with(getActivity())
                                                .load(banner.getImg_url())
                                                .into(sponsor_banner_image_view
                                                        , new com.squareup.picasso.Callback() {
                                                            @Override
                                                            public void onSuccess() {
                                                                sponsor_banner_layout.setVisibility(View.VISIBLE);
                                                            }

                                                            @Override
                                                            public void onError() {
                                                                sponsor_banner_layout.setVisibility(View.GONE);
                                                            }
                                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, 1000);

                        }
                    }
                }
            } else {

                sponsor_banner_layout.setVisibility(View.GONE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void viewAttendeeList() {

    }
    /**
     * Another screen's dialog confirmation triggers a fresh fetch so this page shows the changed
     * event.
     */
    @Override
    public void okEventDialog() {

        getEventDetails(EVENT_CODE);

    }
    @Override
    public void addEventUpdateListView()
    {
        getEventDetails(EVENT_CODE);
    }

    /**
     * Sends the join request. On a successful reply the stored flag is set to attending; a
     * transaction that throws is cancelled so the Realm is not left inside one. Either way, the
     * details are then fetched again.
     */
    private void joinEvent() {
        PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();
        api.joinEvent(EVENT_CODE, new JoinLeaveEventPayload(EventDetailActivity.appUserID), new Callback<JoinLeaveEventResponse>() {
            @Override
            public void success(JoinLeaveEventResponse cardResponse, Response response) {
                if (realm == null) {
                    return;
                }
                if (cardResponse.isSuccess()) {
                    RealmEvent realmEventQuery = realm.where(RealmEvent.class).equalTo("code", EVENT_CODE).findFirst();
                    try {
                        realm.beginTransaction();
                        realmEventQuery.setIs_attending(true);
                        realm.commitTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                        realm.cancelTransaction();
                    }
                    Toast.makeText(getActivity(), "You have joined this event", Toast.LENGTH_SHORT).show();

                } else if (!cardResponse.isSuccess()) {
                    Toast.makeText(getActivity(), "Failed to Join Event", Toast.LENGTH_SHORT).show();
                }

                getEventDetails(EVENT_CODE);

            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("JOIN EVENT", error.toString());
                // JoinEvent set the flag to true before this request, so a transport failure sets
                // it back to false.
                revertAttending(false);

            }
        });

    }
    /**
     * Mirror of joinEvent for leaving. A reply that reports failure shows the raw response
     * description instead of a fixed message.
     */
    private void leaveEvent() {
        PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();
        api.leaveEvent(EVENT_CODE, new JoinLeaveEventPayload(EventDetailActivity.appUserID), new Callback<JoinLeaveEventResponse>() {
            @Override
            public void success(JoinLeaveEventResponse cardResponse, Response response) {
                if (realm == null) {
                    return;
                }
                if (cardResponse.isSuccess()) {
                    RealmEvent realmEventQuery = realm.where(RealmEvent.class).equalTo("code", EVENT_CODE).findFirst();
                    try {
                        realm.beginTransaction();
                        realmEventQuery.setIs_attending(false);
                        realm.commitTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                        realm.cancelTransaction();
                    }
                    Toast.makeText(getActivity(), "You have left this Event", Toast.LENGTH_SHORT).show();


                } else if (!cardResponse.isSuccess()) {
                    Toast.makeText(getActivity(), response.toString(), Toast.LENGTH_SHORT).show();
                }

                getEventDetails(EVENT_CODE);
            }
            @Override
            public void failure(RetrofitError error) {
                Log.d("LEAVE EVENT", error.toString());
                // JoinEvent cleared the flag before this request, so a transport failure sets it
                // back to true.
                revertAttending(true);
            }
        });

    }
    @Override
    public void JoinEvent(){

        RealmEvent realmEventQuery = realm.where(RealmEvent.class).equalTo("code", EVENT_CODE).findFirst();
        if (realmEventQuery != null) {
            if (realmEventQuery.is_attending()) {
                realm.beginTransaction();
                realmEventQuery.setIs_attending(false);
                realm.commitTransaction();
                Log.d("JL Event", "leave event");
                leaveEvent();

            } else {
                realm.beginTransaction();
                realmEventQuery.setIs_attending(true);
                realm.commitTransaction();
                Log.d("JL Event", "join event");
                joinEvent();
            }
        }
    }
    @Override
    public void AddToCalendar(){
        Toast.makeText(getActivity(), "AddToCalendar", Toast.LENGTH_LONG).show();
    }
    @Override
    public void saveTimeStamp() {

    }

}
