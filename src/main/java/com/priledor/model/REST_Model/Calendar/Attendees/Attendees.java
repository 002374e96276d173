/*
 * An event attendee as the server sends it, with a nested Position for title and company.
 * getMemberDataRealm turns it into a RealmMember with the same id, blanking missing text instead
 * of storing null.
 */
package com.priledor.model.REST_Model.Calendar.Attendees;

import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;
import com.priledor.model.REST_Model.People.Connections.Position;

/**
 * One attendee of an event. group_name is set on the device for the grouped list.
 */
public class Attendees {

    /**
     * Becomes the RealmMember primary key, so writing the result with copyToRealmOrUpdate
     * overwrites any member already stored with this id.
     */
    private long id;
    private String first_name;
    private String last_name;
    private String pic_url;
    /**
     * May be null. getMemberDataRealm checks it before reading title or company.
     */
    private Position position;
    private String group_name;
    /**
     * It has a getter but no setter, and it is not carried into RealmMember.
     */
    private boolean is_attending;

    /**
     * A Realm copy of the attendee; null texts become empty strings.
     */
    public RealmMember getMemberDataRealm() {
        // aboutMe, location and linkedinProfileUrl are not set and stay null, unlike the fields
        // below that become empty strings.
        RealmMember realmMember = new RealmMember();
        realmMember.setId(id);
        realmMember.setFirstName(first_name != null ? first_name : "");
        realmMember.setLastName(last_name != null ? last_name : "");
        realmMember.setPicUrl(pic_url != null ? pic_url : "");
        // A null position or a null title both give "". For example, a position with a null title
        // but a company "Acme" gives title "" and company "Acme".
        realmMember.setPositionTitle((position != null && position.getTitle() != null) ? position.getTitle() : "");
        realmMember.setCompanyName((position != null && position.getCompany() != null) ? position.getCompany() : "");
        return realmMember;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public boolean is_attending() {
        return is_attending;
    }
}
