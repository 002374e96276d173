/*
 * Shows one event, identified by the EVENT_CODE intent extra, first from the locally stored
 * RealmEvent and then from the server's event detail. onCreate blanks the text views, fills them
 * from Realm through loadFromDatabase, then calls getEventDetails, whose success handler writes
 * the event, its sponsors and their banners into Realm, reloads from Realm and finally overlays
 * the response fields and sponsor banner. The communicator callbacks toggle attending and calendar
 * flags in Realm, and join or leave calls refetch the detail afterwards. The one Realm instance is
 * opened in onCreate and closed and nulled in onDestroy, and the network callbacks check it for
 * null before using it. Back and home return the static VIEW_PAGER_POS to the caller as "POSI".
 */
package com.priledor.activities.CalendarActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.HTTP.Constants;
import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.activities.CalendarActivity.EventPager.SmartList.EventDetailActivity;
import com.priledor.activities.PeopleActivity.Interfaces.AddEventCommunicator;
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
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the two communicator interfaces, whose callbacks lead into Realm updates and server
 * calls, and handles clicks on the sponsor banner.
 */
public class EventDetails extends AppCompatActivity
        implements
        EventDetailCommunicator,
        AddEventCommunicator,
        View.OnClickListener {
    private static final String LOG_TAG = EventDetails.class.getSimpleName();
    /**
     * Read on back and home and returned as "POSI"; nothing in this class assigns it, so it
     * carries whatever value was last stored in it elsewhere.
     */
    public static int VIEW_PAGER_POS;
    private String PIC_URL;
    private String EVENT_NAME;
    private String SPONSOR_LINK;
    /**
     * Ends up holding the image URL of the last banner iterated in updateUserDetailsTextViews;
     * stays null until a detail response with banners arrives, and is passed on as BAN_URL and
     * BANNER_URL.
     */
    private String banUrl;
    /**
     * Key for every Realm lookup and every API call in this activity.
     */
    String EVENT_CODE;
    private TextView presented_by_event_title;
    private TextView event_date_title;
    private TextView event_location_title;
    private ImageView event_image;
    private TextView event_name;
    private TextView event_address;
    private TextView event_details_first;
    private RelativeLayout main;
    private LinearLayout sponsor_banner_layout;
    private ImageView sponsor_banner_image_view;
    /**
     * Starts as an empty EventDetail and is replaced by each successful server response;
     * viewAttendeeList and onClick read sponsor data from it.
     */
    private EventDetail currentMemberDetails;
    private Realm realm;
    private EventDetail eventObject;
    private boolean save;
    private Long appUserId;
    private ActionBar actionBar;

    public EventDetails() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The user id is stored as an int under "ME" and widened to long; it is 0 when the
        // preference is absent, and it is sent with the detail, join and leave requests.
        appUserId = (long) prefs.getInt("ME", 0);
        // Written into a shared static before any request this activity makes; an empty string
        // when no token is stored.
        Constants.token = prefs.getString("app_token", "");

        event_image = (ImageView) findViewById(R.id.event_image);
        event_name = (TextView) findViewById(R.id.event_name);
        presented_by_event_title = (TextView) findViewById(R.id.presented_by_event_title);
        event_date_title = (TextView) findViewById(R.id.event_date_title);
        event_location_title = (TextView) findViewById(R.id.event_location_title);
        event_address = (TextView) findViewById(R.id.event_address);
        event_details_first = (TextView) findViewById(R.id.event_details_first);
        sponsor_banner_layout = (LinearLayout) findViewById(R.id.sponsor_banner_layout);
        sponsor_banner_image_view = (ImageView) findViewById(R.id.sponsor_banner_image_view);

        currentMemberDetails = new EventDetail();
        Intent intent = getIntent();
        EVENT_CODE = intent.getStringExtra("EVENT_CODE");
        PIC_URL = intent.getStringExtra("PIC_URL");
        EVENT_NAME = intent.getStringExtra("EVENT_NAME");

        sponsor_banner_layout.setOnClickListener(this);
        sponsor_banner_image_view.setOnClickListener(this);

        RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(this);
        // Opened here and closed in onDestroy; every query and transaction in this class goes
        // through this instance.
        realm = Realm.getInstance(myConfig);

        // Blanks the views so they stay empty until local or remote data fills them, rather than
        // showing layout text.
        presented_by_event_title.setText("");
        event_name.setText("");
        event_date_title.setText("");
        event_location_title.setText("");
        event_address.setText("");
        event_details_first.setText("");
        // Local data is shown first so the screen fills without waiting for the network;
        // getEventDetails then stores the fresh detail and calls loadFromDatabase again.
        loadFromDatabase();
        getEventDetails(EVENT_CODE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
        // Nulled so retrofit callbacks that arrive after destruction return early instead of using
        // a closed Realm.
        realm = null;
    }

    //Update views using objects from retrofit
    private void updateUserDetailsTextViews(final EventDetail currentMemberDetails) {
        try {
            if (currentMemberDetails.getName() != null)
                event_name.setText(currentMemberDetails.getName());
            if (currentMemberDetails.getEventFormatDate() != null)
                event_date_title.setText(currentMemberDetails.getEventFormatDate());
            if (currentMemberDetails.getVenue() != null)
                event_location_title.setText(currentMemberDetails.getVenue().getName());
            if (currentMemberDetails.getVenue() != null)
                event_address.setText(currentMemberDetails.getVenue().getAddress());
            if (currentMemberDetails.getDescription() != null)
                event_details_first.setText(currentMemberDetails.getDescription());
            // The banner area stays hidden until some banner image actually loads.
            sponsor_banner_layout.setVisibility(View.GONE);
            if (currentMemberDetails.getSponsors() != null) {
                List<Sponsors> sponsor = currentMemberDetails.getSponsors();

                if (sponsor != null) {

                    if (sponsor.size() > 0) {
                        String eventNamo = currentMemberDetails.getSponsors().get(0).getSponsor().getIntro() + " " + currentMemberDetails.getSponsors().get(0).getSponsor().getName();
                        presented_by_event_title.setVisibility(View.VISIBLE);
                        presented_by_event_title.setText(eventNamo);
                    } else {
                        //Hide sponsor Text
                        presented_by_event_title.setVisibility(View.GONE);
                    }
                    for (Sponsors visibleSponsor : sponsor) {
                        List<Banners> banners = visibleSponsor.getSponsor().getBanners();
                        for (Banners banner : banners) {
                            banUrl = banner.getImg_url();
                            // Each load runs 1000 ms later on the main thread, hides the layout
                            // again, and shows it only from Picasso's success callback.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sponsor_banner_layout.setVisibility(View.GONE);
                                    try {
                                        Picasso.with(EventDetails.this)
                                                .load(banner.getImg_url())
                                                .into(sponsor_banner_image_view, new com.squareup.picasso.Callback() {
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

    //Load From Database - using Realm objects
    private void loadFromDatabase() {
        RealmEvent INNERREALMEVENT = realm.where(RealmEvent.class).equalTo("code", EVENT_CODE).findFirst();
        final Bundle bundle = new Bundle();
        if (INNERREALMEVENT != null) {
            bundle.putBoolean("is_attending", INNERREALMEVENT.is_attending());
            bundle.putBoolean("is_active", INNERREALMEVENT.is_active());
            bundle.putBoolean("is_invited", INNERREALMEVENT.is_invited());
            bundle.putString("event_url", INNERREALMEVENT.getEvent_url());
            bundle.putBoolean("show_attendees", INNERREALMEVENT.is_attending());

            final android.os.Handler backgroundHandler = new android.os.Handler();
            // The fragment swap is posted to run after the current message;
            // commitAllowingStateLoss keeps it from throwing if the activity's state was already
            // saved, because this method also runs from network callbacks.
            backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    FragmentActionEvent secondFragment = new FragmentActionEvent();
                    secondFragment.setArguments(bundle);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.event_details_fragment_container_panel, secondFragment, "ACTION_EVENT")
                            .commitAllowingStateLoss();
                }
            });
            if (INNERREALMEVENT.getEventName() != null)
                event_name.setText(INNERREALMEVENT.getEventName());
            if (INNERREALMEVENT.getStartDate() != null)
                event_date_title.setText(INNERREALMEVENT.getEventFormatDate());
            if (INNERREALMEVENT.getLocation() != null)
                event_location_title.setText(INNERREALMEVENT.getLocation());
            if (INNERREALMEVENT.getLocation() != null)
                event_address.setText(INNERREALMEVENT.getLocation());
            if (INNERREALMEVENT.getEventName() != null)
                event_details_first.setText(INNERREALMEVENT.getEventName());
            sponsor_banner_layout.setVisibility(View.GONE);
            String eventPic = null;
            // Stored picture paths may be relative; a value such as "img/a.jpg" that lacks
            // MEDIA_URL becomes MEDIA_URL + "img/a.jpg", while a value that already contains it is
            // used unchanged.
            if (INNERREALMEVENT.getPicUrl().contains(Constants.MEDIA_URL)) {
                eventPic = INNERREALMEVENT.getPicUrl();
            } else {
                eventPic = Constants.MEDIA_URL + INNERREALMEVENT.getPicUrl();
            }
            try {
                Picasso.with(this)
                        .load(eventPic)
                        .error(R.drawable.eventdefaultpic)
                        .into(event_image
                        );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For home, onBackPressed sets its own result with POSI, EVENT_CODE and BANNER_URL, and
        // that later result is the one delivered to the caller.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                final int pui = EventDetails.VIEW_PAGER_POS;
                int result = RESULT_OK;
                Intent resultIntent = new Intent();
                setResult(result, resultIntent);
                resultIntent.putExtra("POSI", pui);
                onBackPressed();
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void viewAttendeeList() {
        Intent intent = new Intent(this, EventDetailActivity.class);
        intent.putExtra("EVENT_NAME", EVENT_NAME);
        intent.putExtra("EVENT_CODE", EVENT_CODE);
        intent.putExtra("BAN_URL", banUrl);
        if (currentMemberDetails != null) {
            if (currentMemberDetails.getSponsors() != null) {
                if (currentMemberDetails.getSponsors().size() > 0) {
                    if (currentMemberDetails.getSponsors().get(0).getSponsor() != null) {
                        if (currentMemberDetails.getSponsors().get(0).getSponsor().getBanners() != null) {
                            if (currentMemberDetails.getSponsors().get(0).getSponsor().getBanners().size() > 0) {
                                intent.putExtra("LINK_URL", currentMemberDetails.getSponsors().get(0).getSponsor().getBanners().get(0).getLink_url());
                            }
                        }
                    }
                }
            }
        }
        startActivity(intent);
        overridePendingTransition(R.anim.profile_out, R.anim.profile_in);
    }

    @Override
    public void JoinEvent() {
        RealmEvent INNERREALMEVENT = realm.where(RealmEvent.class).equalTo("code", EVENT_CODE).findFirst();
        if (INNERREALMEVENT != null) {
            if (INNERREALMEVENT.is_attending()) {
                realm.beginTransaction();
                INNERREALMEVENT.setIs_attending(false);
                realm.commitTransaction();
                leaveEvent();
            } else {
                realm.beginTransaction();
                INNERREALMEVENT.setIs_attending(true);
                realm.commitTransaction();
                joinEvent();
            }
        }
    }

    @Override
    public void AddToCalendar() {
        RealmEvent INNERREALMEVENT = realm.where(RealmEvent.class).equalTo("code", EVENT_CODE).findFirst();
        if (INNERREALMEVENT != null) {
            if (INNERREALMEVENT.isShow_in_calendar()) {
                realm.beginTransaction();
                INNERREALMEVENT.setShow_in_calendar(false);
                realm.commitTransaction();
            } else {
                realm.beginTransaction();
                INNERREALMEVENT.setShow_in_calendar(true);
                INNERREALMEVENT.setIs_attending(true);
                realm.commitTransaction();
            }
        }
    }

    @Override
    public void saveTimeStamp() {

    }
    //Get Event Details end point of retrofit
    private void getEventDetails(String eventCode) {
        if (MyApplication.isNetworkConnected(EventDetails.this)) {
            PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();
            api.getEventDetails(eventCode, appUserId, new retrofit.Callback<EventDetail>() {
                @Override
                public void success(EventDetail cardResponse, Response response) {
                    if (realm == null) {
                        return;
                    }
                    realm.beginTransaction();
                    RealmEvent eventObjectInner = cardResponse.getRealmEvent();
                    RealmEvent EVENTINNERARRAY = realm.copyToRealmOrUpdate(eventObjectInner);
                    // Clearing before re-adding makes each fetch rebuild the sponsor list instead
                    // of appending to what earlier fetches stored.
                    EVENTINNERARRAY.getEventSponsorsRealms().clear();
                    realm.commitTransaction();
                    // A detail may come without a sponsors list; it then has none to store.
                    List<Sponsors> sponsors = cardResponse.getSponsors() != null ? cardResponse.getSponsors() : new ArrayList<Sponsors>();
                    for (Sponsors sponsor : sponsors) {
                        realm.beginTransaction();
                        RealmSponsor realmSponsor = new RealmSponsor();
                        realmSponsor.setIntro_text(sponsor.getSponsor().getIntro());
                        realmSponsor.setName(sponsor.getSponsor().getName());
                        realmSponsor.setSponsor_id(sponsor.getSponsor().getId());
                        RealmSponsor realmSponsor1 = realm.copyToRealmOrUpdate(realmSponsor);
                        realm.commitTransaction();

                        realm.beginTransaction();
                        List<Banners> banners = sponsor.getSponsor().getBanners();
                        RealmList<RealmSponsorBanner> realmSponsorBanners = realmSponsor1.getRealmSponsorBanners();
                        // Each fetch replaces the sponsor's banners instead of adding to them;
                        // null image or link URLs are stored as empty strings.
                        realmSponsorBanners.clear();
                        for (Banners banner : banners) {
                            RealmSponsorBanner realmSponsorBanner = new RealmSponsorBanner();
                            realmSponsorBanner.setImg_url(banner.getImg_url() != null ? banner.getImg_url() : "");
                            realmSponsorBanner.setLink_url(banner.getLink_url() != null ? banner.getLink_url() : "");
                            realmSponsorBanners.add(realmSponsorBanner);
                        }
                        realm.commitTransaction();

                        realm.beginTransaction();
                        // Each sponsor is added to the event's list, which was cleared once above.
                        EVENTINNERARRAY.getEventSponsorsRealms().add(realmSponsor1);
                        realm.commitTransaction();
                    }
                    // The reload rebuilds the action fragment from the updated flags and redraws
                    // the picture; the response is then applied on top, so the server's venue and
                    // description replace the Realm text.
                    loadFromDatabase();
                    currentMemberDetails = cardResponse;
                    updateUserDetailsTextViews(currentMemberDetails);
                    Log.d(LOG_TAG, "Finished getMemberDetails()");
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d(LOG_TAG, "Please try again later");
                }
            });
        } else {
            Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
        }
    }

    //Join Event Method using retrofit to access server endpoint
    private void joinEvent() {
        // Posts the user id to join. On a success response the stored flag is set to attending; if
        // the record is missing, the exception is caught and the open transaction is cancelled.
        // Success and refusal both end in a detail refetch, but a network failure is only logged.
        PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();
        api.joinEvent(EVENT_CODE, new JoinLeaveEventPayload(appUserId), new retrofit.Callback<JoinLeaveEventResponse>() {
            @Override
            public void success(JoinLeaveEventResponse cardResponse, Response response) {
                if (realm == null) {
                    return;
                }
                if (cardResponse.isSuccess()) {
                    RealmEvent INNERREALMEVENT = realm.where(RealmEvent.class).equalTo("code", EVENT_CODE).findFirst();
                    try {
                        realm.beginTransaction();
                        INNERREALMEVENT.setIs_attending(true);
                        realm.commitTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                        realm.cancelTransaction();
                    }
                    Toast.makeText(EventDetails.this, "You have joined this event", Toast.LENGTH_SHORT).show();
                } else if (!cardResponse.isSuccess()) {
                    Toast.makeText(EventDetails.this, "Failed to Join Event", Toast.LENGTH_SHORT).show();
                }
                getEventDetails(EVENT_CODE);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("JOIN EVENT", error.toString());
            }
        });
    }

    //Leave Event Method using retrofit to access server endpoint
    private void leaveEvent() {
        PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();
        // Mirrors joinEvent for leaving; a refused leave shows the HTTP response's text in the
        // toast instead of a fixed message.
        api.leaveEvent(EVENT_CODE, new JoinLeaveEventPayload(appUserId), new retrofit.Callback<JoinLeaveEventResponse>() {
            @Override
            public void success(JoinLeaveEventResponse cardResponse, Response response) {
                if (realm == null) {
                    return;
                }
                if (cardResponse.isSuccess()) {
                    RealmEvent INNERREALMEVENT = realm.where(RealmEvent.class).equalTo("code", EVENT_CODE).findFirst();
                    try {
                        realm.beginTransaction();
                        INNERREALMEVENT.setIs_attending(false);
                        realm.commitTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                        realm.cancelTransaction();
                    }
                    Toast.makeText(EventDetails.this, "You have left this Event", Toast.LENGTH_SHORT).show();
                } else if (!cardResponse.isSuccess()) {
                    Toast.makeText(EventDetails.this, response.toString(), Toast.LENGTH_SHORT).show();
                }
                getEventDetails(EVENT_CODE);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("LEAVE EVENT", error.toString());
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sponsor_banner_image_view:

                if (currentMemberDetails != null) {
                    if (currentMemberDetails.getSponsors() != null) {
                        if (currentMemberDetails.getSponsors().get(0) != null) {
                            if (currentMemberDetails.getSponsors().get(0).getSponsor() != null) {
                                if (currentMemberDetails.getSponsors().get(0).getSponsor().getBanners() != null) {
                                    if (currentMemberDetails.getSponsors().get(0).getSponsor().getBanners().size() > 0) {
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(currentMemberDetails.getSponsors().get(0).getSponsor().getBanners().get(0).getLink_url()));
                                        startActivity(i);
                                    }
                                }
                            }
                        }
                    }
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        final int pui = EventDetails.VIEW_PAGER_POS;
        Intent intent = new Intent();
        intent.putExtra("POSI", pui);
        intent.putExtra("EVENT_CODE", EVENT_CODE);
        intent.putExtra("BANNER_URL", banUrl);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void okEventDialog() {
        getEventDetails(EVENT_CODE);
    }
    @Override
    public void addEventUpdateListView() {
        getEventDetails(EVENT_CODE);
    }
}
