/*
 * Realm-persisted record of an organization together with its linked members. Every field is
 * private and reached only through its getter and setter. The code string is the primary key, so
 * each stored organization needs a distinct code.
 */
package com.priledor.model.REALM_Model.Organizations;

import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class RealmOrganization extends RealmObject{
    private String name, belongs_to, pic_url;
    /**
     * Primary key: inserting a second object with a code already stored is rejected by Realm
     * unless the call is an update.
     */
    @PrimaryKey
    private String code;
    /**
     * Numeric id kept alongside code; it is not the primary key, so Realm does not require it to
     * be unique.
     */
    private long id;
    private String allow_qms, display_members;
    /**
     * Members linked to this organization; once the object is managed, the list holds references
     * to stored RealmMember rows rather than copies.
     */
    private RealmList<RealmMember> realmMembers;

    public RealmList<RealmMember> getRealmMembers() {
        return realmMembers;
    }

    public void setRealmMembers(RealmList<RealmMember> realmMembers) {
        this.realmMembers = realmMembers;
    }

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

}
