/*
 * Shows the signed-in member's message conversations, first from the local Realm store and then
 * refreshed from the server. onCreate reads the member id and device registration id from
 * preferences, builds the toolbar, side drawer and bottom bar, and opens one Realm instance that
 * the other methods share until onDestroy closes it and sets it to null. Each onResume draws the
 * cached conversations through loadFromRealm and then calls getMyConversationsMessage, whose
 * success callback stores the fetched conversations in Realm and calls loadFromRealm again;
 * pull-to-refresh repeats that fetch. setConversationList turns stored conversations into rows,
 * updates the unread badge, and opens the chat screen when a row is tapped.
 */
package com.priledor.activities.qms;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.activities.ActivityBar;
import com.priledor.activities.CalendarActivity.CalendarActivity;
import com.priledor.activities.PeopleActivity.SmartList.PeopleSmartListActivity;
import com.priledor.activities.SplashActivity;
import com.priledor.activities.TodoActivity.MainActivity;
import com.priledor.activities.TodoActivity.UserDetails;
import com.priledor.adapters.ConversationListAdapter;
import com.priledor.adapters.NavDrawerListAdapter;
import com.priledor.database.MyMember;
import com.priledor.model.PrileDorAPI;
import com.priledor.model.NavDrawerItem;
import com.priledor.model.REALM_Model.Conversations.RealmConversation;
import com.priledor.model.REALM_Model.Conversations.RealmMessage;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;
import com.priledor.model.REST_Model.Calendar.JoinEvent.JoinLeaveEventResponse;
import com.priledor.model.REST_Model.GCM.TokenPayload;
import com.priledor.model.REST_Model.QMS.ConversationItem;
import com.priledor.model.REST_Model.QMS.DeleteConversation.DeleteConversationResponse;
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

