/*
 * Backend stand-in (see Backend): the QMS chat websocket that SocketManager talks to. A client
 * connects with the token that the engine's auth gave its user, gets a client id, subscribes to
 * the channel of a pair it belongs to, and then receives the messages sent on that channel.
 * State "qms_clients": {client id: {user, channels[]}}, the open connections.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

class ChatSocket extends WebSocketServer {
    private final Backend backend;
    private final CountDownLatch started = new CountDownLatch(1);

    private ChatSocket(Backend backend) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.backend = backend;
        setReuseAddr(true);
    }

    static ChatSocket start(Backend backend) {
        ChatSocket socket = new ChatSocket(backend);
        socket.start();
        try {
            socket.started.await();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return socket;
    }

    String url() {
        return "ws://127.0.0.1:" + getPort() + "/connection/websocket";
    }

    void close() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject frame = new JsonParser().parse(text).getAsJsonObject();
        JsonObject params = frame.getAsJsonObject("params");
        String method = frame.get("method").getAsString();
        JsonObject body = new JsonObject();
        String error = null;
        synchronized (backend) {
            JsonObject clients = clients();
            if (method.equals("connect")) {
                JsonElement user = QmsRoutes.tokens(backend).get(params.get("token").getAsString());
                if (user == null || !user.getAsString().equals(params.get("user").getAsString())) {
                    error = "invalid token";
                } else {
                    JsonObject client = new JsonObject();
                    client.add("user", user);
                    client.add("channels", new JsonArray());
                    String id = UUID.randomUUID().toString();
                    clients.add(id, client);
                    conn.setAttachment(id);
                    body.addProperty("client", id);
                }
            } else if (method.equals("subscribe")) {
                String id = params.get("client").getAsString();
                String channel = params.get("channel").getAsString();
                if (!id.equals(conn.getAttachment()) || !Arrays.asList(channel.split("_"))
                        .contains(clients.getAsJsonObject(id).get("user").getAsString())) {
                    error = "permission denied";
                } else {
                    clients.getAsJsonObject(id).getAsJsonArray("channels").add(params.get("channel"));
                    body.addProperty("channel", channel);
                }
            } else {
                error = "unknown method";
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("method", method);
        reply.addProperty("error", error);
        reply.add("body", error == null ? body : null);
        JsonArray replies = new JsonArray();
        replies.add(reply);
        conn.send(replies.toString());
    }

    /** Sends a frame to every connection subscribed to the channel. */
    void publish(String channel, String frame) {
        synchronized (backend) {
            for (WebSocket conn : getConnections()) {
                JsonObject client = conn.getAttachment() == null ? null : clients().getAsJsonObject((String) conn.getAttachment());
                if (client != null && client.getAsJsonArray("channels").contains(new JsonPrimitive(channel))) {
                    conn.send(frame);
                }
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (backend) {
            if (conn.getAttachment() != null) {
                clients().remove((String) conn.getAttachment());
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    private JsonObject clients() {
        if (!backend.state.has("qms_clients")) {
            backend.state.add("qms_clients", new JsonObject());
        }
        return backend.state.getAsJsonObject("qms_clients");
    }
}
