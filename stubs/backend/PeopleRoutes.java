/*
 * Backend stand-in (see Backend): People I Know, the members each member has flagged as known.
 * State "people": {id, member, persona, flagged, introduced_by?, created_date, last_updated}.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class PeopleRoutes {

    static void register(final Backend backend) {
        // The rows of one member, each with the known member's profile as "persona".
        backend.on("GET", "/v4.0/people/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                String member = call.query("member_id", "");
                JsonArray rows = new JsonArray();
                for (JsonElement element : backend.list("people")) {
                    JsonObject row = element.getAsJsonObject();
                    if (row.get("member").getAsString().equals(member)) {
                        JsonObject json = new JsonObject();
                        json.add("id", row.get("id"));
                        json.add("flagged", row.get("flagged"));
                        json.add("created_date", row.get("created_date"));
                        json.add("last_updated", row.get("last_updated"));
                        json.add("persona", AccountRoutes.memberJson(backend, backend.get("members", "id", row.get("persona").getAsLong())));
                        if (row.has("introduced_by")) {
                            json.add("introduced_by", AccountRoutes.memberJson(backend,
                                    backend.get("members", "id", row.get("introduced_by").getAsLong())));
                        }
                        rows.add(json);
                    }
                }
                return rows;
            }
        });
        // Flags a member for another: one row per pair, made on first use.
        backend.on("POST", "/v4.0/people/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                JsonObject body = call.body();
                long member = body.get("member").getAsLong();
                long persona = body.get("persona").getAsLong();
                backend.get("members", "id", persona);
                JsonObject row = row(backend, member, persona);
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("id", backend.nextId("people"));
                    row.addProperty("member", member);
                    row.addProperty("persona", persona);
                    row.add("created_date", Backend.now());
                    backend.list("people").add(row);
                }
                if (body.has("introduced_by") && !body.get("introduced_by").isJsonNull()) {
                    row.add("introduced_by", body.get("introduced_by"));
                }
                return change(row, body.get("flagged").getAsBoolean());
            }
        });
        backend.on("PATCH", "/v4.0/people/(\\d+)/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                return change(backend.get("people", "id", call.id(1)), call.body().get("flagged").getAsBoolean());
            }
        });
    }

    /** The row of member about persona, or null. */
    static JsonObject row(Backend backend, long member, long persona) {
        for (JsonElement element : backend.list("people")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("member").getAsLong() == member && row.get("persona").getAsLong() == persona) {
                return row;
            }
        }
        return null;
    }

    /** Sets the flag and answers with the row, the persona as its id. */
    private static JsonObject change(JsonObject row, boolean flagged) {
        row.addProperty("flagged", flagged);
        row.add("last_updated", Backend.now());
        JsonObject reply = Backend.copy(row);
        reply.addProperty("persona", row.get("persona").getAsString());
        return reply;
    }
}
