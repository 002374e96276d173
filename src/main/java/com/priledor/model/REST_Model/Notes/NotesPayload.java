/*
 * Bundles a note's type, text, member and instance values into an object with no accessors. Both
 * constructors fill the same four fields; the second also takes an id argument between member and
 * instance.
 */
package com.priledor.model.REST_Model.Notes;

public class NotesPayload {
    private String type;
    private String note;
    private Long member;
    private Long instance;

    public NotesPayload(String type, String note, Long member, Long instance) {
        this.type = type;
        this.note = note;
        this.member = member;
        this.instance = instance;
    }

    // id is accepted but not stored in the payload
    public NotesPayload(String type, String note, Long member,Long id, Long instance) {
        this.type = type;
        this.note = note;
        this.member = member;
        this.instance = instance;
    }
}
