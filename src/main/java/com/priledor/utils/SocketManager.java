/*
 * Connects the app to a push socket server in a fixed sequence and hands incoming message frames
 * to a listener. connectToSockets starts an HTTP auth request whose reply supplies the project,
 * timestamp and token, and only then is the websocket opened and a connect frame sent with those
 * values. The first frame received carries a client id. That id triggers a second HTTP request for
 * the channel name, and the reply is used to send a subscribe frame on the open socket. Later
 * frames whose method starts with message are passed to the listener together with a Realm opened
 * for that call. Closed or failed connections reconnect, and closeSocket cancels pending retries
 * and detaches the close handler.
 */
package com.priledor.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;
import com.priledor.HTTP.Constants;
import com.priledor.MyApplication;
import com.priledor.listeners.OnSocketNewMessage;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Менеджер сокетов для приема сообщений из вне.
 */
public class SocketManager implements AsyncHttpClient.WebSocketConnectCallback, WebSocket.StringCallback, CompletedCallback {

    private static final String TAG = "SocketsManager";



    /**
     * Peer id sent as member_to when the channel is requested.
     */
    private long recipientId;
    /**
     * Narrowed from long in the constructor, so only the low 32 bits are kept; sent in the auth,
     * connect and get_channel requests.
     */
    private int userId;

    /**
     * Assigned by each getSocketManager call.
     */
    private static SocketManager socketManager = null;

    private Context context;

    private OnSocketNewMessage onSocketNewMessage;

    /**
     * Filled by QmsAuthTask.onPostExecute and read when the connect frame is built; these stay
     * null until auth has succeeded.
     */
    private String projectId;
    private String timestamp;
    private String token;
    /**
     * Taken from the first frame after connecting and put into the subscribe frame.
     */
    private String client_id;

    private String userChannelName;

    /**
     * Current open socket, or null while disconnected; set in the connect callback and cleared in
     * the close callback.
     */
    private WebSocket webSocket;

    /**
     * Bound to the looper of the thread that constructs the manager; it carries the delayed
     * retries that closeSocket removes.
     */
    protected final Handler mHandler = new Handler();

    public String getUserChannelName() {
        return userChannelName;
    }

    public void setUserChannelName(String userChannelName) {
        this.userChannelName = userChannelName;
    }

    /**
     * While true, the next frame is treated as the handshake reply rather than a message; reset on
     * close so each new connection parses its own client id.
     */
    private boolean firstConnect = true;

    /**
     * Builds a fresh manager on every call, keeps only the application context so no activity is
     * held, and overwrites the static field.
     */
    public static SocketManager getSocketManager(Context context,long id,long userId){
        socketManager = new SocketManager(context.getApplicationContext(),id,userId);
        return socketManager;
    }

    private SocketManager(Context context,long id,long userId) {
        this.context = context;
        this.recipientId = id;
        this.userId = (int) userId;
    }

    /**
     * Entry point of the chain; nothing touches the socket until the auth reply arrives.
     */
    public void connectToSockets(){
        new QmsAuthTask().execute();
    }



    /**
     * Close callback: forgets the socket, re-arms handshake parsing and opens a new connection at
     * once, with no delay.
     */
    @Override
    public void onCompleted(Exception ex) {
        // socket closed
        firstConnect=true;
        webSocket = null;
        Log.i(TAG, "onCompleted() closed!");

        reconnectSockets();
    }

