/*
 * Links an app user to another member through a known flag, a numeric id, a qms flag and a list of
 * notes. The class keeps no primary key and adds no logic beyond getters and setters.
 */
package com.priledor.model.REALM_Model.PrileDorMembers;

import com.priledor.model.REALM_Model.NotesMessages.RealmNote;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

@RealmClass
public class RealmRelationship extends RealmObject {

    private boolean known;
    /**
     * This id is an int rather than a long, so values above 2147483647 cannot be stored here.
     */
    private int peopleIKnowID;
    private boolean qmsEnabled;

    /**
     * These are to-one links that become null if the linked user or member is deleted from the
     * Realm.
     */
    private RealmAppUser appUser;
    private RealmMember otherMember;

    private RealmList<RealmNote> notes;

    public RealmList<RealmNote> getNotes() {
        return notes;
    }

    public void setNotes(RealmList<RealmNote> notes) {
        this.notes = notes;
    }

    public int getPeopleIKnowID() {
        return peopleIKnowID;
    }

    public void setPeopleIKnowID(int peopleIKnowID) {
        this.peopleIKnowID = peopleIKnowID;
    }

    public boolean isKnown() {
        return known;
    }

    public void setKnown(boolean known) {
        this.known = known;
    }

    public RealmAppUser getAppUser() {
        return appUser;
    }

    public void setAppUser(RealmAppUser appUser) {
        this.appUser = appUser;
    }

    public RealmMember getOtherMember() {
        return otherMember;
    }

    public void setOtherMember(RealmMember otherMember) {
        this.otherMember = otherMember;
    }

    public boolean isQmsEnabled() {
        return qmsEnabled;
    }

    public void setQmsEnabled(boolean qmsEnabled) {
        this.qmsEnabled = qmsEnabled;
    }
}
