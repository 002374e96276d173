/*
 * Groups the parts of a personal introduction: a NotePersonal note and two Persona objects,
 * primary and secondary. The accessors store and return references directly, with no copying or
 * checks.
 */
package com.priledor.model.REST_Model.PersonalIntroduction.PersonalIntroduction.PersonalIntroDetails;

import com.priledor.model.REST_Model.People.PeopleIKnow.Persona;

public class PersonalIntroDetails {

    private NotePersonal note;
    /**
     * Nothing here requires primary or secondary to be set; either may be null.
     */
    private Persona primary;
    private Persona secondary;

    public Persona getPrimary() {
        return primary;
    }

    public void setPrimary(Persona primary) {
        this.primary = primary;
    }

    public Persona getSecondary() {
        return secondary;
    }

    public void setSecondary(Persona secondary) {
        this.secondary = secondary;
    }


    public NotePersonal getNote() {
        return note;
    }

    public void setNote(NotePersonal note) {
        this.note = note;
    }

}
