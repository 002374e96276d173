/*
 * Realm row for one note: its text and a timestamp, keyed by a long note_id.
 */
package com.priledor.model.REALM_Model.NotesMessages;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.Date;

/**
 * Private note about a member, keyed by note_id.
 */
@RealmClass
public class RealmNote extends RealmObject {
    /**
     * Storing a note whose note_id is already stored, with copyToRealmOrUpdate, replaces that
     * note's text and timestamp.
     */
    @PrimaryKey
    private long note_id;
    private String text;
    /**
     * A java.util.Date, null until set.
     */
    private Date timestamp;

    public long getNote_id() {
        return note_id;
    }

    public void setNote_id(long note_id) {
        this.note_id = note_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
