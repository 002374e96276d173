/*
 * Backend stand-in (see Backend): QMS chat: conversations, messages, the engine (auth, channels) and its websocket.
 * A message deleted by one member keeps that member in "member_delete" and is shown to them as
 * deleted; once the other deletes it too, it is "deleted" for both. State "qms_tokens": {token: user},
 * the websocket tokens that auth has issued.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.UUID;

class QmsRoutes {

    static void register(final Backend backend) {
        final ChatSocket socket = ChatSocket.start(backend);
        backend.socketUrl = socket.url();
        backend.onStop(new Runnable() {
            @Override
            public void run() {
                socket.close();
            }
        });

        // The engine: "auth" issues the websocket token of a user, "get_channel" names the channel of two members.
        backend.on("POST", "/qms/engine/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                JsonObject body = call.body();
                JsonObject reply = new JsonObject();
                if (body.get("method").getAsString().equals("auth")) {
                    long user = body.get("user").getAsLong();
                    backend.get("members", "id", user);
                    reply.addProperty("project", "qms");
                    reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    reply.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                    tokens(backend).addProperty(reply.get("token").getAsString(), user);
                } else if (body.get("method").getAsString().equals("get_channel")) {
                    reply.addProperty("channel", channel(body.get("member_from").getAsLong(), body.get("member_to").getAsLong()));
                } else {
                    throw new Backend.NotFound("method " + body.get("method"));
                }
                return reply;
            }
        });

        backend.on("GET", "/qms/conversations/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                long member = Long.parseLong(call.query("member_id", "0"));
                JsonArray conversations = new JsonArray();
                for (JsonElement element : backend.list("conversations")) {
                    JsonObject conversation = element.getAsJsonObject();
                    if (conversation.get("member_from").getAsLong() == member || conversation.get("member_to").getAsLong() == member) {
                        conversations.add(seenBy(conversation, member));
                    }
                }
                return conversations;
            }
        });

        // A message on the channel of the two members: stored, sent to the channel's subscribers and pushed to the recipient.
        backend.on("POST", "/qms/conversations/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                JsonObject body = call.body();
                long from = body.get("member_from").getAsLong();
                long to = body.get("member_to").getAsLong();
                JsonObject sender = backend.get("members", "id", from);
                backend.get("members", "id", to);
                String channel = channel(from, to);
                if (!channel.equals(body.get("channel").getAsString())) {
                    JsonObject error = new JsonObject();
                    error.addProperty("detail", "not the channel of members " + from + " and " + to);
                    return Backend.json(400, error);
                }
                JsonObject conversation = conversation(backend, from, to);
                if (conversation == null) {
                    conversation = new JsonObject();
                    conversation.addProperty("id", backend.nextId("conversations"));
                    conversation.addProperty("member_from", from);
                    conversation.addProperty("member_to", to);
                    conversation.add("member_delete", JsonNull.INSTANCE);
                    conversation.addProperty("deleted", false);
                    conversation.add("messages", new JsonArray());
                    backend.list("conversations").add(conversation);
                }
                JsonObject message = new JsonObject();
                message.addProperty("id", nextMessageId(backend));
                message.addProperty("sender", from);
                message.add("message", body.get("message"));
                message.add("created", Backend.now());
                message.addProperty("read", false);
                message.addProperty("deleted", false);
                message.add("member_delete", JsonNull.INSTANCE);
                conversation.getAsJsonArray("messages").add(message);

                JsonObject frame = new JsonObject();
                frame.addProperty("method", "message");
                JsonObject frameBody = new JsonObject();
                frameBody.addProperty("channel", channel);
                frameBody.add("data", message);
                frame.add("body", frameBody);
                socket.publish(channel, frame.toString());
                backend.push(to, "MESSAGE", from, conversation.get("id").getAsLong(),
                        sender.get("first_name").getAsString() + ": " + message.get("message").getAsString());

                JsonArray reply = new JsonArray();
                reply.add(seenBy(conversation, from));
                return reply;
            }
        });

        // Marks the messages that the other member sent as read.
        backend.on("PATCH", "/qms/conversations/(\\d+)/read/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                long member = Long.parseLong(call.query("member_id", "0"));
                int count = 0;
                for (JsonElement element : backend.get("conversations", "id", call.id(1)).getAsJsonArray("messages")) {
                    JsonObject message = element.getAsJsonObject();
                    if (message.get("sender").getAsLong() != member && !message.get("read").getAsBoolean()) {
                        message.addProperty("read", true);
                        count++;
                    }
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("success", true);
                reply.addProperty("isPast", false);
                reply.addProperty("isDupe", false);
                reply.addProperty("didShowInCalendar", false);
                reply.addProperty("message", count + " marked as read");
                return reply;
            }
        });

        // Deletes a message of the conversation for the member.
        backend.on("DELETE", "/qms/conversations/(\\d+)/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                String member = call.query("member_id", "");
                String id = call.query("message", "");
                for (JsonElement element : backend.get("conversations", "id", call.id(1)).getAsJsonArray("messages")) {
                    JsonObject message = element.getAsJsonObject();
                    if (message.get("id").getAsString().equals(id)) {
                        if (message.get("member_delete").isJsonNull()) {
                            message.addProperty("member_delete", member);
                        } else if (!message.get("member_delete").getAsString().equals(member)) {
                            message.addProperty("deleted", true);
                        }
                        return message;
                    }
                }
                throw new Backend.NotFound("message " + id + " in conversation " + call.id(1));
            }
        });
    }

    /** The channel of two members, the same whichever of them asks. */
    static String channel(long a, long b) {
        return "qms_" + Math.min(a, b) + "_" + Math.max(a, b);
    }

    static JsonObject tokens(Backend backend) {
        if (!backend.state.has("qms_tokens")) {
            backend.state.add("qms_tokens", new JsonObject());
        }
        return backend.state.getAsJsonObject("qms_tokens");
    }

    /** The conversation of two members, whoever started it, or null. */
    private static JsonObject conversation(Backend backend, long a, long b) {
        for (JsonElement element : backend.list("conversations")) {
            JsonObject conversation = element.getAsJsonObject();
            long from = conversation.get("member_from").getAsLong();
            long to = conversation.get("member_to").getAsLong();
            if (from == a && to == b || from == b && to == a) {
                return conversation;
            }
        }
        return null;
    }

    /** A conversation as this member sees it: what they deleted shows as deleted. */
    private static JsonObject seenBy(JsonObject conversation, long member) {
        JsonObject copy = Backend.copy(conversation);
        deletedFor(copy, member);
        for (JsonElement message : copy.getAsJsonArray("messages")) {
            deletedFor(message.getAsJsonObject(), member);
        }
        return copy;
    }

    private static void deletedFor(JsonObject object, long member) {
        JsonElement by = object.get("member_delete");
        if (by != null && !by.isJsonNull() && by.getAsString().equals(String.valueOf(member))) {
            object.addProperty("deleted", true);
        }
    }

    /** Message ids are unique across conversations. */
    private static long nextMessageId(Backend backend) {
        long max = 0;
        for (JsonElement conversation : backend.list("conversations")) {
            for (JsonElement message : conversation.getAsJsonObject().getAsJsonArray("messages")) {
                max = Math.max(max, message.getAsJsonObject().get("id").getAsLong());
            }
        }
        return max + 1;
    }
}