    @Override
    public void onStringAvailable(String s) {
        if(firstConnect) {
            Log.i(TAG, "I got a string: " + s);

            try {
                // Cleared before parsing, so if the frame cannot be parsed, the next frame is
                // handled as a message and not retried as the handshake.
                firstConnect = false;
                // Expects an array whose first element has body.client; for example
                // [{"body":{"client":"c1"}}] yields c1.
                client_id = new JsonParser().parse(s)
                        .getAsJsonArray().get(0).getAsJsonObject()
                        .get("body").getAsJsonObject()
                        .get("client").getAsString();

                Log.i(TAG, client_id);
                // The channel lookup needs the client id, so it can start only now.
                new RequestChannelTask().execute(recipientId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            JsonElement result = new JsonParser().parse(s);
            // Only object frames are looked at; arrays and primitives are logged nowhere and
            // dropped.
            if (result.isJsonObject()) {
                if(result.getAsJsonObject().get("method").getAsString().startsWith("message")) {
                    if (onSocketNewMessage != null) {
                        // A Realm is opened for each message and closed in finally, so the
                        // listener must not keep the instance past the call.
                        RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(context);
                        Realm realm = Realm.getInstance(myConfig);
                        try {
                            onSocketNewMessage.onSocketNewMessage(s, realm);
                        } finally {
                            realm.close();
                        }
                    }
                }
                Log.i(TAG, "nStringAvailable() :" + s);
            }
        }
    }

    /**
     * Connect callback for reconnectSockets: on success it keeps the socket, sends the connect
     * frame with the token and the values from the auth step, then registers this object for
     * strings and close.
     */
    @Override
    public void onCompleted(Exception ex, WebSocket webSocket) {
        if (webSocket != null) {
            // This logged text leaves out the token and is not the frame actually sent.
            Log.i(TAG, ("{\"method\": \"connect\"," +
                            "\"params\": " +
                            "{\"info\": \"null\"," +
                            "\"user\": \"" + userId + "\"," +
                            "\"project\": \"" + projectId + "\"," +
                            "\"timestamp\": \"" + timestamp + "\"}"
            ));
            this.webSocket = webSocket;
            this.webSocket.send(String.format("{\"method\":\"connect\",\"params\":{\"token\":\"%s\",\"user\":\"%s\",\"project\":\"%s\",\"timestamp\":\"%s\",\"info\":\"\"}}",
                                             token, userId, projectId, timestamp));
            Log.i(TAG, "Websocket done sending!");
            // The callbacks are registered only after the connect frame has been sent.
            this.webSocket.setStringCallback(this);
            this.webSocket.setClosedCallback(this);
        } else {
            // The connection failed (no network, say): try again a little later, until closeSocket.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reconnectSockets();
                }
            }, 5000);
        }
    }

    /**
     * Opens a websocket with no protocol; the outcome arrives in onCompleted(Exception,
     * WebSocket). Called after auth, on close, and after a failed attempt.
     */
    public void reconnectSockets() {
        Log.i(TAG, "reconnectSockets()!");
        AsyncHttpClient.getDefaultInstance().websocket(Constants.SOCKET_URL, null, this);
    }

    /**
     * Asks the engine for the channel between userId and param[0], the recipient id; returns the
     * raw body, or null when any step throws, including a status of 300 or more, which
     * BasicResponseHandler raises as an exception.
     */
    protected class RequestChannelTask extends AsyncTask<Long, Void, String> {

        @Override
        protected String doInBackground(Long ...param) {
            String resp = null;
            DefaultHttpClient hc = new DefaultHttpClient();
            try {
                ResponseHandler res = new BasicResponseHandler();

                HttpPost request = new HttpPost(Constants.QMS_ENGINE_URL);
                Log.d("SOCKET"," REquest channel taks User ID" + userId);
                StringEntity se = new StringEntity(String.format("{\"method\":\"get_channel\",\"member_from\":\"%s\",\"member_to\":\"%s\"}",
                                                                                                userId, param[0]));
                request.addHeader("content-type", "application/x-www-form-urlencoded");

                String basicAuth = "Bearer "+ Constants.token;
                request.addHeader("Authorization", basicAuth );

                request.setEntity(se);
                resp = (String) hc.execute(request, res);
                Log.i(TAG, "Answers sent. Server response: " + resp);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // A new client is made per task, and its connections are released whether or not
                // the request succeeded.
                hc.getConnectionManager().shutdown();
            }

            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread; a null result means the request failed, so no subscribe
            // frame is sent.
            if (result != null) {
                userChannelName = new JsonParser().parse(result).getAsJsonObject()
                                                         .get("channel").getAsString();
                String sendString = "{\"method\":\"subscribe\",\"params\":{\"client\":\"" + client_id +
                                               "\",\"channel\":\"" + userChannelName + "\" ,\"data\": {}}}";
                Log.d("Channel", sendString);
                // Copied to a local so the null check and the send use the same reference even if
                // the close callback clears the field in between.
                WebSocket ws = webSocket;
                if (ws != null) {
                    ws.send(sendString);
                }
            }
        }
    }

    protected class QmsAuthTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void ...v) {
            String resp = null;
            DefaultHttpClient hc = new DefaultHttpClient();
            try {
                ResponseHandler res = new BasicResponseHandler();

                HttpPost request = new HttpPost(Constants.QMS_ENGINE_URL);

                // The user id is written unquoted as a JSON number, for example
                // {"method":"auth","user":42}.
                StringEntity se = new StringEntity(String.format("{\"method\":\"auth\",\"user\":%s}",userId));
                request.addHeader("content-type", "application/x-www-form-urlencoded");

                String basicAuth = "Bearer "+ Constants.token;
                request.addHeader("Authorization", basicAuth );

                request.setEntity(se);
                resp = (String) hc.execute(request, res);
                Log.i(TAG, "Answers sent. Server response: " + resp);
            } catch(Exception ex) {
                ex.printStackTrace();
            } finally {
                hc.getConnectionManager().shutdown();
            }

            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            // The three values are stored before reconnectSockets because the connect frame reads
            // them; a null result stops the chain here.
            if (result != null) {
                JsonObject response = new JsonParser().parse(result).getAsJsonObject();
                projectId = response.get("project").getAsString();
                timestamp = response.get("timestamp").getAsString();
                token = response.get("token").getAsString();
                Log.i(TAG, "QmsAuthTask response: " + projectId + " " + timestamp);
                reconnectSockets();
            }
        }
    }

    public void setOnSocketNewMessage(OnSocketNewMessage onSocketNewMessage) {
        this.onSocketNewMessage = onSocketNewMessage;
    }

    /**
     * Drops pending delayed reconnects, then detaches the close callback before closing, so this
     * close does not start a new connection.
     */
    public void closeSocket() {
        Log.i(TAG,"closeSocket()!");
        mHandler.removeCallbacksAndMessages(null);
        WebSocket ws = webSocket;
        if (ws != null) {
            ws.setClosedCallback(null);
            ws.close();
        }

    }

}
