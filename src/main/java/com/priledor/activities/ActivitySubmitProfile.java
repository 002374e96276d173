/*
 * Signs up a new member with email and password, then runs a chain of callbacks that ends with the
 * profile picture saved and the activity finished with RESULT_OK. onClick registers this activity
 * as the email-login listener on the shared HTTPRequest.instance and sends the sign-up.
 * onEmailLoginComleted stores the member id and registers for, then requests, the member record.
 * onMembersReceIved stores that record and starts the picture download. The steps share the static
 * MyMember.me, and one non-cancelable progress dialog stays up from submit until a failure or the
 * final finish.
 */
package com.priledor.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.HTTP.HTTPRequest;
import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.database.Managers.MemberManager;
import com.priledor.database.MyMember;
import com.priledor.database.deserializers.MemberDeserializer;
import com.priledor.database.entities.Member;
import com.priledor.listeners.OnEmailLoginComleted;
import com.priledor.listeners.OnMembersReceived;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ActivitySubmitProfile extends AppCompatActivity implements OnEmailLoginComleted,View.OnClickListener,OnMembersReceived {
    /**
     * Reused across the whole chain with changing messages; each path that ends the flow or
     * reports a failed sign-up cancels it.
     */
    private ProgressDialog mProgressDialog;
    private TextView emailTv;
    private EditText passEt;
    private EditText fNameEt;
    private EditText lNameEt;
    private EditText titleEt;
    private EditText companyEt;
    private EditText postalEt;
    private Button submitBtn;
    private final ActivitySubmitProfile mThis = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_submit_profile);

        emailTv = (TextView) findViewById(R.id.email_tv);
        passEt = (EditText) findViewById(R.id.pass_et);
        fNameEt = (EditText) findViewById(R.id.name_et);
        lNameEt = (EditText) findViewById(R.id.last_name_et);
        titleEt = (EditText) findViewById(R.id.title_et);
        companyEt = (EditText) findViewById(R.id.company_et);
        postalEt = (EditText) findViewById(R.id.postal_et);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        submitBtn.setOnClickListener(this);

        // Without an email extra the label keeps its layout text, and submit is then refused
        // because the email is empty.
        if (getIntent().getStringExtra("email") != null){
            emailTv.setText(Html.fromHtml("Email: "+"<b>" +getIntent().getStringExtra("email") +"</b>" ));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes without calling setResult, so the caller gets RESULT_CANCELED; returning
        // true consumes every menu item, not only Up.
        if(item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return true;
    }

    @Override
    public void onMembersReceIved(String response) {
        Log.i("member received", response);
        if (!response.contains("org.apache.http")) {
            ArrayList<Member> members = new ArrayList<Member>();
            MyMember.me = MemberDeserializer.deserialize(response).get(0);
            members.add(MyMember.me);
            MemberManager.addNewMembers(members);
        }
        getPhotoRequest();
    }

    /**
     * OkHttp's enqueue runs these callbacks on a background thread. Every outcome (network
     * failure, undecodable body, write error or success) reaches finishActivity.
     */
    private void getPhotoRequest() {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(MyMember.me.getPictureURL()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace();
                mProgressDialog.cancel();
                finishActivity();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                mProgressDialog.cancel();
                // For member id 42 this gives pic_usr_42.png in the app's private files directory;
                // MODE_PRIVATE replaces any earlier file of that name.
                String FILENAME = "pic_usr_" + MyMember.me.getMemberID() + ".png";
                Log.i("SIGNINACTIVITY FROM ", "This is the poath name " + FILENAME);
                Bitmap pic = BitmapFactory.decodeStream(response.body().byteStream());
                response.body().close();
                if (pic == null) {
                    finishActivity();
                    return;
                }
                try {
                    // The file is opened only after decoding succeeded, so an undecodable body
                    // records no path.
                    FileOutputStream fos = openFileOutput(FILENAME, Context.MODE_PRIVATE);
                    if (pic != null) {
                        // PNG is lossless, so Bitmap.compress ignores the quality value 90.
                        pic.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    }
                    // The same absolute path is written to MyMember.me, to the first Member row
                    // matching the id, and through MemberManager.updateMember, so all three agree.
                    MyMember.me.setPicture(getFileStreamPath(FILENAME).toString());
                    Member mm = Member.find(Member.class, "member_id=?" , String.valueOf(MyMember.me.getMemberID())).get(0);
                    mm.setPicture(getFileStreamPath(FILENAME).toString());
                    mm.save();
                    fos.close();
                    MemberManager.updateMember(String.valueOf(MyMember.me.getMemberID()), MyMember.me.getPicture());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (pic != null) {
                    // The pixels are freed once compressed to disk, since the bitmap is not shown.
                    pic.recycle();
                }
                finishActivity();
            }
        });
    }

    /**
     * Called from OkHttp callbacks as well as the main thread; it always reports RESULT_OK with an
     * empty intent.
     */
    private void finishActivity() {
        mProgressDialog.cancel();
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onEmailLoginComleted(String response) {
        // Success needs the exact text "success": true with one space; {"success":true} counts as
        // failure. For {"success": true, "id": 57} only 57 is left after non-digits become spaces.
        // If more than one number remains, or the digits exceed int range, parseInt throws
        // NumberFormatException.
        if (!response.isEmpty() && response.contains("\"success\": true")){
            Toast.makeText(this,R.string.profile_created,Toast.LENGTH_SHORT).show();
            mProgressDialog.setMessage("Logging in");
            // commit writes synchronously; the static flag mirrors the stored preference for the
            // current run.
            if (response.contains("\"survey_complete\": true")) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                editor.putBoolean("surveys_answered", true);
                editor.commit();
                MyMember.surveysCompleted = true;
            }
            // the member id is read from the digits left in the response
            MyMember.me.setMemberID(Integer.parseInt(response.replaceAll("[^0-9]+", " ").trim()));
            // Offline, the flow ends with RESULT_OK after storing the id but without fetching the
            // member record or picture.
            if(MyApplication.getInstance().isInternetAvailable()) {
                HTTPRequest.instance.setMembersRecievedListener(this);
                HTTPRequest.instance.getMyMemberRequest();
            }else {
                Toast.makeText(this,R.string.no_connection,Toast.LENGTH_SHORT).show();
                finishActivity();
            }

        }else {
            mProgressDialog.cancel();
            Toast.makeText(this,R.string.profile_not_created,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // The identity check is needed because submitBtn is the only view wired to this listener.
        if (v == submitBtn){
            // The email is the one the launcher passed; the label only shows it.
            String email = getIntent().getStringExtra("email") != null ? getIntent().getStringExtra("email") : "";
            String pass = passEt.getText().toString();
            String fName = fNameEt.getText().toString();
            String lName = lNameEt.getText().toString();

            // Whitespace counts as content, so a password of two spaces passes this check.
            if (!email.isEmpty() && !pass.isEmpty() && !fName.isEmpty() && !lName.isEmpty()) {
                mProgressDialog.setMessage("Submitting profile");
                mProgressDialog.show();
                // Offline, the dialog is dismissed at once and the form stays open for another
                // try.
                if (MyApplication.getInstance().isInternetAvailable()) {
                    HTTPRequest.instance.setOnEmailLoginComleted(this);
                    HTTPRequest.instance.signUpWithEmailRequest(email, pass, fName, lName);
                }else {
                    mProgressDialog.cancel();
                    Toast.makeText(this,R.string.no_connection,Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(this,R.string.fill_all_fields,Toast.LENGTH_SHORT).show();
            }
        }
    }
}
