package com.priledor.model.REST_Model.Notes;

import com.priledor.model.REALM_Model.NotesMessages.RealmNote;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A private note on a member, as the note calls and the member details return it.
 */
public class Notes {

    private Long id;
    private String note;
    private Date created_date;

    /**
     * The creation time as shown in the list, e.g. "Mar 5 2016 14:30"; empty without a date.
     */
    public String getDate_created() {
        return created_date != null ? new SimpleDateFormat("MMM d yyyy HH:mm").format(created_date) : "";
    }

    /**
     * A Realm copy of the note, keyed by its id.
     */
    public RealmNote getRealmNote() {
        RealmNote realmNote = new RealmNote();
        realmNote.setNote_id(id);
        realmNote.setText(note);
        realmNote.setTimestamp(created_date);
        return realmNote;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setCreated_date(Date created_date) {
        this.created_date = created_date;
    }
}
