/*
 * Shows one personal introduction card: a top panel for the secondary member and the introduction
 * note, a panel about the primary member, and a fragment panel whose content follows the
 * introduction's status. onCreate reads the current user ID and app token from default shared
 * preferences, and the card ID and primary member ID from the intent. It then opens a Realm,
 * starts the network fetch whose success callback fills the views through updateView, and places a
 * FragmentActionIntroduction in the panel container. The panel fragments call acceptIntroduction
 * or declineIntroduction, which post the chosen status through postAcceptDimiss. A successful
 * reply can swap the panel through dynamicPanel, and it sets the cached RealmCard's status to 0.
 * The Realm opened in onCreate is closed in onDestroy.
 */
package com.priledor.activities.TodoActivity.UserDetailActions.ConnectedActions.Introduce;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.HTTP.Constants;
import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.activities.TodoActivity.UserDetailActions.DetailActionCommunicator;
import com.priledor.activities.TodoActivity.UserDetailActions.FragmentActionConnectionDeclined;
import com.priledor.activities.TodoActivity.UserDetailActions.FragmentActionConnectionPending;
import com.priledor.activities.TodoActivity.UserDetailActions.FragmentActionConnectionSuccesfull;
import com.priledor.activities.TodoActivity.UserDetailActions.FragmentActionIntroduction;
import com.priledor.activities.TodoActivity.UserDetailActions.UserDetailStatePayload;
import com.priledor.activities.TodoActivity.UserDetails;
import com.priledor.model.PrileDorAPI;
import com.priledor.model.REALM_Model.Card.RealmCard;
import com.priledor.model.REST_Model.PersonalIntroduction.PersonalIntroduction.PersonalIntroDetails.PersonalIntroDetails;
import com.priledor.model.REST_Model.ToDo.AcceptDismissConnection.AcceptDismissConnection;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Of the DetailActionCommunicator callbacks, only acceptIntroduction and declineIntroduction have
 * bodies here; the others do nothing.
 */
public class IntroDetails extends AppCompatActivity implements DetailActionCommunicator{
    /*
        Actions: 3
     */

    private ActionBar actionBar;
    private ImageView secondary_image,
            primary_image;
    private TextView secondary_name_text_text_view,
            secondary_position_company_title,
            secondary_about_me_text_view,
            primary_title_text_view,
            primary_name_text_text_view,
            primary_position_company_title,
            primary_about_me_text_view

    ;
    private String CARD_ID,INTRO_MESSAGE;
    /**
     * Primary member ID from the intent, or 0 when the extra is missing. It is the target of
     * accept and decline posts, and the fallback member ID for the "CONN" navigation when details
     * have not loaded.
     */
    private long PRIMARY_PRIMARY_INSTANCE;
    /**
     * Stays null until the fetch succeeds. The "INTRO" branch of dynamicPanel dereferences it
     * without a check.
     */
    private PersonalIntroDetails personIntroDetail;
    private LinearLayout                main,personal_intro_loading_dialog;
    private ProgressBar                 personal_intro_progressBar;
    private Realm                       realm;
    private int                         meId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Current user's ID, stored under "ME", or 0 if absent. It is sent as the acting user in
        // postAcceptDimiss.
        meId = prefs.getInt("ME", 0);
        // Stored in the shared static Constants.token before the fetch below is started.
        Constants.token = prefs.getString("app_token", "");

        setContentView(R.layout.activity_introducition_details);

        Intent intent = getIntent();
        CARD_ID = intent.getStringExtra("CARD_ID");
        INTRO_MESSAGE = intent.getStringExtra("INTRO_MESSAGE");
        PRIMARY_PRIMARY_INSTANCE = intent.getLongExtra("PRIMARY_PRIMARY_INSTANCE",0);

        RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(this);
        realm = Realm.getInstance(myConfig);


        // Started before the views are bound. Retrofit delivers the callback asynchronously, after
        // onCreate has finished binding them.
        getPersonalIntroDetails(CARD_ID);



