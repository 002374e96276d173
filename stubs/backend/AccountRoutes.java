/*
 * Backend stand-in (see Backend): sign-in and account routes. The LinkedIn pages are a plain
 * stand-in for LinkedIn's own: a form that signs a member of the state in by email and password.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Random;

/**
 * register adds every route of this area to the backend. Sign-in runs in order: the start page
 * redirects to the form. A correct email and password store a random login code and redirect back
 * to the start page with it. signedIn then binds the caller's bearer token to that member and
 * removes the code, so a code signs in once. Sign-up answers through signedIn with a fresh code
 * object. The member and location replies go through memberJson. The system check reports
 * force_upgrade when the version in the path compares below min_version, which counts as "0" when
 * the state has none.
 */
class AccountRoutes {

    static void register(final Backend backend) {
        // The sign-in start page hands over to the (stand-in) LinkedIn authorisation form.
        backend.on("GET", "/login/linkedin/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                if (call.query.containsKey("code")) {
                    return signedIn(backend, call, backend.find("login_codes", "code", call.query.get("code")));
                }
                if (call.query.containsKey("error")) {
                    return "{\"success\": false}";
                }
                return new Backend.Reply(302, "text/plain", new byte[0]).header("Location", "/login/linkedin/oauth/");
            }
        });
        backend.on("GET", "/login/linkedin/oauth/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                return page("");
            }
        });
        backend.on("POST", "/login/linkedin/oauth/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) throws Exception {
                String email = form(call, "email");
                if (form(call, "deny") != null) {
                    return redirect("/login/linkedin/?error=access_denied");
                }
                JsonObject member = backend.find("members", "email", email);
                if (member == null || !member.get("password").getAsString().equals(form(call, "password"))) {
                    return page("<p>Wrong email or password.</p>");
                }
                JsonObject code = new JsonObject();
                code.addProperty("code", letters(16));
                code.addProperty("member", member.get("id").getAsLong());
                backend.list("login_codes").add(code);
                return redirect("/login/linkedin/?code=" + code.get("code").getAsString());
            }
        });

        // HTTPRequest.getMyMemberRequest: the member as an array, the form MemberDeserializer reads.
        backend.on("GET", "/v4.0/members/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                JsonArray members = new JsonArray();
                members.add(memberJson(backend, backend.get("members", "id", call.query("member_id", ""))));
                return members;
            }
        });
        // HTTPRequest.signUpWithEmailRequest: a new member, answered like the sign-in callback.
        backend.on("POST", "/v4.0/members/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                JsonObject body = call.body();
                if (backend.find("members", "email", body.get("email").getAsString()) != null) {
                    return "{\"success\": false, \"detail\": \"email already registered\"}";
                }
                JsonObject member = new JsonObject();
                member.addProperty("id", backend.nextId("members"));
                for (String field : new String[]{"email", "password", "first_name", "last_name"}) {
                    member.add(field, body.get(field));
                }
                member.addProperty("survey_complete", false);
                // Everyone starts with the generic picture until they upload their own.
                member.addProperty("pic_url", "members/new.png");
                backend.list("members").add(member);
                JsonObject code = new JsonObject();
                code.add("member", member.get("id"));
                return signedIn(backend, call, code);
            }
        });

        // Push registration of a device (loginTokenRegID) and its removal (logoutTokenRegID).
        backend.on("POST", "/v4.0/members/(\\d+)/(token|reset_token)/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                JsonObject member = backend.get("members", "id", call.id(1));
                if (!member.has("devices")) {
                    member.add("devices", new JsonArray());
                }
                JsonArray devices = member.getAsJsonArray("devices");
                String token = call.body().get("token").getAsString();
                boolean known = false;
                for (Iterator<JsonElement> it = devices.iterator(); it.hasNext(); ) {
                    if (it.next().getAsJsonObject().get("token").getAsString().equals(token)) {
                        known = true;
                        if (call.groups[2].equals("reset_token")) {
                            it.remove();
                        }
                    }
                }
                if (call.groups[2].equals("token") && !known) {
                    devices.add(call.body());
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("success", call.groups[2].equals("token") || known);
                return reply;
            }
        });

        backend.on("GET", "/system/([^/]+)/check/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                JsonObject reply = new JsonObject();
                reply.addProperty("success", true);
                reply.addProperty("force_upgrade", compareVersions(call.groups[1],
                        backend.state.has("min_version") ? backend.state.get("min_version").getAsString() : "0") < 0);
                return reply;
            }
        });

        backend.on("PATCH", "/v4.0/members/(\\d+)/location/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                JsonObject member = backend.get("members", "id", call.id(1));
                JsonObject body = call.body();
                member.add("latitude", body.get("latitude"));
                member.add("longitude", body.get("longitude"));
                return memberJson(backend, member);
            }
        });

        // The card configuration: families, their card types, settings, buttons and banners.
        backend.on("GET", "/system/card_setup/", new Backend.Route() {
            @Override
            public Object answer(Backend.Call call) {
                if (!backend.state.has("card_setup")) {
                    backend.state.add("card_setup", new JsonObject());
                }
                JsonObject setup = backend.state.getAsJsonObject("card_setup");
                if (!setup.has("families")) {
                    setup.add("families", new JsonArray());
                }
                return setup;
            }
        });
    }

    /**
     * The sign-in answer, formatted as the app reads it: "success": true with one space, and the
     * member id as the only digits. The request's bearer token now stands for that member.
     */
    private static String signedIn(Backend backend, Backend.Call call, JsonObject code) {
        if (code == null) {
            return "{\"success\": false}";
        }
        JsonObject member = backend.get("members", "id", code.get("member").getAsLong());
        if (call.token != null) {
            if (!backend.state.has("tokens")) {
                backend.state.add("tokens", new JsonObject());
            }
            backend.state.getAsJsonObject("tokens").add(call.token, member.get("id"));
        }
        backend.list("login_codes").remove(code);
        boolean surveyComplete = member.has("survey_complete") && member.get("survey_complete").getAsBoolean();
        return "{\"success\": true, \"survey_complete\": " + surveyComplete + ", \"member\": "
                + member.get("id").getAsLong() + "}";
    }

    /** A member as the app's member parsers read it: every key present, nulls where unknown. */
    static JsonObject memberJson(Backend backend, JsonObject member) {
        JsonObject json = new JsonObject();
        json.add("id", member.get("id"));
        for (String field : new String[]{"first_name", "last_name", "location", "linked_in_url", "pic_url"}) {
            json.add(field, member.has(field) ? member.get(field) : null);
        }
        json.addProperty("about_me", member.has("about_me") ? member.get("about_me").getAsString() : "");
        if (member.has("pic_url") && !member.get("pic_url").getAsString().startsWith("http")) {
            json.addProperty("pic_url", backend.url() + "/media/" + member.get("pic_url").getAsString());
        }
        JsonObject position = new JsonObject();
        position.add("title", member.has("title") ? member.get("title") : null);
        position.add("company", member.has("company") ? member.get("company") : null);
        json.add("position", position);
        return json;
    }

    private static String form(Backend.Call call, String name) throws Exception {
        for (String pair : call.bodyText.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static Backend.Reply page(String message) {
        String html = "<html><head><title>Sign in with LinkedIn</title></head><body>"
                + "<h1>Sign in with LinkedIn</h1>" + message
                + "<form method=\"post\" action=\"/login/linkedin/oauth/\">"
                + "<input type=\"text\" id=\"session_key-oauth2SAuthorizeForm\" name=\"email\"/>"
                + "<input type=\"password\" name=\"password\"/>"
                + "<input type=\"submit\" name=\"allow\" value=\"Allow access\"/>"
                + "<input type=\"submit\" name=\"deny\" value=\"Cancel\"/>"
                + "</form></body></html>";
        return new Backend.Reply(200, "text/html; charset=utf-8", html.getBytes(Backend.UTF8));
    }

    private static Backend.Reply redirect(String location) {
        return new Backend.Reply(302, "text/plain", new byte[0]).header("Location", location);
    }

    private static String letters(int count) {
        Random random = new Random();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            text.append((char) ('a' + random.nextInt(26)));
        }
        return text.toString();
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** Compares dotted version numbers such as 1.2 and 1.10 part by part. */
    static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? number(left[i]) : 0;
            int r = i < right.length ? number(right[i]) : 0;
            if (l != r) {
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }
}
