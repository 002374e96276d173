/*
 * Realm row for one event, keyed by its code. It holds the event's text fields, dates, a set of
 * flags and three link lists: sponsors, RealmEventMember rows, and attendees as RealmMember rows.
 * The attendees' sync point is kept per event in timeStampEventAttendees. getEventFormatDate
 * builds its label with EventDetail's formatter, so events from Realm and events from the server
 * render their dates the same way.
 */
package com.priledor.model.REALM_Model.Events;

import com.priledor.model.REALM_Model.PrileDorMembers.RealmMember;
import com.priledor.model.REST_Model.EventDetails.EventDetail;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.Date;

/**
 * Stored event, keyed by its code. The attending, invited and calendar flags decide where it
 * is listed; sponsors and attendees are links to their own rows.
 */
@RealmClass
public class RealmEvent extends RealmObject {
    /**
     * code, a String, is the primary key, and id is a separate int with no key role. Storing an
     * event with a known code replaces that event's row.
     */
    @PrimaryKey
    private String code;
    /**
     * Kept as an unparsed String per event, so each event's attendee list has its own sync point.
     * It is null until set.
     */
    private String timeStampEventAttendees;
    private int id;
    private String eventName;
    private String location;
    /**
     * startDate and endDate are null if never set, and getEventFormatDate passes them to
     * EventDetail unchanged.
     */
    private Date startDate;
    private Date endDate;
    private String picUrl;
    private String event_url;
    private String description;
    /**
     * All of these flags are false until set.
     */
    private boolean is_active;
    private boolean is_invited;
    private boolean is_attending;
    private boolean show_in_calendar;
    private boolean allow_qms;
    private boolean is_private;
    /**
     * An int, not a boolean like the flags above it.
     */
    private int show_attendees;
    private RealmList<RealmSponsor> eventSponsorsRealms;
    private RealmList<RealmEventMember> realmEventMembersRealms;
    /**
     * Links to RealmMember rows, which are keyed by member id, so one member row can be in the
     * attendee lists of several events. Removing a member from this list only removes the link,
     * not the member.
     */
    private RealmList<RealmMember> attendees;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTimeStampEventAttendees() {
        return timeStampEventAttendees;
    }

    public void setTimeStampEventAttendees(String timeStampEventAttendees) {
        this.timeStampEventAttendees = timeStampEventAttendees;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * The date range label of EventDetail. Read through the getters: on a stored event only the
     * proxy's getters hold the dates.
     */
    public String getEventFormatDate() {
        // A throwaway EventDetail used only as a formatter. Only its two dates are set, so the
        // label depends on startDate and endDate alone.
        EventDetail eventDetail = new EventDetail();
        eventDetail.setStart_date(getStartDate());
        eventDetail.setEnd_date(getEndDate());
        return eventDetail.getEventFormatDate();
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getEvent_url() {
        return event_url;
    }

    public void setEvent_url(String event_url) {
        this.event_url = event_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean is_active() {
        return is_active;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }

    public boolean is_invited() {
        return is_invited;
    }

    public void setIs_invited(boolean is_invited) {
        this.is_invited = is_invited;
    }

    public boolean is_attending() {
        return is_attending;
    }

    public void setIs_attending(boolean is_attending) {
        this.is_attending = is_attending;
    }

    public boolean isShow_in_calendar() {
        return show_in_calendar;
    }

    public void setShow_in_calendar(boolean show_in_calendar) {
        this.show_in_calendar = show_in_calendar;
    }

    public boolean isAllow_qms() {
        return allow_qms;
    }

    public void setAllow_qms(boolean allow_qms) {
        this.allow_qms = allow_qms;
    }

    public boolean is_private() {
        return is_private;
    }

    public void setIs_private(boolean is_private) {
        this.is_private = is_private;
    }

    public int getShow_attendees() {
        return show_attendees;
    }

    public void setShow_attendees(int show_attendees) {
        this.show_attendees = show_attendees;
    }

    public RealmList<RealmSponsor> getEventSponsorsRealms() {
        return eventSponsorsRealms;
    }

    public void setEventSponsorsRealms(RealmList<RealmSponsor> eventSponsorsRealms) {
        this.eventSponsorsRealms = eventSponsorsRealms;
    }

    public RealmList<RealmEventMember> getRealmEventMembersRealms() {
        return realmEventMembersRealms;
    }

    public void setRealmEventMembersRealms(RealmList<RealmEventMember> realmEventMembersRealms) {
        this.realmEventMembersRealms = realmEventMembersRealms;
    }

    public RealmList<RealmMember> getAttendees() {
        return attendees;
    }

    public void setAttendees(RealmList<RealmMember> attendees) {
        this.attendees = attendees;
    }
}
