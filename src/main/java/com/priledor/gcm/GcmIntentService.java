/*
 * Handles push intents from the wakeful GCM receiver and turns them into a status-bar notification
 * for the member signed in on this device. onHandleIntent reads the stored member id and
 * registration id, cancels the notification for a dismiss action, and otherwise parses the JSON in
 * the extra field for recipient, type and sender. When the recipient is the stored member,
 * sendNotification picks the screen to open by type and, for MESSAGE and CONNECTION, adds Profile
 * and Reply actions through multiOptionNotification. Otherwise logoutResetToken asks the server to
 * drop this device's token. The finally block releases the wake lock whether handling finishes,
 * returns early or throws.
 */
package com.priledor.gcm;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.JsonParser;
import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.activities.SplashActivity;
import com.priledor.activities.TodoActivity.ContentCardDetails;
import com.priledor.activities.TodoActivity.UserDetails;
import com.priledor.activities.qms.ConversationChatActivity;
import com.priledor.model.PrileDorAPI;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;
import com.priledor.model.REST_Model.Calendar.JoinEvent.JoinLeaveEventResponse;
import com.priledor.model.REST_Model.GCM.TokenPayload;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Random;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GcmIntentService extends IntentService {
    public static final String PROPERTY_REG_ID = "registration_id";
    public static final String TAG = "GCM Demo";
    /**
     * Every notification is posted under this single id, so a new push replaces the one shown and
     * a dismiss cancels it.
     */
    public static final int NOTIFICATION_ID = 21310012;
    NotificationCompat.Builder builder;
    private NotificationManager mNotificationManager;
    private int meId, sender;
    /**
     * Parsed values live in fields because sendNotification reads recipient_id and instance
     * directly instead of through its parameters.
     */
    private int memberId = 0, conversationId = 0;
    private int recipient_id = 0;
    private String regId, message;
    private RealmMember myEventsRealmQuery;
    private Realm realm;
    private String message_id;
    private final String LOGTAG = GcmIntentService.class.getSimpleName();
    private String type, created, instance;

    public GcmIntentService() {
        super("GcmIntentService");
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onHandleIntent(Intent intent) {
        try {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // ME holds the signed-in member id; 0 when nothing is stored, and recipients are compared
        // against it.
        meId = prefs.getInt("ME", 0);
        regId = getSharedPreferences(SplashActivity.class.getSimpleName(), Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
        //PARSE extras Key-value Pairs

        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        // A dismiss action only cancels the shared notification; the extras are not parsed.
        if (action != null && action.startsWith("dismiss")) {
            mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(NOTIFICATION_ID);
        } else {


            JsonParser parser = new JsonParser();

            try {
                // The extra value must be a JSON object; a missing bundle or key, or a recipient
                // that is not a number, throws and ends handling here, with the wake lock still
                // released by the finally block.
                recipient_id = parser.parse(extras.getString("extra")).getAsJsonObject().get("recipient").getAsInt();
                type = parser.parse(extras.getString("extra")).getAsJsonObject().get("type").getAsString();
                memberId = parser.parse(extras.getString("extra")).getAsJsonObject().get("sender").getAsInt();
                message = intent.getStringExtra("message");

                if (type != null)
                    Log.i("type=", type);
                if (message != null)

                    Log.i("alert=", String.valueOf(message));



                Log.i("cId service=", String.valueOf(conversationId));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }


            // Only show pushes addressed to the current user
            if (recipient_id == meId) {

                if (type != null) {


                    // A CONNECTION push is posted here with memberId and again by the MESSAGE or
                    // CONNECTION block below with sender; both use NOTIFICATION_ID, so the later
                    // call replaces the first.
                    if (type.equals("CONNECTION")) {

                        sendNotification(message, memberId, 0, type);
                    }


                    if (type.equals("TODO")) {
                        Log.i("type=", String.valueOf(type));
                    }


                    if (type.equals("ANNOUNCEMENT")) {
                        Log.i("type=", String.valueOf(type));
                        // instance becomes the card_id extra in sendNotification, so it has to be
                        // read before the call below.
                        instance = parser.parse(extras.getString("extra")).getAsJsonObject().get("instance").getAsString();

                        recipient_id = parser.parse(extras.getString("extra")).getAsJsonObject().get("recipient").getAsInt();
                        message = intent.getStringExtra("message");

                        sendNotification(message, memberId, 0, type);
                    }

                    // A parse error in this block only skips this notification; the rest of the
                    // handler still runs.
                    if (type.equals("MESSAGE") || type.equals("CONNECTION")) {

                        try {
                            sender = parser.parse(extras.getString("extra")).getAsJsonObject().get("sender").getAsInt();
                            created = parser.parse(extras.getString("extra")).getAsJsonObject().get("created").getAsString();
                            recipient_id = parser.parse(extras.getString("extra")).getAsJsonObject().get("recipient").getAsInt();
                            instance = parser.parse(extras.getString("extra")).getAsJsonObject().get("instance").getAsString();
                            sendNotification(message, sender, 0, type);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
                // The getMessageType() intent parameter must be the intent you received in your BroadcastReceiver.
                String messageType = gcm.getMessageType(intent);

                // extras is not null here, because a null bundle would already have thrown during
                // parsing and returned.
                if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
                    /**
                     * Filter messages based on message type. Since it is likely that GCM will be extended in
                     * the future with new message types, just ignore any message types you're not interested in,
                     * or that you don't recognize.
                     **/
                    if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

                        Log.i(TAG, "Received: " + extras.toString());

                        MyApplication application = MyApplication.getInstance();
                        RealmConfiguration realmConfig = application.getRealmConfiguration(this);

                        // The Realm is opened and closed within this block; the member lookup by
                        // sender id only feeds a log line.
                        realm = Realm.getInstance(realmConfig);

                        myEventsRealmQuery = realm.where(RealmMember.class).equalTo("id", memberId).findFirst();

                        if (myEventsRealmQuery != null)
                            Log.i(TAG, "Realm query data:" + myEventsRealmQuery.getLastName());

                        realm.close();


                    }
                }
            } else {

                // A push meant for another member: the stored member id and registration id are
                // sent so the server can drop this device's token.
                logoutResetToken((long) meId, regId);

                Log.d(LOGTAG, "Push was not shown to the user");
            }
        }
        } finally {
            // Release the wake lock provided by the WakefulBroadcastReceiver.
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    /**
     * Retrofit's Callback form runs the call asynchronously; both callbacks only log, so the
     * result does not change anything the service does.
     */
    private void logoutResetToken(Long meId, String regId) {

        PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();

        api.logoutTokenRegID(meId, new TokenPayload("Android", regId), new Callback<JoinLeaveEventResponse>() {
            @Override
            public void success(JoinLeaveEventResponse cardResponse, Response response) {

                if (cardResponse.isSuccess()) {

                    Log.d("LOGIN TOKEN UPDATE", cardResponse.toString());

                } else if (!cardResponse.isSuccess()) {

                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("LOGIN TOKEN UPDATE", error.toString());
            }
        });
    }

    // Put the message into a notification and post it.
    private void sendNotification(String msg, final int memberId, int conversationId, String type) {
        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);


        // Shared look for every push: app icon, fixed title, expandable text holding the full
        // message, default sound, and removal when tapped.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.mm_icon)
                        .setContentTitle("PrileDor")
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(msg))
                        .setContentText(msg)
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .setAutoCancel(true);

        Intent intent = new Intent(this, SplashActivity.class);
        Intent dismissIntent = new Intent(this, GcmIntentService.class);
        dismissIntent.setAction("dismiss");

        Intent userDetails = new Intent(this, UserDetails.class);
        userDetails.putExtra("MEMBER_ID", (long) memberId);
        userDetails.putExtra("CARD_STATUS", "CONN");


        PendingIntent piDimiss = PendingIntent.getService(this, 0, dismissIntent, 0);
        PendingIntent piAction = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        Intent targetIntent = null;

        // The type chooses the screen opened by tapping the notification; a type matching no
        // branch opens SplashActivity.
        if (type.equals("NOMESSAGE")) {

            targetIntent = new Intent(this, UserDetails.class);
            targetIntent.putExtra("MEMBER_ID", (long) memberId);
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            targetIntent.putExtra("toolbar_title", "User Details");

        } else if (type.equals("TODO")) {

            targetIntent = new Intent(this, SplashActivity.class);
            targetIntent.putExtra("MEMBER_ID", (long) memberId);


        } else if (type.equals("ANNOUNCEMENT")) {


            // Opens the announcement card named by instance, so instance and recipient_id must
            // hold this push's values before the call.
            targetIntent = new Intent(this, ContentCardDetails.class);
            targetIntent.putExtra("card_id", String.valueOf(instance));
            targetIntent.putExtra("recipient_id", (long) recipient_id);
            targetIntent.putExtra("message", String.valueOf(msg));
            targetIntent.putExtra("toolbar_title", "Announcement");
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        } else if (type.equals("MESSAGE") || type.equals("CONNECTION")) {

            // MESSAGE and CONNECTION open the chat with the sender, and the Reply action reuses
            // this same intent.
            targetIntent = new Intent(this, ConversationChatActivity.class);
            targetIntent.putExtra("member_id", (long) memberId);
            targetIntent.putExtra("notification_id", NOTIFICATION_ID);
            targetIntent.putExtra("member_from", (long) conversationId);

            // Request code 0 with FLAG_UPDATE_CURRENT makes a matching earlier PendingIntent take
            // this intent's extras, so Reply always carries the newest sender.
            PendingIntent piReplymessage = PendingIntent.getActivity(this, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            multiOptionNotification(memberId, mBuilder, piReplymessage);

        } else {

            targetIntent = new Intent(this, SplashActivity.class);
        }


        // A random request code keeps the content PendingIntent apart from earlier ones for the
        // same activity; with a fixed code and no flags an existing match would be returned with
        // its old extras.
        Random random = new Random();
        int m = random.nextInt();

        PendingIntent contentIntent = PendingIntent.getActivity(this, m,
                targetIntent, 0);

        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());


    }

    /**
     * Adds Profile and Reply buttons to the builder; it must run before build() in
     * sendNotification for them to appear.
     */
    private void multiOptionNotification(int memberId, NotificationCompat.Builder mBuilder, PendingIntent piReply) {

        Intent userDetailsExternal = new Intent(this, UserDetails.class);
        userDetailsExternal.putExtra("MEMBER_ID", (long) memberId);
        userDetailsExternal.putExtra("CARD_STATUS", "CONN");

        // Request code 0 with FLAG_UPDATE_CURRENT means each new push overwrites the member id
        // held by the shared Profile PendingIntent.
        PendingIntent piProfile = PendingIntent.getActivity(this, 0, userDetailsExternal, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder
                .addAction(0, "Profile", piProfile)
                .addAction(0, "Reply", piReply);

        // Removes the notification now on screen, so the notify call that follows in
        // sendNotification posts the new one in its place.
        mNotificationManager.cancel(NOTIFICATION_ID);

    }
}
