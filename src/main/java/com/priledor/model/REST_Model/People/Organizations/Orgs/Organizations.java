/*
 * Mutable record of one organization: id, code, name, picture URL, a parent reference held as a
 * String in belongs_to, and several flags. Every field has a plain getter and setter with no
 * validation or side effects, so values pass through unchanged.
 */
package com.priledor.model.REST_Model.People.Organizations.Orgs;

public class Organizations {

    /**
     * allow_qms and display_members are raw Strings; no conversion to a boolean happens anywhere
     * in this class.
     */
    private String allow_qms;
    private String code;
    private String display_members;
    /**
     * Primitive booleans read false when never set, so an absent value cannot be told apart from
     * an explicit false.
     */
    private boolean is_active;
    private boolean is_member;
    private String name;
    /**
     * Primitive long, so an organization whose id was never set reports 0 rather than null.
     */
    private long id;
    private String belongs_to;
    private String pic_url;
    public String getDisplay_members() {
        return display_members;
    }
    public void setDisplay_members(String display_members) {
        this.display_members = display_members;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAllow_qms() {
        return allow_qms;
    }

    public void setAllow_qms(String allow_qms) {
        this.allow_qms = allow_qms;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


    public String getBelongs_to() {
        return belongs_to;
    }

    public void setBelongs_to(String belongs_to) {
        this.belongs_to = belongs_to;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    /**
     * The boolean accessors are named is_active() and is_member() rather than getter-style names,
     * while their setters use the set prefix.
     */
    public boolean is_active() {
        return is_active;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }

    public boolean is_member() {
        return is_member;
    }

    public void setIs_member(boolean is_member) {
        this.is_member = is_member;
    }

}
