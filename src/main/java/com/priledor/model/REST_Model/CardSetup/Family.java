package com.priledor.model.REST_Model.CardSetup;

import com.priledor.model.REALM_Model.CardSetup.RealmFamily;

import java.util.List;

/**
 * A card family. Its code also names the family's banner file.
 */
public class Family {

    private String code;
    private List<BannerUrl> banner_urls;
    private List<CardType> card_types;

    /**
     * The family alone; its card types and banners are added to the stored copy.
     */
    public RealmFamily getRealmFamily() {
        RealmFamily realmFamily = new RealmFamily();
        realmFamily.setCode(code);
        return realmFamily;
    }

    public String getCode() {
        return code;
    }

    public List<BannerUrl> getBanner_urls() {
        return banner_urls;
    }

    public List<CardType> getCard_types() {
        return card_types;
    }
}