public class ConversationsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Opened in onCreate and nulled in onDestroy; the network callbacks return early when it is
     * null, so a reply that arrives after the screen is destroyed does not touch a closed
     * instance.
     */
    private Realm realm;
    private AsyncTask conversationTask;

    // SwipeRefreshLayout
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private ConversationListAdapter mAdapter;
    /**
     * Member id from the "ME" preference, 0 when absent; compared with member_from and message
     * senders to tell this member's messages from everyone else's.
     */
    private int appUserId;
    /**
     * Rebuilt from scratch on every setConversationList call and handed to a new adapter each
     * time.
     */
    private ArrayList<ConversationItem> items;

    private ConversationsActivity mContext;

    // Slide menu items
    private String[] navMenuTitles;
    private TypedArray navMenuIcons;

    private ArrayList<NavDrawerItem> navDrawerItems;
    private NavDrawerListAdapter navAdapter;

    private ImageView avatarkia;

    private ListView mDrawerList;

    private ActionBarDrawerToggle drawerToggle;
    private LinearLayout profileHeader;

    private DrawerLayout drawer;
    private ActionBar actionBar;

    private TextView mProfileTextView;
    /**
     * Device registration id, sent to the server on logout so it can drop this device for the
     * member.
     */
    private String regId;
    private static final String PROPERTY_REG_ID = "registration_id";
    private SharedPreferences prefs;



    private ListView listView;

    private Button newMessageButton;

    private TextView noMessagesTV;

    private TextView messagesCounterTV;
    private ImageView messagesIconBadgeIV;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        appUserId = prefs.getInt("ME", 0);

        // The registration id lives in a separate preferences file named after SplashActivity, not
        // in the default preferences read above; an empty string is used when it is missing.
        SharedPreferences preferences = getSharedPreferences(SplashActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        regId = preferences.getString(PROPERTY_REG_ID, "");

        // Must run before initActionBarAndTabs and the findViewById calls below, because they look
        // up views in this layout.
        setContentView(R.layout.fragment_conversation);

        initActionBarAndTabs();
        mContext = this;

        ActivityBar.getInstance().connectToActivity(this);

        ActivityBar ab = ActivityBar.getInstance();
        ab.connectToActivity(this);
        ab.pressButtonById(R.id.messages_bottom_bar, true);


        listView = (ListView) findViewById(R.id.conversationListView);

        newMessageButton = (Button) findViewById(R.id.newMessageButton);
        newMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConversationsActivity.this, ContactsActivity.class);
                startActivity(intent);
            }
        });

        // initialize SwipeRefreshLayout
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.selected_tab_blue,
                R.color.loader_yellow,
                R.color.loader_green
        );

        // The same instance is used by loadFromRealm, setConversationList and both API callbacks;
        // Retrofit 1 callbacks run on the Android main thread, the thread this instance was opened
        // on.
        RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(this);
        realm = Realm.getInstance(myConfig);

    }

    //=========================================================
    //Action bar and tabs
    private void initActionBarAndTabs() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_messages);

        setSupportActionBar(toolbar);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle is registered as the drawer listener and receives menu item presses in
        // onOptionsItemSelected.
        drawerToggle = new ActionBarDrawerToggle(this, drawer,
                R.drawable.navbar_menu_inactive, R.string.app_name, R.string.app_name);

        drawer.setDrawerListener(drawerToggle);

        //custom background
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#FFFFFF"));

        // get action bar
        actionBar = getSupportActionBar();

        //set background for the action bar
        actionBar.setBackgroundDrawable(colorDrawable);

        //make tab bar appear with the app icon
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Replaces the up arrow with the menu icon, so the home button acts as the drawer opener.
        actionBar.setHomeAsUpIndicator(R.drawable.navbar_menu_inactive);
        actionBar.setHomeButtonEnabled(true);

        // Navdrawer icon Titles
        navMenuTitles = this.getResources().getStringArray(
                R.array.nav_drawer_items);
        // Navdrawer icon resources
        navMenuIcons = this.getResources().obtainTypedArray(
                R.array.nav_drawer_icons_new);

        // set and populate the side nav menu
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        //inflate the header xml to a linear layout from the profile header
        profileHeader = (LinearLayout) getLayoutInflater().inflate(R.layout.profile_header, null);

        //add the text view for the profile name in the header and set its label
        mProfileTextView = (TextView) profileHeader.findViewById(R.id.profile_name);
        mProfileTextView.setText("My Profile");

        //add image placeholder picture to the profile
        avatarkia = (ImageView) profileHeader.findViewById(R.id.cardProfileIV);

        //load image with picasso library
        try {
            // Wrapped in try because building the request can fail, for example when MyMember.me
            // is not set; the exception is only printed and the header still appears.
            Picasso.with(this)
                    .load(MyMember.me.getPictureURL())
                    .placeholder(R.drawable.menu_icons_genericavatar)
                    .error(R.drawable.menu_icons_genericavatar)
                    .into(avatarkia);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //add header to the list side nav for the profile picture and name
        mDrawerList.addHeaderView(profileHeader);
        //set the navdraweritems arraylist
        navDrawerItems = new ArrayList<>();

        //add nav drawer items to arraylist, with string + images from arrays in resource files
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1)));
        // Recycled only after all six resource ids are read; the typed array must not be used
        // after this.
        navMenuIcons.recycle();

        //adapter
        navAdapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
        mDrawerList.setAdapter(navAdapter);

        //click listener (class below)
        mDrawerList.setOnItemClickListener(new ConversationsActivity.SlideMenuClickListener());
        //=========================================================

        messagesIconBadgeIV = (ImageView) findViewById(R.id.messagesIconBadgeIV);
        messagesCounterTV = (TextView) findViewById(R.id.messagesCounterTV);
        noMessagesTV = (TextView) findViewById(R.id.noMessagesTV);

        // The badge stays hidden until setConversationList counts at least one unread message.
        messagesIconBadgeIV.setVisibility(View.GONE);
        messagesCounterTV.setVisibility(View.GONE);

    }

    /**
     * When no conversation is stored only the empty label is shown and any adapter already set is
     * left in place; otherwise the list is rebuilt from the results.
     */
    private void loadFromRealm() {
        RealmResults<RealmConversation> realmConversations = realm.where(RealmConversation.class).findAll();

        if (realmConversations != null) {
            if (realmConversations.size() > 0) {
                setConversationList(realmConversations);
            } else {
                noMessagesTV.setVisibility(View.VISIBLE);
            }

        } else {
            noMessagesTV.setVisibility(View.VISIBLE);
        }


    }

    //=========================================
    //nav drawer

    /**
     * Slide menu item click listener
     */
    private class SlideMenuClickListener implements
            ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // display view for selected nav drawer item
            displayView(position);
        }
    }

    /**
     * Opens the screen for the selected nav drawer list item
     */

    private void displayView(int position) {
        // Positions count the header view: 0 is the profile header, 1 to 6 are the drawer entries.
        // Case 0 keeps this screen in the back stack, while cases 1 to 3 go through
        // switchActivity, which finishes it.
        switch (position) {
            case 0:
                Intent intent2 = new Intent(this, UserDetails.class);
                intent2.putExtra("MEMBER_ID", (long) appUserId);
                intent2.putExtra("PICTURE_URL", MyMember.me.getPictureURL());

                neutralNavDrawerState();
                startActivity(intent2);
                break;
            case 1:
                Intent intent = new Intent(this, MainActivity.class);
                switchActivity(intent);
                neutralNavDrawerState();
                break;
            case 2:
                neutralNavDrawerState();
                switchActivity(new Intent(this, PeopleSmartListActivity.class));

                break;
            case 3:
                neutralNavDrawerState();

              switchActivity(new Intent(this, CalendarActivity.class));


                break;
            // Only closes the drawer; no screen is opened.
            case 4:
                neutralNavDrawerState();

                break;

            case 5:
                neutralNavDrawerState();
                //open the application's store page

                try {
                    // The market: scheme needs an installed store app; if none handles it,
                    // ActivityNotFoundException is thrown and the web store page is opened
                    // instead.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + "com.priledor")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + "com.priledor")));
                }
                break;
            case 6:
                neutralNavDrawerState();


                // The logout request is asynchronous, so preferences are cleared and this screen
                // is finished without waiting for the server's reply.
                logoutResetToken((long) appUserId, regId);
                //reset user ids in the shared prefs
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

                // On commit the editor applies clear() before the puts, whatever the call order,
                // so every default preference is removed and then ME and member_id are stored as
                // 0.
                editor.putInt("ME", 0);
                editor.putInt("member_id", 0);
                editor.clear();
                editor.commit();

                Intent intent3 = new Intent(this, SplashActivity.class);
                // CLEAR_TOP with NEW_TASK, together with finish(), sends the user back to the
                // splash screen without returning here on back.
                intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(intent3);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Called before each drawer navigation so the drawer is closed and no entry stays highlighted
     * if this screen is shown again.
     */
    private void neutralNavDrawerState() {
        // close the drawer and clear the selection
        drawer.closeDrawer(Gravity.LEFT);

        mDrawerList.clearChoices();

    }

    /**
     * Starts the target with no transition animation and finishes this screen, so drawer
     * navigation replaces the screen instead of stacking it.
     */
    protected void switchActivity(Intent i) {
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }


    //=========================================

    /**
     * Tells the server to drop this device's registration id for the member
     */
    private void logoutResetToken(Long meId, String regId) {

        PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();

        // The payload pairs the platform name with the stored registration id; with no stored id
        // an empty string is sent.
        api.logoutTokenRegID(meId, new TokenPayload("Android", regId), new Callback<JoinLeaveEventResponse>() {
            public void success(JoinLeaveEventResponse cardResponse, Response response) {

                // The result only goes to the log; logout has already gone ahead either way.
                if (cardResponse.isSuccess()) {
                    Log.d("LOGIN TOKEN UPDATE", cardResponse.toString());
                    // All good
                } else if (!cardResponse.isSuccess()) {
                    // Something went wrong
                }

            }

            public void failure(RetrofitError error) {
                Log.d("LOGIN TOKEN UPDATE", error.toString());

            }
        });
    }



    /**
     * Stops the refresh spinner so it is not still showing when the screen returns.
     */
    @Override
    public void onPause() {
        super.onPause();
        mSwipeRefreshLayout.setRefreshing(false);

        if (conversationTask != null) {
            conversationTask.cancel(true);
        }
    }

    /**
     * Runs on every return to the screen, including back from a chat: cached rows appear at once,
     * then the network fetch updates them.
     */
    @Override
    public void onResume() {
        super.onResume();

        //load realm conversation list
        loadFromRealm();

        //pull messages from internet
        getMyConversationsMessage(appUserId);

    }

    private boolean conversationsFromInternet = false;
    private boolean loaded = false;

    /**
     * For each stored conversation that is not deleted and has messages, the other member is
     * member_to when appUserId equals member_from, otherwise member_from. With appUserId 7, a
     * conversation from 7 to 12 shows member 12, and one from 15 to 7 shows member 15.
     * Conversations whose other member is not in Realm get no row.
     */
    private void setConversationList(List<RealmConversation> realmConversations) {
        items = new ArrayList<>();

        for (RealmConversation realmConversation : realmConversations) {

            RealmList<RealmMessage> realmMessages = realmConversation.getMessages();

                if (!realmConversation.isDeleted()) {
                    if (!realmMessages.isEmpty()) {

                        long memberId;
                        //get the other member
                        if (appUserId == realmConversation.getMember_from()) {
                            //the Conversation is mine so the receiver is the other member in the conversation
                            memberId = realmConversation.getMember_to();
                        } else {
                            memberId = realmConversation.getMember_from();
                        }
                        RealmMember member = realm.where(RealmMember.class)
                                .equalTo("id", memberId).findFirst();

                        if (member != null) {

                            boolean unread = false;

                            // A row is unread only when its last message came from someone else
                            // and is not marked read; the member's own last message never marks a
                            // row unread.
                            if (realmMessages.get(realmMessages.size()-1).getSender() != appUserId) { //Message is from other people
                                //unread?
                                unread = !realmConversation.getMessages().get(realmMessages.size()-1).isRead();
                            }

                            //STORE CONVOS IN A LIST
                            if (member != null) {
                                // Row text is "First Last", with the last message's text and
                                // creation time.
                                items.add(new ConversationItem(member.getFirstName() + " " + member.getLastName(),
                                        realmConversation.getMessages().get(realmMessages.size()-1).getMessage(),
                                        realmConversation.getMessages().get(realmMessages.size()-1).getCreated(), unread, realmConversation.getId(), member.getId(), member.getPicUrl()));
                            }

                        }




                        //Get number of unread
                        int numberOfUnread = 0;
                        // Counts across all passed conversations, deleted ones included, whose
                        // last message is unread, is from another member, and whose sender is
                        // stored in Realm. With last messages unread from 12, sent by 7, and read
                        // from 15, the badge shows 1. The total is the same on each pass through
                        // the outer loop.
                        if (realmConversations != null) {

                            for (RealmConversation realmConversation1 : realmConversations) {

                                RealmList<RealmMessage> messages = realmConversation1.getMessages();

                                if (messages != null) { //If there are messges

                                    if (!messages.isEmpty()) {

                                        if (messages.get(messages.size()-1).getSender() != appUserId) { //Message is from other people

                                            RealmMember first = realm.where(RealmMember.class).equalTo("id", messages.get(messages.size()-1).getSender()).findFirst();

                                            if (first != null) {
                                                if (!messages.get(messages.size()-1).isRead()) {
                                                    numberOfUnread++;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (numberOfUnread > 0) {

                            messagesIconBadgeIV.setVisibility(View.VISIBLE);
                            messagesCounterTV.setVisibility(View.VISIBLE);

                            messagesCounterTV.setText("" + numberOfUnread);

                        } else {
                            messagesIconBadgeIV.setVisibility(View.GONE);
                            messagesCounterTV.setVisibility(View.GONE);
                        }

                    }
                }
            }



        if (items != null) {
            // The empty label also shows when conversations exist but none produced a row.
            if (items.size() > 0) {
                noMessagesTV.setVisibility(View.GONE);
            } else {
             noMessagesTV.setVisibility(View.VISIBLE);
            }
        }

        //ADAPTER
        mAdapter = new ConversationListAdapter(this, items);
        listView.setAdapter(mAdapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ConversationsActivity.this, ConversationChatActivity.class);
                // The casts rely on ConversationListAdapter returning the ConversationItem for
                // each position; the chat screen gets both the other member's id and the
                // conversation id.
                intent.putExtra("member_id",((ConversationItem)parent.getItemAtPosition(position)).getMemberId());
                intent.putExtra("conversation_id",((ConversationItem)parent.getItemAtPosition(position)).getConversationId());
                startActivity(intent);


            }
        });

        //If internet brought news
        if (conversationsFromInternet) {

            MyMember.realmConversations = realmConversations;

            conversationsFromInternet = false;
        }



    }

    /**
     * Asks the server to delete the conversation and, on success, removes it from Realm. The
     * visible list is not rebuilt here, so the row stays until loadFromRealm runs again. On
     * failure only a toast is shown and Realm is untouched.
     */
    public void deleteConversationRequest(final long conversationId) {
        PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getQMS();

        api.deleteConversation(appUserId, conversationId, new Callback<DeleteConversationResponse>() {
            @Override
            public void success(DeleteConversationResponse deleteConversationResponse, Response response) {
                if (realm == null) return;

                // If the conversation is already gone, findFirst returns null; the resulting
                // exception is caught and the open transaction is cancelled.
                RealmConversation realmConversation = realm.where(RealmConversation.class).equalTo("id", conversationId).findFirst();


                try {
                    realm.beginTransaction();
                    realmConversation.removeFromRealm();

                    realm.commitTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                    realm.cancelTransaction();
                }


            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();

                Toast.makeText(ConversationsActivity.this, R.string.conversation_not_deleted, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * The toggle gets every item first, so the home button opens or closes the drawer before the
     * switch runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the item to the navigation drawer toggle
        drawerToggle.onOptionsItemSelected(item);

        switch (item.getItemId()) {

            // Consumed with no action, so the search item does nothing.
            case R.id.action_search:

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }


    private void getMyConversationsMessage(final int appUserId){


        // Posted to the view's message queue so the spinner is turned on after the view is laid
        // out; calling setRefreshing directly during the first onResume may not show it.
        mSwipeRefreshLayout.post(new Runnable() {
                                     @Override
                                     public void run() {
                                         mSwipeRefreshLayout.setRefreshing(true);
                                     }
                                 }
        );




        PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getQMS();

        api.getQMSConversations(appUserId, new Callback<List<RealmConversation>>() {
            public void success(List<RealmConversation> realmConversation, Response response) {
                if (realm == null) return;

                try {
                    realm.beginTransaction();
                    // copyToRealmOrUpdate matches on the primary key, so fetched conversations
                    // replace stored ones with the same id, and conversations missing from the
                    // reply stay stored.
                    realm.copyToRealmOrUpdate(realmConversation);
                    realm.commitTransaction();

                } catch (Exception e) {
                    e.printStackTrace();
                    // Cancelling leaves Realm out of a transaction; the list is still reloaded
                    // below from whatever was stored before.
                    realm.cancelTransaction();
                }

                //load from realm
                loadFromRealm();

                mSwipeRefreshLayout.setRefreshing(false);

            }

            // On failure the cached rows stay on screen; only a toast and log entry are added.
            public void failure(RetrofitError error) {
                Log.e("Conversation", "error" + error.getMessage());
                Toast.makeText(ConversationsActivity.this, R.string.conversations_not_loaded, Toast.LENGTH_LONG).show();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            // Nulling the field is what the network callbacks check before touching Realm.
            realm.close();
            realm = null;
        }
    }

    /**
     * Pull-to-refresh runs the same fetch as onResume without first reloading from Realm.
     */
    @Override
    public void onRefresh() {
        getMyConversationsMessage(appUserId);
    }

}
