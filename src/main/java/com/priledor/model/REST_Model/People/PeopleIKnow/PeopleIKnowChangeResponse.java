/*
 * Mutable holder for the server's reply after a known-person change. Every field has a plain
 * getter and setter that store and return the value unchanged.
 */
package com.priledor.model.REST_Model.People.PeopleIKnow;

public class PeopleIKnowChangeResponse {

    /**
     * introduced_by and member hold Long values, whereas persona is a String here, unlike the
     * Persona objects PeopleIKnow carries.
     */
    private Long introduced_by;
    private Long member;
    /**
     * Dates stay as raw Strings; nothing in this class parses them into Date values.
     */
    private String created_date;
    private Integer id;
    private String exclude;
    private String last_updated;
    private String persona;
    /**
     * Boxed Boolean, so an unset flag reads null rather than false.
     */
    private Boolean flagged;

    public Long getIntroduced_by() {
        return introduced_by;
    }

    public void setIntroduced_by(Long introduced_by) {
        this.introduced_by = introduced_by;
    }

    public Long getMember() {
        return member;
    }

    public void setMember(Long member) {
        this.member = member;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getExclude() {
        return exclude;
    }

    public void setExclude(String exclude) {
        this.exclude = exclude;
    }

    public String getLast_updated() {
        return last_updated;
    }

    public void setLast_updated(String last_updated) {
        this.last_updated = last_updated;
    }

    public String getPersona() {
        return persona;
    }

    public void setPersona(String persona) {
        this.persona = persona;
    }

    public Boolean getFlagged() {
        return flagged;
    }

    public void setFlagged(Boolean flagged) {
        this.flagged = flagged;
    }
}
