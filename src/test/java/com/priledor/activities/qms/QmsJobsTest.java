/*
 * Robolectric tests of messaging: the conversations list, choosing a contact for a new message,
 * the chat screen and live delivery over a websocket. Each test starts a TestBackend from a JSON
 * seed, mostly DATA. signIn then writes the member id and token into preferences and caches three
 * members and the app user in Realm. Other members' actions are played through post, which sends
 * raw HTTP requests to the backend, and through a WebSocketClient that subscribes to the same
 * channel. Helpers poll list adapters and backend.state, whose qms_clients map records which
 * sockets have subscribed, and read that state inside synchronized(backend).
 */
package com.priledor.activities.qms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priledor.HTTP.Constants;
import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.TestBackend;
import com.priledor.activities.TodoActivity.UserDetails;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmAppUser;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;
import com.priledor.model.REST_Model.QMS.ConversationMessageItem;

import io.realm.Realm;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Messaging: conversations, a new message, the chat and live delivery, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QmsJobsTest {

    /** Ann (1) with Bob (2), whose last message is hers, and with Cara (3), who wrote last and is unread. */
    public static final String DATA = "{\"members\": ["
            + member(1, "Ann", "Lee", "ann-phone") + ", " + member(2, "Bob", "Roe", "bob-phone") + ", " + member(3, "Cara", "Diaz", null) + "],"
            + " \"people\": [{\"id\": 1, \"member\": 1, \"persona\": 2, \"flagged\": true}, {\"id\": 2, \"member\": 1, \"persona\": 3, \"flagged\": true},"
            + " {\"id\": 3, \"member\": 2, \"persona\": 3, \"flagged\": true}],"
            + " \"conversations\": [{\"id\": 1, \"member_from\": 1, \"member_to\": 2, \"member_delete\": null, \"deleted\": false, \"messages\": ["
            + message(1, 2, "Hi Ann", "2015-12-01T11:00:00Z") + ", " + message(2, 1, "Hello Bob", "2015-12-01T12:00:00Z") + "]},"
            + " {\"id\": 2, \"member_from\": 3, \"member_to\": 1, \"member_delete\": null, \"deleted\": false, \"messages\": ["
            + message(3, 3, "Coffee?", "2016-01-05T12:00:00Z") + "]}]}";

    /**
     * Application context for system services and string resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private Backend backend;

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void conversationsListNewestFirstWithUnreadBoldAndBadgeAndOpenTheChat() throws Exception {
        // Ann is signed in and her two conversations load; waitForRows returns when the adapter
        // holds exactly 2 rows.
        backend = TestBackend.start(DATA);
        signIn(1);
        ConversationsActivity screen = Robolectric.buildActivity(ConversationsActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.conversationListView);
        waitForRows(list, 2);

        // 2016-01-05 before 2015-12-01, though "12/01/15" sorts after "01/05/16" as text.
        TextView cara = (TextView) row(list, 0).findViewById(R.id.conversationName);
        assertEquals("Cara Diaz", cara.getText().toString());
        assertEquals("Coffee?", ((TextView) row(list, 0).findViewById(R.id.conversationMessage)).getText().toString());
        assertEquals("01/05/16", ((TextView) row(list, 0).findViewById(R.id.conversationTime)).getText().toString());
        // The unread row uses the shared bold default typeface, hence assertSame; the read row has
        // no typeface set, so getTypeface is null.
        assertSame(Typeface.defaultFromStyle(Typeface.BOLD), cara.getTypeface());
        assertEquals(null, ((TextView) row(list, 1).findViewById(R.id.conversationName)).getTypeface());
        assertEquals("Hello Bob", ((TextView) row(list, 1).findViewById(R.id.conversationMessage)).getText().toString());
        // The counter shows one unread conversation, Cara's.
        assertEquals("1", ((TextView) screen.findViewById(R.id.messagesCounterTV)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.noMessagesTV).getVisibility());

        // A click on row 1, Bob's, starts the chat with member id 2 and conversation id 1.
        list.performItemClick(row(list, 1), 1, 1);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConversationChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2, chat.getLongExtra("member_id", 0));
        assertEquals(1, chat.getLongExtra("conversation_id", 0));

        // Bob writes meanwhile; a pull to refresh puts him on top, unread.
        post(backend, "/qms/conversations/", "{\"member_from\": 2, \"member_to\": 1, \"message\": \"Lunch?\", \"channel\": \"qms_1_2\"}");
        // onRefresh reloads as a pull to refresh would; the wait ends when Bob's new message is on
        // top, and the unread count rises from 1 to 2.
        screen.onRefresh();
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name(list, 0, R.id.conversationMessage).equals("Lunch?");
            }
        });
        assertEquals("2", ((TextView) screen.findViewById(R.id.messagesCounterTV)).getText().toString());

        // The new message button opens ContactsActivity.
        screen.findViewById(R.id.newMessageButton).performClick();
        assertEquals(ContactsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void conversationsOfAMemberWithNoneShowNoMessagesStartANewOneAndTheDrawerOpensMyProfile() {
        // Seeded with Bob alone and no conversations, so his list stays empty.
        backend = TestBackend.start("{\"members\": [" + member(2, "Bob", "Roe", null) + "]}");
        signIn(2);
        ConversationsActivity screen = Robolectric.buildActivity(ConversationsActivity.class).setup().get();
        // There is no row to wait for, so the test idles for a fixed time before checking the
        // empty text.
        TestBackend.idle(300);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noMessagesTV).getVisibility());
        screen.findViewById(R.id.newMessageButton).performClick();
        assertEquals(ContactsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        ListView drawer = (ListView) screen.findViewById(R.id.list_slidermenu);
        // The first drawer item opens UserDetails for the signed-in member, here 2.
        drawer.performItemClick(null, 0, 0);
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserDetails.class.getName(), profile.getComponent().getClassName());
        assertEquals(2, profile.getLongExtra("MEMBER_ID", 0));
    }

    @Test
    public void newMessageListsMyContactsSortsSearchesAndOpensTheChat() {
        backend = TestBackend.start(DATA);
        signIn(1);
        ContactsActivity screen = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.connections_list);
        // Ann's contacts come from the people entries whose member is 1: Bob and Cara.
        waitForRows(list, 2);

        // The first click on the name button puts Bob on top, the second puts Cara on top.
        screen.findViewById(R.id.button_name).performClick();
        assertEquals("Bob Roe", name(list, 0, R.id.text));
        // Bob's second line joins the title and company of his member entry.
        assertEquals("CTO at Initech", name(list, 0, R.id.text1));
        screen.findViewById(R.id.button_name).performClick();
        assertEquals("Cara Diaz", name(list, 0, R.id.text));

        Toolbar toolbar = (Toolbar) screen.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("ro", false);
        // The query "ro" leaves Bob Roe as the only row.
        waitForRows(list, 1);
        assertEquals("Bob Roe", name(list, 0, R.id.text));

        // A click on a contact starts the chat with member id 2 and finishes the contacts screen.
        row(list, 0).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConversationChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2, chat.getLongExtra("member_id", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void chatOpenedFromNewMessageShowsOurMessagesMarksThemReadSendsDeletesAndCopies() throws Exception {
        backend = TestBackend.start(DATA);
        signIn(1);
        // Opened as New message opens it, with Bob's id alone, after the list has stored the conversations.
        waitForRows((ListView) Robolectric.buildActivity(ConversationsActivity.class).setup().get().findViewById(R.id.conversationListView), 2);
        // Bob writes meanwhile: the chat shows the stored messages, then the server's three.
        post(backend, "/qms/conversations/", "{\"member_from\": 2, \"member_to\": 1, \"message\": \"Lunch?\", \"channel\": \"qms_1_2\"}");
        // Opened with member_id alone; 3 rows are the two stored messages and Bob's new one from
        // the server.
        final ConversationChatActivity chat = Robolectric.buildActivity(ConversationChatActivity.class,
                new Intent(app, ConversationChatActivity.class).putExtra("member_id", 2L)).setup().get();
        final ListView list = (ListView) chat.findViewById(R.id.conversationChatListView);
        waitForRows(list, 3);
        assertEquals("Bob Roe", ((TextView) chat.findViewById(R.id.conversationChatMemberName)).getText().toString());
        assertEquals("CTO at Initech", ((TextView) chat.findViewById(R.id.conversationChatCompanyName)).getText().toString());
        // Row 0 is Bob's first message, and row 1 is Ann's own, labelled "Me".
        assertEquals("Hi Ann", name(list, 0, R.id.conversationMessage));
        assertEquals("Me", name(list, 1, R.id.conversationName));
        // Opening the chat marks Bob's message 1 read on the server, while Ann's own message 2
        // stays unread.
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return serverMessage(1, 1).get("read").getAsBoolean();
            }
        });
        assertFalse(serverMessage(1, 2).get("read").getAsBoolean());

        // The avatar opens Bob's profile with MEMBER_ID 2.
        chat.findViewById(R.id.conversationChatAvatar).performClick();
        assertEquals(2, shadowOf(chat).getNextStartedActivity().getLongExtra("MEMBER_ID", 0));

        // A long press on a row, beside its text: copy Bob's message; delete mine, confirmed.
        longPress(list, 0);
        // Item 1 of the long-press dialog copies the message text to the clipboard.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hi Ann", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        longPress(list, 1);
        // Item 0 on Ann's message asks to delete and the positive button confirms; idling the
        // looper drops the row at once, and the server later records member 1 in member_delete.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !serverMessage(1, 2).get("member_delete").isJsonNull();
            }
        });
        assertEquals("1", serverMessage(1, 2).get("member_delete").getAsString());

        // Sending: shown at once as mine, then replaced by the server's copy (its own id) over the socket.
        waitForChannel(1);
        ((EditText) chat.findViewById(R.id.editText)).setText("See you at ten");
        // The message is added at once and the box is cleared; the wait ends when row 2 carries id
        // 5, the next id after messages 1 to 3 and Bob's 4, and the count staying at 3 shows the
        // row was replaced, not appended.
        chat.findViewById(R.id.button).performClick();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("", ((EditText) chat.findViewById(R.id.editText)).getText().toString());
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ConversationMessageItem) list.getAdapter().getItem(2)).getMessageId() == 5;
            }
        });
        assertEquals("See you at ten", serverMessage(1, 5).get("message").getAsString());
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void sendRefusesAnEmptyMessageWarnsOfflineAndTakesBackWhatTheServerRefused() {
        backend = TestBackend.start(DATA);
        signIn(1);
        // The chat with Cara, conversation 2, which holds one message.
        ConversationChatActivity chat = openChat(3, 2).get();
        final ListView list = (ListView) chat.findViewById(R.id.conversationChatListView);
        waitForRows(list, 1);
        // Sending waits until Ann's socket has subscribed.
        waitForChannel(1);
        EditText text = (EditText) chat.findViewById(R.id.editText);

        // Whitespace alone counts as an empty message.
        text.setText("   ");
        chat.findViewById(R.id.button).performClick();
        assertEquals("Please enter a message", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network info is kept so it can be restored after the offline check.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the send is refused before the message is added, so the list
        // stays at 1 row.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        text.setText("Yes!");
        chat.findViewById(R.id.button).performClick();
        assertEquals(app.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());

        // Cara has left: the server refuses the message, and it is taken back.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Cara is removed from the backend's members under its lock, so the server refuses a
        // message to her.
        synchronized (backend) {
            backend.list("members").remove(backend.find("members", "id", 3));
        }
        // The offline send did not clear "Yes!" from the box, so this click sends it: shown at
        // once as row 2, then taken back to 1 row with the message_not_sent toast.
        chat.findViewById(R.id.button).performClick();
        assertEquals(2, list.getAdapter().getCount());
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        assertEquals(app.getString(R.string.message_not_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveDeliveryBetweenTwoMembersAndClosingTheScreenClosesTheSocket() throws Exception {
        backend = TestBackend.start(DATA);
        signIn(1);
        // The first connection is refused, as when the socket host is out of reach; a later try connects.
        final ServerSocket unreachable = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Constants.SOCKET_URL = "ws://127.0.0.1:" + unreachable.getLocalPort() + "/";
        final Future<?> attempt = Executors.newSingleThreadExecutor().submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                java.net.Socket connection = unreachable.accept();
                // The request headers are read up to the blank line that ends them before
                // replying, so the client gets a complete response.
                new Scanner(connection.getInputStream()).findWithinHorizon("\r\n\r\n", 0);
                connection.getOutputStream().write("HTTP/1.1 503 Unavailable\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
                connection.close();
                return null;
            }
        });
        // The chat with Bob, conversation 1, which holds two messages.
        ActivityController<ConversationChatActivity> controller = openChat(2, 1);
        final ListView list = (ListView) controller.get().findViewById(R.id.conversationChatListView);
        waitForRows(list, 2);
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return attempt.isDone();
            }
        });
        // After the refused attempt the backend's socket URL is set, so a later try connects;
        // waitForChannel confirms Ann's socket subscribed.
        unreachable.close();
        Constants.SOCKET_URL = backend.socketUrl();
        waitForChannel(1);

        // Bob, on his own device: the engine's token, the websocket, the channel of the pair.
        JsonObject auth = post(backend, "/qms/engine/", "{\"method\": \"auth\", \"user\": 2}");
        // The server's channel name for the pair of Bob and Ann, used for his subscription and his
        // message.
        String channel = post(backend, "/qms/engine/", "{\"method\": \"get_channel\", \"member_from\": \"2\", \"member_to\": \"1\"}").get("channel").getAsString();
        // Frames arrive on the websocket thread while the test thread polls, hence a copy-on-write
        // list.
        final List<String> bobReceived = new CopyOnWriteArrayList<String>();
        WebSocketClient bob = new WebSocketClient(new URI(backend.socketUrl())) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String frame) {
                bobReceived.add(frame);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        // connectBlocking returns only after the handshake, true when it succeeded.
        assertTrue(bob.connectBlocking());
        // Connecting with the token from auth makes the server send a first frame that carries
        // Bob's client id.
        bob.send("{\"method\": \"connect\", \"params\": {\"token\": \"" + auth.get("token").getAsString() + "\", \"user\": \"2\"}}");
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bobReceived.size() == 1;
            }
        });
        // That frame is a JSON array whose first object's body holds the client id.
        String client = new JsonParser().parse(bobReceived.get(0)).getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonObject("body").get("client").getAsString();
        // The subscription brings a second frame, so Ann's message is the third.
        bob.send("{\"method\": \"subscribe\", \"params\": {\"client\": \"" + client + "\", \"channel\": \"" + channel + "\"}}");
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bobReceived.size() == 2;
            }
        });

        ((EditText) controller.get().findViewById(R.id.editText)).setText("Are you at the booth?");
        controller.get().findViewById(R.id.button).performClick();
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bobReceived.size() == 3;
            }
        });
        assertTrue(bobReceived.get(2).contains("Are you at the booth?"));

        // Bob posts over HTTP on the pair's channel; the chat gets it live as its fourth row,
        // named Bob.
        post(backend, "/qms/conversations/", "{\"member_from\": 2, \"member_to\": 1, \"message\": \"On my way\", \"channel\": \"" + channel + "\"}");
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 4;
            }
        });
        assertEquals("On my way", name(list, 3, R.id.conversationMessage));
        assertEquals("Bob", name(list, 3, R.id.conversationName));
        bob.closeBlocking();

        // Destroying the chat must close its socket, which leaves the backend's qms_clients map
        // empty.
        controller.pause().stop().destroy();
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (backend) {
                    return backend.state.getAsJsonObject("qms_clients").entrySet().isEmpty();
                }
            }
        });
    }

    // ---- helpers, shared with the push and navigation tests ----

    public static String member(long id, String first, String last, String device) {
        // Only id 2 gets a title and company, and a null device leaves out devices; for example
        // member(3, "Cara", "Diaz", null) has neither.
        return "{\"id\": " + id + ", \"first_name\": \"" + first + "\", \"last_name\": \"" + last + "\", \"pic_url\": \"members/" + id + ".png\""
                + (id == 2 ? ", \"title\": \"CTO\", \"company\": \"Initech\"" : "")
                + (device == null ? "" : ", \"devices\": [{\"platform\": \"Android\", \"token\": \"" + device + "\"}]") + "}";
    }

    public static String message(long id, long sender, String text, String created) {
        // Every message starts unread, not deleted and with member_delete null.
        return "{\"id\": " + id + ", \"sender\": " + sender + ", \"message\": \"" + text + "\", \"created\": \"" + created
                + "\", \"read\": false, \"deleted\": false, \"member_delete\": null}";
    }

    /** The device of a signed-in member: the id in the preferences and the members of DATA cached, as the app keeps them. */
    public static void signIn(long me) {
        Context app = RuntimeEnvironment.getApplication();
        // The token is "t" followed by the id, for example t1 for Ann.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("ME", (int) me).putString("app_token", "t" + me).commit();
        Realm realm = Realm.getInstance(MyApplication.getInstance().getRealmConfiguration(app));
        realm.beginTransaction();
        String[][] names = {{"Ann", "Lee", "", ""}, {"Bob", "Roe", "CTO", "Initech"}, {"Cara", "Diaz", "Designer", "Globex"}};
        for (int i = 0; i < names.length; i++) {
            RealmMember member = new RealmMember();
            // Ids 1 to 3 are the array index plus one, and picture URLs are built on
            // Constants.MEDIA_URL.
            member.setId(i + 1);
            member.setFirstName(names[i][0]);
            member.setLastName(names[i][1]);
            member.setPositionTitle(names[i][2]);
            member.setCompanyName(names[i][3]);
            member.setPicUrl(Constants.MEDIA_URL + "members/" + (i + 1) + ".png");
            // copyToRealmOrUpdate overwrites rows with the same id, so calling signIn twice leaves
            // no duplicates.
            realm.copyToRealmOrUpdate(member);
        }
        RealmAppUser appUser = new RealmAppUser();
        // The app user's id records which member this device belongs to.
        appUser.setId(me);
        realm.copyToRealmOrUpdate(appUser);
        realm.commitTransaction();
    }

    /** The chat as the conversations list opens it. */
    public static ActivityController<ConversationChatActivity> openChat(long member, long conversation) {
        // Both extras are longs, as the chat reads them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationChatActivity.class)
                .putExtra("member_id", member).putExtra("conversation_id", conversation);
        return Robolectric.buildActivity(ConversationChatActivity.class, intent).setup();
    }

    public static View row(ListView list, int position) {
        // Builds a fresh row view from the adapter with no recycled view, so it works whether or
        // not the list is laid out.
        return list.getAdapter().getView(position, null, list);
    }

    public static String name(ListView list, int position, int textView) {
        return ((TextView) row(list, position).findViewById(textView)).getText().toString();
    }

    public static void waitForRows(final ListView list, final int count) {
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter may still be null right after setup; the count must match exactly,
                // not just reach it.
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
    }

    /** Until the member's socket has subscribed to a channel (the chat can send from then on). */
    private void waitForChannel(final long member) {
        TestBackend.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (backend) {
                    // qms_clients exists only once some socket has registered.
                    if (!backend.state.has("qms_clients")) {
                        return false;
                    }
                    for (java.util.Map.Entry<String, JsonElement> client : backend.state.getAsJsonObject("qms_clients").entrySet()) {
                        JsonObject value = client.getValue().getAsJsonObject();
                        // Any client of the member with at least one channel counts.
                        if (value.get("user").getAsLong() == member && value.getAsJsonArray("channels").size() > 0) {
                            return true;
                        }
                    }
                    return false;
                }
            }
        });
    }

    private JsonObject serverMessage(long conversation, long id) {
        synchronized (backend) {
            // Looks through the conversation's messages for the id; if none matches, the
            // AssertionError fails the test.
            for (JsonElement message : backend.find("conversations", "id", conversation).getAsJsonArray("messages")) {
                if (message.getAsJsonObject().get("id").getAsLong() == id) {
                    return message.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("no message " + id);
    }

    /** A finger held on the row, in its empty part beside the message, until the long press. */
    private static void longPress(ListView list, int position) {
        // Scrolled to the row, then a frame, so that it is laid out.
        list.setSelection(position);
        // 50 ms of looper time lets the list lay out the selected row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // getChildAt counts from the first visible row, hence the subtraction.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // Two pixels in from the left edge for the member's own messages, two pixels in from the
        // right edge for the others.
        float x = ((ConversationMessageItem) list.getAdapter().getItem(position)).isOwner() ? 2 : row.getWidth() - 2;
        // Half the row's height below its top, for example 40 for a row at top 0 and height 80.
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding 100 ms past the long-press timeout fires the long press before the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        list.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A request to the stand-in as another member's device would send it. */
    public static JsonObject post(Backend backend, String path, String json) throws Exception {
        // setDoOutput makes HttpURLConnection send the body as a POST.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(json.getBytes("UTF-8"));
        InputStream in = connection.getInputStream();
        // The \A delimiter makes the whole body one token, which is parsed as JSON.
        JsonElement reply = new JsonParser().parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        in.close();
        // An array reply is reduced to its first object.
        return reply.isJsonArray() ? reply.getAsJsonArray().get(0).getAsJsonObject() : reply.getAsJsonObject();
    }
}
