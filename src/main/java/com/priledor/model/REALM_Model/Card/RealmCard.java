/*
 * Holds one persisted card for Realm. It has a string primary key, display text, picture links,
 * event dates and venue, and snooze and dismiss state. It also has to-one links to a family, a
 * card type and a member. Its behaviour is plain field access through paired getters and setters,
 * with no validation or derived values. When a Realm manages the object, these accessors read and
 * write the stored row, and the setters then need an open write transaction.
 */
package com.priledor.model.REALM_Model.Card;

import com.priledor.model.REALM_Model.CardSetup.RealmCardType;
import com.priledor.model.REALM_Model.CardSetup.RealmFamily;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.Date;

@RealmClass
public class RealmCard extends RealmObject {
    /**
     * Realm keeps cardId unique across stored cards, and copyToRealmOrUpdate uses it to decide
     * whether to replace an existing row or insert a new one.
     */
    @PrimaryKey
    private String cardId;
    /**
     * These are to-one links that stay null until set, and deleting the linked object from the
     * Realm leaves the link null.
     */
    private RealmFamily realmFamily;
    private RealmCardType realmCardType;
    /**
     * This is a plain int with no range check here, and a card whose status is never set reads 0.
     */
    private int cardStatus;
    /**
     * The snooze and dismiss flags are independent, and nothing here ties snooze to snoozeEndDate,
     * so callers set the date separately.
     */
    private boolean snooze;
    private boolean dismiss;
    private String title;
    private String subtitle;
    private String content;
    private String instanceCode;
    private String contentIntro;
    /**
     * Both ids read 0 when never set, so 0 cannot be told apart from an unassigned value.
     */
    private long otherInstanceId;
    private long instanceId;
    /**
     * These dates are nullable, and nothing checks that a start comes before an end.
     */
    private Date eventStartDate;
    private Date eventStartEndDate;
    private Date snoozeEndDate;
    /**
     * This value is stored as text, so any sort on it compares character by character, and "10"
     * sorts before "9".
     */
    private String order;
    private String picUrlOther;
    private String picUrlMain;
    private String event_venue;
    private String eventVenueAddress;

    private RealmMember realmMember;

    public RealmMember getRealmMember() {
        return realmMember;
    }

    public void setRealmMember(RealmMember realmMember) {
        this.realmMember = realmMember;
    }

    public String getInstanceCode() {
        return instanceCode;
    }

    public void setInstanceCode(String instanceCode) {
        this.instanceCode = instanceCode;
    }

    public String getEventVenueAddress() {
        return eventVenueAddress;
    }

    public void setEventVenueAddress(String eventVenueAddress) {
        this.eventVenueAddress = eventVenueAddress;
    }

    public String getEvent_venue() {
        return event_venue;
    }

    public void setEvent_venue(String event_venue) {
        this.event_venue = event_venue;
    }

    public Date getEventStartEndDate() {
        return eventStartEndDate;
    }

    public void setEventStartEndDate(Date eventStartEndDate) {
        this.eventStartEndDate = eventStartEndDate;
    }

    public Date getEventStartDate() {
        return eventStartDate;
    }

    public void setEventStartDate(Date eventStartDate) {
        this.eventStartDate = eventStartDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public Date getSnoozeEndDate() {
        return snoozeEndDate;
    }

    public void setSnoozeEndDate(Date snoozeEndDate) {
        this.snoozeEndDate = snoozeEndDate;
    }

    public String getPicUrlOther() {
        return picUrlOther;
    }

    public void setPicUrlOther(String picUrlOther) {
        this.picUrlOther = picUrlOther;
    }

    public String getPicUrlMain() {
        return picUrlMain;
    }

    public void setPicUrlMain(String picUrlMain) {
        this.picUrlMain = picUrlMain;
    }

    public long getOtherInstanceId() {
        return otherInstanceId;
    }

    public void setOtherInstanceId(long otherInstanceId) {
        this.otherInstanceId = otherInstanceId;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public long getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(long instanceId) {
        this.instanceId = instanceId;
    }

    public String getContentIntro() {
        return contentIntro;
    }

    public void setContentIntro(String contentIntro) {
        this.contentIntro = contentIntro;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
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

    public String getCardId() {
        return cardId;
    }

    /**
     * Set this before the card is copied into a Realm, because Realm refuses to change the primary
     * key of a managed object.
     */
    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public RealmCardType getRealmCardType() {
        return realmCardType;
    }

    public void setRealmCardType(RealmCardType realmCardType) {
        this.realmCardType = realmCardType;
    }

    public RealmFamily getRealmFamily() {
        return realmFamily;
    }

    public void setRealmFamily(RealmFamily realmFamily) {
        this.realmFamily = realmFamily;
    }
}
