/*
 * Turns a JSON array of member objects into Member entities, one per element, in array order.
 * Top-level fields and the nested position object's company and title are copied only when they
 * are not JSON null, except linked_in_url, which falls back to an empty string.
 */
package com.priledor.database.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.priledor.database.entities.Member;

import java.util.LinkedList;
import java.util.List;

public class MemberDeserializer {

    public static List<Member> deserialize(String response) throws JsonParseException {
         JsonParser jsonParser = new JsonParser();
        // The cast throws ClassCastException when the response is not a JSON array, and parse
        // throws a JsonParseException subtype on malformed text.
        JsonArray jsonArray = (JsonArray)jsonParser.parse(response);
        List<Member> members = new LinkedList<Member>();

        for (JsonElement jsonElem : jsonArray) {

            Member member = new Member();
            JsonObject jsonObject = jsonElem.getAsJsonObject();
            // Returns null when "position" is absent or JSON null, and throws if it is present but
            // not an object.
            JsonObject positionJson = jsonObject.has("position") && !jsonObject.get("position").isJsonNull()
                    ? jsonObject.getAsJsonObject("position") : null;

            if (jsonObject != null) {

                // Every key read here must be present in each object. get returns null for a
                // missing key, and the isJsonNull call on that null then throws a
                // NullPointerException.
                if(!jsonObject.get("id").isJsonNull())
                    member.setMemberID(jsonObject.get("id").getAsInt());
                if(!jsonObject.get("location").isJsonNull())
                member.setLocation(jsonObject.get("location").getAsString());
                if(!jsonObject.get("first_name").isJsonNull())
                    member.setFirstName(jsonObject.get("first_name").getAsString());
                if(!jsonObject.get("last_name").isJsonNull())
                    member.setLastName( jsonObject.get("last_name").getAsString());

                JsonElement linkedInUrl = jsonObject.get("linked_in_url");
                member.setLinkedInURL(!linkedInUrl.isJsonNull() ? linkedInUrl.getAsString(): "");
                // A JSON null about_me is skipped like the other fields.
                if(!jsonObject.get("about_me").isJsonNull())
                    member.setAboutMe(jsonObject.get("about_me").getAsString());
                if(!jsonObject.get("pic_url").isJsonNull())
                    member.setPictureURL(jsonObject.get("pic_url").getAsString());
            }
            if (positionJson != null) {

                // company and title must also be present in a position object. A member with no
                // position keeps its company and title unset.
                if(!positionJson.get("company").isJsonNull())
                    member.setCompany(positionJson.get("company").getAsString());

                if(!positionJson.get("title").isJsonNull())
                    member.setTitle(positionJson.get("title").getAsString());
            }

            members.add(member);
        }

        return members;
    }
}