        secondary_image = (ImageView) findViewById(R.id.secondary_image);
        secondary_name_text_text_view = (TextView) findViewById(R.id.secondary_name_text_text_view);
        secondary_position_company_title = (TextView) findViewById(R.id.secondary_position_company_title);
        secondary_about_me_text_view = (TextView) findViewById(R.id.secondary_about_me_text_view);
        primary_title_text_view = (TextView) findViewById(R.id.primary_title_text_view);
        primary_image = (ImageView) findViewById(R.id.primary_image);
        primary_name_text_text_view = (TextView) findViewById(R.id.primary_name_text_text_view);
        primary_position_company_title = (TextView) findViewById(R.id.primary_position_company_title);
        primary_about_me_text_view = (TextView) findViewById(R.id.primary_about_me_text_view);


        // DIALOG
        personal_intro_loading_dialog = (LinearLayout) findViewById(R.id.personal_intro_loading_dialog);
        personal_intro_progressBar = (ProgressBar) findViewById(R.id.personal_intro_progressBar);


        // Clears the texts so no layout text shows before the details arrive.
        secondary_name_text_text_view.setText("");
        secondary_position_company_title.setText("");
        secondary_about_me_text_view.setText("");
        primary_title_text_view.setText("");
        primary_name_text_text_view.setText("");
        primary_position_company_title.setText("");
        primary_about_me_text_view.setText("");


        // Intro Fragment
        FragmentActionIntroduction newFragment = new FragmentActionIntroduction();
        Bundle args = new Bundle();
        args.putInt("position", 3);
        args.putString("name","");
        newFragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // popBackStackImmediate and clearBackStack below act only on entries already committed,
        // because this transaction is committed last. The transaction itself is recorded on the
        // back stack.
        transaction.setCustomAnimations(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_fade_out);
        transaction.replace(R.id.fragment_personal_introduction_panel_container, newFragment,"NoBackStack");
        transaction.addToBackStack("Frag1");

        getSupportFragmentManager().popBackStackImmediate("Frag1", 0);
        transaction.addToBackStack(null);

        clearBackStack();

