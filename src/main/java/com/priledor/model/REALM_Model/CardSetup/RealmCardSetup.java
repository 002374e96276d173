/*
 * Groups card configuration into one settings object and a list of families. It has plain
 * accessors and no primary key, so each stored setup is a separate row.
 */
package com.priledor.model.REALM_Model.CardSetup;

import com.orm.dsl.Ignore;

import io.realm.RealmList;
import io.realm.RealmObject;

public class RealmCardSetup extends RealmObject {
    @Ignore
    private RealmCardSetting settings;

    private RealmList<RealmFamily> families;

    public RealmCardSetting getSettings() {
        return settings;
    }

    public void setSettings(RealmCardSetting settings) {
        this.settings = settings;
    }

    public RealmList<RealmFamily> getFamilies() {
        return families;
    }

    public void setFamilies(RealmList<RealmFamily> families) {
        this.families = families;
    }
}
