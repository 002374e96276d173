/*
 * Holds one known-person entry: its id, flag, timestamps and two Persona references, one for the
 * person known and one for whoever introduced them. Besides plain accessors, getRealmMember copies
 * the persona's fields into a new RealmMember and turns every null text into an empty string.
 */
package com.priledor.model.REST_Model.People.PeopleIKnow;

import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;

import java.util.Date;

public class PeopleIKnow {

    /**
     * Dates arrive as Date objects here, unlike the String timestamps in
     * PeopleIKnowChangeResponse.
     */
    private Date created_date;
    private Boolean flagged;
    private Integer id;
    private Date last_updated;
    private Persona introduced_by;
    private Persona persona;

    public Date getCreated_date() {
        return created_date;
    }

    public void setCreated_date(Date created_date) {
        this.created_date = created_date;
    }

    public Persona getIntroduced_by() {
        return introduced_by;
    }

    public void setIntroduced_by(Persona introduced_by) {
        this.introduced_by = introduced_by;
    }

    public Boolean getFlagged() {
        return flagged;
    }

    public void setFlagged(Boolean flagged) {
        this.flagged = flagged;
    }

    public Date getLast_updated() {
        return last_updated;
    }

    public void setLast_updated(Date last_updated) {
        this.last_updated = last_updated;
    }

    public Persona getPersona() {
        return persona;
    }

    public void setPersona(Persona persona) {
        this.persona = persona;
    }

    /**
     * Builds a fresh RealmMember on each call from persona alone; introduced_by, flagged, id and
     * the dates are not copied. persona and its id must be non-null, or this throws a
     * NullPointerException.
     */
    public RealmMember getRealmMember() {
        RealmMember realmMember = new RealmMember();
        realmMember.setId(persona.getId().intValue());
        realmMember.setFirstName((persona.getFirst_name() != null) ? persona.getFirst_name() : "");
        realmMember.setLastName((persona.getLast_name() != null) ? persona.getLast_name() : "");

        // The position is checked before its title or company is read, and a missing position or a
        // missing field each yields "". For example, a position with a title but no company gives
        // that title and an empty company name.
        realmMember.setPositionTitle((persona.getPosition() != null) ?
                (persona.getPosition().getTitle() != null) ? persona.getPosition().getTitle() : "" : "");
        realmMember.setCompanyName((persona.getPosition() != null) ?
                (persona.getPosition().getCompany() != null) ? persona.getPosition().getCompany() : "" : "");
        realmMember.setAboutMe((persona.getAbout_me() != null) ? persona.getAbout_me() : "");
        realmMember.setPicUrl((persona.getPic_url() != null) ? persona.getPic_url() : "");
        return realmMember;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
