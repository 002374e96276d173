/*
 * Sugar ORM record of one member, mapped into the Realm store by two converters. updateMember
 * copies every field of this class from another instance while leaving the inherited Sugar row id
 * alone, so a later save() overwrites this row with the other's data. getRealmMember and
 * getRealmAppUser put the same nine profile values into RealmMember and RealmAppUser, so both
 * Realm objects get the same id.
 */
package com.priledor.database.entities;

import com.orm.SugarRecord;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmAppUser;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;

/**
 * A member stored on the device with Sugar ORM (table MEMBER). memberID is the server's id, held in
 * column member_id; picture is the path of the downloaded photo, pictureURL its address.
 */
public class Member extends SugarRecord {

    /**
     * memberID becomes the Realm primary key in both conversions, so two Members with the same
     * memberID map onto one Realm row.
     */
    private int memberID;
    /**
     * eventID and picture go into neither Realm object; only this Sugar table keeps them.
     */
    private int eventID;
    private String firstName;
    private String lastName;
    private String location;
    private String linkedInURL;
    private String aboutMe;
    private String pictureURL;
    private String picture;
    private String company;
    private String title;

    public Member() {
    }

    /**
     * Copies every field of other into this row; save() writes it.
     */
    public void updateMember(Member other) {
        // The inherited Sugar id is not copied, so this object keeps its own row identity.
        memberID = other.memberID;
        eventID = other.eventID;
        firstName = other.firstName;
        lastName = other.lastName;
        location = other.location;
        linkedInURL = other.linkedInURL;
        aboutMe = other.aboutMe;
        pictureURL = other.pictureURL;
        picture = other.picture;
        company = other.company;
        title = other.title;
    }

    /**
     * A Realm copy of this member, to store with copyToRealmOrUpdate.
     */
    public RealmMember getRealmMember() {
        RealmMember realmMember = new RealmMember();
        // The int memberID widens to RealmMember's long id without loss.
        realmMember.setId(memberID);
        realmMember.setFirstName(firstName);
        realmMember.setLastName(lastName);
        realmMember.setLocation(location);
        realmMember.setAboutMe(aboutMe);
        realmMember.setPicUrl(pictureURL);
        realmMember.setLinkedinProfileUrl(linkedInURL);
        realmMember.setCompanyName(company);
        realmMember.setPositionTitle(title);
        return realmMember;
    }

    /**
     * The same member as the signed-in user of the app.
     */
    public RealmAppUser getRealmAppUser() {
        // Only the profile fields are set. The three timestamp strings and the relationship, card
        // and conversation lists of the new object stay null.
        RealmAppUser realmAppUser = new RealmAppUser();
        realmAppUser.setId(memberID);
        realmAppUser.setFirstName(firstName);
        realmAppUser.setLastName(lastName);
        realmAppUser.setLocation(location);
        realmAppUser.setAboutMe(aboutMe);
        realmAppUser.setPicUrl(pictureURL);
        realmAppUser.setLinkedinProfileUrl(linkedInURL);
        realmAppUser.setCompanyName(company);
        realmAppUser.setPositionTitle(title);
        return realmAppUser;
    }

    public int getMemberID() {
        return memberID;
    }

    public void setMemberID(int memberID) {
        this.memberID = memberID;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLinkedInURL(String linkedInURL) {
        this.linkedInURL = linkedInURL;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public String getPictureURL() {
        return pictureURL;
    }

    public void setPictureURL(String pictureURL) {
        this.pictureURL = pictureURL;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
