/*
 * Stores a logo entry made of a code, a picture URL and a to-one link back to a sponsor, with
 * plain accessors.
 */
package com.priledor.model.REALM_Model.Events;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

@RealmClass
public class RealmSponsorLogo extends RealmObject {
    private String code;
    private String pic_url;
    /**
     * This link is nullable, and with no primary key on this class several logo rows may point at
     * the same sponsor.
     */
    private RealmSponsor realmSponsor;

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public RealmSponsor getRealmSponsor() {
        return realmSponsor;
    }

    public void setRealmSponsor(RealmSponsor realmSponsor) {
        this.realmSponsor = realmSponsor;
    }
}
