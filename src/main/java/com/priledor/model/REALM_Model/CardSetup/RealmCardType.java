package com.priledor.model.REALM_Model.CardSetup;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Card type such as TUTORIAL or MYPROFILE, keyed by code. name is the card title; settings hold
 * the snooze, dismiss and button options.
 */
@RealmClass
public class RealmCardType extends RealmObject {
    @PrimaryKey
    private String code;
    private String name;
    private RealmList<RealmCardSetting> settings;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RealmList<RealmCardSetting> getSettings() {
        return settings;
    }

    public void setSettings(RealmList<RealmCardSetting> settings) {
        this.settings = settings;
    }
}
