/*
 * Stores one card-settings row keyed by id, holding a list of banner entries, a list of button
 * scopes and default snooze and dismiss flags, all reached only through getters and setters.
 */
package com.priledor.model.REALM_Model.CardSetup;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmCardSetting extends RealmObject {
    @PrimaryKey
    private String id;
    /**
     * On a managed object these lists are read from the database each time they are used, so any
     * change to their contents needs a write transaction.
     */
    private RealmList<RealmString> banner_urls;
    private RealmList<RealmButtonsScope> buttons_scope;
    /**
     * Both flags read false for a new row until they are set.
     */
    private boolean snooze;
    private boolean dismiss;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RealmList<RealmString> getBanner_urls() {
        return banner_urls;
    }

    public void setBanner_urls(RealmList<RealmString> banner_urls) {
        this.banner_urls = banner_urls;
    }

    public RealmList<RealmButtonsScope> getButtons_scope() {
        return buttons_scope;
    }

    public void setButtons_scope(RealmList<RealmButtonsScope> buttons_scope) {
        this.buttons_scope = buttons_scope;
    }

    public boolean isSnooze() {
        return snooze;
    }

    public void setSnooze(boolean snooze) {
        this.snooze = snooze;
    }

    public boolean isDismiss() {
        return dismiss;
    }

    public void setDismiss(boolean dismiss) {
        this.dismiss = dismiss;
    }
}