        transaction.commit();
    }

    private void clearBackStack()
    {
        // Popping inclusively from the bottom entry removes every entry. With zero entries nothing
        // happens. popBackStack only queues the pop.
        final FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0)
        {
            final FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(0);
            manager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean                 answer;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up from the action bar returns to the parent activity instead of finishing like
                // the back key.
                NavUtils.navigateUpFromSameTask(this);
                answer = true;
                break;
            default:
                answer = super.onOptionsItemSelected(item);
                break;
        }
        return answer;
    }

    private void updateView(PersonalIntroDetails personIntroDetail){
        /*

        - First Panel
        - Second Panel

         */

        /*--> First Panel Set Data <-- */
        secondary_name_text_text_view.setText(personIntroDetail.getSecondary().getFirst_name() + " " + personIntroDetail.getSecondary().getLast_name());
        // Example results: title "Engineer" with company "Acme" gives "Engineer at Acme"; an empty
        // company gives "Engineer"; an empty or null title gives "" even when a company is set.
        String title_comp = "";
        if(personIntroDetail != null){
            if(personIntroDetail.getSecondary().getPosition() != null){
                // The non-short-circuit & calls both getters before the result is tested.
                boolean    title_null_check   =  (personIntroDetail.getSecondary().getPosition().getTitle() != null) & (personIntroDetail.getSecondary().getPosition().getCompany() != null);
                if(title_null_check){
                    if(!personIntroDetail.getSecondary().getPosition().getTitle().isEmpty()){
                        title_comp = personIntroDetail.getSecondary().getPosition().getTitle();
                        if(!personIntroDetail.getSecondary().getPosition().getCompany().isEmpty()){
                            title_comp = personIntroDetail.getSecondary().getPosition().getTitle() + " at " + personIntroDetail.getSecondary().getPosition().getCompany();
                        }
                    }
                }
            }
        }
        secondary_position_company_title.setText(title_comp);
        // The top panel shows the introduction's note, not the secondary member's own profile
        // text.
        secondary_about_me_text_view.setText(personIntroDetail.getNote().getNote());

        /*--> Second Panel Set Data <-- */
        primary_title_text_view.setText("About " + personIntroDetail.getPrimary().getFirst_name() + " " + personIntroDetail.getPrimary().getLast_name());
        primary_name_text_text_view.setText(personIntroDetail.getPrimary().getFirst_name() + " " + personIntroDetail.getPrimary().getLast_name());

        String title_comp_primary = "";
        // Same title rule as the top panel, but with no null checks, so the primary member's
        // position, title and company must all be non-null.
        if(!personIntroDetail.getPrimary().getPosition().getTitle().isEmpty()){
            title_comp_primary = personIntroDetail.getPrimary().getPosition().getTitle();
            if(!personIntroDetail.getPrimary().getPosition().getCompany().isEmpty()){
                title_comp_primary = personIntroDetail.getPrimary().getPosition().getTitle() + " at " + personIntroDetail.getPrimary().getPosition().getCompany();
            }
        }
        primary_position_company_title.setText(title_comp_primary);
        primary_about_me_text_view.setText(personIntroDetail.getPrimary().getAbout_me());

        // Both pictures fall back to the same placeholder, which is also used on load errors. An
        // exception while building either request is only logged.
        try {
            Picasso.with(this).load(personIntroDetail.getSecondary().getPic_url())
                    .placeholder(R.drawable.imgo)   // optional
                    .error(R.drawable.imgo)  // optional
                    .into(this.secondary_image);
            Picasso.with(this).load(personIntroDetail.getPrimary().getPic_url())
                    .placeholder(R.drawable.imgo)   // optional
                    .error(R.drawable.imgo)  // optional
                    .into(this.primary_image);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getPersonalIntroDetails(String cardID){
        // When offline, only a toast is shown and the panels keep the empty texts set in onCreate.
        if(MyApplication.isNetworkConnected(this)){
        /*
            Get Personal Introduction Details if the user has or not Connected already with the two introduced members
             - Will Set up the biografics
         */
            PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();
            api.getPersonalIntroDetails(cardID, new retrofit.Callback<PersonalIntroDetails>() {
                @Override
                public void success(PersonalIntroDetails personaIntroDetail, Response response) {
                    // Kept in a field so dynamicPanel and the delayed navigation can use the
                    // primary member later.
                    personIntroDetail = personaIntroDetail;
                    updateView(personIntroDetail);
                }

                @Override
                public void failure(RetrofitError error) {
                    // Every failure, whatever its cause, shows the same no-connection toast.
                    Toast.makeText(IntroDetails.this,R.string.no_connection,Toast.LENGTH_SHORT).show();
                }
            });

        }else {
            Toast.makeText(this,R.string.no_connection,Toast.LENGTH_SHORT).show();
        }
    }



    /*---------------------------<Personal Intro Panel Communication Methods>-----------------------------------------*/

    private void dynamicPanel(String statusText,boolean fromSource){
        // FROM SOURCE TELLS YOU IF THE STATUS WAS CHANGED BY THE CARD ENTRY OR THE MANUAL SECTION OF "DECLINE" "ACCEPT"
        String PAST_NUM_TAG = "NoBackStack";
        // Status to panel: "CONN" shows the success fragment, then opens UserDetails. "INTRO"
        // shows the introduction fragment with the primary member's first name. "ACP" from the
        // card source shows the introduction fragment. "ACP" from the manual accept/decline shows
        // the pending fragment. Any other status leaves the panel as it is.
        String status = statusText;
        boolean bySource = fromSource;

        // status must be non-null, since equals is called on it.
        if(status.equals("CONN")){

            FragmentActionConnectionSuccesfull newFragment = new FragmentActionConnectionSuccesfull();
            Bundle args = new Bundle();
            args.putInt("position", 3);
            newFragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_fade_out);
            transaction.replace(R.id.fragment_personal_introduction_panel_container, newFragment);
            clearBackStack();
            transaction.commit();

            // 250*10 is a 2500 ms delay before leaving for the primary member's details, posted on
            // this thread's looper. The loaded primary ID is used when available, otherwise the
            // intent's ID.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    Intent intent = new Intent(IntroDetails.this, UserDetails.class);
                    intent.putExtra("MEMBER_ID", personIntroDetail != null ? personIntroDetail.getPrimary().getId() : PRIMARY_PRIMARY_INSTANCE);
                    startActivity(intent);
                }
            }, 250*10);

        }else if(status.equals("INTRO")){
            FragmentActionIntroduction newFragment = new FragmentActionIntroduction();
            Bundle args = new Bundle();
            args.putInt("position", 3);
            // Only the primary member's presence is checked here; personIntroDetail itself must
            // already be loaded.
            if(personIntroDetail.getPrimary() != null){
                args.putString("intro_to", personIntroDetail.getPrimary().getFirst_name());
                args.putBoolean("show_you_have",true);
            }
            newFragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_fade_out);
            transaction.replace(R.id.fragment_personal_introduction_panel_container, newFragment,PAST_NUM_TAG);
            clearBackStack();
            transaction.commit();
        }else if(status.equals("ACP") && bySource){
            FragmentActionIntroduction newFragment = new FragmentActionIntroduction();
            Bundle args = new Bundle();
            args.putInt("position", 3);
            newFragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_fade_out);
            transaction.replace(R.id.fragment_personal_introduction_panel_container, newFragment,PAST_NUM_TAG);
            clearBackStack();
            transaction.commit();
        }else if(status.equals("ACP") && !bySource){
            FragmentActionConnectionPending newFragment = new FragmentActionConnectionPending();
            Bundle args = new Bundle();
            args.putInt("position", 3);
            newFragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_fade_out);
            transaction.replace(R.id.fragment_personal_introduction_panel_container, newFragment);
            clearBackStack();


            transaction.commit();
        }

    }

    @Override
    public void quickConnectGreen() {

    }

    @Override
    public void quickConnectBlue() {

    }

    @Override
    public void sendMessage() {

    }

    @Override
    public void addNote() {

    }

    @Override
    public void acceptIntroduction() {
        // Posts "ACP" for the current user toward the primary member. The panel changes only when
        // the reply arrives.
        postAcceptDimiss(((long) meId),PRIMARY_PRIMARY_INSTANCE,"ACP",CARD_ID);
    }

    @Override
    public void declineIntroduction() {
        // Posts "DEC", then shows the declined fragment at once without waiting for the reply,
        // using the same back-stack sequence as onCreate.
        postAcceptDimiss(((long) meId),PRIMARY_PRIMARY_INSTANCE,"DEC",CARD_ID);

        FragmentActionConnectionDeclined newFragment = new FragmentActionConnectionDeclined();
        Bundle args = new Bundle();
        args.putInt("position", 3);
        newFragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_fade_out);
        transaction.replace(R.id.fragment_personal_introduction_panel_container, newFragment,"NoBackStack");
        transaction.addToBackStack("Frag1");

        getSupportFragmentManager().popBackStackImmediate("Frag1", 0);
        transaction.addToBackStack(null);

        clearBackStack();

        transaction.commit();
    }


    // UPDATE REALM AND CONNECTION ORIGIN IN REST FROM YOUR SIDE
    private void postAcceptDimiss(Long appUserID,Long memberDetailId,String cardStat,String cardID){
        PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();
        api.postAcceptDismissConnection(memberDetailId, new UserDetailStatePayload(appUserID,cardStat), new retrofit.Callback<AcceptDismissConnection>() {
            @Override
            public void success(AcceptDismissConnection cardResponse, Response response) {
                // Calls from declineIntroduction pass the literal "DEC" and skip this swap,
                // because that method has already shown the declined fragment. For accept, the
                // server's status picks the panel with fromSource false, so a returned "ACP" shows
                // the pending fragment.
                if(cardStat != "DEC"){
                dynamicPanel(cardResponse.getStatus(),false);
                }
                // If the activity was destroyed before the reply, its Realm is closed and the
                // cache update is skipped. Otherwise the first card with this cardId gets status 0
                // inside a write transaction.
                RealmCard realmCardQuery = realm.isClosed() ? null : realm.where(RealmCard.class).equalTo("cardId", cardID).findFirst();
                if(realmCardQuery != null){
                    realm.beginTransaction();
                    realmCardQuery.setCardStatus(0);
                    realm.commitTransaction();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure, the request error is logged and a toast is shown. The panel is left
                // unchanged, so after a decline the declined fragment stays visible.
                Log.d("CARD HANDLIN",error.toString());
                Toast.makeText(IntroDetails.this,"Please try again later ",Toast.LENGTH_LONG).show();
            }
        });
    }
    /*---------------------------<Personal Intro Panel Communication Methods>------------------------------------------*/

    @Override
    public void onBackPressed() {
        // Finishes directly, so the back key never pops the fragment entries recorded by the panel
        // transactions.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate, unless it is missing or already closed.
        if(realm != null && !realm.isClosed()){
            realm.close();
        }
    }

}
