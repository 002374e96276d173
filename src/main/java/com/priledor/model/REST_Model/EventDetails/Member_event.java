/*
 * Attendance state of a member for one event; the primitive flags read false when never set, and
 * EventDetail.getRealmEvent copies both.
 */
package com.priledor.model.REST_Model.EventDetails;

public class Member_event {
    private boolean is_attending;
    private boolean is_invited;

    public boolean is_attending(){
        return is_attending;
    }

    public void setIs_attending(boolean is_attending){
        this.is_attending = is_attending;
    }

    public boolean is_invited(){
        return is_invited;
    }

    public void setIs_invited(boolean is_invited){
        this.is_invited = is_invited;
    }
}
