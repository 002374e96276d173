package com.priledor.model.REST_Model.CardSetup;

import com.priledor.model.REALM_Model.CardSetup.RealmCardType;

import java.util.List;

/**
 * A card type: its code matches the card_type of the to-do cards, its name is the card title.
 */
public class CardType {

    private String code;
    private String name;
    private List<CardSetting> settings;

    /**
     * The type alone; its settings are added to the stored copy.
     */
    public RealmCardType getRealmCardType() {
        RealmCardType realmCardType = new RealmCardType();
        realmCardType.setCode(code);
        realmCardType.setName(name);
        return realmCardType;
    }

    public List<CardSetting> getSettings() {
        return settings;
    }
}
