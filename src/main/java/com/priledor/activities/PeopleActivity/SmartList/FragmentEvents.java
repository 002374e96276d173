/*
 * Shows the events the user attends in an expandable, searchable and sortable list, fed from the
 * local Realm store and kept in step with the remote API. On resume the cached rows are drawn
 * first by loadFromRealm, then getTimeStamp reads the saved sync timestamp from the default
 * SharedPreferences and passes it to getEvents. getEvents upserts or deletes rows inside one Realm
 * transaction, saves the new timestamp only when that commit succeeded, and redraws through
 * loadFromRealm(false). The Realm instance opened in onCreate is shared by every method and closed
 * in onDestroy; listView and wrapperAdapter are static, so every instance of this fragment shares
 * them.
 */
package com.priledor.activities.PeopleActivity.SmartList;

import android.animation.LayoutTransition;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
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
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.activities.CalendarActivity.FloatingGroupExpandableListView;
import com.priledor.activities.CalendarActivity.WrapperExpandableListAdapter;
import com.priledor.activities.PeopleActivity.SmartContactEventsAdapter;
import com.priledor.model.PrileDorAPI;
import com.priledor.model.REALM_Model.Events.RealmEvent;
import com.priledor.model.REALM_Model.Events.RealmSponsor;
import com.priledor.model.REALM_Model.Events.RealmSponsorBanner;
import com.priledor.model.REST_Model.Calendar.CalendarResponse;
import com.priledor.model.REST_Model.People.Events.Events;
import com.priledor.model.REST_Model.People.Events.EventsResponse;
import com.priledor.ui.AddEventDialog;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Both SearchView listener interfaces are implemented, but onCreateOptionsMenu only registers this
 * fragment with the support-library SearchView.
 */
