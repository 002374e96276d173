/*
 * Stores a sponsor keyed by sponsor_id, with a name, intro text and lists of banners and events.
 * The accessors only store and return fields.
 */
package com.priledor.model.REALM_Model.Events;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class RealmSponsor extends RealmObject {
    /**
     * Realm keeps sponsor_id unique, so copyToRealmOrUpdate with an existing id updates that row
     * instead of adding a second one.
     */
    @PrimaryKey
    private String sponsor_id;
    private String name;
    private String intro_text;

    /**
     * These lists hold links, so each banner or event listed here stays its own row and may also
     * be listed by other sponsors.
     */
    private RealmList<RealmSponsorBanner> realmSponsorBanners;
    private RealmList<RealmEvent> realmEvents;

    public RealmList<RealmSponsorBanner> getRealmSponsorBanners() {
        return realmSponsorBanners;
    }

    public void setRealmSponsorBanners(RealmList<RealmSponsorBanner> realmSponsorBanners) {
        this.realmSponsorBanners = realmSponsorBanners;
    }

    public RealmList<RealmEvent> getRealmEvents() {
        return realmEvents;
    }

    public void setRealmEvents(RealmList<RealmEvent> realmEvents) {
        this.realmEvents = realmEvents;
    }

    public String getIntro_text() {
        return intro_text;
    }

    public void setIntro_text(String intro_text) {
        this.intro_text = intro_text;
    }

    public String getSponsor_id() {
        return sponsor_id;
    }

    public void setSponsor_id(String sponsor_id) {
        this.sponsor_id = sponsor_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
