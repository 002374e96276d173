/*
 * onCreate first makes sure a token exists and publishes it to Constants.token. When online it
 * asks the server whether this version must be upgraded. route is the single decision point: the
 * offline path, a passed or failed version check, and a successful sign-in or sign-up result all
 * call it. route reads the "ME" preference. Zero shows the sign-in panel. Any other value loads
 * that member from the local Sugar table into MyMember.me, starts push registration, opens the
 * survey or the welcome screen, and finishes this activity.
 */
package com.priledor.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.priledor.HTTP.Constants;
import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.database.MyMember;
import com.priledor.database.entities.Member;
import com.priledor.model.PrileDorAPI;
import com.priledor.model.REST_Model.Calendar.JoinEvent.JoinLeaveEventResponse;
import com.priledor.model.REST_Model.GCM.TokenPayload;
import com.priledor.model.REST_Model.VersionCheckResponse;

import io.realm.Realm;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The launcher. It gives the app its token, checks that this version may still run, and then
 * sends the member on: to sign in (LinkedIn, or sign-up by email), to the registration survey, or
 * to WelcomeActivity. A signed-in member's device is registered for push messages.
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The registration id is kept in a private preferences file named after this class, separate
     * from the default preferences.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    /** The push sender this app registers with. */
    private static final String SENDER_ID = "priledor";
    /** Code of the survey every new member answers. */
    public static final String REGISTRATION_SURVEY_CODE = "REGISTRATION";
    /**
     * These request codes let onActivityResult tell the LinkedIn result from the email sign-up
     * result.
     */
    private static final int SIGN_IN = 1;
    private static final int SIGN_UP = 2;

    private SharedPreferences prefs;
    private EditText emailEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // On first launch a random UUID becomes the token. commit writes it synchronously, so the
        // read just below and later launches see the same value.
        if (prefs.getString("app_token", "").isEmpty()) {
            prefs.edit().putString("app_token", UUID.randomUUID().toString()).commit();
        }
        Constants.token = prefs.getString("app_token", "");
        emailEt = (EditText) findViewById(R.id.splash_email_et);
        findViewById(R.id.splash_linkedin_btn).setOnClickListener(this);
        findViewById(R.id.splash_email_btn).setOnClickListener(this);

        // When offline the version check is skipped, so a forced upgrade cannot block use without
        // a network.
        if (!MyApplication.isNetworkConnected(this)) {
            route();
            return;
        }
        String versionName;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // "0" is sent as the version when the package info cannot be read.
            versionName = "0";
        }
        PrileDorAPI.getAPIService().versionCheck(versionName, new Callback<VersionCheckResponse>() {
            @Override
            public void success(VersionCheckResponse versionCheckResponse, Response response) {
                // On a forced upgrade route is never called, so the member stays on this message
                // with no way forward.
                if (versionCheckResponse.isForce_upgrade()) {
                    findViewById(R.id.splash_progress).setVisibility(View.GONE);
                    TextView message = (TextView) findViewById(R.id.splash_message);
                    message.setText("This version of PrileDor is no longer supported. Please update the app.");
                    message.setVisibility(View.VISIBLE);
                } else {
                    route();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("SPLASH", "version check failed " + error);
                // A failed check still routes on, so an unreachable server does not lock the
                // member out.
                route();
            }
        });
    }

    /**
     * Not signed in: the sign-in choices. Signed in: push registration, then the registration
     * survey until it is answered, else WelcomeActivity.
     */
    private void route() {
        int me = prefs.getInt("ME", 0);
        // 0 is the default of getInt, meaning no member has been saved.
        if (me == 0) {
            findViewById(R.id.splash_progress).setVisibility(View.GONE);
            findViewById(R.id.splash_sign_in).setVisibility(View.VISIBLE);
            return;
        }
        // If no row matches, MyMember.me keeps whatever value it already held.
        List<Member> stored = Member.find(Member.class, "member_id=?", String.valueOf(me));
        if (!stored.isEmpty()) {
            MyMember.me = stored.get(0);
        }
        // Not awaited: the screen moves on at once while registration runs in the background. It
        // is attempted on every launch of a signed-in member.
        registerForPush(me);
        Intent intent;
        // Until "surveys_answered" is true, each launch goes to the registration survey,
        // identified by the SURVEY_CODE extra.
        if (!prefs.getBoolean("surveys_answered", false)) {
            intent = new Intent(this, SurveyActivity.class);
            intent.putExtra("SURVEY_CODE", REGISTRATION_SURVEY_CODE);
        } else {
            intent = new Intent(this, WelcomeActivity.class);
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish();
    }

    /**
     * Registers this device with the push service, keeps the id and sends it to the server.
     */
    private void registerForPush(final int me) {
        // The application context is used because this task outlives the splash activity, which
        // finishes right after starting it.
        final Context context = getApplicationContext();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // register blocks on the network, hence the background thread. An IOException
                    // yields null.
                    return GoogleCloudMessaging.getInstance(context).register(SENDER_ID);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String regId) {
                // A null id stores and sends nothing; the next launch tries again.
                if (regId == null) {
                    return;
                }
                context.getSharedPreferences(SplashActivity.class.getSimpleName(), Context.MODE_PRIVATE)
                        .edit().putString(PROPERTY_REG_ID, regId).commit();
                // The platform name and the id are sent for member me. The response is only
                // logged.
                PrileDorAPI.getAPIService().loginTokenRegID(me, new TokenPayload("Android", regId),
                        new Callback<JoinLeaveEventResponse>() {
                            @Override
                            public void success(JoinLeaveEventResponse joinLeaveEventResponse, Response response) {
                                Log.i("SPLASH", "push token sent: " + joinLeaveEventResponse.isSuccess());
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Log.d("SPLASH", "push token not sent " + error);
                            }
                        });
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.splash_linkedin_btn) {
            startActivityForResult(new Intent(this, SignInActivity.class), SIGN_IN);
        } else if (emailEt.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, R.string.fill_all_fields, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, ActivitySubmitProfile.class);
            intent.putExtra("email", emailEt.getText().toString().trim());
            startActivityForResult(intent, SIGN_UP);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed sign-in or sign-up leaves the sign-in panel on screen.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Saving the id under "ME" is what makes route treat the member as signed in. A member id
        // of 0 means the sign-up produced no member, and route then shows the sign-in panel again.
        if (requestCode == SIGN_UP && MyMember.me.getMemberID() != 0) {
            // The sign-up screen stores the member only for itself: keep it as the signed-in
            // member, as the LinkedIn sign-in does.
            prefs.edit().putInt("ME", MyMember.me.getMemberID()).commit();
            // Uses the single shared configuration, so this writes to the same Realm that other
            // screens open.
            Realm realm = Realm.getInstance(MyApplication.getInstance().getRealmConfiguration(this));
            try {
                realm.beginTransaction();
                try {
                    realm.copyToRealmOrUpdate(MyMember.me.getRealmMember());
                    realm.copyToRealmOrUpdate(MyMember.me.getRealmAppUser());
                } catch (RuntimeException e) {
                    // The open write transaction is cancelled before rethrowing, and finally still
                    // closes the Realm instance.
                    realm.cancelTransaction();
                    throw e;
                }
                realm.commitTransaction();
            } finally {
                realm.close();
            }
        }
        // route re-reads "ME", so after either result it lands on the survey or the welcome
        // screen.
        route();
    }
}
