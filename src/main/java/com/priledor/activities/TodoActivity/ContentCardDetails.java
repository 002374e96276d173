/*
 * Shows the details of one content card. onCreate binds the views, reads intent extras and opens a
 * Realm instance. It then renders the card stored under the card_id extra and, when card_id is
 * present, requests the user's to-do cards from the server. The reply is written into Realm field
 * by field and the same card is rendered again. The Realm opened in onCreate is closed in
 * onDestroy, and the network callback checks for that before touching it; onBackPressed hands the
 * card's positions back to the caller.
 */
package com.priledor.activities.TodoActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.MyApplication;
import com.priledor.HTTP.Constants;
import com.priledor.R;
import com.priledor.model.PrileDorAPI;
import com.priledor.model.REALM_Model.Card.RealmCard;
import com.priledor.model.REST_Model.ToDo.ToDo_Section.Card;
import com.priledor.model.REST_Model.ToDo.ToDo_Section.ToDoResponse;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContentCardDetails extends AppCompatActivity {
    private long MEMBER_ID;
    private int POS;
    private int CUR_POS;
    private Realm realm;
    private String CARD_FLAG;
    private String CARD_ID;
    private String PICTURE_URL;
    private String CARD_STATUS;
    /**
     * Static, so the value read from the PAGER_POSITION extra stays readable through the class
     * after this activity finishes, and each new instance's onCreate overwrites it.
     */
    public static int VIEW_PAGER_POS;
    private float SCALE;
    private ActionBar actionBar;

    //for the card details interface of content cards;
    private String card_id;
    private String toolbar_title;
    private String content_title;
    private String subtitle;
    private String content_detail;
    private String tip_text;
    private String message;
    /**
     * Full image URL chosen in loadFromDatabase: the main picture, or else the other picture, with
     * Constants.MEDIA_URL put in front when the stored value doesn't already contain it.
     */
    private String getPic_url_main;
    
    /**
     * Card from Realm matching card_id, read by loadFromDatabase; as a Realm object it is only
     * usable while realm is open.
     */
    private RealmCard myEventsRealmQuery;
    private RealmCard announcementQuery;

    private TextView content_title_text_view;
    private TextView content_deatils_subtitle_text_view;
    private TextView content_detail_tip_text_view;
    private TextView content_detail_text_view;
    private ImageView content_image_view;

    private SharedPreferences prefs;
    private Long appUserId;
    private Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_card_details);

        content_title_text_view = (TextView) findViewById(R.id.content_title_text_view);
        content_deatils_subtitle_text_view = (TextView) findViewById(R.id.content_deatils_subtitle_text_view);
        content_detail_tip_text_view = (TextView) findViewById(R.id.content_detail_tip_text_view);
        content_detail_text_view = (TextView) findViewById(R.id.content_detail_text_view);
        content_image_view = (ImageView) findViewById(R.id.content_image_view);

        // Texts start empty, so nothing from the layout shows before the stored card is rendered;
        // only the detail text is then filled from the message extra.
        content_title_text_view.setText("");
        content_deatils_subtitle_text_view.setText("");
        content_detail_tip_text_view.setText("");
        content_detail_text_view.setText("");

        intent = getIntent();
        VIEW_PAGER_POS = intent.getIntExtra("PAGER_POSITION", 0);
        POS = intent.getIntExtra("POS", 0);//the absolute position of the card in the whole list
        // With no CUR_POS extra this falls back to POS, so a card at absolute position 7 is
        // returned to the caller as 7 under both keys.
        CUR_POS = intent.getIntExtra("CUR_POS", POS);//the position of the card in an individual list for a category
        SCALE = intent.getFloatExtra("SCALE", 0);
        CARD_FLAG = intent.getStringExtra("CARD_FLAG");
        CARD_ID = intent.getStringExtra("CARD_ID");
        MEMBER_ID = intent.getLongExtra("MEMBER_ID", 0);
        PICTURE_URL = intent.getStringExtra("PICTURE_URL");
        CARD_STATUS = intent.getStringExtra("CARD_STATUS");

        // The lowercase card_id extra, not CARD_ID, is the key for both the Realm lookup and the
        // decision to refresh from the server.
        card_id = getIntent().getStringExtra("card_id");
        content_title = getIntent().getStringExtra("content_title");
        subtitle = getIntent().getStringExtra("subtitle");
        tip_text = getIntent().getStringExtra("tip_text");
        toolbar_title = getIntent().getStringExtra("toolbar_title");
        message = getIntent().getStringExtra("message");

        // A placeholder until the card is found in Realm; loadDetails then replaces it with the
        // card's content, even when that content is null.
        content_detail_text_view.setText(message);

        // Must run after toolbar_title is read, since it becomes the screen title; a missing extra
        // leaves the title null.
        customActionBar();

        //Initialize SharedPrefs (getting member ID)
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The user id is stored as an int under ME and widened to long; when it is missing the
        // value is 0, and that 0 is still sent with the request.
        appUserId = (long) prefs.getInt("ME", 0);

        // initialize realm database
        RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(this);
        // Must be open before loadFromDatabase and getTodos, which both query it.
        realm = Realm.getInstance(myConfig);

        // load the card from the local database, then refresh it from the server
        loadFromDatabase();
        // Without card_id there is nothing to look up or refresh, so the views keep the intent
        // values.
        if (card_id != null){
            getTodos();

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so that closing is skipped if realm was never opened or is already closed.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    // loads the details from the database to update the views in the details interface
    private void loadDetails(){
        content_title_text_view.setText(content_title);
        content_deatils_subtitle_text_view.setText(subtitle);
        content_detail_tip_text_view.setText(tip_text);
        content_detail_text_view.setText(content_detail);
        // Picasso loads in the background, showing mm_icon while loading and on failure; with no
        // URL the image view is left untouched.
        try {
            if (getPic_url_main != null) {
                Picasso.with(this)
                        .load(getPic_url_main)
                        .placeholder(R.drawable.mm_icon)
                        .error(R.drawable.mm_icon)
                        .into(content_image_view);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Popping inclusively up to the first entry empties the whole support back stack; an empty
     * stack is left alone.
     */
    private void clearBackStack(){
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(0);
            manager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

        }
    }
    @Override
    public void onBackPressed() {
        // POS goes back under POSI and CUR_POS under its own name, with RESULT_OK, so the caller
        // can return to the same card; setResult has to come before finish for the caller to
        // receive it.
        final int data = POS;
        clearBackStack();
        final Intent intent = new Intent();
        intent.putExtra("POSI", data);
        intent.putExtra("CUR_POS", CUR_POS);
        setResult(RESULT_OK,intent);
        Log.d("onBackPressed", String.valueOf(data));
        finish();
        super.onBackPressed();
    }

    //gets the to-do cards from the API and stores them in the local database;
    private void getTodos() {
        // With no connection only a toast is shown and the locally stored card stays on screen.
        if (MyApplication.isNetworkConnected(ContentCardDetails.this)) {
            PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();
            api.getTodoCards(appUserId, new retrofit.Callback<ToDoResponse>() {

                @Override
                public void success(ToDoResponse cardResponse, Response response) {
                    // The reply can arrive after onDestroy has closed realm; returning here keeps
                    // the callback from using a closed instance.
                    if (realm.isClosed()) {
                        return;
                    }
                    List<Card> cards = cardResponse.getCards();
                    for (Card card : cards) {
                        // One transaction per card, covering both the lookup by cardId and the
                        // writes.
                        realm.beginTransaction();
                        // A card whose cardId isn't stored yet is created; one that is stored is
                        // updated in place, and both branches copy the same fields.
                        RealmCard realmCardQuery = realm.where(RealmCard.class).equalTo("cardId", card.getCard_id()).findFirst();
                        if (realmCardQuery == null) {
                            RealmCard realmRealmCard = realm.createObject(RealmCard.class);

                            // Values are copied only when the server sent one: null strings or
                            // objects, and a status or instance id of zero or less, leave the
                            // field as it was. For example, status 0 keeps an existing status.
                            if (card.getCard_id() != null)
                                realmRealmCard.setCardId(card.getCard_id());

                            if (card.getStatus() > 0)
                                realmRealmCard.setCardStatus(card.getStatus());

                            if (card.getContent() != null)
                                realmRealmCard.setContent(card.getContent());

                            if (card.getContent_intro() != null)
                                realmRealmCard.setContentIntro(card.getContent_intro());

                            // The primary model supplies the main instance id, main picture, event
                            // dates and venue; the secondary model supplies only the other
                            // instance id and other picture.
                            if (card.getModels() != null) {

                                if (card.getModels().getPrimary() != null) {
                                    if (card.getModels().getPrimary().getInstance_id() > 0)
                                        realmRealmCard.setInstanceId(card.getModels().getPrimary().getInstance_id());

                                    if (card.getModels().getPrimary().getPic_url() != null)
                                        realmRealmCard.setPicUrlMain(card.getModels().getPrimary().getPic_url());

                                    if (card.getModels().getPrimary().getStart_date() != null)
                                        realmRealmCard.setEventStartDate(card.getModels().getPrimary().getStart_date());

                                    if (card.getModels().getPrimary().getEnd_date() != null)
                                        realmRealmCard.setEventStartEndDate(card.getModels().getPrimary().getEnd_date());

                                    if (card.getModels().getPrimary().getVenue() != null)
                                        realmRealmCard.setEvent_venue(card.getModels().getPrimary().getVenue());

                                    if (card.getModels().getPrimary().getVenue_address() != null)
                                        realmRealmCard.setEventVenueAddress(card.getModels().getPrimary().getVenue_address());
                                }

                                if (card.getModels().getSecondary() != null) {
                                    if (card.getModels().getSecondary().getInstance_id() > 0)
                                        realmRealmCard.setOtherInstanceId(card.getModels().getSecondary().getInstance_id());

                                    if (card.getModels().getSecondary().getPic_url() != null)
                                        realmRealmCard.setPicUrlOther(card.getModels().getSecondary().getPic_url());

                                }
                            }

                            if (card.getWakeup_date() != null)
                                realmRealmCard.setSnoozeEndDate(card.getWakeup_date());

                            if (card.getSubtitle() != null)
                                realmRealmCard.setSubtitle(card.getSubtitle());

                            if (card.getTitle() != null)
                                realmRealmCard.setTitle(card.getTitle());


                        } else {
                            // Same skip-if-missing rules as for a new card, so a field the server
                            // leaves out keeps its local value rather than being cleared.
                            if (card.getCard_id() != null)
                                realmCardQuery.setCardId(card.getCard_id());

                            if (card.getStatus() > 0)
                                realmCardQuery.setCardStatus(card.getStatus());

                            if (card.getContent() != null)
                                realmCardQuery.setContent(card.getContent());

                            if (card.getContent_intro() != null)
                                realmCardQuery.setContentIntro(card.getContent_intro());

                            if (card.getModels() != null) {
                                if (card.getModels().getPrimary() != null) {
                                    if (card.getModels().getPrimary().getInstance_id() > 0)
                                        realmCardQuery.setInstanceId(card.getModels().getPrimary().getInstance_id());

                                    if (card.getModels().getPrimary().getPic_url() != null)
                                        realmCardQuery.setPicUrlMain(card.getModels().getPrimary().getPic_url());

                                    if (card.getModels().getPrimary().getStart_date() != null)
                                        realmCardQuery.setEventStartDate(card.getModels().getPrimary().getStart_date());

                                    if (card.getModels().getPrimary().getEnd_date() != null)
                                        realmCardQuery.setEventStartEndDate(card.getModels().getPrimary().getEnd_date());

                                    if (card.getModels().getPrimary().getVenue() != null)
                                        realmCardQuery.setEvent_venue(card.getModels().getPrimary().getVenue());

                                    if (card.getModels().getPrimary().getVenue_address() != null)
                                        realmCardQuery.setEventVenueAddress(card.getModels().getPrimary().getVenue_address());
                                }

                                if (card.getModels().getSecondary() != null) {
                                    if (card.getModels().getSecondary().getInstance_id() > 0)
                                        realmCardQuery.setOtherInstanceId(card.getModels().getSecondary().getInstance_id());

                                    if (card.getModels().getSecondary().getPic_url() != null)
                                        realmCardQuery.setPicUrlOther(card.getModels().getSecondary().getPic_url());

                                }
                            }

                            if (card.getWakeup_date() != null)
                                realmCardQuery.setSnoozeEndDate(card.getWakeup_date());

                            if (card.getSubtitle() != null)
                                realmCardQuery.setSubtitle(card.getSubtitle());

                            if (card.getTitle() != null)
                                realmCardQuery.setTitle(card.getTitle());

                        }

                        realm.commitTransaction();
                    }
                    Log.d("REALM", "path: " + realm.getPath());
                    // Renders the card again from Realm so the refreshed values show; if card_id
                    // isn't stored even after the reply, the views keep what they had.
                    loadFromDatabase();

                }

                @Override
                public void failure(RetrofitError error) {
                    // The views keep showing whatever was loaded from Realm before the request.
                    Toast.makeText(ContentCardDetails.this, "Error retrieving data: " + error.toString(), Toast.LENGTH_SHORT).show();
                }

            });
        }
        else{
            Toast.makeText(ContentCardDetails.this, "Please check you internet connection", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Copies the stored card's title, subtitle, intro (shown as the tip) and content into fields,
     * picks an image URL, then renders. Nothing happens when card_id is null or no stored card
     * matches.
     */
    private void loadFromDatabase(){
        if(card_id !=null){
            myEventsRealmQuery = realm.where(RealmCard.class).equalTo("cardId", card_id).findFirst();
            if (myEventsRealmQuery != null){
                content_title = myEventsRealmQuery.getTitle();
                subtitle = myEventsRealmQuery.getSubtitle();
                tip_text = myEventsRealmQuery.getContentIntro();
                content_detail = myEventsRealmQuery.getContent();
                if (myEventsRealmQuery.getPicUrlMain() != null) {
                    // A value already containing MEDIA_URL is used as is; any other value is
                    // treated as a relative path, so "img/a.png" becomes MEDIA_URL followed by
                    // "img/a.png".
                    if(myEventsRealmQuery.getPicUrlMain().contains(Constants.MEDIA_URL)){
                        getPic_url_main = myEventsRealmQuery.getPicUrlMain();
                    }else{
                        getPic_url_main = Constants.MEDIA_URL + myEventsRealmQuery.getPicUrlMain();
                    }
                }
                else if (myEventsRealmQuery.getPicUrlOther() != null) {
                    // Reached only when the main URL is null; the other picture's URL then takes
                    // its place with the same prefix rule. If both are null, getPic_url_main keeps
                    // its earlier value, so a second load doesn't clear an image chosen by the
                    // first.
                    getPic_url_main = myEventsRealmQuery.getPicUrlMain();
                    if(myEventsRealmQuery.getPicUrlOther().contains(Constants.MEDIA_URL)){
                        getPic_url_main = myEventsRealmQuery.getPicUrlOther();
                    }else{
                        getPic_url_main = Constants.MEDIA_URL + myEventsRealmQuery.getPicUrlOther();
                    }
                }
                // Rendering happens only when a stored card was found; otherwise the views keep
                // the intent values.
                loadDetails();
            }
        }
    }

    //customize the action bar view;
    private void customActionBar(){
        // Gives the action bar a white background and the navbar_back_active icon as its up
        // button.
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#FFFFFF"));
        actionBar = getSupportActionBar();
        setTitle(toolbar_title);
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.navbar_back_active);
        actionBar.setHomeButtonEnabled(true);
    }

}
