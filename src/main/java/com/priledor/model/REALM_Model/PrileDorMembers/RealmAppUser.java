/*
 * Realm row for the signed-in user. Its profile columns have the same names and types as
 * RealmMember's, so Member can fill both with the same values. The three timestamp strings record
 * a separate sync point for events, card setup and organizations. The relationship, card and
 * conversation lists link to rows stored in their own tables. Member.getRealmAppUser fills only
 * the id and the profile columns, so the timestamps and lists stay null on the objects it builds.
 */
package com.priledor.model.REALM_Model.PrileDorMembers;

import com.priledor.model.REALM_Model.Card.RealmCard;
import com.priledor.model.REALM_Model.Conversations.RealmConversation;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * The signed-in user: the profile columns of RealmMember, the sync timestamps, and links to
 * the user's relationships, cards and conversations. id is the primary key.
 */
@RealmClass
public class RealmAppUser extends RealmObject {
    /**
     * Member.getRealmAppUser sets this from the same memberID it uses for RealmMember's id, so the
     * user row and that member's row share one id.
     */
    @PrimaryKey
    private long id;
    private String aboutMe;
    private String companyName;
    private String positionTitle;
    private String firstName;
    private String lastName;
    private String location;
    private String picUrl;
    private String linkedinProfileUrl;
    /**
     * Kept as unparsed Strings and null until set. Each covers one feed: events, card setup or
     * organizations.
     */
    private String timeStampEvents;
    private String timeStampCardSetup;
    private String timeStampOrganizations;
    /**
     * A list of links. The relationship rows are stored in their own table.
     */
    private RealmList<RealmRelationship> realmRelationships;
    /**
     * RealmMember also has a realmCards list, so one card row can be linked from both the user and
     * a member.
     */
    private RealmList<RealmCard> realmCards;
    /**
     * Links to conversation rows, which Member.getRealmAppUser leaves unset.
     */
    private RealmList<RealmConversation> realmConversations;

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
     * Returns null until a value has been stored.
     */
    public String getTimeStampEvents() {
        return timeStampEvents;
    }

    public void setTimeStampEvents(String timeStampEvents) {
        this.timeStampEvents = timeStampEvents;
    }

    public String getTimeStampCardSetup() {
        return timeStampCardSetup;
    }

    public void setTimeStampCardSetup(String timeStampCardSetup) {
        this.timeStampCardSetup = timeStampCardSetup;
    }

    public String getTimeStampOrganizations() {
        return timeStampOrganizations;
    }

    public void setTimeStampOrganizations(String timeStampOrganizations) {
        this.timeStampOrganizations = timeStampOrganizations;
    }

    public RealmList<RealmRelationship> getRealmRelationships() {
        return realmRelationships;
    }

    public void setRealmRelationships(RealmList<RealmRelationship> realmRelationships) {
        this.realmRelationships = realmRelationships;
    }

    public RealmList<RealmCard> getRealmCards() {
        return realmCards;
    }

    public void setRealmCards(RealmList<RealmCard> realmCards) {
        this.realmCards = realmCards;
    }

    public RealmList<RealmConversation> getRealmConversations() {
        return realmConversations;
    }

    public void setRealmConversations(RealmList<RealmConversation> realmConversations) {
        this.realmConversations = realmConversations;
    }
}
