/*
 * Signs a member in through a WebView that loads Constants.LOGIN_URL and watches for the redirect
 * to the login callback URL. That URL is fetched in GetLoginInfoTask with a bearer token. On
 * success the member id is stored and the member record requested through HTTPRequest.instance,
 * whose listener is set in onCreate. onMembersReceIved then saves the member to the local tables
 * and to Realm and downloads the picture before finishing with RESULT_OK. A denied login, a failed
 * callback fetch, going offline and the back button all end with RESULT_CANCELED. State passes
 * through the static MyMember.me.
 */
package com.priledor.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.priledor.HTTP.Constants;
import com.priledor.HTTP.HTTPRequest;
import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.database.Managers.MemberManager;
import com.priledor.database.MyMember;
import com.priledor.database.deserializers.MemberDeserializer;
import com.priledor.database.entities.Member;
import com.priledor.listeners.OnMembersReceived;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmAppUser;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class SignInActivity extends Activity implements OnMembersReceived {
    private WebView mWebView;
    private final SignInActivity mThis = this;
    /**
     * One non-cancelable dialog whose message changes at each stage, from loading the page to
     * loading the user's data.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_signin);
        mWebView = (WebView) findViewById(R.id.signin_webview);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("Contacting LinkedIn");
        mProgressDialog.show();
        // Registered before any request because GetLoginInfoTask calls getMyMemberRequest without
        // setting a listener itself.
        HTTPRequest.instance.setMembersRecievedListener(this);

        WebViewClient client = new WebViewClient() {


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isLoginCallback(url)) {
                    if (url.contains("error=access_denied")){
                        mProgressDialog.cancel();
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_CANCELED, intent);
                        finish();
                        return true;
                    }
                    mProgressDialog.setMessage("Loading your data");
                    mProgressDialog.show();
                    mWebView.setVisibility(View.INVISIBLE);
                    new GetLoginInfoTask().execute(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("web", "Finished loading page");
                if (url.contains("oauth")){
                    mProgressDialog.cancel();
                    try {
                        view.loadUrl("javascript:(function() {document.getElementById('session_key-oauth2SAuthorizeForm').type='email'})()");
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }

        };
        // JavaScript must be on before the load, or the script injected in onPageFinished would
        // not run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(client);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.loadUrl(Constants.LOGIN_URL);
    }

    /**
     * A URL matches only if it is https, its host equals the login URL's host ignoring case, and
     * it contains the callback path with a query. An http URL, or an https URL on another host
     * with the same path, is rejected. If LOGIN_URL has no host, nothing matches.
     */
    private static boolean isLoginCallback(String url) {
        Uri uri = Uri.parse(url);
        String host = Uri.parse(Constants.LOGIN_URL).getHost();
        return "https".equalsIgnoreCase(uri.getScheme())
                && host != null && host.equalsIgnoreCase(uri.getHost())
                && url.contains("/login/linkedin/?");
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onMembersReceIved(String response) {
        Log.i("member received", response);
        if (!response.contains("org.apache.http")) {
            ArrayList<Member> members = new ArrayList<Member>();
            MyMember.me = MemberDeserializer.deserialize(response).get(0);
            members.add(MyMember.me);
            MemberManager.addNewMembers(members);
            RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(this);
            Realm realm = Realm.getInstance(myConfig);
            realm.beginTransaction();
            RealmMember memberDataItem = MyMember.me.getRealmMember();
            realm.copyToRealmOrUpdate(memberDataItem);
            realm.commitTransaction();
            realm.beginTransaction();
            RealmAppUser realmAppUser = MyMember.me.getRealmAppUser();
            realm.copyToRealmOrUpdate(realmAppUser);
            realm.commitTransaction();
            realm.close();
        }
        getPhotoRequest();
    }

    private void getPhotoRequest() {
        // A null or empty picture URL skips the download and finishes at once with RESULT_OK.
        if (MyMember.me.getPictureURL() != null && !MyMember.me.getPictureURL().isEmpty()) {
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
                    String FILENAME = "pic_usr_" + MyMember.me.getMemberID() + ".png";
                    Log.i("SIGN IN ACTIVITY", "This is the path name " + FILENAME);
                    Bitmap pic = BitmapFactory.decodeStream(response.body().byteStream());
                    response.body().close();
                    if (pic == null) {
                        finishActivity();
                        return;
                    }
                    try {
                        // The file is created only after decoding succeeded, so an undecodable
                        // body records no path.
                        FileOutputStream fos = openFileOutput(FILENAME, Context.MODE_PRIVATE);
                        if (pic != null) {
                            pic.compress(Bitmap.CompressFormat.PNG, 90, fos);
                        }
                        MyMember.me.setPicture(getFileStreamPath(FILENAME).toString());
                        Member mm = Member.find(Member.class, "member_id=?", String.valueOf(MyMember.me.getMemberID())).get(0);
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
                        pic.recycle();
                    }
                    finishActivity();
                }
            });
        }else {
            mProgressDialog.cancel();
            finishActivity();
        }
    }

    /**
     * Does not cancel the dialog; each caller cancels it first. The fade transition is applied
     * after finish.
     */
    private void finishActivity() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    /**
     * Runs a GET on the callback URL with an Authorization: Bearer header built from
     * Constants.token. BasicResponseHandler returns the body only for statuses below 300 and
     * throws otherwise. Any exception, including that one, yields an empty string, which
     * onPostExecute treats as a failed login. The connection manager is shut down in every case.
     */
    protected class GetLoginInfoTask extends AsyncTask<String,String,String> {


        public static final String MyPREFERENCES = "MyPrefs" ;
        SharedPreferences sharedpreferences;
        String response = "";


        protected String doInBackground(String... uri) {

            String response;

            DefaultHttpClient hc=new DefaultHttpClient();
            try {
                ResponseHandler res=new BasicResponseHandler();
                String basicAuth = "Bearer " + Constants.token;
                HttpGet request = new HttpGet(uri[0]);
                request.setHeader("Authorization", basicAuth);
                this.response = (String) hc.execute(request,res);
                response = this.response;
            }
            catch(Exception e)
            {
                response = "";
                e.printStackTrace();
            } finally {
                hc.getConnectionManager().shutdown();
            }

            return response;
        }

        /**
         * Runs on the main thread. Besides MyMember.me, the parsed id is stored as an int under ME
         * in the default preferences. For {"success": true, "id": 57} both get 57. The same
         * NumberFormatException applies if several numbers remain or the digits exceed int range.
         */
        protected void onPostExecute(String response) {
            Log.d("received:", response);
            if(response.contains("\"success\": true")){
                if (response.contains("\"survey_complete\": true")) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mThis).edit();
                    editor.putBoolean("surveys_answered", true);
                    editor.commit();
                    MyMember.surveysCompleted = true;
                }
                // the member id is read from the digits left in the response
                MyMember.me.setMemberID(Integer.parseInt(response.replaceAll("[^0-9]+", " ").trim()));
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("ME", Integer.parseInt(response.replaceAll("[^0-9]+", " ").trim()));
                editor.commit();

                // Offline, a toast is shown, no member request is sent and sign-in ends as cancelled.
                if (MyApplication.isNetworkConnected(mThis)) {
                    // The reply reaches onMembersReceIved through the listener set in onCreate.
                    HTTPRequest.instance.getMyMemberRequest();
                }else {
                    Toast.makeText(getApplicationContext(), R.string.no_connection, Toast.LENGTH_SHORT).show();
                    mProgressDialog.cancel();
                    setResult(Activity.RESULT_CANCELED, new Intent());
                    finish();
                }

            }else {
                // An empty or unsuccessful response ends sign-in as cancelled, with the same fade
                // transition as a successful finish.
                Intent intent = new Intent();
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

        }




    }

}
