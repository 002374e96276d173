/*
 * Holds an id, one organization and a list of members in plain fields with getters and setters.
 */
package com.priledor.model.REALM_Model.PrileDorMembers;

import com.priledor.model.REALM_Model.Organizations.RealmOrganization;

import io.realm.RealmList;

/**
 * The class does not extend RealmObject, so instances are ordinary Java objects, and the list
 * field keeps whatever list reference the setter was given.
 */
public class RealmOrganizationMember {
    private long id;
    private RealmOrganization realmOrganization;
    private RealmList<RealmMember> realmMember;

    public RealmList<RealmMember> getRealmMember() {
        return realmMember;
    }

    public void setRealmMember(RealmList<RealmMember> realmMember) {
        this.realmMember = realmMember;
    }

    public RealmOrganization getRealmOrganization() {
        return realmOrganization;
    }

    public void setRealmOrganization(RealmOrganization realmOrganization) {
        this.realmOrganization = realmOrganization;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
