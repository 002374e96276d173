package com.priledor.model.REALM_Model.Events;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

/**
 * Banner image and link of a sponsor. Has no primary key, so each copy into Realm adds a
 * row.
 */
@RealmClass
public class RealmSponsorBanner extends RealmObject {
    private String img_url;
    private String link_url;
    private RealmSponsor realmSponsor;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public RealmSponsor getRealmSponsor() {
        return realmSponsor;
    }

    public void setRealmSponsor(RealmSponsor realmSponsor) {
        this.realmSponsor = realmSponsor;
    }
}
