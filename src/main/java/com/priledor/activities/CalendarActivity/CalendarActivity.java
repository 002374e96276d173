package com.priledor.activities.CalendarActivity;

import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.HTTP.Constants;
import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.activities.ActivityBar;
import com.priledor.activities.PeopleActivity.Interfaces.AddEventCommunicator;
import com.priledor.activities.PeopleActivity.SmartList.PeopleSmartListActivity;
import com.priledor.activities.SplashActivity;
import com.priledor.activities.TodoActivity.MainActivity;
import com.priledor.activities.TodoActivity.UserDetails;
import com.priledor.activities.qms.ConversationsActivity;
import com.priledor.adapters.NavDrawerListAdapter;
import com.priledor.database.MyMember;
import com.priledor.model.PrileDorAPI;
import com.priledor.model.NavDrawerItem;
import com.priledor.model.REALM_Model.Conversations.RealmConversation;
import com.priledor.model.REALM_Model.Conversations.RealmMessage;
import com.priledor.model.REALM_Model.Events.RealmEvent;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;
import com.priledor.model.REST_Model.Calendar.CalendarResponse;
import com.priledor.model.REST_Model.Calendar.JoinEvent.JoinLeaveEventResponse;
import com.priledor.model.REST_Model.GCM.TokenPayload;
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

/**
 * Calendar screen listing cached events from Realm, refreshed from the server on resume, pull to
 * refresh and after an event is added.
 */
