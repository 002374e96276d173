/*
 * Backend stand-in (see Backend): calendar, event details, joining and leaving events, attendees.
 * State "events" and "event_members" (one row per event and member: is_attending, is_invited,
 * updated), as Backend's header gives them.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.Date;

class EventRoutes {

    static void register(final Backend backend) {
        // The member's calendar: the events they attend or are invited to.
        backend.on("GET", "/v4.0/members/(\\d+)/calendar/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                JsonArray feed = new JsonArray();
                for (JsonElement element : backend.list("event_members")) {
                    JsonObject row = element.getAsJsonObject();
                    if (row.get("member").getAsLong() == call.id(1) && (flag(row, "is_attending") || flag(row, "is_invited"))) {
                        JsonObject event = backend.find("events", "code", row.get("event").getAsString());
                        if (event == null) {
                            continue;
                        }
                        JsonObject item = new JsonObject();
                        item.add("code", event.get("code"));
                        item.addProperty("type", event.has("type") ? event.get("type").getAsString() : "EVENT");
                        item.add("event", event.get("name"));
                        JsonArray sponsors = event.has("sponsors") ? event.getAsJsonArray("sponsors") : new JsonArray();
                        item.addProperty("sponsor", sponsors.size() > 0
                                ? sponsors.get(0).getAsJsonObject().getAsJsonObject("sponsor").get("name").getAsString() : "");
                        item.add("location", venue(event).get("name"));
                        item.add("start_date", event.get("start_date"));
                        item.add("end_date", event.get("end_date"));
                        item.add("pic_url", event.get("pic_url"));
                        item.addProperty("is_attending", flag(row, "is_attending"));
                        item.addProperty("is_invited", flag(row, "is_invited"));
                        feed.add(item);
                    }
                }
                return feed;
            }
        });

        // An event as one member sees it.
        backend.on("GET", "/v4.0/events/([^/]+)/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) throws Exception {
                JsonObject event = backend.get("events", "code", code(call));
                return detail(backend, event, row(backend, event, Long.parseLong(call.query("member_id", "0")), false));
            }
        });

        // Joins: refused when already attending, and for an ended event unless force_past is 1.
        backend.on("POST", "/v4.0/events/([^/]+)/join/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) throws Exception {
                JsonObject body = call.body();
                JsonObject event = backend.find("events", "code", code(call));
                if (event == null) {
                    return reply(false, false, "There is no event with that code", null);
                }
                long member = body.get("member_id").getAsLong();
                JsonObject row = row(backend, event, member, false);
                String name = event.get("name").getAsString();
                if (flag(row, "is_attending")) {
                    return reply(false, true, "You already attend " + name, detail(backend, event, row));
                }
                boolean force = body.has("force_past") && body.get("force_past").getAsInt() == 1;
                if (!force && Backend.parseDate(event.get("end_date").getAsString()).before(new Date())) {
                    return reply(false, false, name + " has ended", detail(backend, event, row));
                }
                row = row != null ? row : row(backend, event, member, true);
                row.addProperty("is_attending", true);
                row.add("updated", Backend.now());
                return reply(true, true, "You have joined " + name, detail(backend, event, row));
            }
        });

        backend.on("POST", "/v4.0/events/([^/]+)/leave/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) throws Exception {
                JsonObject event = backend.get("events", "code", code(call));
                JsonObject row = row(backend, event, call.body().get("member_id").getAsLong(), false);
                String name = event.get("name").getAsString();
                if (!flag(row, "is_attending")) {
                    return reply(false, false, "You do not attend " + name, detail(backend, event, row));
                }
                row.addProperty("is_attending", false);
                row.add("updated", Backend.now());
                return reply(true, false, "You have left " + name, detail(backend, event, row));
            }
        });

        // Attendees: everyone attending, or with last_request, every row changed since then.
        backend.on("GET", "/v4.0/events/([^/]+)/attendees/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) throws Exception {
                JsonObject event = backend.get("events", "code", code(call));
                String lastRequest = call.query("last_request", "");
                Date since = lastRequest.isEmpty() ? null : Backend.parseDate(lastRequest);
                JsonArray attendees = new JsonArray();
                for (JsonElement element : backend.list("event_members")) {
                    JsonObject row = element.getAsJsonObject();
                    if (!row.get("event").getAsString().equals(event.get("code").getAsString())) {
                        continue;
                    }
                    boolean changed = since != null && row.has("updated")
                            && !Backend.parseDate(row.get("updated").getAsString()).before(since);
                    if (since == null ? flag(row, "is_attending") : changed) {
                        JsonObject attendee = AccountRoutes.memberJson(backend, backend.get("members", "id", row.get("member").getAsLong()));
                        attendee.addProperty("is_attending", flag(row, "is_attending"));
                        attendees.add(attendee);
                    }
                }
                JsonObject reply = new JsonObject();
                reply.add("attendees", attendees);
                reply.add("timestamp", Backend.now());
                return reply;
            }
        });
    }

    private static String code(Backend.Call call) throws Exception {
        return URLDecoder.decode(call.groups[1], "UTF-8");
    }

    private static boolean flag(JsonObject row, String field) {
        return row != null && row.has(field) && row.get(field).getAsBoolean();
    }

    /** The member's row for the event; made (neither attending nor invited) when asked to. */
    private static JsonObject row(Backend backend, JsonObject event, long member, boolean create) {
        String code = event.get("code").getAsString();
        for (JsonElement element : backend.list("event_members")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("event").getAsString().equals(code) && row.get("member").getAsLong() == member) {
                return row;
            }
        }
        if (!create) {
            return null;
        }
        backend.get("members", "id", member);
        JsonObject row = new JsonObject();
        row.addProperty("event", code);
        row.addProperty("member", member);
        row.addProperty("is_attending", false);
        row.addProperty("is_invited", false);
        row.add("updated", Backend.now());
        backend.list("event_members").add(row);
        return row;
    }

    /** The event's venue, name and address "" where unknown. */
    private static JsonObject venue(JsonObject event) {
        JsonObject venue = event.has("venue") ? Backend.copy(event.getAsJsonObject("venue")) : new JsonObject();
        for (String field : new String[]{"name", "address"}) {
            if (!venue.has(field)) {
                venue.addProperty(field, "");
            }
        }
        return venue;
    }

    /** The event's detail for a member (row may be null): banner pictures made absolute; sponsors null stay null. */
    private static JsonObject detail(Backend backend, JsonObject event, JsonObject row) {
        JsonObject detail = Backend.copy(event);
        detail.add("venue", venue(event));
        if (!detail.has("sponsors")) {
            detail.add("sponsors", new JsonArray());
        }
        for (JsonElement sponsor : detail.get("sponsors").isJsonNull() ? new JsonArray() : detail.getAsJsonArray("sponsors")) {
            for (JsonElement banner : sponsor.getAsJsonObject().getAsJsonObject("sponsor").getAsJsonArray("banners")) {
                String img = banner.getAsJsonObject().get("img_url").getAsString();
                if (!img.startsWith("http")) {
                    banner.getAsJsonObject().addProperty("img_url", backend.url() + "/media/" + img);
                }
            }
        }
        JsonObject memberEvent = new JsonObject();
        memberEvent.addProperty("is_attending", flag(row, "is_attending"));
        memberEvent.addProperty("is_invited", flag(row, "is_invited"));
        detail.add("member_event", memberEvent);
        detail.addProperty("is_attending", flag(row, "is_attending"));
        detail.addProperty("is_invited", flag(row, "is_invited"));
        detail.add("timestamp", Backend.now());
        return detail;
    }

    private static JsonObject reply(boolean success, boolean attending, String message, JsonObject event) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.addProperty("is_attending", attending);
        reply.addProperty("message", message);
        reply.add("event", event);
        return reply;
    }
}