public class FragmentEvents extends Fragment implements
        SearchView.OnQueryTextListener, android.support.v7.widget.SearchView.OnQueryTextListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private SmartContactEventsAdapter adapter;
    private View view;
    private TextView noEventsTV;
    /**
     * These are static, so every updateListView call, from any instance, replaces the values seen
     * by all instances.
     */
    public static FloatingGroupExpandableListView listView;
    public static WrapperExpandableListAdapter wrapperAdapter;
    private int page;
    private String title;
    private MenuItem searchItem;
    private LinearLayout button_name, button_date, join_event_layout;
    private ImageView arrow_name_image_view, arrow_date_image_view, sponsor_banner_image_view;
    private ProgressBar event_progress_bar;
    /**
     * A single toggle is shared by the name and date sort buttons, so switching buttons continues
     * the alternation instead of starting it again.
     */
    private boolean onclick;
    /**
     * Holds the most recent list built by loadFromRealm: attended events only, ordered by start
     * date.
     */
    private List<CalendarResponse> toLoad;
    private Realm realm;
    private RealmEvent realmEvent;
    private MenuItem addItem;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Holds the last batch returned by the server. The sort handlers only check that it is
     * non-null and sort the adapter's data, not this list.
     */
    private List<Events> eventsREST;
    private SharedPreferences prefs;
    /**
     * Holds the timestamp last read by getTimeStamp. getEvents compares it with the server's
     * timestamp only for logging.
     */
    private String current_event_timestamp;
    private String BAN_URL;

    /**
     * Page and title go into the arguments Bundle, so they are kept when the framework recreates
     * the fragment.
     */
    public static FragmentEvents newInstance(int page, String title) {
        FragmentEvents fragmentFirst = new FragmentEvents();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFromRealm(true);
        getTimeStamp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        eventsREST = new ArrayList<>();

        // One Realm instance is held for the fragment's whole life. Every query and write in this
        // class goes through it.
        RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(getActivity());
        realm = Realm.getInstance(myConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field after closing lets a late success callback see null and return without
        // touching a closed Realm.
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_events, container, false);
        button_name = (LinearLayout) view.findViewById(R.id.button_name);
        button_date = (LinearLayout) view.findViewById(R.id.button_date);
        arrow_date_image_view = (ImageView) view.findViewById(R.id.arrow_date_image_view);
        arrow_name_image_view = (ImageView) view.findViewById(R.id.arrow_name_image_view);
        event_progress_bar = (ProgressBar) view.findViewById(R.id.event_progress_bar);
        join_event_layout = (LinearLayout) view.findViewById(R.id.join_event_layout);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        sponsor_banner_image_view = (ImageView) view.findViewById(R.id.sponsor_banner_image_view);
        noEventsTV = (TextView) view.findViewById(R.id.noEventsTV);

        refreshLayout.setColorSchemeResources(R.color.mm_light_green, R.color.mm_blue, R.color.mm_dark_green);
        // Both sort arrows stay hidden until a sort button is tapped.
        arrow_name_image_view.setVisibility(View.INVISIBLE);
        arrow_date_image_view.setVisibility(View.INVISIBLE);

        refreshLayout.setOnRefreshListener(this);

        button_name.setOnClickListener(this);
        button_date.setOnClickListener(this);
        join_event_layout.setOnClickListener(this);

        // Resetting the toggle each time the view is created means the first tap on either sort
        // button sorts in descending order.
        onclick = false;
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.dashboard, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        // The action view of the search item must be the support-library SearchView, or this cast
        // throws.
        android.support.v7.widget.SearchView searchView = (android.support.v7.widget.SearchView) menuItem
                .getActionView();
        searchView.setFocusable(false);
        searchView.setOnQueryTextListener(this);
        searchView.setQuery("", false);
        searchView.setQueryHint(Html.fromHtml("<font color = #C5C5C5>Search Events</font>"));
        // This reaches the query text field by walking the SearchView's internal children by
        // index. It depends on that exact layout; a different child structure makes the casts
        // fail.
        LinearLayout linearLayout1 = (LinearLayout) searchView.getChildAt(0);
        LinearLayout linearLayout3 = (LinearLayout) ((LinearLayout) linearLayout1.getChildAt(2)).getChildAt(1);

        ((AutoCompleteTextView) linearLayout3.getChildAt(0)).setTypeface(null, Typeface.ITALIC);

        LayoutTransition lt = new LayoutTransition();
        linearLayout1.setLayoutTransition(lt);


        if (searchView != null && searchView.getQuery().length() > 0)
            if (listView != null && wrapperAdapter != null && adapter != null) {
                adapter.pastEventCollapse();
            }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Any open soft keyboard is hidden whenever the menu is prepared. The checks skip this
        // when the view is gone or not attached to a window.
        InputMethodManager imm = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getView() != null && getView().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering is queued asynchronously by the adapter's Filter. The posted Runnable then
        // re-expands every group and collapses past events again.
        if (adapter != null) {
            adapter.getFilter().filter(newText);
        }

        // post on main thread in case it updates the UI
        Handler hdlr = new Handler();
        hdlr.post(new Runnable() {
            public void run() {
                if (wrapperAdapter != null) {
                    for (int i = 0; i < wrapperAdapter.getGroupCount(); i++) {
                        listView.expandGroup(i);
                    }
                }
                if (adapter != null) {
                    adapter.pastEventCollapse();
                }
            }
        });
        // Returning false leaves the SearchView's default handling of text changes in place.
        return false;
    }

	/**
	 * Nothing happens when offline; the refresh spinner is not started, so it is never left
	 * spinning.
	 */
	public void getEvents(String queryTimeStamp){


		if(MyApplication.isNetworkConnected(getActivity())) {
			// The spinner is started through the view's message queue, so the call runs on the UI
			// thread after any pending layout.
			refreshLayout.post(new Runnable() {
				@Override
				public void run() {
					refreshLayout.setRefreshing(true);

				}
			});

			PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();
			api.getSmartContactsEvents(PeopleSmartListActivity.appUserID, queryTimeStamp,
					new Callback<EventsResponse>() {
						@Override
						public void failure(RetrofitError error) {
							refreshLayout.post(new Runnable() {
								@Override
								public void run() {
									refreshLayout.setRefreshing(false);
								}
							});
							event_progress_bar.setVisibility(View.GONE);
						}

						@Override
						public void success(EventsResponse eventsResponse, Response response) {
							// A response that arrives after onDestroy is dropped, because the
							// Realm is already closed.
							if (realm == null) {
								return;
							}
							eventsREST = eventsResponse.getEvents();
							boolean written = false;

							// All writes share one transaction. Any exception cancels every change
							// in it, and written stays false, so the timestamp is not advanced and
							// the same changes are requested again.
							try {
								realm.beginTransaction();

								for (Events event : eventsREST) {

									String code = event.getCode();
									String pic_url = event.getPic_url();
									Integer id = event.getId();
									String event_name = event.getName();
									String location = event.getVenue();
									Date start_date = event.getStart_date();
									Date end_date = event.getEnd_date();
									boolean is_attending = event.is_attending();
									boolean is_active = event.is_active();
									boolean is_invited = event.is_invited();

									// Local rows are matched to server events by code only, and
									// the first match is updated.
									RealmEvent realmEventQuery = realm.where(RealmEvent.class)
											.equalTo("code", code).findFirst();

									//if the event does not exist in the local DB, create that event
									if (realmEventQuery == null) {
										RealmEvent realmRealmEvent = realm.createObject(RealmEvent.class);
										if (code != null) {
											realmRealmEvent.setCode(code);
										}
										if (pic_url != null) {
											realmRealmEvent.setPicUrl(pic_url);
										}
										if (id != null) {
											realmRealmEvent.setId(id);
										}
										if (event_name != null) {
											realmRealmEvent.setEventName(event_name);
										}
										if (location != null) {
											realmRealmEvent.setLocation(location);
										}
										if (start_date != null) {
											realmRealmEvent.setStartDate(start_date);
										}
										if (end_date != null) {
											realmRealmEvent.setEndDate(end_date);
										}
										realmRealmEvent.setIs_attending(is_attending);
										realmRealmEvent.setIs_active(is_active);
										realmRealmEvent.setIs_invited(is_invited);
										realmRealmEvent.setShow_in_calendar(true);

									}
									//if the event exists in the local DB, update it, or remove it if it is no longer active
									else {
										// An active event overwrites only the non-null fields. Its
										// show_in_calendar value is left as it was.
										if (is_active) {
											if (code != null) {
												realmEventQuery.setCode(code);
											}
											if (pic_url != null) {
												realmEventQuery.setPicUrl(pic_url);
											}
											if (id != null) {
												realmEventQuery.setId(id);
											}
											if (event_name != null) {
												realmEventQuery.setEventName(event_name);
											}
											if (location != null) {
												realmEventQuery.setLocation(location);
											}
											if (start_date != null) {
												realmEventQuery.setStartDate(start_date);
											}
											if (end_date != null) {
												realmEventQuery.setEndDate(end_date);
											}
											realmEventQuery.setIs_attending(is_attending);
											realmEventQuery.setIs_active(is_active);
											realmEventQuery.setIs_invited(is_invited);
										} else {
											// An existing row is deleted once the server reports
											// it inactive.
											realmEventQuery.removeFromRealm();
										}
									}

								}

								realm.commitTransaction();
								written = true;
							}
							catch(Exception e){
								e.printStackTrace();
								realm.cancelTransaction();
							}
							String timestamp = eventsResponse.getTimestamp();
							// Event timestamp
							Log.i("TIMESTAMP", "Current Time Stamp: " + current_event_timestamp);
							Log.i("TIMESTAMP", "Current Time Stamp: " + timestamp);
							// This comparison only logs; it does not change what is saved or
							// shown.
							if(TextUtils.equals(current_event_timestamp, timestamp)){
								Log.i("TIMESTAMP", "TIME STAMP DID NOT CHANGE");
							}
							else{
								Log.i("TIMESTAMP", "TIME STAMP CHANGED");
							}
							try {
								// If the fragment is detached, getActivity() returns null and the
								// preferences call throws. The exception is caught here, so the
								// timestamp is simply not saved.
								SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
								SharedPreferences.Editor editor = defaultSharedPreferences.edit();

								// The timestamp is saved only after a successful commit. commit()
								// writes synchronously.
								if (written) {
									editor.putString("event_timestamp", timestamp);
								}
								editor.commit();
							}
							catch (Exception e){
								e.printStackTrace();
							}

							// Passing false means an empty store after a sync does not start
							// another request, which would otherwise repeat endlessly.
							loadFromRealm(false);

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

	/**
	 * Rebuilds the list from Realm. It sorts all events in place by start date, ascending, and
	 * keeps only those being attended. If the store has rows but none are attended, the list is
	 * empty and noEventsTV is shown. If the store is completely empty, the list is cleared
	 * and a sync starts when loadAgain is true.
	 */
	private void loadFromRealm(boolean loadAgain){
		// The RealmResults are sorted in place, so the toLoad list below follows start-date order.
		RealmResults<RealmEvent> myRealmEventQuery = realm.where(RealmEvent.class).findAll();

		if (myRealmEventQuery != null) {
			myRealmEventQuery.sort("startDate");

			if (myRealmEventQuery.size() > 0) {
				toLoad = new ArrayList<CalendarResponse>();
				for (RealmEvent realmEvent : myRealmEventQuery) {
					if (realmEvent.is_attending()) {
						CalendarResponse calendarResponse = new CalendarResponse();
						calendarResponse.setCode(realmEvent.getCode());
						calendarResponse.setLocation(realmEvent.getLocation());
						calendarResponse.setEvent(realmEvent.getEventName());
						calendarResponse.setStart_date(realmEvent.getStartDate());
						calendarResponse.setEnd_date(realmEvent.getEndDate());

						// Each banner overwrites the one before it, so the last banner of the last
						// sponsor wins. For example, with sponsors [A,B] and [C], the event gets
						// C's image and link.
						if(realmEvent.getEventSponsorsRealms() != null){
							RealmList<RealmSponsor> eventSponsorsRealms = realmEvent.getEventSponsorsRealms();
							for(RealmSponsor realmRealmSponsor : eventSponsorsRealms){
		 						RealmList<RealmSponsorBanner> realmSponsorBanners = realmRealmSponsor.getRealmSponsorBanners();
								for(RealmSponsorBanner realmSponsorBanner : realmSponsorBanners){
									calendarResponse.setBanner_img_url(realmSponsorBanner.getImg_url());
									calendarResponse.setBanner_link_url(realmSponsorBanner.getLink_url());
								}
							}
						}

						calendarResponse.setPic_url(realmEvent.getPicUrl());
						toLoad.add(calendarResponse);
					}
				}
				updateListView(toLoad, view);
			}
			else{
				// The list is cleared before any sync starts, so rows from an earlier load do not
				// stay on screen.
				updateListView(new ArrayList<CalendarResponse>(), view);
				if(loadAgain) {
					getTimeStamp();
				}
			}
		}
	}

	public void getTimeStamp(){
		try{
			prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			// A missing key returns the default "", so getEvents always receives a non-null string
			// here.
			current_event_timestamp = prefs.getString("event_timestamp", "");

			if(current_event_timestamp != null) {
				getEvents(current_event_timestamp);
			}
			else {
				getEvents("");
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

    /**
     * The list view is looked up again on every call because the fragment's view may have been
     * recreated. The adapter always receives a copy of matched, so sorting inside the adapter
     * never reorders toLoad.
     */
    private void updateListView(List<CalendarResponse> matched, View view) {
        listView = (FloatingGroupExpandableListView) view
                .findViewById(R.id.event_list);
        listView.setChildDivider(new ColorDrawable(Color.WHITE));
        listView.setGroupIndicator(null);

        // The adapter and wrapper are built once. Later calls refill the existing adapter rather
        // than replacing it.
        if (adapter == null) {
            adapter = new SmartContactEventsAdapter(getActivity(),
                    new ArrayList<CalendarResponse>(matched));
            wrapperAdapter = new WrapperExpandableListAdapter(adapter);
            listView.setAdapter(wrapperAdapter);
            listView.setGroupIndicator(null);
            // Every group is expanded first, then past events are collapsed, so only past-event
            // groups end up folded.
            for (int i = 0; i < wrapperAdapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
            adapter.pastEventCollapse();
            if (matched != null) {
                if (matched.size() > 0) {
                    noEventsTV.setVisibility(View.GONE);
                } else {
                    noEventsTV.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // The existing adapter is refilled, then groups are expanded and past events collapsed
            // as in the first build.
            adapter.refillAdapter(new ArrayList<CalendarResponse>(matched));
            for (int i = 0; i < wrapperAdapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
            adapter.pastEventCollapse();
            if (matched != null) {
                if (matched.size() > 0) {
                    noEventsTV.setVisibility(View.GONE);
                } else {
                    noEventsTV.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        // An example on the name button: with onclick false, a tap sets it true, shows the up
        // arrow and sorts Z to A. A second tap shows the down arrow and sorts A to Z. Tapping date
        // next carries on from the current toggle value.
        switch (view.getId()) {
            case R.id.button_name:
                arrow_name_image_view.setVisibility(View.VISIBLE);
                arrow_date_image_view.setVisibility(View.INVISIBLE);

                // Order by title
                if (!onclick) {
                /*
				Change the icons here
				 */
                    arrow_name_image_view
                            .setImageResource(R.drawable.sort_arrows_up);
                    onclick = true;
                    if (eventsREST != null) {
                        orderByName(onclick);
                    } // update list
                } else if (onclick) {
                    arrow_name_image_view
                            .setImageResource(R.drawable.sort_arrows_down);
                    onclick = false;
                    if (eventsREST != null) {
                        orderByName(onclick);
                    } // update list
                }

                break;
            case R.id.button_date:
                arrow_name_image_view.setVisibility(View.INVISIBLE);
                arrow_date_image_view.setVisibility(View.VISIBLE);

                // Order by date
                if (!onclick) {

                    arrow_date_image_view
                            .setImageResource(R.drawable.sort_arrows_up);
                    onclick = true;
                    if (eventsREST != null) {
                        orderByDate(onclick);
                    } // update list

                } else if (onclick) {
                    arrow_date_image_view
                            .setImageResource(R.drawable.sort_arrows_down);
                    onclick = false;
                    if (eventsREST != null) {
                        orderByDate(onclick);
                    } // update list
                }

                break;

            case R.id.join_event_layout:
                // The dialog is shown through the platform FragmentManager rather than the support
                // one, to match the android.app.FragmentTransaction it takes.
                FragmentTransaction ft = getActivity().getFragmentManager()
                        .beginTransaction();
                AddEventDialog addEventDialog = new AddEventDialog();
                addEventDialog.show(ft, "add event");
                break;

            default:
                break;
        }

    }

    /**
     * The adapter's filteredData is sorted in place, so only the items matching the current search
     * are reordered. When onclick is true, later start dates come first. Every item must have a
     * non-null start date, or compare throws.
     */
    private void orderByDate(final boolean onclick) {

        if (adapter != null && adapter.filteredData != null) {
            Collections.sort(adapter.filteredData,
                    new Comparator<CalendarResponse>() {

                        public int compare(CalendarResponse first,
                                           CalendarResponse second) {
                            Date dateA = first.getStart_date();
                            Date dateB = second.getStart_date();

                            return onclick ? dateB.compareTo(dateA) : dateA
                                    .compareTo(dateB);
                        }
                    });
            // The sorted list goes through the adapter's regrouping step before the change
            // notification triggers a redraw.
            adapter.updateGroupGroupChildData();
            adapter.notifyDataSetChanged();
        }

    }

    private void orderByName(final boolean onclick) {

        if (adapter != null && adapter.filteredData != null) {
            Collections.sort(adapter.filteredData,
                    new Comparator<CalendarResponse>() {

                        public int compare(CalendarResponse first,
                                           CalendarResponse second) {
                            // String.compareTo is case-sensitive, so ascending order puts "Zoo"
                            // before "apple". A null event name throws during the sort.
                            String eventNameA = first.getEvent();
                            String eventNameB = second.getEvent();

                            return onclick ? eventNameB.compareTo(eventNameA) : eventNameA
                                    .compareTo(eventNameB);
                        }
                    });
            adapter.updateGroupGroupChildData();
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onRefresh() {
        getTimeStamp();
    }


}
