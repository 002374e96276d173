package com.priledor.model.REST_Model.PersonalIntroduction.PersonalIntroduction.PersonalIntroDetails;

/**
 * Groups the note with the primary and secondary parties of an introduction. Any of the three may
 * be null if never set.
 */
public class PersonalIntroDetails {

    private NotePersonal note;
    private PrimaryPersonal primary;
    private SecondaryPersonal secondary;

    public PrimaryPersonal getPrimary() {
        return primary;
    }

    public void setPrimary(PrimaryPersonal primary) {
        this.primary = primary;
    }

    public SecondaryPersonal getSecondary() {
        return secondary;
    }

    public void setSecondary(SecondaryPersonal secondary) {
        this.secondary = secondary;
    }


    public NotePersonal getNote() {
        return note;
    }

    public void setNote(NotePersonal note) {
        this.note = note;
    }

}
