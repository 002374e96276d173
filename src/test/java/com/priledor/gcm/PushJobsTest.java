/*
 * Runs push delivery end to end against a TestBackend started with QmsJobsTest's DATA and signed
 * in as member 1, whose device token "ann-phone" sits in the SplashActivity preferences. Backend
 * actions leave pushes in the backend's "pushes" list. take removes the one addressed to this
 * device, startService turns it into a RECEIVE broadcast and runs GcmIntentService, and deliver
 * waits for the service to release its wake lock before reading the notification it posted.
 * Backend data is only touched inside synchronized (backend), because the service handles the push
 * on its own thread.
 */
package com.priledor.gcm;

import static com.priledor.activities.qms.QmsJobsTest.DATA;
import static com.priledor.activities.qms.QmsJobsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import backend.Backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.priledor.TestBackend;
import com.priledor.activities.TodoActivity.ContentCardDetails;
import com.priledor.activities.TodoActivity.UserDetails;
import com.priledor.activities.qms.ConversationChatActivity;
import com.priledor.activities.qms.QmsJobsTest;

import java.util.Iterator;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

/** Pushes from the backend stand-in's outbox, delivered to this device as the push service would. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private Backend backend;

    @Before
    public void annsPhone() {
        backend = TestBackend.start(DATA);
        signIn(1);
        // take matches each push's "device" field against this stored id, and commit writes it
        // synchronously, before any test method runs.
        app.getSharedPreferences("SplashActivity", Context.MODE_PRIVATE).edit().putString("registration_id", "ann-phone").commit();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void pushesForMeShowNotificationsThatOpenTheChatOrTheAnnouncement() throws Exception {
        // A message from member 2 to member 1 is expected to reach Ann's device as a push whose
        // notification text is the sender's first name, a colon and the message.
        QmsJobsTest.post(backend, "/qms/conversations/", "{\"member_from\": 2, \"member_to\": 1, \"message\": \"Lunch?\", \"channel\": \"qms_1_2\"}");
        Notification message = deliver("Bob: Lunch?");
        assertEquals("PrileDor", message.extras.getString(Notification.EXTRA_TITLE));
        Intent chat = intentOf(message.contentIntent);
        assertEquals(ConversationChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the sender under "member_id", while the Profile action's intent
        // below uses "MEMBER_ID", so each key is checked on its own intent.
        assertEquals(2, chat.getLongExtra("member_id", 0));
        assertEquals("Profile", message.actions[0].title);
        Intent profile = intentOf(message.actions[0].actionIntent);
        assertEquals(UserDetails.class.getName(), profile.getComponent().getClassName());
        assertEquals(2, profile.getLongExtra("MEMBER_ID", 0));
        assertEquals("Reply", message.actions[1].title);
        assertEquals(2, intentOf(message.actions[1].actionIntent).getLongExtra("member_id", 0));

        synchronized (backend) {
            // A CONNECTION push about member 3 is expected to open the chat with member 3 and to
            // carry the same two actions as a message push.
            backend.push(1, "CONNECTION", 3, 7, "Cara Diaz accepted your introduction");
        }
        Notification connection = deliver("Cara Diaz accepted your introduction");
        assertEquals(3, intentOf(connection.contentIntent).getLongExtra("member_id", 0));
        assertEquals(2, connection.actions.length);

        synchronized (backend) {
            // An ANNOUNCEMENT concerns no member, so 0 fills that slot; the string id "A17" is
            // expected back as card_id on a ContentCardDetails intent titled "Announcement".
            backend.push(1, "ANNOUNCEMENT", 0, "A17", "The summit opens at nine");
        }
        Notification announcement = deliver("The summit opens at nine");
        Intent card = intentOf(announcement.contentIntent);
        assertEquals(ContentCardDetails.class.getName(), card.getComponent().getClassName());
        assertEquals("A17", card.getStringExtra("card_id"));
        assertEquals("Announcement", card.getStringExtra("toolbar_title"));
    }

    @Test
    public void aPushForAnotherMemberResetsThisDevicesTokenAndShowsNothing() throws Exception {
        // Bob signed in on this phone before Ann: the server still sends his pushes here.
        synchronized (backend) {
            // Giving member 2's first device Ann's token makes the server address Bob's push to
            // this phone even though Ann is the one signed in.
            backend.find("members", "id", 2).getAsJsonArray("devices").get(0).getAsJsonObject().addProperty("token", "ann-phone");
        }
        QmsJobsTest.post(backend, "/qms/conversations/", "{\"member_from\": 3, \"member_to\": 2, \"message\": \"Hello Bob\", \"channel\": \"qms_2_3\"}");
        // deliver is not used here because no notification should appear, so its text check would
        // fail; instead the test waits until member 1 has no devices left at the backend, which is
        // how the token reset shows up there.
        startService(take());
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (backend) {
                    return backend.find("members", "id", 1).getAsJsonArray("devices").size() == 0;
                }
            }
        });
        // This is checked only after the wait, so the service has already handled the push when
        // the empty list is read.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /** Takes this device's push from the outbox and hands it to the app as a GCM RECEIVE broadcast. */
    private JsonObject take() {
        synchronized (backend) {
            // The explicit iterator lets the matched push be removed in the same pass, so the next
            // take cannot hand the same push over again.
            for (Iterator<JsonElement> it = backend.list("pushes").iterator(); it.hasNext(); ) {
                JsonObject push = it.next().getAsJsonObject();
                if (push.get("device").getAsString().equals("ann-phone")) {
                    it.remove();
                    return push;
                }
            }
        }
        // Reached when no queued push carries this device's token, for example when the backend
        // action did not produce one.
        throw new AssertionError("no push for this device");
    }

    /** The receiver starts the service that handles the push; it runs on its own thread. */
    private void startService(JsonObject push) {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message", push.get("message").getAsString()).putExtra("extra", push.get("extra").getAsString()));
        // Idling the main looper runs the broadcast receiver, which records the service start that
        // the next line reads.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
        // The recorded start does not run the service by itself, so it is built from the recorded
        // intent and given a start command with start id 1.
        Robolectric.buildIntentService(GcmIntentService.class, service).create().startCommand(0, 1);
    }

    /** Delivers this device's push; the service has handled it once it lets the wake lock go. */
    private Notification deliver(String text) {
        startService(take());
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowPowerManager.getLatestWakeLock().isHeld();
            }
        });
        // Every push in this test is read back under the one GcmIntentService.NOTIFICATION_ID, so
        // each deliver sees the notification that the latest push posted.
        Notification shown = shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID);
        assertEquals(text, shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        return shown;
    }

    private static Intent intentOf(PendingIntent pendingIntent) {
        // The saved intent is the one the PendingIntent was created from, so its component and
        // extras can be checked without firing it.
        return shadowOf(pendingIntent).getSavedIntent();
    }
}
