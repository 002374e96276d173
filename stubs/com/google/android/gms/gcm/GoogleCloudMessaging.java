/*
 * Stand-in for Play Services' GoogleCloudMessaging (com.google.android.gms:play-services-gcm),
 * which can't be had here. Written from the app's callers, with the members they use only:
 * register() gives this installation a registration id, and getMessageType() tells a delivered
 * push apart from other intents. Pushes themselves reach the app as intents that a test or the
 * start hands to GcmBroadcastReceiver / GcmIntentService.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    /** getMessageType() of an ordinary push carrying the sender's data. */
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    /** The action of the broadcast that delivers a push. */
    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String PREFS = "com.google.android.gms.gcm";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    /** Holds no state of its own (the id lives in the preferences), so each call may make one. */
    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    /**
     * Returns this installation's registration id, the one the server addresses its pushes to.
     * It is made on the first call and kept in the app's private preferences, so later calls
     * (and later runs) return the same id.
     */
    public String register(String... senderIds) throws IOException {
        synchronized (GoogleCloudMessaging.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String registrationId = prefs.getString(KEY_REGISTRATION_ID, null);
            if (registrationId == null) {
                registrationId = UUID.randomUUID().toString();
                if (!prefs.edit().putString(KEY_REGISTRATION_ID, registrationId).commit()) {
                    throw new IOException("registration id could not be stored");
                }
            }
            return registrationId;
        }
    }

    /**
     * MESSAGE_TYPE_MESSAGE for a delivered push: the RECEIVE broadcast, or an intent with no
     * action that carries the push's extras. A "message_type" extra names another kind of
     * delivery and is returned as is. Any other intent gives null.
     */
    public String getMessageType(Intent intent) {
        boolean push = ACTION_RECEIVE.equals(intent.getAction())
                || (intent.getAction() == null && intent.getExtras() != null && !intent.getExtras().isEmpty());
        if (!push) {
            return null;
        }
        String messageType = intent.getStringExtra("message_type");
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }
}
