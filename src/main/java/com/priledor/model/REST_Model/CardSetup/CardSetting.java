/*
 * REST form of a card's settings, turned into a storable RealmCardSetting by getRealmCardSetting.
 */
package com.priledor.model.REST_Model.CardSetup;

import com.priledor.model.REALM_Model.CardSetup.RealmCardSetting;
import com.priledor.model.REALM_Model.CardSetup.RealmString;

import java.util.List;

public class CardSetting {
    private String id;
    /**
     * Boxed, so an absent value stays null and is passed unchanged to the Realm copy.
     */
    private Boolean dismiss;
    private Boolean snooze;
    private List<RealmString> banner_urls;
    private List<ButtonsScope> buttons_scope;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<RealmString> getBanner_urls() {
        return banner_urls;
    }

    public void setBanner_urls(List<RealmString> banner_urls) {
        this.banner_urls = banner_urls;
    }

    public List<ButtonsScope> getButtons_scope() {
        return buttons_scope;
    }

    public void setButtons_scope(List<ButtonsScope> buttons_scope) {
        this.buttons_scope = buttons_scope;
    }

    /**
     * Creates a new RealmCardSetting carrying only id, dismiss and snooze. banner_urls and
     * buttons_scope are not copied here, so a card stored through this method has neither set by
     * it.
     */
    public RealmCardSetting getRealmCardSetting() {
        RealmCardSetting realmCardSetting = new RealmCardSetting();
        realmCardSetting.setId(getId());
        realmCardSetting.setDismiss(getDismiss());
        realmCardSetting.setSnooze(getSnooze());
        return realmCardSetting;
    }

    public Boolean getDismiss() {
        return dismiss;
    }

    public void setDismiss(Boolean dismiss) {
        this.dismiss = dismiss;
    }

    public Boolean getSnooze() {
        return snooze;
    }

    public void setSnooze(Boolean snooze) {
        this.snooze = snooze;
    }
}
