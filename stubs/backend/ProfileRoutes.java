/*
 * Backend stand-in (see Backend): member details, notes, personal introductions and connections.
 * State "notes": {id, type, note, member (author), instance (about whom), created_date}.
 * State "introductions": {id, member_request, member_invite, introduction_by, note, created_date,
 *   answers{"<member id>": ACP|DEC}}; its pair state is INTRO (no answer yet), ACP (one side
 *   accepted), CONN (both accepted) or DEC (one side declined).
 * A new introduction gives both members a PERSONALINTRO card in "cards", which names it under
 * "introduction": primary is the introducer, secondary the member to connect with.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ProfileRoutes {

    static void register(final Backend backend) {
        // A member's profile, with the notes the viewer (member_from) wrote about them and the
        // viewer's People I Know row for them. check_intro (sent from cards) changes nothing here.
        backend.on("GET", "/v4.0/members/(\\d+)/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                JsonObject details = AccountRoutes.memberJson(backend, backend.get("members", "id", call.id(1)));
                String viewer = call.query("member_from", "");
                JsonArray notes = new JsonArray();
                for (JsonElement element : backend.list("notes")) {
                    JsonObject note = element.getAsJsonObject();
                    if (note.get("member").getAsString().equals(viewer) && note.get("instance").getAsLong() == call.id(1)) {
                        notes.add(note);
                    }
                }
                details.add("notes", notes);
                JsonObject row = viewer.isEmpty() ? null : PeopleRoutes.row(backend, Long.parseLong(viewer), call.id(1));
                JsonObject known = null;
                if (row != null) {
                    known = new JsonObject();
                    for (String field : new String[]{"id", "flagged", "created_date", "last_updated"}) {
                        known.add(field, row.get(field));
                    }
                }
                details.add("known_member", known);
                return details;
            }
        });

        backend.on("POST", "/v4.0/engine/notes/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                JsonObject body = call.body();
                backend.get("members", "id", body.get("instance").getAsLong());
                JsonObject note = new JsonObject();
                note.addProperty("id", backend.nextId("notes"));
                for (String field : new String[]{"type", "note", "member", "instance"}) {
                    note.add(field, body.get(field));
                }
                note.add("created_date", Backend.now());
                backend.list("notes").add(note);
                return note;
            }
        });
        backend.on("PATCH", "/v4.0/engine/notes/(\\d+)/?", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                JsonObject note = backend.get("notes", "id", call.id(1));
                JsonObject body = call.body();
                note.add("type", body.get("type"));
                note.add("note", body.get("note"));
                return note;
            }
        });
        backend.on("DELETE", "/v4.0/engine/notes/(\\d+)/?", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                JsonObject note = backend.get("notes", "id", call.id(1));
                backend.list("notes").remove(note);
                return note;
            }
        });

        // The introduction behind a PERSONALINTRO card, seen by the card's owner: primary is the
        // member they are introduced to, secondary the introducer, whose note comes along.
        backend.on("GET", "/v4.0/engine/todo/([^/]+)/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                JsonObject card = backend.get("cards", "card_id", call.groups[1]);
                JsonObject intro = backend.get("introductions", "id", card.get("introduction").getAsLong());
                JsonObject details = new JsonObject();
                details.add("primary", persona(backend, other(intro, card.get("member").getAsLong())));
                details.add("secondary", persona(backend, intro.get("introduction_by").getAsLong()));
                JsonObject note = new JsonObject();
                note.add("note", intro.get("note"));
                details.add("note", note);
                return details;
            }
        });

        // member_request accepts (ACP) or declines (DEC) the introduction to the member of the
        // path; the answer is the pair's state. Their card is handled; when both have accepted,
        // each becomes the other's known contact and the other side hears of it.
        backend.on("POST", "/v4.0/members/(\\d+)/connect/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                JsonObject body = call.body();
                long me = body.get("member_request").getAsLong();
                JsonObject intro = between(backend, me, call.id(1));
                if (intro == null) {
                    throw new Backend.NotFound("introduction " + me + "-" + call.id(1));
                }
                String before = status(intro);
                intro.getAsJsonObject("answers").add(String.valueOf(me), body.get("status"));
                for (JsonElement element : backend.list("cards")) {
                    JsonObject card = element.getAsJsonObject();
                    if (card.has("introduction") && card.get("introduction").equals(intro.get("id"))
                            && card.get("member").getAsLong() == me) {
                        card.addProperty("status", 0);
                    }
                }
                String status = status(intro);
                if (status.equals("CONN") && !before.equals("CONN")) {
                    know(backend, me, call.id(1), intro.get("introduction_by").getAsLong());
                    know(backend, call.id(1), me, intro.get("introduction_by").getAsLong());
                    JsonObject member = backend.get("members", "id", me);
                    backend.push(call.id(1), "CONNECTION", me, intro.get("id").getAsLong(), "You are now connected with "
                            + member.get("first_name").getAsString() + " " + member.get("last_name").getAsString());
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("status", status);
                return reply;
            }
        });

        // Introduces member A (the path) to member_invite, unless they are one member or already
        // have an introduction that nobody declined.
        backend.on("POST", "/v4.0/members/(\\d+)/introduce/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                JsonObject body = call.body();
                long a = call.id(1);
                long b = body.get("member_invite").getAsLong();
                backend.get("members", "id", a);
                backend.get("members", "id", b);
                JsonObject open = between(backend, a, b);
                JsonObject reply = new JsonObject();
                if (a == b || (open != null && !status(open).equals("DEC"))) {
                    reply.addProperty("success", "false");
                    return reply;
                }
                JsonObject intro = new JsonObject();
                intro.addProperty("id", backend.nextId("introductions"));
                intro.addProperty("member_request", a);
                intro.addProperty("member_invite", b);
                intro.add("introduction_by", body.get("introduction_by"));
                intro.add("note", body.get("note"));
                intro.add("created_date", Backend.now());
                intro.add("answers", new JsonObject());
                backend.list("introductions").add(intro);
                backend.list("cards").add(card(backend, intro, a));
                backend.list("cards").add(card(backend, intro, b));
                reply.addProperty("success", "true");
                return reply;
            }
        });
    }

    /** The pair's state from its answers. */
    static String status(JsonObject intro) {
        JsonObject answers = intro.getAsJsonObject("answers");
        int accepted = 0;
        for (String side : new String[]{"member_request", "member_invite"}) {
            JsonElement answer = answers.get(intro.get(side).getAsString());
            if (answer != null && answer.getAsString().equals("DEC")) {
                return "DEC";
            }
            accepted += answer != null && answer.getAsString().equals("ACP") ? 1 : 0;
        }
        return accepted == 2 ? "CONN" : accepted == 1 ? "ACP" : "INTRO";
    }

    /** The latest introduction of these two members, or null. */
    private static JsonObject between(Backend backend, long one, long two) {
        JsonObject found = null;
        for (JsonElement element : backend.list("introductions")) {
            JsonObject intro = element.getAsJsonObject();
            long a = intro.get("member_request").getAsLong();
            long b = intro.get("member_invite").getAsLong();
            if ((a == one && b == two) || (a == two && b == one)) {
                found = intro;
            }
        }
        return found;
    }

    private static long other(JsonObject intro, long member) {
        long a = intro.get("member_request").getAsLong();
        return a == member ? intro.get("member_invite").getAsLong() : a;
    }

    /** A member as the introduction screen reads one: title and company never null. */
    private static JsonObject persona(Backend backend, long id) {
        JsonObject persona = AccountRoutes.memberJson(backend, backend.get("members", "id", id));
        JsonObject position = persona.getAsJsonObject("position");
        for (String field : new String[]{"title", "company"}) {
            if (position.get(field).isJsonNull()) {
                position.addProperty(field, "");
            }
        }
        return persona;
    }

    /** The PERSONALINTRO card that tells owner of the introduction. */
    private static JsonObject card(Backend backend, JsonObject intro, long owner) {
        long introducer = intro.get("introduction_by").getAsLong();
        JsonObject by = backend.get("members", "id", introducer);
        JsonObject to = backend.get("members", "id", other(intro, owner));
        JsonObject card = new JsonObject();
        card.addProperty("card_id", "PI" + intro.get("id").getAsLong() + "-" + owner);
        card.addProperty("member", owner);
        card.addProperty("card_type", "PERSONALINTRO");
        card.add("introduction", intro.get("id"));
        card.addProperty("title", by.get("first_name").getAsString() + " introduces you to "
                + to.get("first_name").getAsString() + " " + to.get("last_name").getAsString());
        card.addProperty("content", to.has("about_me") ? to.get("about_me").getAsString() : "");
        card.add("content_intro", intro.get("note"));
        JsonObject models = new JsonObject();
        JsonObject primary = new JsonObject();
        primary.addProperty("instance_id", introducer);
        models.add("primary", primary);
        JsonObject secondary = new JsonObject();
        secondary.add("instance_id", to.get("id"));
        models.add("secondary", secondary);
        card.add("models", models);
        card.addProperty("can_be_snoozed", true);
        card.addProperty("can_be_dissmised", true);
        card.addProperty("status", 1);
        card.addProperty("state", "ACTIVE");
        return card;
    }

    /** member flags persona as known, introduced by introducer. */
    private static void know(Backend backend, long member, long persona, long introducer) {
        JsonObject row = PeopleRoutes.row(backend, member, persona);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("id", backend.nextId("people"));
            row.addProperty("member", member);
            row.addProperty("persona", persona);
            row.add("created_date", Backend.now());
            backend.list("people").add(row);
        }
        row.addProperty("flagged", true);
        row.addProperty("introduced_by", introducer);
        row.add("last_updated", Backend.now());
    }
}
