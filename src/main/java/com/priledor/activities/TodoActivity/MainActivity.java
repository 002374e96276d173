package com.priledor.activities.TodoActivity;

import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.HTTP.Constants;
import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.activities.ActivityBar;
import com.priledor.activities.CalendarActivity.CalendarActivity;
import com.priledor.activities.PeopleActivity.Interfaces.AddEventCommunicator;
import com.priledor.activities.PeopleActivity.SmartList.PeopleSmartListActivity;
import com.priledor.activities.SplashActivity;
import com.priledor.activities.TodoActivity.CardFragments.CardFragmentIntroduction;
import com.priledor.activities.TodoActivity.CardFragments.Communicator;
import com.priledor.activities.qms.ConversationsActivity;
import com.priledor.adapters.NavDrawerListAdapter;
import com.priledor.database.MyMember;
import com.priledor.model.PrileDorAPI;
import com.priledor.model.NavDrawerItem;
import com.priledor.model.REALM_Model.Card.RealmCard;
import com.priledor.model.REALM_Model.CardSetup.RealmCardType;
import com.priledor.model.REALM_Model.Conversations.RealmConversation;
import com.priledor.model.REALM_Model.Conversations.RealmMessage;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;
import com.priledor.model.REST_Model.Calendar.JoinEvent.JoinLeaveEventResponse;
import com.priledor.model.REST_Model.GCM.TokenPayload;
import com.priledor.model.REST_Model.ToDo.ToDo_Section.Card;
import com.priledor.model.REST_Model.ToDo.ToDo_Section.ToDoResponse;
import com.priledor.ui.AddEventDialog;
import com.priledor.ui.ColorStyle;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends AppCompatActivity implements Communicator, AddEventCommunicator {

    //MEMBER VALUES
    public static final float BIG_SCALE = 0.985f;
    public static final float SMALL_SCALE = 0.9f;
    public static final float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;
    private ListView mDrawerList;
    private ActionBar actionBar;
    private ArrayList<NavDrawerItem> navDrawerItems;
    private Realm realm;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle drawerToggle;
    public static ViewPager pager;
    private MyPagerAdapter adapter;
    public static RelativeLayout discard, snooze;
    public static LinearLayout right, left;
    private LinearLayout loading_dialog, noCards, profileHeader;
    private RealmResults<RealmCard> todoCards;
    private ProgressBar progressBar;
    public static int CARDS = 0, LOOPS = 200, LANDING_CARD = 0;
    private NavDrawerListAdapter navAdapter;
    private String[] navMenuTitles;
    private ProgressDialog progress;
    private Long appUserId;
    private TypedArray navMenuIcons;
    private SharedPreferences prefs;
    private boolean isLoggedIn;
    private int backButtonCount;
    private String registrationId;
    private ImageView messagesIconBadgeIV;
    private TextView messagesCounterTV;
    private boolean realmClosed;

    private String regId;
    private ImageView avatarkia, snoozeImageView, dismissImageView;
    private TextView mProfileTextView;
    public static TextView mSnoozeTitleTV, mSnoozeDescriptionTV, mDismissTitleTV, mDismissDescriptionTV;
    private RelativeLayout relaMain;
    public static final String PROPERTY_REG_ID = "registration_id";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        super.onCreate(savedInstanceState);

        deleteDBFile();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        appUserId = (long)prefs.getInt("ME", 0);
        Constants.token = prefs.getString("app_token", "");
        getMyConversationsMessage((appUserId));

        regId = getSharedPreferences(SplashActivity.class.getSimpleName(),
                Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");

        setContentView(R.layout.activity_main_carousel);

        progress = new ProgressDialog(this);

        ActivityBar.getInstance().connectToActivity(this);
        ActivityBar ab = ActivityBar.getInstance();
        ab.connectToActivity(this);

        ab.pressButtonById(R.id.todo_bottom_bar, true);


        relaMain = (RelativeLayout) findViewById(R.id.RelaMain);
        snoozeImageView = (ImageView) findViewById(R.id.snooze_icon_view_pager);
        dismissImageView = (ImageView) findViewById(R.id.dismiss_image_view_pager);
        mSnoozeTitleTV = (TextView) findViewById(R.id.snooze_title_text_view);
        mSnoozeDescriptionTV = (TextView) findViewById(R.id.snooze_description_text_view);
        mDismissTitleTV = (TextView) findViewById(R.id.dismiss_title_text_view);
        mDismissDescriptionTV = (TextView) findViewById(R.id.dismiss_description_text_view);

        discard = (RelativeLayout) findViewById(R.id.rel_lay_discard_item);
        snooze = (RelativeLayout) findViewById(R.id.rel_lay_snooze_item);
        noCards = (LinearLayout) findViewById(R.id.no_cards);
        loading_dialog = (LinearLayout) findViewById(R.id.loading_dialog);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        navigationArrows();
        //initialize resources
        RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(MainActivity.this);
        realm = Realm.getInstance(myConfig);

        initActionBarAndTabs();

        messagesIconBadgeIV = (ImageView) findViewById(R.id.messagesIconBadgeIV);
        messagesCounterTV = (TextView) findViewById(R.id.messagesCounterTV);

        messagesIconBadgeIV.setVisibility(View.GONE);
        messagesCounterTV.setVisibility(View.GONE);

        isLoggedIn = prefs.getBoolean("isLoggedIn", false);

        if (!isLoggedIn) {

            RealmCard realmCardQuery = realm.where(RealmCard.class).equalTo("cardId", "A2" + "MYPROFILE===").findFirst();
            if (realmCardQuery == null) {
                addTutorialCards();
                SharedPreferences.Editor ed = prefs.edit();
                ed.putBoolean("isLoggedIn", true);
                ed.commit();
            }
        }
        loadFromDatabase();

        registrationId = prefs.getString("registration_id", "");

    }


    // Removes the old database file if it is still present
    private void deleteDBFile() {

        String filePath = getApplicationContext().getFilesDir().getParentFile().getPath();

        String dataBasePath = filePath + "/databases/PrileDor.db";

        Log.i("MM DB DEL", "this is the db path file " + filePath);

        File dbFile = new File(dataBasePath);
        if (dbFile.exists()) {

            boolean deleted = dbFile.delete();

            if (deleted) {
                Log.d("MM DB DEL", "DB 3.4 Deleted");
            } else {
                Log.d("MM DB DEL", "DB 3.4 not Deleted");
            }
        } else {
            Log.d("MM DB DEL", "DB 3.4 not found");
        }

    }

    private void addTutorialCards() {

        realm.beginTransaction();
        RealmCardType tutorialCardType = new RealmCardType();
        tutorialCardType.setName("Tutorial");
        tutorialCardType.setCode("TUTORIAL");
        realm.copyToRealmOrUpdate(tutorialCardType);
        realm.commitTransaction();


        for (int j = 1; j <= 6; j++) {
            realm.beginTransaction();

            /**** TUTORIAL CARDS *****/

            RealmCard tutorialCards = new RealmCard();
            //the A1 prefix puts the tutorial cards first when sorted by card id
            tutorialCards.setCardId("A1" + "TUTORIAL" + j + "==");
            tutorialCards.setRealmCardType(tutorialCardType);
            tutorialCards.setPicUrlMain(getCardPicURL(j));
            tutorialCards.setDismiss(true);
            tutorialCards.setSnooze(true);
            tutorialCards.setCardStatus(1);
            realm.copyToRealmOrUpdate(tutorialCards);
            realm.commitTransaction();

            Log.d("Initial Login", "Tutorial card created " + getCardPicURL(j));
        }

        realm.beginTransaction();
        RealmCardType myProfileCardType = new RealmCardType();
        myProfileCardType.setName("My Profile");
        myProfileCardType.setCode("MYPROFILE");
        realm.copyToRealmOrUpdate(myProfileCardType);
        realm.commitTransaction();


        realm.beginTransaction();
        RealmCard cardProfileCreated = new RealmCard();
        //the A2 prefix puts the profile card right after the tutorial cards
        cardProfileCreated.setCardId("A2" + "MYPROFILE===");
        cardProfileCreated.setDismiss(true);
        cardProfileCreated.setSnooze(false);
        cardProfileCreated.setCardStatus(1);
        cardProfileCreated.setRealmCardType(myProfileCardType);
        realm.copyToRealmOrUpdate(cardProfileCreated);
        realm.commitTransaction();
        Log.d("Initial Login", "Tutorial card created " + cardProfileCreated.getCardId());
    }

    private String getCardPicURL(int j) {

        String filePath = getApplicationContext().getFilesDir().getParentFile().getPath();
        String picPath = filePath + "/files/" + "Tut" + j + "_PIC";
        return picPath;

    }


    private void loadFromDatabase() {
        todoCards = realm.where(RealmCard.class).findAll();
        todoCards.sort("cardId");

        List<RealmCard> cards = new ArrayList<>();

        for (RealmCard realmCard : todoCards) {

            if (realmCard.getRealmCardType() != null) {

                String card_type = realmCard.getRealmCardType().getCode();

                //announcement cards are not shown
                if (card_type.equals("ANNOUNCEMENT")) {
                    continue;
                } else if (card_type.equals("ORGANNOUNCEMENT")) {
                    Log.d("CARD HACK", "ANOUNCEMENT OR ORGANNOUNCEMENT");
                    continue;
                }
                cards.add(realmCard);
            }
        }

        if (todoCards != null && !todoCards.isEmpty()) {
            loadCarouselPager(cards);

        }
    }

    public void todoTitleUpdate() {
        if (adapter != null && adapter.frags != null) {

            if (adapter.frags.size() > 0) {

                setTitle("To Do ( " + adapter.frags.size() + " )");

            } else {

                setTitle("To Do");


            }
        }
    }

    private void loadCarouselPager(List<RealmCard> fragList) {
        adapter = new MyPagerAdapter(this, getSupportFragmentManager(), fragList);
        pager = (ViewPager) findViewById(R.id.myviewpager);
        CARDS = adapter.frags.size();
        if (CARDS > 2) {
            LOOPS = 200;
            LANDING_CARD = CARDS * LOOPS / 2;
        } else {
            LOOPS = 1;
        }

        try {
            pager.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }



        pager.setOnPageChangeListener(adapter);
        pager.setClipToPadding(false);
        pager.setOffscreenPageLimit(1);
        pager.setPageMargin(-10);


        if (CARDS > 2) {
            // Set current item to the middle page so we can fling to both
            // directions left and right
            todoTitleUpdate();

            pager.setCurrentItem(CARDS * LOOPS / 2 + (CARDS * 3) + prefs.getInt("CUR_CARD",0));
        }
        else {
            pager.setCurrentItem(0);
            todoTitleUpdate();

            pager.setCurrentItem(LANDING_CARD);
        }


        cardNavigation();

    }

    private void cardNavigation() {
        if (adapter != null) {
            if (adapter.frags.size() == 0) {
                snooze.setVisibility(View.GONE);
                discard.setVisibility(View.GONE);
                noCards.setVisibility(View.VISIBLE);
            }
            if (adapter.frags.size() == 1) {

                right.setVisibility(View.GONE);
                left.setVisibility(View.GONE);
                noCards.setVisibility(View.INVISIBLE);

            }

            if (adapter.frags.size() > 1) {
                snooze.setVisibility(View.VISIBLE);
                discard.setVisibility(View.VISIBLE);
                noCards.setVisibility(View.INVISIBLE);
            }
        } else {
            snooze.setVisibility(View.GONE);
            discard.setVisibility(View.GONE);
            noCards.setVisibility(View.VISIBLE);
            right.setVisibility(View.GONE);
            left.setVisibility(View.GONE);
        }

    }

    public void removeCurrentItem() {

        int originalItemPosition = pager.getCurrentItem();
        int itemToRemoveFromList = originalItemPosition % CARDS;

        adapter.frags.remove(itemToRemoveFromList);


        CARDS = adapter.frags.size();
        if (CARDS > 2) {
            if (itemToRemoveFromList == 0) {
                LANDING_CARD = CARDS * LOOPS / 2;
            }
            else {
                LANDING_CARD = CARDS * LOOPS / 2 + itemToRemoveFromList;
            }
        }
        else {
            LOOPS = 1;
            LANDING_CARD =itemToRemoveFromList;
        }


        adapter.notifyDataSetChanged();
        pager.setCurrentItem(LANDING_CARD, false);
        MyLinearLayout rootView = adapter.getRootView(pager.getCurrentItem());
        Animation animationCardIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.card_in);
        Animation animationFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_fade_in);

        if (adapter != null
                ) {


            if (adapter.frags.size() > 2) {
                if (rootView != null) {
                    rootView.startAnimation(animationCardIn);

                }
            }
            else {
                if(rootView != null) {
                    rootView.startAnimation(animationFadeIn);

                }
            }
        }

        removeAnimationEffects();
        todoTitleUpdate();

    }

    public void removeAnimationEffects() {
        if (adapter != null) {
            if (adapter.frags.size() == 0) {
                snooze.setVisibility(View.GONE);
                discard.setVisibility(View.GONE);
                noCards.setVisibility(View.VISIBLE);


            }
            if (adapter.frags.size() == 1) {

                right.setVisibility(View.GONE);
                left.setVisibility(View.GONE);

                noCards.setVisibility(View.INVISIBLE);

            }


            if (adapter.frags.size() > 1) {


                noCards.setVisibility(View.INVISIBLE);
            }

            if (adapter.frags.size() > 0) {
                right.setVisibility(View.VISIBLE);
                left.setVisibility(View.VISIBLE);
            } else {
                right.setVisibility(View.GONE);
                left.setVisibility(View.GONE);
            }
        }

    }


    private void navigationArrows() {
        right = (LinearLayout) findViewById(R.id.nav_right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                MoveNext(pager);
            }


        });

        left = (LinearLayout) findViewById(R.id.nav_left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MovePrevious(pager);
            }

        });
    }



    public void MoveNext(View view) {

        if (pager != null) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    public void MovePrevious(View view) {

        if (pager != null) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    private void initActionBarAndTabs() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //drawer set up
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);


        drawerToggle = new ActionBarDrawerToggle(
                this,                  /* host Activity */
                drawer,                /* DrawerLayout object */
                R.drawable.navbar_menu_inactive,  /* nav drawer image to replace 'Up' caret */
                R.string.app_name,  /* "open drawer" description for accessibility */
                R.string.app_name  /* "close drawer" description for accessibility */
        );
        drawer.setDrawerListener(drawerToggle);

        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#FFFFFF"));

        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.navbar_menu_inactive);
        actionBar.setHomeButtonEnabled(true);

        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

        // nav drawer icons from resources
        navMenuIcons = getResources()
                .obtainTypedArray(R.array.nav_drawer_icons_new);

        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        //navigation drawer items
        profileHeader = (LinearLayout) getLayoutInflater().inflate(R.layout.profile_header, null);
        mProfileTextView = (TextView) profileHeader.findViewById(R.id.profile_name);
        mProfileTextView.setText("My Profile");

        avatarkia = (ImageView) profileHeader.findViewById(R.id.cardProfileIV);
        try {
            Picasso.with(this)
                    .load(MyMember.me.getPictureURL())
                    .placeholder(R.drawable.menu_icons_genericavatar)
                    .error(R.drawable.menu_icons_genericavatar).into((avatarkia));
        } catch (Exception e) {
            e.printStackTrace();
        }


        mDrawerList.addHeaderView(profileHeader);

    }

    private void navDrawerLogic() {
        navDrawerItems = new ArrayList<NavDrawerItem>();
        // adding nav drawer items to array, position 0 is the profile header
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
        // Messages
        showMessageCount();
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
        // Rate App
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
        // Logout
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1)));


        navAdapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
        mDrawerList.setAdapter(navAdapter);

        // setting the nav drawer list item click listener
        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
        showMessageCount();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Activate the navigation drawer toggle
        if (drawerToggle.onOptionsItemSelected(item)) {

        }

        // Handle your other action bar items...
        switch (item.getItemId()) {
            case R.id.menu_add:

                FragmentTransaction ft = getFragmentManager().beginTransaction();
                new AddEventDialog().show(ft, "add event");
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my, menu);
        return true;
    }

    @Override
    public void okEventDialog() {

    }

    @Override
    public void addEventUpdateListView() {

    }

    // Nav Drawer
    private class SlideMenuClickListener implements
            ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // display view for selected nav drawer item
            displayView(position);

        }
    }

    private void displayView(int position) {
        switch (position) {

            case 0:
                Intent intent2 = new Intent(this, UserDetails.class);
                intent2.putExtra("MEMBER_ID", appUserId);
                intent2.putExtra("PICTURE_URL", MyMember.me.getPictureURL());
                neutralNavDrawerState();
                startActivity(intent2);
                break;
            case 1:
                neutralNavDrawerState();
                break;
            case 2:
                neutralNavDrawerState();
                Intent smartPeopleIntent = new Intent(this, PeopleSmartListActivity.class);
                switchActivity(smartPeopleIntent);
                break;
            case 3:
                neutralNavDrawerState();
                Intent calendarIntent = new Intent(this, CalendarActivity.class);
                switchActivity(calendarIntent);
                break;
            case 4:

                neutralNavDrawerState();

                Intent convIntent = new Intent(this, ConversationsActivity.class);
                convIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(convIntent);
                break;
            case 5:
                neutralNavDrawerState();

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.priledor")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.priledor")));
                }
                break;
            case 6:


                neutralNavDrawerState();
                logoutResetToken(appUserId, regId);
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                editor.putInt("ME", 0);
                editor.putInt("member_id", 0);
                editor.clear();
                editor.commit();
                Intent intent = new Intent(this, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                this.finish();


                break;
        }
    }

    private void logoutResetToken(Long meId, String regId) {


        PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();

        api.logoutTokenRegID(meId, new TokenPayload("Android", regId),
                new Callback<JoinLeaveEventResponse>() {
                    @Override
                    public void success(JoinLeaveEventResponse cardResponse, Response response) {

                        if (cardResponse.isSuccess()) {

                            Log.d("LOGIN TOKEN UPDATE", cardResponse.toString());
                        } else {
                            if (!cardResponse.isSuccess()) ;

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

    protected void switchActivity(Intent i) {
        startActivity(i);
        overridePendingTransition(0, 0);
    }

    private void getTodos() {

        if (MyApplication.isNetworkConnected(this)) {

            todoProgressStart();

            PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();

            api.getTodoCards((appUserId), new Callback<ToDoResponse>() {
                @Override
                public void success(ToDoResponse todoOject, Response response) {


                    todoProgressFinish();
                    Card card = new Card();

                    if (!realmClosed && card.buildObjects(todoOject, realm)) {
                        todoTitleUpdate();

                        loadFromDatabase();
                    }
                    cardNavigation();
                }

                @Override
                public void failure(RetrofitError error) {
                    todoProgressFinish();
                    cardNavigation();
                }
            });

        } else {
            cardNavigation();
            Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void getMyConversationsMessage(Long appUserId) {
        PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getQMS();

        api.getQMSConversations((appUserId), new Callback<List<RealmConversation>>() {
            @Override
            public void success(List<RealmConversation> realmConversationList, Response response) {

                if (realmClosed) {
                    return;
                }
                try {
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(realmConversationList);
                    realm.commitTransaction();
                }
                catch (Exception e){
                    e.printStackTrace();
                    realm.cancelTransaction();
                }
                showMessageCount();

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

    }


    private int showMessageCount() {
        //Count conversations whose last message is unread and was not sent by me

        RealmResults<RealmConversation> realmConversations = realm.where(RealmConversation.class).findAll();


        int i = 0;

        if (realmConversations != null) {

            for (RealmConversation realmConversation : realmConversations) {

                RealmList<RealmMessage> realmMessages = realmConversation.getMessages();

                if (realmMessages != null) {
                    if (!realmMessages.isEmpty()) {
                        if (realmMessages.get(realmMessages.size() - 1).getSender() != appUserId) {
                            RealmMember realmMember = realm.where(RealmMember.class).equalTo("id", realmMessages.get(realmMessages.size() - 1).getSender()).findFirst();
                            if (realmMember != null) {
                                if (!realmMessages.get(realmMessages.size() - 1).isRead()) {
                                    i++;
                                }
                            }
                        }
                    }
                }
            }

        }


        if (i > 0) {
            messagesIconBadgeIV.setVisibility(View.VISIBLE);
            messagesCounterTV.setVisibility(View.VISIBLE);

            messagesCounterTV.setText(i + "");
        } else {
            messagesIconBadgeIV.setVisibility(View.GONE);
            messagesCounterTV.setVisibility(View.GONE);
        }
        return i;
    }

    private void todoProgressStart() {
        if (todoCards != null) {
            if (todoCards.isEmpty()) {
                Animation in = AnimationUtils.loadAnimation(this, R.anim.slide_top);
                loading_dialog.startAnimation(in);
                loading_dialog.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(0xFF00BBE1, PorterDuff.Mode.SRC_IN);
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            Animation in = AnimationUtils.loadAnimation(this, R.anim.slide_top);
            loading_dialog.startAnimation(in);
            loading_dialog.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    private void todoProgressFinish() {
        loading_dialog.setVisibility(View.GONE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }




    public void removeFilterSnooze() {
        Drawable snoozeImgRes = getResources().getDrawable(R.drawable.card_gestureicons);
        snoozeImageView.setImageDrawable(ColorStyle.convertToOriginalColor(snoozeImgRes));
        mSnoozeTitleTV.setTextColor(getResources().getColor(R.color.mm_dark_grey));
        mSnoozeDescriptionTV.setTextColor(getResources().getColor(R.color.mm_dark_grey));
        mSnoozeDescriptionTV.setText(getResources().getText(R.string.can_snooze_card));
    }

    public void removeFilterDismiss() {
        Drawable snoozeImgRes = getResources().getDrawable(R.drawable.card_gestureicons_dismiss);
        dismissImageView.setImageDrawable(ColorStyle.convertToOriginalColor(snoozeImgRes));
        mDismissTitleTV.setTextColor(getResources().getColor(R.color.mm_dark_grey));
        mDismissDescriptionTV.setTextColor(getResources().getColor(R.color.mm_dark_grey));
        mDismissDescriptionTV.setText(getResources().getText(R.string.can_dismiss_card));
    }

    public void colorCantSnooze() {
        Drawable snoozeImgRes = getResources().getDrawable(R.drawable.card_gestureicons);
        snoozeImageView.setImageDrawable(ColorStyle.convertToRedScale(snoozeImgRes));
        mSnoozeTitleTV.setTextColor(getResources().getColor(R.color.mm__red_card_action_unable));
        mSnoozeDescriptionTV.setTextColor(getResources().getColor(R.color.mm__red_card_action_unable));
        mSnoozeDescriptionTV.setText(getResources().getText(R.string.cant_snooze_card));
    }

    public void colorCantDismiss() {
        Drawable snoozeImgRes = getResources().getDrawable(R.drawable.card_gestureicons_dismiss);
        dismissImageView.setImageDrawable(ColorStyle.convertToRedScale(snoozeImgRes));
        mDismissTitleTV.setTextColor(getResources().getColor(R.color.mm__red_card_action_unable));
        mDismissDescriptionTV.setTextColor(getResources().getColor(R.color.mm__red_card_action_unable));
        mDismissDescriptionTV.setText(getResources().getText(R.string.cant_dismiss_card));
    }


    public void hideItems() {
        snooze.setVisibility(View.INVISIBLE);
        discard.setVisibility(View.INVISIBLE);
    }

    public ViewPager getViewPager() {
        if (pager == null) {
            pager = (ViewPager) findViewById(R.id.myviewpager);
        }
        return pager;
    }


    @Override
    public void sendData() {

        CardFragmentIntroduction fragment = new CardFragmentIntroduction();
        fragment.flyFromRight();


    }


    @Override
    protected void onResume() {
        super.onResume();

        getTodos();
        navDrawerLogic();

        if (adapter != null) {
            if (adapter.frags.size() > 0) {
                right.setVisibility(View.VISIBLE);
                left.setVisibility(View.VISIBLE);
            } else {
                right.setVisibility(View.GONE);
                left.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realmClosed = true;
        realm.close();
    }

    public void openAppInfo() {
        final String appPackageName = "com.priledor";
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + appPackageName));
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            startActivity(intent);
        }
    }


    @Override
    public void onBackPressed() {

        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        } else if (backButtonCount >= 1) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            backButtonCount = 0;
        } else {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            backButtonCount++;
        }


    }


}
