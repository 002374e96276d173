/*
 * Shows a one-to-one chat between the signed-in user and another member, keeps it in a local Realm
 * database, and syncs it with the server and a socket channel. On create, the message list is
 * first built from Realm. All of the user's conversations are then requested from the server,
 * stored, and the list is rebuilt, while a separate request marks the conversation read. The items
 * list backs every adapter: setMessageList rebuilds it from Realm, the send button appends an
 * unsent entry with id 0, and deleting or a failed send removes entries. Incoming socket messages
 * are parsed in onSocketNewMessage, stored once per id, and the list is reloaded on the UI thread.
 * The socket manager is created in onResume and closed in onPause, and the Realm instance is
 * closed in onDestroy; the server callbacks check for that before writing.
 */
package com.priledor.activities.qms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priledor.HTTP.Constants;
import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.activities.TodoActivity.UserDetails;
import com.priledor.adapters.ConversationChatListAdapter;
import com.priledor.listeners.OnSocketNewMessage;
import com.priledor.model.PrileDorAPI;
import com.priledor.model.REALM_Model.Conversations.RealmConversation;
import com.priledor.model.REALM_Model.Conversations.RealmMessage;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;
import com.priledor.model.REST_Model.JoinEventLogic;
import com.priledor.model.REST_Model.QMS.ConversationMessageItem;
import com.priledor.model.REST_Model.QMS.DeleteMessage;
import com.priledor.model.REST_Model.QMS.Responses.ConversationsResponse;
import com.priledor.model.REST_Model.QMS.Responses.SendMessageBody;
import com.priledor.ui.view.BezelImageView;
import com.priledor.utils.SocketManager;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements OnSocketNewMessage so the socket manager can hand it the raw message JSON together
 * with a Realm instance to write into.
 */
public class ConversationChatActivity extends AppCompatActivity implements OnSocketNewMessage {

    private ActionBar actionBar;
    /**
     * Id of the signed-in user, read from the "ME" preference, or 0 when it is absent;
     * setMessageList compares each sender against it to decide which messages are the user's own.
     */
    private int appUserId;
    private ListView listView;
    private ConversationChatListAdapter mAdapter;
    private TextView name, companyName;
    private EditText editText;
    private Button sendBtn;
    /**
     * Backing list shared with every ConversationChatListAdapter created here; it is changed in
     * place, so each change must be followed by notifyDataSetChanged on the current adapter.
     */
    private ArrayList<ConversationMessageItem> items = new ArrayList<ConversationMessageItem>();
    private BezelImageView avatar;
    private LinearLayout headerLinear;
    /**
     * Id of the other member, from the member_id extra; it selects the conversation in either
     * direction, the header details and the socket manager.
     */
    private long mId;
    /**
     * Conversation id sent with the mark-as-read and delete requests; set from the extra or from
     * the conversation found in Realm, and left at 0 if neither supplies one.
     */
    private long cId;
    private boolean loadAgain;
    private String CARD_ID;
    private String CARD_FLAG ;
    private String CARD_STATUS ;
    private String PICTURE_URL ;
    private int POS;
    private int CUR_POS;
    private int VIEW_PAGER_POS;
    private  String app_token;
    private float SCALE;
    /**
     * Activity-owned Realm instance, opened in onCreate and closed in onDestroy; the asynchronous
     * callbacks return early once it is closed.
     */
    private Realm realm;
    private long MEMBER_ID;
    private SocketManager socketManager;
    private ProgressDialog mDialog;
    private RealmConversation realmConversation;
    /**
     * Label shown on the other member's messages; it stays empty until loadReceptorDetails finds
     * the member with a non-empty first name.
     */
    private String senderName;
    private SharedPreferences prefs;
    private ConversationMessageItem deletedItem;
    private long instance_id;
    private int notification_id;

    IntentFilter filter1;
    String accepted = "cardFla";

