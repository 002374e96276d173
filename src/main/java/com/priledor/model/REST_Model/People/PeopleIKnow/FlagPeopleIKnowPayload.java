/*
 * Request body for flagging a known person. Each constructor fills only its own fields, so the
 * others stay null, or false in the case of flagged.
 */
package com.priledor.model.REST_Model.People.PeopleIKnow;

public class FlagPeopleIKnowPayload {
    private Long member;
    private Long persona;
    private Long introduced_by;
    private boolean flagged;

    public FlagPeopleIKnowPayload(Long member, Long persona) {
        this.member = member;
        this.persona = persona;
    }
    public FlagPeopleIKnowPayload(Long member, Long persona,Long introducedBy) {
        this.member = member;
        this.persona = persona;
        this.introduced_by = introducedBy;
    }

    /**
     * Sets only flagged, leaving member, persona and introduced_by null.
     */
    public FlagPeopleIKnowPayload(boolean flagged) {
        this.flagged = flagged;
    }




}
