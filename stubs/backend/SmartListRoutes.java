/*
 * Backend stand-in (see Backend): the People screen's lists: my events, my organizations and their members.
 * My events and organizations are synced by timestamp: a request with last_request answers what
 * changed since then (the event, organization or membership "updated" at or after it; nothing
 * counts as changed without "updated"), an empty one everything current, and both a new timestamp.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;

class SmartListRoutes {

    static void register(final Backend backend) {
        // The events the member attends or is invited to; one no longer active is sent with
        // is_active false, which the app takes as a removal.
        backend.on("GET", "/v4.0/members/(\\d+)/events/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                backend.get("members", "id", call.id(1));
                String since = call.query("last_request", "");
                JsonPrimitive timestamp = Backend.now();
                JsonArray events = new JsonArray();
                for (JsonElement element : backend.list("event_members")) {
                    JsonObject row = element.getAsJsonObject();
                    if (row.get("member").getAsLong() != call.id(1)) {
                        continue;
                    }
                    JsonObject event = backend.get("events", "code", row.get("event").getAsString());
                    boolean active = flag(event, "is_active", true);
                    boolean mine = flag(row, "is_attending", false) || flag(row, "is_invited", false);
                    if (since.isEmpty() ? active && mine : changed(event, since) || changed(row, since)) {
                        JsonObject json = new JsonObject();
                        for (String field : new String[]{"id", "code", "name", "pic_url", "start_date", "end_date"}) {
                            json.add(field, event.get(field));
                        }
                        json.add("venue", event.has("venue") ? event.getAsJsonObject("venue").get("name") : null);
                        json.addProperty("is_attending", flag(row, "is_attending", false));
                        json.addProperty("is_invited", flag(row, "is_invited", false));
                        json.addProperty("is_active", active);
                        events.add(json);
                    }
                }
                JsonObject reply = new JsonObject();
                reply.add("events", events);
                reply.add("timestamp", timestamp);
                return reply;
            }
        });
        // The member's organizations; one left, or no longer active, is sent with is_member false,
        // which the app takes as a removal.
        backend.on("GET", "/v4.0/members/(\\d+)/organizations/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                backend.get("members", "id", call.id(1));
                String since = call.query("last_request", "");
                JsonPrimitive timestamp = Backend.now();
                JsonArray organizations = new JsonArray();
                for (JsonElement element : backend.list("org_members")) {
                    JsonObject row = element.getAsJsonObject();
                    if (row.get("member").getAsLong() != call.id(1)) {
                        continue;
                    }
                    JsonObject org = backend.get("orgs", "code", row.get("org").getAsString());
                    boolean member = flag(row, "is_member", false) && flag(org, "is_active", true);
                    if (since.isEmpty() ? member : changed(org, since) || changed(row, since)) {
                        JsonObject json = new JsonObject();
                        for (String field : new String[]{"id", "code", "name", "belongs_to", "pic_url", "allow_qms", "display_members"}) {
                            json.add(field, org.get(field));
                        }
                        json.addProperty("is_active", flag(org, "is_active", true));
                        json.addProperty("is_member", member);
                        organizations.add(json);
                    }
                }
                JsonObject reply = new JsonObject();
                reply.add("organizations", organizations);
                reply.add("timestamp", timestamp);
                return reply;
            }
        });
        // The members of an organization, those who left with is_member false.
        backend.on("GET", "/v4.0/organizations/([^/]+)/members/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) throws Exception {
                String code = URLDecoder.decode(call.groups[1], "UTF-8");
                backend.get("orgs", "code", code);
                JsonArray members = new JsonArray();
                for (JsonElement element : backend.list("org_members")) {
                    JsonObject row = element.getAsJsonObject();
                    if (row.get("org").getAsString().equals(code)) {
                        JsonObject json = AccountRoutes.memberJson(backend, backend.get("members", "id", row.get("member").getAsLong()));
                        json.addProperty("is_member", flag(row, "is_member", false));
                        members.add(json);
                    }
                }
                JsonObject reply = new JsonObject();
                reply.add("members", members);
                return reply;
            }
        });
    }

    private static boolean flag(JsonObject object, String field, boolean fallback) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsBoolean() : fallback;
    }

    /** Updated at or after since: dates have whole seconds, so a change in the second of since counts. */
    private static boolean changed(JsonObject object, String since) {
        return object.has("updated") && !Backend.parseDate(object.get("updated").getAsString()).before(Backend.parseDate(since));
    }
}
