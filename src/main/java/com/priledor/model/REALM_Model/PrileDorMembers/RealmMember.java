/*
 * Realm row for one member, keyed by id, so the same person found through different lists ends up
 * as one shared row. Besides the profile columns, it links to events, organizations, cards and
 * messages. Member.getRealmMember and Attendees.getMemberDataRealm each fill only some profile
 * columns and none of the four lists, so whichever conversion is written last sets what the row
 * holds.
 */
package com.priledor.model.REALM_Model.PrileDorMembers;

import com.priledor.model.REALM_Model.Card.RealmCard;
import com.priledor.model.REALM_Model.Conversations.RealmMessage;
import com.priledor.model.REALM_Model.Events.RealmEvent;
import com.priledor.model.REALM_Model.Organizations.RealmOrganization;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Any member stored on the device: attendees, connections, card persons and message senders.
 * id is the primary key, so copyToRealmOrUpdate with a stored id overwrites that member.
 */
@RealmClass
public class RealmMember extends RealmObject {
    @PrimaryKey
    private long id;
    /**
     * Attendees.getMemberDataRealm leaves aboutMe, location and linkedinProfileUrl null, while
     * Member.getRealmMember copies them.
     */
    private String aboutMe;
    private String companyName;
    private String positionTitle;
    private String firstName;
    private String lastName;
    private String location;
    private String picUrl;
    private String linkedinProfileUrl;
    /**
     * These four lists stay null on a new instance until set. Neither shown conversion sets them.
     */
    private RealmList<RealmEvent> realmEvents;
    private RealmList<RealmOrganization> realmOrganizations;
    private RealmList<RealmCard> realmCards;
    /**
     * Links to message rows, while each RealmMessage also keeps its sender as a plain long id.
     */
    private RealmList<RealmMessage> realmMessages;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPositionTitle() {
        return positionTitle;
    }

    public void setPositionTitle(String positionTitle) {
        this.positionTitle = positionTitle;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLinkedinProfileUrl() {
        return linkedinProfileUrl;
    }

    public void setLinkedinProfileUrl(String linkedinProfileUrl) {
        this.linkedinProfileUrl = linkedinProfileUrl;
    }

    /**
     * Null on an instance built by either conversion, so callers must check for null before
     * iterating.
     */
    public RealmList<RealmEvent> getRealmEvents() {
        return realmEvents;
    }

    public void setRealmEvents(RealmList<RealmEvent> realmEvents) {
        this.realmEvents = realmEvents;
    }

    public RealmList<RealmOrganization> getRealmOrganizations() {
        return realmOrganizations;
    }

    public void setRealmOrganizations(RealmList<RealmOrganization> realmOrganizations) {
        this.realmOrganizations = realmOrganizations;
    }

    public RealmList<RealmCard> getRealmCards() {
        return realmCards;
    }

    public void setRealmCards(RealmList<RealmCard> realmCards) {
        this.realmCards = realmCards;
    }

    public RealmList<RealmMessage> getRealmMessages() {
        return realmMessages;
    }

    public void setRealmMessages(RealmList<RealmMessage> realmMessages) {
        this.realmMessages = realmMessages;
    }
}
