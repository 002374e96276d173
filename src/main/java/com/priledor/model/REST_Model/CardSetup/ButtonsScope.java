package com.priledor.model.REST_Model.CardSetup;

import com.priledor.model.REALM_Model.CardSetup.RealmButtonsScope;

/**
 * A button of a card setting: id and label.
 */
public class ButtonsScope {

    private String id;
    private String text;

    public RealmButtonsScope getRealmButtonScope() {
        RealmButtonsScope realmButtonsScope = new RealmButtonsScope();
        realmButtonsScope.setId(id);
        realmButtonsScope.setText(text);
        return realmButtonsScope;
    }
}
