/*
 * Carries a member's profile, the viewer's notes on that member and an optional known-member entry
 * as parsed from the reply. getRealmMember copies only the profile fields into a new RealmMember;
 * notes and the known-member entry are not copied and are read by callers through their getters.
 */
package com.priledor.model.REST_Model.MemberDetails;

import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;
import com.priledor.model.REST_Model.Notes.Notes;
import com.priledor.model.REST_Model.People.Connections.Position;
import com.priledor.model.REST_Model.People.PeopleIKnow.PeopleIKnow;

import java.util.List;

/**
 * A member's profile with the viewer's notes on them, and the viewer's "people I know" entry for
 * them when there is one.
 */
public class MemberDetailsResponse {

    private long id;
    private String first_name;
    private String last_name;
    private String about_me;
    private String location;
    private String pic_url;
    private String linked_in_url;
    private Position position;
    private List<Notes> notes;
    private PeopleIKnow known_member;

    /**
     * A Realm copy of the profile; null texts become empty strings.
     */
    public RealmMember getRealmMember() {
        RealmMember realmMember = new RealmMember();
        // id is a primitive long, so a reply without it stores 0.
        realmMember.setId(id);
        realmMember.setFirstName(first_name != null ? first_name : "");
        realmMember.setLastName(last_name != null ? last_name : "");
        realmMember.setAboutMe(about_me != null ? about_me : "");
        realmMember.setLocation(location != null ? location : "");
        realmMember.setPicUrl(pic_url != null ? pic_url : "");
        realmMember.setLinkedinProfileUrl(linked_in_url != null ? linked_in_url : "");
        // Title and company come from the nested position, which may itself be absent; each
        // missing part yields "" on its own, e.g. a position with a title but no company stores
        // the title and an empty company name.
        realmMember.setPositionTitle((position != null && position.getTitle() != null) ? position.getTitle() : "");
        realmMember.setCompanyName((position != null && position.getCompany() != null) ? position.getCompany() : "");
        return realmMember;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public List<Notes> getNotes() {
        return notes;
    }

    public PeopleIKnow getKnown_member() {
        return known_member;
    }
}
