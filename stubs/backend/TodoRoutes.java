/*
 * Backend stand-in (see Backend): ToDo cards and their handling (snooze, dismiss).
 * State "cards": {card_id, member (owner), card_type, ..., state ACTIVE|SNOOZED|DISMISSED, wakeup_date}.
 * A snoozed card sleeps SNOOZE_HOURS; once its wakeup_date has passed it is active again.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;

class TodoRoutes {

    static final long SNOOZE_HOURS = 24;
    private static final String[] FIELDS = {"card_id", "card_type", "title", "subtitle", "content", "content_intro",
            "models", "wakeup_date", "can_be_snoozed", "can_be_dissmised", "status"};

    static void register(final Backend backend) {
        // The member's cards: active ones (and snoozed ones whose wake-up time has come), the ones
        // still asleep and the dismissed ones.
        backend.on("GET", "/v4.0/members/(\\d+)/todo/?", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                backend.get("members", "id", call.id(1));
                JsonArray cards = new JsonArray(), snoozed = new JsonArray(), dismissed = new JsonArray();
                for (JsonElement element : backend.list("cards")) {
                    JsonObject card = element.getAsJsonObject();
                    if (card.get("member").getAsLong() != call.id(1)) {
                        continue;
                    }
                    String state = card.has("state") ? card.get("state").getAsString() : "ACTIVE";
                    if (state.equals("SNOOZED") && !Backend.parseDate(card.get("wakeup_date").getAsString()).after(new Date())) {
                        card.addProperty("state", state = "ACTIVE");
                    }
                    (state.equals("DISMISSED") ? dismissed : state.equals("SNOOZED") ? snoozed : cards).add(json(backend, card));
                }
                JsonObject todo = new JsonObject();
                todo.add("cards", cards);
                todo.add("cards_snoozed", snoozed);
                todo.add("cards_dismissed", dismissed);
                return todo;
            }
        });
        // Records a card's handling: DIS dismisses it, SNZ puts it to sleep.
        backend.on("POST", "/v4.0/engine/todo/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                JsonObject body = call.body();
                JsonObject card = backend.get("cards", "card_id", body.get("card_id").getAsString());
                String action = body.get("action").getAsString();
                if (action.equals("SNZ")) {
                    card.addProperty("state", "SNOOZED");
                    card.addProperty("wakeup_date", Backend.date(new Date(System.currentTimeMillis() + SNOOZE_HOURS * 3600 * 1000)));
                } else if (action.equals("DIS")) {
                    card.addProperty("state", "DISMISSED");
                } else {
                    throw new IllegalArgumentException("action " + action);
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("action", action);
                reply.add("card_id", card.get("card_id"));
                return reply;
            }
        });
    }

    /**
     * A card as the app reads it. Introduction cards name members, whose pictures the app loads
     * as they come: these are made absolute, as member pictures are.
     */
    private static JsonObject json(Backend backend, JsonObject card) {
        JsonObject json = new JsonObject();
        for (String field : FIELDS) {
            if (card.has(field)) {
                json.add(field, card.get(field));
            }
        }
        if (card.has("models") && card.get("card_type").getAsString().matches("MMINTRO|PERSONALINTRO")) {
            JsonObject models = Backend.copy(card.getAsJsonObject("models"));
            for (String side : new String[]{"primary", "secondary"}) {
                if (models.has(side)) {
                    JsonObject model = models.getAsJsonObject(side);
                    JsonObject member = AccountRoutes.memberJson(backend, backend.get("members", "id", model.get("instance_id").getAsLong()));
                    model.add("pic_url", member.get("pic_url"));
                    model.add("first_name", member.get("first_name"));
                    model.add("last_name", member.get("last_name"));
                }
            }
            json.add("models", models);
        }
        return json;
    }
}
