/*
 * Realm row for one card family, keyed by code, linking the card types it contains and its banner
 * images.
 */
package com.priledor.model.REALM_Model.CardSetup;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Card family, keyed by code, with its card types and banner images.
 */
@RealmClass
public class RealmFamily extends RealmObject {
    @PrimaryKey
    private String code;
    /**
     * Links to RealmCardType rows, which are keyed by their own code, so one type row can be
     * linked from more than one family.
     */
    private RealmList<RealmCardType> card_types;
    /**
     * Each entry is its own RealmBannerUrl row, keyed by url and tagged with a density.
     */
    private RealmList<RealmBannerUrl> banner_urls;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public RealmList<RealmCardType> getCard_types() {
        return card_types;
    }

    public void setCard_types(RealmList<RealmCardType> card_types) {
        this.card_types = card_types;
    }

    public RealmList<RealmBannerUrl> getBanner_urls() {
        return banner_urls;
    }

    public void setBanner_urls(RealmList<RealmBannerUrl> banner_urls) {
        this.banner_urls = banner_urls;
    }
}