    private String LOGTAG = ConversationChatActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_chat);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        name = (TextView) findViewById(R.id.conversationChatMemberName);
        companyName = (TextView) findViewById(R.id.conversationChatCompanyName);
        name.setText("");
        companyName.setText("");

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears any notification shown under this fixed id when the chat opens;
        // onSocketNewMessage cancels the same id after each incoming message.
        nm.cancel(21310012);



        avatar = (BezelImageView) findViewById(R.id.conversationChatAvatar);
        avatar.addBlueRing();

        headerLinear = (LinearLayout) findViewById(R.id.headerLinear);
        listView = (ListView) findViewById(R.id.conversationChatListView);
        editText = (EditText) findViewById(R.id.editText);
        sendBtn = (Button) findViewById(R.id.button);

        setupUI(headerLinear);

        senderName = "";

        customActionBar();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        appUserId = prefs.getInt("ME", 0);
        // When no app_token is stored, Constants.token keeps the value it already had.
        Constants.token = prefs.getString("app_token", Constants.token);

        mId = getIntent().getLongExtra("member_id", 0);

        // Only a nonzero extra overwrites cId. Without it (opened from Contacts), cId is taken from
        // the stored conversation in loadMessagesFromRealm.
        if (getIntent().getLongExtra("conversation_id", 0) != 0)
            cId = getIntent().getLongExtra("conversation_id", 0);

        if (getIntent().getLongExtra("instance_id", 0) != 0)
            instance_id = getIntent().getLongExtra("instance_id", 0);


        loadAgain = false;

        RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(this);
        realm = Realm.getInstance(myConfig);

        //First load realm-db
        loadMessagesFromRealm(realm);
        //Update realm Db when messages are reloaded
        getMyConversationsMessage(appUserId);

        // Runs after the first Realm load, so messages listed on that first pass carry an empty
        // sender label; later rebuilds, after the server fetch or a socket message, use the
        // member's first name.
        loadReceptorDetails();

        avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent myintent = new Intent(ConversationChatActivity.this,UserDetails.class);
                myintent.putExtra("CARD_ID", CARD_ID);
                myintent.putExtra("MEMBER_ID", Long.valueOf(mId));
                myintent.putExtra("PICTURE_URL", "");
                myintent.putExtra("CARD_TITLE", "User Details");
                startActivity(myintent);
                overridePendingTransition(R.anim.profile_out, R.anim.profile_in);

            }
        });

        // Must be created here because onPause calls cancel on it unconditionally.
        mDialog = new ProgressDialog(this);

        sendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The second check rejects whitespace-only input: for example, "   " has length 3
                // but trims to "", so the toast is shown and nothing is sent.
                if (editText.length() != 0 && !editText.getText().toString().trim().equals("")) {
                    if (!isInternetAvailable()) {
                        Toast.makeText(MyApplication.getInstance().getApplicationContext(), R.string.no_connection, Toast.LENGTH_SHORT).show();
                    } else {
                        // The request runs asynchronously, so its failure callback can only fire
                        // after the optimistic item below has been added.
                        sendMessageOnChannel((int) mId, appUserId, editText.getText().toString());
                        // The failure callback in sendMessageOnChannel removes the newest entry
                        // with id 0 and the same text, which is the item appended below.
                        mAdapter = (ConversationChatListAdapter) listView.getAdapter();
                        if (mAdapter != null) {

                            // Optimistic entry: labelled "Me", time of sending, not unread, owned
                            // by the user, and id 0 until a reload from Realm replaces it.
                            ConversationMessageItem item = new ConversationMessageItem("Me", editText.getText().toString(), new Date(), false, true, 0);
                            items.add(item);

                            mAdapter.notifyDataSetChanged();

                        } else {

                            ConversationMessageItem item = new ConversationMessageItem("Me", editText.getText().toString(), new Date(), false, true, 0);
                            items.add(item);

                            // Only happens before any Realm load has set an adapter; the new
                            // adapter wraps the same items list.
                            mAdapter = new ConversationChatListAdapter(ConversationChatActivity.this, items, ConversationChatActivity.this);
                            listView.setAdapter(mAdapter);

                        }

                        // Cleared only after the text has been used for both the request and the
                        // list entry.
                        editText.setText("");
                    }
                } else
                    Toast.makeText(getApplicationContext(), "Please enter a message", Toast.LENGTH_SHORT).show();
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                new AlertDialog.Builder(ConversationChatActivity.this)
                        .setIcon(R.drawable.mm_icon)
                        .setTitle("Message options")
                        .setItems(R.array.dialog_delete_msg, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {

                                    case 0:
                                        new AlertDialog.Builder(ConversationChatActivity.this)
                                                .setTitle("Delete conversation")
                                                .setMessage("Doy you really want to delete this message?")
                                                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        // The position refers to items as it stood when the
                                                        // long click happened; the item is removed locally
                                                        // before the server is asked to delete it.
                                                        deletedItem = items.get(position);
                                                        items.remove(deletedItem);
                                                        mAdapter.notifyDataSetChanged();
                                                        // For an unsent entry the id passed here is 0.
                                                        deleteMessageRequest(deletedItem.getMessageId());

                                                    }
                                                })
                                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                })
                                                .show();
                                        break;

                                    case 1:
                                        // Below Honeycomb only the older text clipboard API
                                        // exists; newer versions store the text as a plain-text
                                        // ClipData.
                                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                                            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                            clipboard.setText(items.get(position).getMessage());

                                        } else {
                                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", items.get(position).getMessage());
                                            clipboard.setPrimaryClip(clip);
                                        }
                                        Toast.makeText(ConversationChatActivity.this, "Message copied", Toast.LENGTH_SHORT).show();
                                        break;

                                }
                            }
                        }).show();

                // Returning false leaves the long click unconsumed, so other handling of it may
                // still run.
                return false;
            }
        });

        // Sent without waiting for the server fetch, so it uses cId from the intent or from the
        // first Realm load, which may still be 0.
        markAsRead(appUserId);

    }

    /**
     * Query the receptor details from the realm db
     */
    private void loadReceptorDetails() {

        // Looks up the other member by mId and fills the header; if the member is not stored, the
        // name, company and sender label stay empty.
        RealmMember member = null;

        member = realm.where(RealmMember.class).equalTo("id", (Long) mId).findFirst();

        if (member != null) {
            name.setText(member.getFirstName() + " " +member.getLastName());

            String comp_title = "";

            // The "title at company" line is shown only when both parts are present and non-empty;
            // otherwise the line is blank.
            if((member.getPositionTitle() != null && member.getCompanyName() != null && !member.getCompanyName().isEmpty() &&
                    !member.getPositionTitle().isEmpty())){
                comp_title = member.getPositionTitle() + " at " + member.getCompanyName();
            }

            companyName.setText(comp_title);

            if(member.getPicUrl() != null && !member.getPicUrl().isEmpty()){
                // No image is requested for a missing or empty picture URL, so the avatar keeps
                // what the layout gave it.
                Picasso.with(this).load(member.getPicUrl()).into(avatar);
            }

            if(!member.getFirstName().isEmpty())
                senderName = member.getFirstName();

        }
    }

    /**
     * Looks for the conversation with the user as sender and mId as recipient, then the reverse;
     * the "messages.deleted" filter matches a conversation when any of its messages is not
     * deleted. If neither is found, the list and cId are left as they were.
     */
    private void loadMessagesFromRealm(Realm realm) {

        realmConversation = realm.where(RealmConversation.class)
                .equalTo("member_from", appUserId)
                .equalTo("member_to", mId)
                .equalTo("messages.deleted", false)
                .findFirst();

        if (realmConversation != null) {

            setMessageList(realmConversation.getMessages());

        } else {

            realmConversation = realm.where(RealmConversation.class)
                    .equalTo("member_from", mId)
                    .equalTo("member_to", appUserId)
                    .equalTo("messages.deleted", false)
                    .findFirst();
            if (realmConversation != null) {
                setMessageList(realmConversation.getMessages());
            }

        }
        // This is how cId gets its value when the activity is opened without a conversation_id
        // extra.
        if (realmConversation != null)
            cId = realmConversation.getId();

    }

    /**
     * Appends a socket message to the stored conversation, searching both directions as
     * loadMessagesFromRealm does, and returns that conversation, or null when none is found, in
     * which case nothing is stored.
     */
    private RealmConversation queryRealmMessages(Realm realmDb, final RealmMessage realmMessage) {

        RealmConversation conversation = null;

        conversation = realmDb.where(RealmConversation.class)
                .equalTo("member_from", appUserId)
                .equalTo("member_to", mId)
                .equalTo("messages.deleted", false)
                .findFirst();

        if (conversation != null) {

            realmDb.beginTransaction();
            final RealmList<RealmMessage> realmMessages = conversation.getMessages();

            // copyToRealmOrUpdate writes or overwrites the message by its key, and the managed
            // copy it returns is the one added to the conversation's list.
            RealmMessage realmMessage2Save = realmDb.copyToRealmOrUpdate(realmMessage);
            realmMessages.add(realmMessage2Save);
            realmDb.commitTransaction();

            // The write uses the caller's Realm, but the list is rebuilt from the activity's own
            // instance on the UI thread, and only while that instance is still open.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!realm.isClosed())
                        loadMessagesFromRealm(realm);
                }
            });

        } else {

            conversation = realmDb.where(RealmConversation.class)
                    .equalTo("member_from", mId)
                    .equalTo("member_to", appUserId)
                    .equalTo("messages.deleted", false)
                    .findFirst();

            if (conversation != null) {

                realmDb.beginTransaction();
                final RealmList<RealmMessage> realmMessages2Add = conversation.getMessages();

                RealmMessage realmMessage2Save = realmDb.copyToRealmOrUpdate(realmMessage);
                realmMessages2Add.add(realmMessage2Save);
                realmDb.commitTransaction();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!realm.isClosed())
                            loadMessagesFromRealm(realm);
                    }
                });

            }
        }

        return conversation;
    }

    private void customActionBar() {

        // White action bar with the app's back icon; home clicks are handled in
        // onOptionsItemSelected.
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#FFFFFF"));
        actionBar = getSupportActionBar();
        setTitle("Conversation");
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.navbar_back_active);
        actionBar.setHomeButtonEnabled(true);

    }

    /**
     * Popping the first entry with POP_BACK_STACK_INCLUSIVE removes it and every entry above it,
     * which empties the fragment back stack.
     */
    private void clearBackStack() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(0);
            manager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Returns the POSI, ACCEPTED and CUR_POS extras to the calling activity with RESULT_OK before
     * finishing.
     */
    @Override
    public void onBackPressed() {
        int data = POS;
        clearBackStack();
        Intent intent = new Intent();
        intent.putExtra("POSI", data);
        intent.putExtra("ACCEPTED", accepted);
        intent.putExtra("CUR_POS", CUR_POS);
        setResult(RESULT_OK, intent);
        Log.d("onBackPressed", String.valueOf(data));
        finish();
        super.onBackPressed();
    }

    /**
     * Uses the window token of the currently focused view to dismiss the soft keyboard.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Only logs the outcome; the screen does not change on success or failure.
     */
    private void markAsRead(int appUserId) {

        PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getQMS();
        api.markMessageAsRead(cId, appUserId, "", new Callback<JoinEventLogic>() {
            @Override
            public void success(JoinEventLogic conversation, Response response) {
                Log.d(LOGTAG, "Marked as Read " + conversation.toString());
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("Conversation", "error" + error.getMessage());
            }
        });

    }

    /**
     * Fetches every conversation of the user, stores them in Realm, then rebuilds the list from
     * Realm so the screen shows the merged result.
     */
    private void getMyConversationsMessage(int appUserId) {

        PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getQMS();
        api.getQMSConversations(appUserId, new Callback<List<RealmConversation>>() {
            @Override
            public void success(List<RealmConversation> realmConversation, Response response) {
                // The response can arrive after onDestroy has closed Realm, so it is dropped in
                // that case.
                if (realm.isClosed())
                    return;

                // Each pass writes the whole response list in its own transaction; with an empty
                // response no transaction runs, but the list is still rebuilt.
                for (RealmConversation realmConversationResponse : realmConversation) {
                    Log.i("Conversation", "response" + realmConversationResponse.getMessages());

                    // All changes to data must happen in a transaction
                    realm.beginTransaction();

                    // Store the conversations
                    realm.copyToRealmOrUpdate(realmConversation);

                    // When the transaction is committed, all changes a synced to disk.
                    realm.commitTransaction();
                }

                loadMessagesFromRealm(realm);

            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("Conversation", "error" + error.getMessage());
                // Nothing is stored on failure, and the list built from Realm on create stays on
                // screen.
                Toast.makeText(ConversationChatActivity.this, R.string.conversations_not_loaded, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Asks the server to delete one message of conversation cId; only on success is the stored
     * copy removed, while the list entry was already removed by the caller.
     */
    public void deleteMessageRequest(final long messageId) {

        PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getQMS();
        api.deleteMessage(cId, messageId, appUserId, new Callback<DeleteMessage>() {
            @Override
            public void success(DeleteMessage deleteMessage, Response response) {
                if (realm.isClosed())
                    return;

                RealmMessage realmMessage = realm.where(RealmMessage.class).equalTo("id", (Long)messageId).findFirst();

                // If the message is not stored or removal throws, the transaction is cancelled so
                // the Realm is not left in an open write.
                try {
                    realm.beginTransaction();
                    realmMessage.removeFromRealm();
                    realm.commitTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                    realm.cancelTransaction();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                Toast.makeText(ConversationChatActivity.this, R.string.message_not_deleted, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * The ids change here and the header and message list are reloaded for the new member.
     * onResume runs after this and creates the socket manager with the new mId.
     */
    @Override
    public void onNewIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        // mId becomes 0 when the new intent has no member_id extra, while cId keeps its old value
        // unless a nonzero extra is given.
        mId = bundle.getLong("member_id", 0);
        if (bundle.getLong("conversation_id", 0) != 0)
            cId = bundle.getLong("conversation_id", 0);
        name.setText("");
        companyName.setText("");
        senderName = "";
        loadReceptorDetails();
        // The old member's messages are cleared first so they disappear even when no stored
        // conversation exists for the new member.
        items.clear();
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        loadMessagesFromRealm(realm);
    }

    /**
     * Sends the text on the user's socket channel to memberTo; no request is made while the socket
     * manager has no channel name.
     */
    public void sendMessageOnChannel(int memberTo, int appUserId, final String message) {

        PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getQMS();
        if (socketManager.getUserChannelName() != null) {
            api.sendMessageOnChannel(new SendMessageBody(appUserId, message, socketManager.getUserChannelName(), memberTo), new Callback<List<ConversationsResponse>>() {
                @Override
                public void success(List<ConversationsResponse> openSocketResponse, Response response) {
                    Log.i("sendMessageOnChannel", response.toString());
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.i("sendMessageOnChannel", error.getMessage());
                    // This removes the newest unsent entry (id 0) carrying the same text, if the
                    // list still holds it.
                    for (int i = items.size() - 1; i >= 0; i--) {
                        if (items.get(i).getMessageId() == 0 && message.equals(items.get(i).getMessage())) {
                            items.remove(i);
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(ConversationChatActivity.this, R.string.message_not_sent, Toast.LENGTH_LONG).show();
                }
            });

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d("SOCKET", "Conversation chat activity mID" + mId + "appUserId" + appUserId);

        // A manager is obtained on every resume for the current mId and appUserId, which is why
        // onNewIntent can change the member before this runs.
        socketManager = SocketManager.getSocketManager(ConversationChatActivity.this, mId, appUserId);
        socketManager.connectToSockets();

        // loadAgain is false from onCreate, so this activity is registered to receive the socket's
        // new messages.
        if(!loadAgain){
            socketManager.setOnSocketNewMessage(ConversationChatActivity.this);
            loadAgain = false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Dismisses the progress dialog if it is showing so it does not outlive the visible
        // activity.
        mDialog.cancel();

        // Errors while closing the socket are only logged so the pause still completes.
        try {
            if (socketManager != null)
                socketManager.closeSocket();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, callbacks that check realm.isClosed skip their Realm work.
        if (realm != null)
            realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes without setting a result, unlike onBackPressed; every menu item
        // is reported as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Rebuilds items from stored messages, skipping deleted ones, and sets a fresh adapter over
     * it, which also replaces the optimistic entries with id 0.
     */
    private void setMessageList(List<RealmMessage> messages) {

        if(items != null)
            items.clear();


        for (RealmMessage message : messages) {

            boolean owner;

            // For example, with appUserId 7 a message whose sender is 7 is shown as "Me" and
            // marked as owned; any other sender gets senderName.
            if (message.getSender() == appUserId) {
                    owner = true ;
            }else
                owner = false;

            if(!owner){
                if(!message.isDeleted())
                    items.add(new ConversationMessageItem(senderName, message.getMessage(), message.getCreated(), !message.isRead(), owner, message.getId()));
            }else{
                if(!message.isDeleted())
                    items.add(new ConversationMessageItem("Me", message.getMessage(), message.getCreated(), !message.isRead(), owner, message.getId()));
            }

        }

        mAdapter = new ConversationChatListAdapter(ConversationChatActivity.this, items, ConversationChatActivity.this);
        listView.setAdapter(mAdapter);

    }

    /**
     * Reports true whenever there is an active network, without checking that it is connected; any
     * exception counts as no network.
     */
    public boolean isInternetAvailable() {

        boolean isNetworkAvailable = false;

        try {
            ConnectivityManager connMgr = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr.getActiveNetworkInfo() != null)
                isNetworkAvailable = true;
        } catch (Exception e) {
        }

        return isNetworkAvailable;
    }

    /**
     * Walks the view tree from the given view and attaches a touch listener to every non-EditText
     * view so that touching outside a text field hides the keyboard.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(ConversationChatActivity.this);
                    // Returning false lets the touch continue to the view's normal handling.
                    return false;
                }

            });

        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);

            }
        }
    }

    /**
     * Stores a socket message only when no message with this id exists yet, so a repeated delivery
     * is ignored.
     */
    private void saveInDB(RealmMessage realmMessage, long messageId, Realm realmInstance) {

        RealmMessage realmMessageQuery = realmInstance.where(RealmMessage.class)
                .equalTo("id", messageId)
                .findFirst();

        // Only store messages that are not yet in the db
        if (realmMessageQuery == null) {

            queryRealmMessages(realmInstance, realmMessage);

        }

    }

    /**
     * Turns a socket payload into a RealmMessage using the fields under body.data, stores it, and
     * clears the chat notification.
     */
    @Override
    public void onSocketNewMessage(String message, Realm realmInstance) {

        Log.i("GOT SOCKET MESSAGE", message);

        JsonParser parser = new JsonParser();
        JsonElement mJson =  parser.parse(message);
        JsonObject conversationObject = mJson.getAsJsonObject();
        // The payload must contain body.data with read, id, created, deleted, member_delete,
        // message and sender; Gson's get returns null for an absent member, so reading it throws.
        JsonObject conversationBodyObject = conversationObject.getAsJsonObject("body");
        JsonObject conversationDataObject = conversationBodyObject.getAsJsonObject("data");

        RealmMessage realmMessage = new RealmMessage();

        realmMessage.setRead(conversationDataObject.get("read").getAsBoolean());

        final long messageId = conversationDataObject.get("id").getAsLong();
        realmMessage.setId(messageId);

        String startDateString = conversationDataObject.get("created").getAsString();
        // Parses the created time as UTC in the form yyyy-MM-dd'T'HH:mm:ss'Z'.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        // If parsing fails, the time of receipt is kept as the creation date.
        Date startDate = new Date();

        try {
            startDate = df.parse(startDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        realmMessage.setCreated(startDate);

        realmMessage.setDeleted(conversationDataObject.get("deleted").getAsBoolean());

        // A JSON null for member_delete is stored as an empty string.
        if(!conversationDataObject.get("member_delete").isJsonNull())
            realmMessage.setMember_delete(conversationDataObject.get("member_delete").getAsString());
        else
            realmMessage.setMember_delete("");

        realmMessage.setMessage(conversationDataObject.get("message").getAsString());

        realmMessage.setSender(conversationDataObject.get("sender").getAsLong());

        // The Realm passed in by the socket manager is used for the write; the list reload then
        // happens on the UI thread inside queryRealmMessages.
        saveInDB(realmMessage, messageId,realmInstance);

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(21310012);
    }

}
