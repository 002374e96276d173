package com.priledor.model.REST_Model.PersonalIntroduction.PersonalIntroduction.PersonalIntroDetails;

/**
 * The message that comes with a personal introduction.
 */
public class NotePersonal {

    private String note;

    public String getNote() {
        return note;
    }
}