public class CalendarActivity extends AppCompatActivity implements
		AddEventCommunicator, SwipeRefreshLayout.OnRefreshListener {
	public static final String PROPERTY_REG_ID = "registration_id";
	
	private List<CalendarResponse> members_matched;
	private SwipeRefreshLayout refreshLayout;
	
	public static FloatingGroupExpandableListView list;
	
	private int hot_number = 10;
	private TextView ui_hot = null;
	
	private String app_token;
	private CalendarAdapter adapter;
    private WrapperExpandableListAdapter wrapperAdapter;
	private String regId;
	
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sample_activity);
		
		SharedPreferences prefs = PreferenceManager .getDefaultSharedPreferences(this);
	    // Stored as an int under "ME"; 0 when nobody is logged in.
	    appUserId = (long) prefs.getInt("ME", 0);
		
	    RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(this);
		realm = Realm.getInstance(myConfig);
		
		// Copies the saved token into the shared static field before this activity sends any
		// request. It is an empty string when none is saved.
		Constants.token = prefs.getString("app_token", "");
		
		ActivityBar.getInstance().connectToActivity(this);
		ActivityBar ab = ActivityBar.getInstance();
		ab.connectToActivity(this);
		ab.pressButtonById(R.id.calendar_bottom_bar, true);
		
		initActionBarAndTabs();

		// Fills the list from the cache first; with an empty cache this also starts a server
		// fetch.
		loadFromRealm(true);

		final SharedPreferences sharedpref1 = getSharedPreferences(SplashActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		// Read for the logout request; empty string when no registration id was saved.
		regId = sharedpref1.getString(PROPERTY_REG_ID, "");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Shows the count from cached conversations at once, before the network request completes.
		showMessageCount();
		
		getMyConversationsMessage(appUserId);
		
		getCalendar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		realm.close();
		realm = null;
	}
	
	/**
	 * A null list changes nothing. An empty one only shows the no-events text, and a non-empty one
	 * rebuilds the adapter from scratch.
	 */
	private void updateListData(List<CalendarResponse> matched) {
		if(matched != null) {
			if(matched.size() > 0) {
				no_event_text_view.setVisibility(View.GONE);
				
				list = (FloatingGroupExpandableListView) findViewById(R.id.sample_activity_list);
				list.setChildDivider(new ColorDrawable(Color.WHITE));
				list.setGroupIndicator(null);
				
				adapter = new CalendarAdapter(this, matched, realm);
                wrapperAdapter = new WrapperExpandableListAdapter(adapter);
				list.setAdapter(wrapperAdapter);
				
				/** use this instead to prevent collapsing groups */
				list.setGroupIndicator(null);
				// Returning true consumes every group click, so groups stay expanded.
				list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
				{
					public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) 
					{
						return true;
					}
				});
				
				// Must run after setAdapter, since the group count comes from the adapter just
				// set.
				for(int i = 0; i < wrapperAdapter.getGroupCount(); i++) {
					list.expandGroup(i);
				}
				list.setSelectedGroup(0);
				
				int focusedGroupPosition = CalendarAdapter.focusedGroupPosition;
				// Overrides the selection of group 0 above with the position held in the adapter's
				// static field.
				list.setSelectedGroup(focusedGroupPosition);
			}
			else {
				no_event_text_view.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void onBackPressed() {
		if(drawer.isDrawerOpen(Gravity.LEFT)) {
			drawer.closeDrawer(Gravity.LEFT);
		}
		else {
			/** go back to the main activity */
			Intent intent = new Intent(this, MainActivity.class);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
	
	private void initActionBarAndTabs() {
		/** set a custom toolbar to replace the action bar */
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerToggle = new ActionBarDrawerToggle(this, drawer,
				R.drawable.navbar_menu_inactive, R.string.app_name,
				R.string.app_name);
		
		drawer.setDrawerListener(drawerToggle);

        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#FFFFFF"));

        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.navbar_menu_inactive);
        actionBar.setHomeButtonEnabled(true);

		navMenuTitles = getResources().getStringArray(
				R.array.nav_drawer_items);
		navMenuIcons = getResources().obtainTypedArray(
				R.array.nav_drawer_icons_new);

		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
		/** profile header for sliding menu */

		profileHeader = (LinearLayout) getLayoutInflater().inflate(R.layout.profile_header, null);
		mProfileTextView = (TextView) profileHeader.findViewById(R.id.profile_name);

		mProfileTextView.setText("My Profile");
		no_event_text_view = (TextView) findViewById(R.id.no_event_text_view);

		avatarkia = (ImageView) profileHeader.findViewById(R.id.cardProfileIV);

		// Any exception while loading the avatar is printed and setup continues with the header as
		// it is.
		try {
			Picasso.with(this).load(MyMember.me.getPictureURL())
					.placeholder(R.drawable.menu_icons_genericavatar)
					.error(R.drawable.menu_icons_genericavatar)
					.into(avatarkia);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The header is added before setAdapter, which older Android versions require.
		mDrawerList.addHeaderView(profileHeader);

		navDrawerItems = new ArrayList<>();
		// Index 0 of both arrays is skipped. The header added above takes list position 0, so the
		// six items arrive at displayView as positions 1 to 6.
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1)));
        navAdapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
		mDrawerList.setAdapter(navAdapter);

		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
		
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
		refreshLayout.setColorSchemeResources(R.color.mm_light_green, R.color.mm_blue, R.color.mm_dark_green);
		refreshLayout.setOnRefreshListener(this);
		
		/** find views */
		messagesIconBadgeIV = (ImageView) findViewById(R.id.messagesIconBadgeIV);
		messagesCounterTV = (TextView) findViewById(R.id.messagesCounterTV);

		messagesIconBadgeIV.setVisibility(View.GONE);
		messagesCounterTV.setVisibility(View.GONE);
	}

	@Override
	public void okEventDialog() {
	}

	@Override
	public void addEventUpdateListView() {
		getCalendar();
	}

	@Override
	public void onRefresh() {
		getCalendar();
	}

	/** display the add event dialog by clicking the plus icon in the Action Bar */
    @Override 
    public boolean onOptionsItemSelected(MenuItem item)  {
		// The toggle opens or closes the drawer from the home icon. Its result is ignored, so the
		// item still goes through the switch below.
		if (drawerToggle.onOptionsItemSelected(item)) {
		}
		boolean handled;
		switch (item.getItemId()) {
		case R.id.menu_add:
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				AddEventDialog addEventDialog = new AddEventDialog();
				addEventDialog.show(ft, "add event");
				handled = true;
				break;
		default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
    }

	/** Action bar item **/
    @Override 
    public boolean onCreateOptionsMenu(Menu menu){
		/** Inflate the menu items for use in the action bar */
		MenuInflater menuInflater = getMenuInflater ();
		menuInflater .inflate(R.menu.my, menu);
		return super .onCreateOptionsMenu(menu);
    }
	
	/** Sync the toggle state after onRestoreInstanceState has occurred */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}
	
	/**
	 * Switching smoothly between activities
	 */
	protected void switchActivity(Intent intent) {
		startActivity(intent);
		overridePendingTransition(0,0);
		finish();
	}
	
	private void getCalendar() {
		// Posted so the spinner appears even when called during onCreate, before the layout has
		// run.
		refreshLayout.post(new Runnable() {
			
			@Override
			public void run() {
				refreshLayout.setRefreshing(true);
			}
		});
		
		PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();
		
		api.getCaleendarFeed(appUserId, new Callback<List<CalendarResponse>>() {
			
			@Override
			public void success(List<CalendarResponse> matchesResponse, Response responses) {
				if (realm == null) {
					return;
				}
				// The whole response is written in one transaction, so any exception, including a
				// null list, rolls back every event in it. Events are matched by "code": with
				// three events of which two are already stored, one row is created and two are
				// updated.
				try {
					realm.beginTransaction();
					
					for (CalendarResponse calendarResponse : matchesResponse) {
						RealmEvent realmEventQuery = realm.where(RealmEvent.class)
								.equalTo("code", calendarResponse.getCode())
								.findFirst();

						if(realmEventQuery == null) {
							// Only new rows get show_in_calendar set to true; existing rows keep
							// whatever flag they already hold.
							RealmEvent realmRealmEvent = realm.createObject(RealmEvent.class);
							if(calendarResponse.getCode() != null) { realmRealmEvent.setCode(calendarResponse.getCode()); }
							// For new rows the name is stored only when a type is present and the
							// location only when a sponsor is present, while the update branch
							// below checks just the value itself.
							if(calendarResponse.getType() != null && calendarResponse.getEvent() != null) { realmRealmEvent.setEventName(calendarResponse.getEvent()); }
							if(calendarResponse.getSponsor() != null && calendarResponse.getLocation() != null) { realmRealmEvent.setLocation(calendarResponse.getLocation()); }
							if(calendarResponse.getStart_date() != null) { realmRealmEvent.setStartDate(calendarResponse.getStart_date()); }
							if(calendarResponse.getEnd_date() != null) { realmRealmEvent.setEndDate(calendarResponse.getEnd_date()); }
							if(calendarResponse.getPic_url() != null) { realmRealmEvent.setPicUrl(calendarResponse.getPic_url()); }

							realmRealmEvent.setShow_in_calendar(true);

							realmRealmEvent.setIs_attending(calendarResponse.is_attending());
							realmRealmEvent.setIs_invited(calendarResponse.is_invited());
						}
						else {
							if(calendarResponse.getCode() != null) { realmEventQuery.setCode(calendarResponse.getCode()); }
							if(calendarResponse.getType() != null && calendarResponse.getEvent() != null) { realmEventQuery.setEventName(calendarResponse.getEvent()); }

							if(calendarResponse.getLocation() != null) { realmEventQuery.setLocation(calendarResponse.getLocation()); }

							if(calendarResponse.getStart_date() != null) { realmEventQuery.setStartDate(calendarResponse.getStart_date()); }
							if(calendarResponse.getEnd_date() != null) { realmEventQuery.setEndDate(calendarResponse.getEnd_date()); }
							if(calendarResponse.getPic_url() != null) { realmEventQuery.setPicUrl(calendarResponse.getPic_url()); }

							realmEventQuery.setIs_attending(calendarResponse.is_attending());
							realmEventQuery.setIs_invited(calendarResponse.is_invited());
						}
					}
					realm.commitTransaction();
				}catch(Exception e) {
					realm.cancelTransaction();
				}

				// Reloads from the cache even when the transaction was rolled back, so the list
				// shows whatever was stored before. Passing false stops an empty cache from
				// starting another request, which would loop.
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

				Toast.makeText(CalendarActivity.this, R.string.no_connection, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void loadFromRealm(boolean loadAgain) {
		RealmResults<RealmEvent> myRealmEventQuery = realm.where(RealmEvent.class).findAll();
		// Sorted ascending by startDate so the earliest event comes first.
		myRealmEventQuery.sort("startDate", true);

		if(myRealmEventQuery != null) {
			if(myRealmEventQuery.size() > 0) {
				List<CalendarResponse> toLoad = new ArrayList<>();

				for(RealmEvent realmEvent : myRealmEventQuery) {
					// Only events the user attends or is invited to, and that are marked for the
					// calendar, are shown. The attending and invited flags themselves are not
					// copied into the list items.
					if(realmEvent.is_attending() || realmEvent.is_invited()) {
						/** either invited event or RSVPed */
						if(realmEvent.isShow_in_calendar()) {
							CalendarResponse calendarResponse =  new CalendarResponse();

							calendarResponse.setCode(realmEvent.getCode());
							calendarResponse.setLocation(realmEvent.getLocation());
							calendarResponse.setEvent(realmEvent.getEventName());
							calendarResponse.setStart_date(realmEvent.getStartDate());
							calendarResponse.setEnd_date(realmEvent.getEndDate());
							calendarResponse.setPic_url(realmEvent.getPicUrl());

							toLoad.add(calendarResponse);
						}
					}
				}

				// A cache with no qualifying events yields an empty list, which shows the
				// no-events text.
				updateListData(toLoad);
			}
			else {
				// An empty cache starts a server fetch only when asked to, which onCreate does.
				// The no-events text is left as it was in this case.
				if(loadAgain) {
					getCalendar();
				}
			}
		}
	}

	private class SlideMenuClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// display view for selected nav drawer item
			displayView(position);
		}
	}

	private Long appUserId;
	private ImageView avatarkia;

	/**
	 * Position 0 is the profile header and 1 to 6 are the drawer items in the order added. Only
	 * items 1 and 2 finish this activity, through switchActivity.
	 */
	private void displayView(int position) {
		Intent intent = null;
		switch (position) {
			case 0:
				intent = new Intent(this, UserDetails.class);
				intent.putExtra("MEMBER_ID", appUserId);
				intent.putExtra("PICTURE_URL", MyMember.me.getPictureURL());
				neutralNavDrawerState();
				startActivity(intent);
				break;

			case 1:
				neutralNavDrawerState();
				intent = new Intent(this, MainActivity.class);
				switchActivity(intent);
				break;

			case 2:
				neutralNavDrawerState();
				intent = new Intent(this, PeopleSmartListActivity.class);
				switchActivity(intent);
				break;

			case 3:
				neutralNavDrawerState();
				// Only closes the drawer and stays on this screen.
				break;

			case 4:
				neutralNavDrawerState();
				Intent convIntent = new Intent(this, ConversationsActivity.class);
				convIntent.addFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(convIntent);
				break;

			case 5:
				neutralNavDrawerState();

				try {
					// Falls back to the web store page when no app handles the market scheme.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.priledor")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.priledor")));
				}
				break;

			case 6:
				neutralNavDrawerState();

				// The logout request is asynchronous; the stored ids are reset below without
				// waiting for its result.
				logoutResetToken(appUserId, regId);

				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
				// With "ME" set to 0, the next onCreate reads 0 as the user id.
				editor.putInt("ME", 0);
				editor.putInt("member_id", 0);
				editor.clear();
				editor.commit();

				// LOGOUT PROCESS
				intent = new Intent(this, SplashActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;

			default:
				break;
		}
	}

	/**
	 * The outcome is only logged; neither failure nor an unsuccessful response changes anything.
	 */
	private void logoutResetToken(Long meId, String regId) {
		PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();

		api.logoutTokenRegID(meId, new TokenPayload("Android", regId), new Callback<JoinLeaveEventResponse>() {
			@Override
			public void success(JoinLeaveEventResponse cardResponse, Response response) {
				if(cardResponse.isSuccess()) {
					Log.d("LOGIN TOKEN UPDATE", cardResponse.toString());
				}
				else if(!cardResponse.isSuccess()) {

				}
			}

			@Override
			public void failure(RetrofitError error) {
				Log.d("LOGIN TOKEN UPDATE", error.toString());

			}
		});
	}

	private void neutralNavDrawerState() {
		drawer.closeDrawer(Gravity.LEFT);
		mDrawerList.clearChoices();
	}

	private Realm realm;
	private ListView mDrawerList;
	private ActionBar actionBar;
	private DrawerLayout drawer;
	private TypedArray navMenuIcons;
	private String[] navMenuTitles;
	private ActionBarDrawerToggle drawerToggle;
	private ArrayList<NavDrawerItem> navDrawerItems;
	private NavDrawerListAdapter navAdapter;
	private TextView mProfileTextView;
	private LinearLayout profileHeader;
	private TextView messagesCounterTV;
	private ImageView messagesIconBadgeIV;
	private TextView no_event_text_view;

	private void getMyConversationsMessage(Long appUserId) {
		PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getQMS();

		api.getQMSConversations(appUserId, new Callback<List<RealmConversation>>() {
			@Override
			public void success(List<RealmConversation> realmConversation, Response response) {
				if (realm == null) {
					return;
				}
				try {
					realm.beginTransaction();
					// Inserts each conversation or replaces the stored one with the same primary
					// key.
					realm.copyToRealmOrUpdate(realmConversation);
					realm.commitTransaction();
				} catch (Exception e) {
					e.printStackTrace();
					realm.cancelTransaction();
				}

				// Recounted after the server data is stored, so the badge reflects the fresh
				// conversations.
				showMessageCount();
			}

			@Override
			public void failure(RetrofitError error) {

			}
		});
	}

	/**
	 * Counts conversations whose latest message is unread, was sent by someone other than this
	 * user, and whose sender exists as a RealmMember. For three conversations whose last messages
	 * are one of mine, one unread from a known member and one already read, the count is 1.
	 */
	private int showMessageCount() {
		/** iterate over the Conversations table */
		RealmResults<RealmConversation> realmConversations = realm.where(RealmConversation.class).findAll();
		int messageCount = 0;
		if(realmConversations != null) {
			for (RealmConversation realmConversation : realmConversations) {
				RealmList<RealmMessage> realmMessages = realmConversation.getMessages();

				if (realmMessages != null && !realmMessages.isEmpty()) {
					// Only the last message of each conversation is examined.
					if (realmMessages.get(realmMessages.size() - 1).getSender() != appUserId) {
						RealmMember realmMember = realm.where(RealmMember.class).equalTo("id", realmMessages.get(realmMessages.size() - 1).getSender()).findFirst();
						if (realmMember != null && realmMessages.get(realmMessages.size() - 1).isRead() == false) {
							messageCount += 1;
						}
					}
				}
			}
		}

		if(messageCount > 0) {
			messagesIconBadgeIV.setVisibility(View.VISIBLE);
			messagesCounterTV.setVisibility(View.VISIBLE);
			messagesCounterTV.setText(messageCount + "");
		}
		else {
			// A count of zero resets the home indicator and hides the badge views.
			actionBar.setHomeAsUpIndicator(R.drawable.navbar_menu_inactive);
			messagesIconBadgeIV.setVisibility(View.GONE);
			messagesCounterTV.setVisibility(View.GONE);
		}

		return messageCount;
	}
}
