/*
 * Holds one member of an organization's member list as parsed from the reply. Every field except
 * is_member has a setter, so list code can adjust entries and fill in the grouping label after
 * parsing.
 */
package com.priledor.model.REST_Model.People.Organizations.OrgMembers;

import com.priledor.model.REST_Model.People.Connections.Position;

/**
 * A member of an organization. event_group_name is set on the device for the grouped list.
 */
public class Members {

    private long id;
    private String first_name;
    private String last_name;
    private String pic_url;
    private Position position;
    /**
     * A boxed Boolean: a reply without the flag leaves it null, so callers must check for null
     * before unboxing it in a condition.
     */
    private Boolean is_member;
    /**
     * Starts null and holds a value only once its setter is called.
     */
    private String event_group_name;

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

    public Boolean getIs_member() {
        return is_member;
    }

    public String getEvent_group_name() {
        return event_group_name;
    }

    public void setEvent_group_name(String event_group_name) {
        this.event_group_name = event_group_name;
    }
}
