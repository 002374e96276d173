/*
 * Lets the user pick, from the people they are marked as knowing, whom to introduce a given member
 * to. onCreate reads that member's id and picture from the intent, shows the member from Realm and
 * wires up the search field. onResume shows the cached contacts, attaches the filter and refreshes
 * from the server through getMatches. That callback writes members and relationships to Realm and
 * rebuilds the list. The Realm opened in onCreate is shared by all of these steps, and
 * loadFromDatabase also builds the letter index that the SectionIndexer methods serve.
 */
package com.priledor.activities.TodoActivity.UserDetailActions.ConnectedActions.Introduce;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.model.PrileDorAPI;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmAppUser;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmRelationship;
import com.priledor.model.REST_Model.People.Connections.Members;
import com.priledor.model.REST_Model.People.Connections.Position;
import com.priledor.model.REST_Model.People.PeopleIKnow.PeopleIKnow;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActivityIntroduce extends ActionBarActivity implements SectionIndexer {
    private Realm realm;
    private ImageView close_search, search_loupe, introducing_member_profile_pic, search_image_view;
    private EditText filteredeTexview;
    private TextView member_name_introduction, member_to_introduce_name_introduction;
    private List<Members> matches;
    private ArrayList<Members> cards;
    /**
     * The signed-in user's id, read from the int preference "ME" (0 when unset) and widened to
     * long. Every relationship query here filters by it.
     */
    private Long appUserId;
    private RealmResults<RealmMember> memberFromRealm;
    public ArrayList<PersonalIntroduction> CustomListViewValuesArr = new ArrayList<PersonalIntroduction>();
    private CustomAdapter adapter;
    private List<Members> members_matched;
    /**
     * The sorted initials of the cards' last names. An index into this array is the section number
     * used by the SectionIndexer methods.
     */
    private String[] sections;
    /**
     * Maps each upper-cased initial to the position of the first card with that initial, counted
     * in card order.
     */
    private LinkedHashMap<String, Integer> mapIndex;
    /**
     * Static, so it holds the most recently opened member. It is set from the intent and keeps
     * that member out of the list of candidates.
     */
    public static Long MEMBER_ID;
    private String PICTURE_URL, MEMBER_A_FIRST_NAME, MEMBER_A_LAST_NAME, MEMBER_A_FULL_NAME;
    private ListView list;
    private ActionBar actionBar;
    private TextWatcher filterWatcher;
    /**
     * Set in onDestroy so that a server reply arriving after Realm is closed returns early.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_introduce);

        customActionBar();
        //initialize Realm
        RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(this);

        realm = Realm.getInstance(myConfig);
        appUserId = (long) PreferenceManager.getDefaultSharedPreferences(this).getInt("ME", 0);


        filteredeTexview = (EditText) findViewById(R.id.filtered_textview);
        search_image_view = (ImageView) findViewById(R.id.search_image_view);
        search_loupe = (ImageView) findViewById(R.id.search_loupe);
        close_search = (ImageView) findViewById(R.id.close_search);
        member_name_introduction = (TextView) findViewById(R.id.member_name_introduction);
        search_loupe.setImageResource(R.drawable.search_loupe);

        introducing_member_profile_pic = (ImageView) findViewById(R.id.introducing_member_profile_pic);

        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras, and MEMBER_ID must name a member already in Realm. A null
        // from getExtras or findFirst fails on the lines that use it.
        MEMBER_ID = bundle.getLong("MEMBER_ID");
        PICTURE_URL = bundle.getString("PICTURE_URL");
        RealmMember memberA = realm.where(RealmMember.class).equalTo("id", MEMBER_ID).findFirst();

        String fullName = memberA.getFirstName() + " " + memberA.getLastName();
        // Html.fromHtml bolds only the name inside the label.
        member_name_introduction.setText(Html.fromHtml("Introducing <b>" + fullName + "</b> to:"));

        // Picasso shows imgo while loading and on error. Without a URL, the view keeps its layout
        // image.
        if (PICTURE_URL != null) {
            try {
                Picasso.with(this)
                        .load(PICTURE_URL)
                        .error(R.drawable.imgo)
                        .placeholder(R.drawable.imgo)
                        .into(introducing_member_profile_pic);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        search_loupe = (ImageView) findViewById(R.id.search_loupe);
        final FrameLayout touchInterceptor = (FrameLayout) findViewById(R.id.search_override_frame);


        // Tapping the loupe focuses the field, forces the keyboard open and swaps the loupe for
        // the close icon.
        search_loupe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filteredeTexview.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                search_loupe.setVisibility(View.GONE);
                close_search.setVisibility(View.VISIBLE);


            }
        });

        // Close drops focus and hides the keyboard. The focus listener below makes the same icon
        // swap.
        close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filteredeTexview.clearFocus();
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                close_search.setVisibility(View.GONE);
                search_loupe.setVisibility(View.VISIBLE);
            }
        });

        // Icons and hint follow focus, so every way of leaving the field restores the hint and the
        // loupe. That includes the close icon and a tap elsewhere.
        filteredeTexview.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    close_search.setVisibility(View.VISIBLE);
                    search_loupe.setVisibility(View.GONE);
                    filteredeTexview.setHint("");
                } else {
                    close_search.setVisibility(View.GONE);
                    search_loupe.setVisibility(View.VISIBLE);
                    filteredeTexview.setHint("Choose from list or search");
                }
            }
        });
        // A press outside the field's on-screen rectangle while it has focus clears the focus and
        // hides the keyboard. Returning false lets the touch still reach the views underneath.
        touchInterceptor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (filteredeTexview.isFocused()) {
                        Rect outRect = new Rect();
                        filteredeTexview.getGlobalVisibleRect(outRect);
                        if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                            filteredeTexview.clearFocus();
                            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }
                }
                return false;
            }
        });

    }

    /**
     * Builds a new CustomAdapter on every call instead of updating the old one. Text already in
     * the search field is therefore not applied to a list rebuilt after a server reply until the
     * text changes again.
     */
    private void updateListView(ArrayList<Members> matched) {


        Resources res = getResources();

        list = (ListView) findViewById(R.id.introduce_contact_list);
        adapter = new CustomAdapter(ActivityIntroduce.this, matched, res);
        list.setFastScrollEnabled(false);
        list.setFastScrollEnabled(true);
        list.setAdapter(adapter);
        list.setFastScrollEnabled(true);
    }

    private void customActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#FFFFFF"));
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.navbar_back_active);
        actionBar.setHomeButtonEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFromDatabase();
        // The old watcher is removed before a new one is added, so repeated resumes leave a single
        // watcher on the field. On the first resume filterWatcher is still null.
        filteredeTexview.removeTextChangedListener(filterWatcher);
        filteredeTexview.addTextChangedListener(filterWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // The adapter only exists once there are contacts to show
                if (ActivityIntroduce.this.adapter != null) {
                    ActivityIntroduce.this.adapter.getFilter().filter(cs);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clearing the text triggers the new watcher with an empty string, so the list starts
        // unfiltered before the server refresh begins.
        filteredeTexview.setText("");
        getMatches();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }

        return returnValue;
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The flag is set before Realm is closed, so the check in the network callback sees it
        // before touching the closed instance.
        destroyed = true;
        realm.close();
        super.onDestroy();
    }

    public void getMatches() {
        // Without a connection, only a toast is shown and the list stays as loaded from Realm in
        // onResume.
        if (MyApplication.isNetworkConnected(this)) {
            showSwipeRefresh(true);
            final PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();
            api.getPeopleIknow(appUserId, new Callback<List<PeopleIKnow>>() {
                @Override
                public void success(List<PeopleIKnow> peopleIKnowList, Response response) {
                    showSwipeRefresh(false);
                    if (destroyed) {
                        return;
                    }
                    // Looked up once and linked to every relationship written below.
                    RealmAppUser appUserRealm = realm.where(RealmAppUser.class).equalTo("id", appUserId).findFirst();
                    // Each person is handled in its own transactions. An exception cancels any
                    // open transaction and the loop moves on, so one failing record does not stop
                    // the rest.
                    for (PeopleIKnow peopleIKnow : peopleIKnowList) {
                        try {
                            realm.beginTransaction();
                            RealmMember realmMember = peopleIKnow.getRealmMember();
                            // Upserts by primary key. The returned managed copy is what the
                            // relationship has to point at.
                            realmMember = realm.copyToRealmOrUpdate(realmMember);
                            realm.commitTransaction();

                            // An existing relationship for this user and member is updated in
                            // place rather than duplicated. Known comes from the server's flag,
                            // and both branches set QMS enabled to true.
                            RealmRelationship realmRelationship = realm.where(RealmRelationship.class).equalTo("appUser.id", appUserId).equalTo("otherMember.id", realmMember.getId()).findFirst();
                            if (realmRelationship != null) {
                                realm.beginTransaction();
                                realmRelationship.setPeopleIKnowID(peopleIKnow.getId());
                                realmRelationship.setAppUser(appUserRealm);
                                realmRelationship.setKnown(peopleIKnow.getFlagged());
                                realmRelationship.setQmsEnabled(true);
                                realmRelationship.setOtherMember(realmMember);
                                realm.commitTransaction();

                                // The app user's own relationship list is checked by member id, so
                                // the relationship is added to it only when no entry for that
                                // member is there yet.
                                RealmRelationship relQuery = appUserRealm.getRealmRelationships().where().equalTo("otherMember.id", realmMember.getId()).findFirst();
                                if (relQuery == null) {
                                    realm.beginTransaction();
                                    appUserRealm.getRealmRelationships().add(realmRelationship);
                                    realm.commitTransaction();
                                }
                            } else {
                                realm.beginTransaction();
                                // createObject is called inside an open transaction, which Realm
                                // requires for creating objects.
                                RealmRelationship relationship = realm.createObject(RealmRelationship.class);
                                relationship.setPeopleIKnowID(peopleIKnow.getId());
                                relationship.setAppUser(appUserRealm);
                                relationship.setKnown(peopleIKnow.getFlagged());
                                relationship.setQmsEnabled(true);
                                relationship.setOtherMember(realmMember);
                                realm.commitTransaction();

                                RealmRelationship relQuery = appUserRealm.getRealmRelationships().where().equalTo("otherMember.id", realmMember.getId()).findFirst();

                                if (relQuery == null) {
                                    realm.beginTransaction();
                                    appUserRealm.getRealmRelationships().add(relationship);
                                    realm.commitTransaction();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (realm.isInTransaction()) {
                                realm.cancelTransaction();
                            }
                        }
                    }
                    // Rebuilds the list and letter index from Realm, so the view shows the stored
                    // data rather than the raw reply.
                    loadFromDatabase();
                }

                @Override
                public void failure(RetrofitError error) {
                    showSwipeRefresh(false);
                    // Network errors carry no response
                    Log.d("People", "" + (error.getResponse() != null ? error.getResponse().getStatus() : error.getMessage()));
                }
            });
        } else {
            Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
        }
    }


    private void showSwipeRefresh(Boolean show) {
    }

    /**
     * Turns the user's known relationships into Members cards in Realm result order, leaving out
     * the member being introduced. With no matching relationships, the list is empty and there are
     * no sections.
     */
    private void loadFromDatabase() {
        cards = new ArrayList<Members>();
        RealmResults<RealmRelationship> realmRelationships = realm.where(RealmRelationship.class).equalTo("appUser.id", appUserId).findAll();
        if (realmRelationships != null && realmRelationships.size() > 0) {
            for (RealmRelationship relationship : realmRelationships) {
                if (relationship.isKnown() && relationship.getOtherMember().getId() != MEMBER_ID) {
                    final RealmMember realmMember = relationship.getOtherMember();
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
                    cards.add(mem);
                }
            }
        }
        updateListView(cards);
        members_matched = cards;
        mapIndex = new LinkedHashMap<String, Integer>();
        // Every card needs a non-empty, non-null last name. Only the first card of each initial is
        // stored, so it maps to its first card: Adams, Allen, Brown at 0, 1, 2 give A→0 and B→2.
        for (int x = 0; x < cards.size(); x++) {
            String ch = cards.get(x).getLast_name().substring(0, 1);
            ch = ch.toUpperCase(Locale.US);

            // HashMap will prevent duplicates
            if (!mapIndex.containsKey(ch)) {
                mapIndex.put(ch, x);
            }
        }
        // The key set keeps insertion order, so the letters arrive in card order before sorting.
        Set<String> sectionLetters = mapIndex.keySet();

        // create a list from the set to sort
        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

        Log.d("sectionList", sectionList.toString());

        // Sorting gives the alphabetical letter order the scroller shows. Each letter still maps
        // to its first card through mapIndex.
        Collections.sort(sectionList);

        sections = new String[sectionList.size()];

        sectionList.toArray(sections);

    }


    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {

        // Returns the first card position for that letter. The section argument must be within the
        // bounds of sections.
        return mapIndex.get(sections[section]);
    }

    @Override
    public int getSectionForPosition(int position) {
        Log.d("position", "" + position);
        // Scans from the last section down and returns the first one whose start is at or before
        // position. With A→0 and B→2, position 1 fails B (2 > 1) and matches A, giving 0. Position
        // 5 matches B, giving 1.
        for (int i = sections.length - 1; i >= 0; i--) {
            if (mapIndex.get(sections[i]) <= position) {
                return i;
            }
        }
        // Reached only when sections is empty or position is negative. Otherwise the first card's
        // letter starts at 0, so some section always matches.
        return 0;
    }
}
