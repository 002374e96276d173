package com.priledor.model.REALM_Model.CardSetup;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

/**
 * One string of a stored list, since a RealmList holds objects only.
 */
@RealmClass
public class RealmString extends RealmObject {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
