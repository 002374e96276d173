/*
 * Screen where the current user writes a note introducing one member (A) to another (B) and sends
 * it to the server. onCreate reads A's id, and B's id, name and picture, from the launching
 * intent, looks up A's name and picture in Realm, and fills the header. Focusing the note field
 * swaps the send button for done and cancel controls, and a tap outside the field drops focus and
 * hides the keyboard. Sending posts a payload through the Retrofit service behind a blocking
 * progress dialog. The Realm opened in onCreate is closed in onDestroy.
 */
package com.priledor.activities.TodoActivity.UserDetailActions.ConnectedActions.Introduce;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.model.PrileDorAPI;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;
import com.priledor.model.REST_Model.PersonalIntroduction.MakeIntroResponse;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MakeIntroductionDetail extends AppCompatActivity {

    private Realm  realm;
    private ActionBar actionBar;

    RelativeLayout done_edit_introduction,send_intro_layout, cancel_edit_introduction;
    EditText intro_edit_text;

    private TextView member_name_introduction_a, member_name_introduction_b;
    /**
     * A's name and picture come from Realm, while B's come from the intent extras.
     */
    private String MEMBER_A_FULL_NAME, MEMBER_A_PIC_URL, MEMBER_B_FULL_NAME, MEMBER_B_PIC_URL;
    private long MEMBER_A_ID, MEMBER_B_ID;
    private ProgressDialog pd;
    private Long MEMBER_ID;
    private ImageView pic_url_introduce_a, pic_url_introduce_b;
    private int meId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Id of the current user, stored in default preferences under "ME"; it is 0 when the key
        // is absent and is sent as introduction_by.
        meId = prefs.getInt("ME", 0);

        setContentView(R.layout.activity_make_introduction_detail);

        //get bundle
        Bundle bundle = this.getIntent().getExtras();
        // Requires the launching intent to carry extras; a missing MEMBER_A_ID reads as 0, and
        // MEMBER_B_ID also defaults to 0.
        MEMBER_A_ID = bundle.getLong("MEMBER_A_ID");
        MEMBER_B_ID = bundle.getLong("MEMBER_B_ID", 0);

        RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(this);
        realm = Realm.getInstance(myConfig);

        // findFirst returns null when no member has this id, so A must already be stored locally
        // before the next lines run.
        RealmMember memberDataQuery = realm.where(RealmMember.class).equalTo("id", MEMBER_A_ID).findFirst();

        MEMBER_A_FULL_NAME = memberDataQuery.getFirstName() + " " + memberDataQuery.getLastName();
        MEMBER_A_PIC_URL = memberDataQuery.getPicUrl();
        // B's display data is taken from the intent, not from Realm.
        MEMBER_B_FULL_NAME = bundle.getString("MEMBER_B_FULL_NAME");
        MEMBER_B_PIC_URL = bundle.getString("MEMBER_B_PIC_URL");

        FrameLayout touchInterceptor = (FrameLayout) findViewById(R.id.introduction_details_override_frame);

        // Must run after setContentView, because customActionBar finds the toolbar by id in the
        // inflated layout.
        customActionBar();

        done_edit_introduction = (RelativeLayout) findViewById(R.id.done_edit_introduction);
        cancel_edit_introduction = (RelativeLayout) findViewById(R.id.cancel_edit_introduction);
        send_intro_layout = (RelativeLayout) findViewById(R.id.send_intro_layout);
        intro_edit_text = (EditText) findViewById(R.id.intro_edit_text);

        member_name_introduction_a = (TextView) findViewById(R.id.member_name_introduction_a);
        member_name_introduction_b = (TextView) findViewById(R.id.member_name_introduction_b);
        pic_url_introduce_a = (ImageView) findViewById(R.id.pic_url_introduce_a);
        pic_url_introduce_b = (ImageView) findViewById(R.id.pic_url_introduce_b);

        // The HTML markup renders A's full name in bold between "Introducing" and "to".
        member_name_introduction_a.setText(Html.fromHtml("Introducing <b>" + MEMBER_A_FULL_NAME + "</b> to"));
        member_name_introduction_b.setText(MEMBER_B_FULL_NAME);

        // Picasso shows the placeholder while loading and the error drawable if a load fails;
        // exceptions thrown while setting up either request are only logged, leaving the rest of
        // the screen usable.
        try {
            Picasso.with(this).load(MEMBER_A_PIC_URL).placeholder(R.drawable.imgo).error(R.drawable.imgo).into(pic_url_introduce_a);
            Picasso.with(this).load(MEMBER_B_PIC_URL).placeholder(R.drawable.imgo).error(R.drawable.imgo).into(pic_url_introduce_b);
        }catch (Exception e){
            e.printStackTrace();
        }

        // While the note is being edited, done and cancel are shown and send is hidden, so a send
        // can only start when the field is not focused.
        intro_edit_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    done_edit_introduction.setVisibility(View.VISIBLE);
                    cancel_edit_introduction.setVisibility(View.VISIBLE);
                    send_intro_layout.setVisibility(View.GONE);
                }
                else{
                    done_edit_introduction.setVisibility(View.GONE);
                    cancel_edit_introduction.setVisibility(View.GONE);
                    send_intro_layout.setVisibility(View.VISIBLE);
                }
            }
        });

        touchInterceptor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the initial press is checked; a press outside the focused field's visible
                // rectangle clears its focus, which fires the focus listener above to bring send
                // back, and then hides the soft keyboard.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(intro_edit_text.isFocused()){
                        Rect outRect = new Rect();
                        intro_edit_text.getGlobalVisibleRect(outRect);

                        if(!outRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                            intro_edit_text.clearFocus();
                            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }
                }

                // Returning false leaves the event unconsumed, so the frame's normal touch
                // handling proceeds.
                return false;

            }

        });

        send_intro_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note is sent exactly as typed, even when it is empty.
                postMakeIntroduction(MEMBER_A_ID, MEMBER_B_ID, meId, intro_edit_text.getText().toString());
            }
        });

    }

    /**
     * setSupportActionBar must install the toolbar before getSupportActionBar is called, or the
     * calls that follow would not style this toolbar.
     */
    private void customActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#FFFFFF"));

        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.navbar_back_active);
        actionBar.setHomeButtonEnabled(true);

        setTitle("Make Introduction");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean bReturn = true;

        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                bReturn = super.onOptionsItemSelected(item);
                break;
        }

        return bReturn;
    }


    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the Realm instance obtained in onCreate.
        if (realm != null) {
            realm.close();
        }
        super.onDestroy();
    }

    /**
     * When offline, this only shows a toast and sends nothing. Otherwise it shows a non-cancelable
     * spinner and posts asynchronously, and the result arrives in one of the two callbacks below.
     */
    private void postMakeIntroduction(Long member_a,Long member_b, int me, String note) {

        if (MyApplication.isNetworkConnected(this)) {

            pd = new ProgressDialog(this);
            pd.setTitle("Sending your Introduction...");
            pd.setMessage("Please wait.");
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();

            PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();

            // A's id is passed both as the first argument and as member_request in the body; the
            // int user id is widened to long for the payload.
            api.postCreatePersonalIntroduction(member_a,  new PersonalIntroPayload(member_a,member_b, (long)me, note), new Callback<MakeIntroResponse>() {
                @Override
                public void success(MakeIntroResponse makeIntroduction, Response response) {

                    if (pd != null) {
                        pd.dismiss();
                    }

                    // Success means the string "true". Any other value, including null, is
                    // reported as the members already being connected.
                    if ("true".equals(makeIntroduction.getSuccess())) {
                        MakeIntroductionDetail.this.finish();
                        Toast.makeText(MakeIntroductionDetail.this, "Introduction was sent successfully", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(MakeIntroductionDetail.this, "The people you are trying to introduce are already connected", Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    // On a network or HTTP error only the dialog is dismissed, so the activity
                    // stays open with the note intact.
                    if (pd != null) {
                        pd.dismiss();
                    }
                }
            });
        } else {
            Toast.makeText(this, "Please check your network",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Request body for the introduction: member_request holds A, member_invite holds B, and
     * introduction_by holds the sending user's id.
     */
    public static class PersonalIntroPayload{
        Long member_request ;
        Long member_invite;
        Long introduction_by;
        String note;

        PersonalIntroPayload(Long member_request,Long member_invite, Long introduction_by, String note){
            this.member_request = member_request;
            this.member_invite = member_invite;
            this.introduction_by = introduction_by;
            this.note = note;
        }
    }

}
