/*
 * Records a member-to-event relation through three flags (invited, attending and shown in a
 * calendar) and through lists of linked members and events. It has no primary key, so copying a
 * row into a Realm adds it rather than matching an existing one. The class only stores and returns
 * values.
 */
package com.priledor.model.REALM_Model.Events;

import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;

import io.realm.RealmList;
import io.realm.RealmObject;

public class RealmEventMember extends RealmObject {
    private boolean invited;
    private boolean attending;
    private boolean displayInCalendarEnabled;

    /**
     * Both sides are lists, so one row may link any number of members and events, and the three
     * flags then apply to all of them alike.
     */
    private RealmList<RealmMember> realmMember;
    private RealmList<RealmEvent> realmEvent;

    public boolean isAttending() {
        return attending;
    }

    public void setAttending(boolean attending) {
        this.attending = attending;
    }

    public boolean isInvited() {
        return invited;
    }

    public void setInvited(boolean invited) {
        this.invited = invited;
    }

    public RealmList<RealmMember> getRealmMember() {
        return realmMember;
    }

    public void setRealmMember(RealmList<RealmMember> realmMember) {
        this.realmMember = realmMember;
    }

    public RealmList<RealmEvent> getRealmEvent() {
        return realmEvent;
    }

    public void setRealmEvent(RealmList<RealmEvent> realmEvent) {
        this.realmEvent = realmEvent;
    }

    public boolean isDisplayInCalendarEnabled() {
        return displayInCalendarEnabled;
    }

    public void setDisplayInCalendarEnabled(boolean displayInCalendarEnabled) {
        this.displayInCalendarEnabled = displayInCalendarEnabled;
    }
}
