/*
 * Backend stand-in (see Backend): surveys and their answers.
 * State "surveys" (see Backend); "survey_answers": {id, member, survey, question, answer, created},
 * one per answer received.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

class SurveyRoutes {

    /** The survey every new member answers (the code the launcher asks for). */
    static final String REGISTRATION = "REGISTRATION";

    static void register(final Backend backend) {
        // getSurveyByCode and getSurveyById: the same path, the second without its trailing slash;
        // the app sends both the same extra, so either takes a code or an id. The app reads "questions".
        backend.on("GET", "/v4.0/surveys/([^/]+)/?", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                JsonObject survey = backend.find("surveys", "code", call.groups[1]);
                return survey != null ? survey : backend.get("surveys", "id", call.groups[1]);
            }
        });
        // HTTPRequest.sendSurveysRequest: {answers[{question, answer}], member}, from the member the
        // bearer token signed in. The registration survey answered, the member's survey is complete;
        // the member's SURVEY cards of an answered survey are done (status 0).
        backend.on("POST", "/v4.0/surveys/answers/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                JsonObject body = call.body();
                JsonObject reply = new JsonObject();
                JsonObject tokens = backend.state.has("tokens") ? backend.state.getAsJsonObject("tokens") : new JsonObject();
                if (call.token == null || !body.has("member") || !body.get("member").equals(tokens.get(call.token))) {
                    reply.addProperty("success", false);
                    reply.addProperty("detail", "not signed in");
                    return reply;
                }
                JsonObject member = backend.get("members", "id", body.get("member").getAsLong());
                Set<JsonObject> answered = new LinkedHashSet<JsonObject>();
                for (JsonElement element : body.getAsJsonArray("answers")) {
                    JsonObject answer = element.getAsJsonObject();
                    JsonObject survey = owner(backend, answer.get("question").getAsString());
                    JsonObject stored = new JsonObject();
                    stored.addProperty("id", backend.nextId("survey_answers"));
                    stored.add("member", member.get("id"));
                    stored.add("survey", survey.get("id"));
                    stored.add("question", answer.get("question"));
                    stored.add("answer", answer.get("answer"));
                    stored.add("created", Backend.now());
                    backend.list("survey_answers").add(stored);
                    answered.add(survey);
                }
                for (JsonObject survey : answered) {
                    if (REGISTRATION.equals(survey.get("code").getAsString())) {
                        member.addProperty("survey_complete", true);
                    }
                    for (JsonElement element : backend.list("cards")) {
                        JsonObject card = element.getAsJsonObject();
                        if (card.get("member").equals(member.get("id")) && "SURVEY".equals(card.get("card_type").getAsString())
                                && card.has("models") && card.getAsJsonObject("models").has("primary")
                                && survey.get("code").equals(card.getAsJsonObject("models").getAsJsonObject("primary").get("instance_code"))) {
                            card.addProperty("status", 0);
                        }
                    }
                }
                reply.addProperty("success", true);
                return reply;
            }
        });
    }

    /** The survey that asks the question with this code (a 404 when none does). */
    private static JsonObject owner(Backend backend, String question) {
        for (JsonElement element : backend.list("surveys")) {
            for (JsonElement asked : element.getAsJsonObject().getAsJsonArray("questions")) {
                if (asked.getAsJsonObject().get("code").getAsString().equals(question)) {
                    return element.getAsJsonObject();
                }
            }
        }
        throw new Backend.NotFound("question " + question);
    }
}
