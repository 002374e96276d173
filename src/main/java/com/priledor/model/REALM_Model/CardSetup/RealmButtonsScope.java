/*
 * Realm row for one card button: a String id as primary key and the label shown on it.
 */
package com.priledor.model.REALM_Model.CardSetup;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * A card button, keyed by id. text is its label.
 */
@RealmClass
public class RealmButtonsScope extends RealmObject {
    /**
     * A String key, so storing a button whose id is already stored updates that row's text.
     */
    @PrimaryKey
    private String id;
    private String text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
