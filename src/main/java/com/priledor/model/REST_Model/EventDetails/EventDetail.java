/*
 * Holds one event's details and turns them into display text and a stored RealmEvent. The date
 * methods read start_date and end_date through a Calendar in the default time zone.
 * getEventFormatDate, getDate_start and getDate_end each append an ordinal suffix from
 * getDay_number. getRealmEvent copies fields into a new RealmEvent, putting empty strings, false,
 * 1 or the current time wherever a value is null.
 */
package com.priledor.model.REST_Model.EventDetails;

import com.priledor.model.REALM_Model.Events.RealmEvent;

import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EventDetail {
    private Boolean is_active;
    private Boolean message_attendees;
    /**
     * Per-member attendance state; getRealmEvent takes is_attending and is_invited from here, not
     * from this class's fields of the same names.
     */
    private Member_event member_event;
    /**
     * getEventFormatDate, getDate_start and getDate_end pass these to Calendar.setTime outside any
     * try block, so a null date throws there instead of yielding an empty string.
     */
    private Date start_date, end_date;
    private Integer id;
    private List<Sponsors> sponsors;
    private Boolean is_invited;
    private Boolean is_private;
    private String pic_url, event_url;
    private String description;
    private String name;
    private String code;
    private String timestamp;
    private Venue venue;
    private Boolean is_attending;
    private String eventFormatDate;
    /**
     * Boxed so a missing value stays null; getRealmEvent then stores 1.
     */
    private Integer show_attendees;

    /**
     * Builds a range label whose shape depends on how much the two dates share, and only the end
     * day gets a suffix; Calendar.MONTH is zero-based, matching monthName. March 5 to March 5
     * gives "March 5, " and the year. March 5 to March 7 gives "March 5-7th " and the year, with
     * no comma. March 30 to April 2 gives "March 30-April 2nd, " and the year. December 30 to
     * January 2 gives "December 30, " start year, "-January 2nd, " end year.
     */
    public String getEventFormatDate(){
        Date startDateNoTime = start_date;
        Date endDateNoTime = end_date;
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDateNoTime);
        int startYear = cal.get(Calendar.YEAR);
        int startMonth = cal.get(Calendar.MONTH);
        int startDay = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(endDateNoTime);
        int endYear = cal.get(Calendar.YEAR);
        int endMonth = cal.get(Calendar.MONTH);
        int endDay = cal.get(Calendar.DAY_OF_MONTH);

        String[] monthName = {"January", "February",
                "March", "April", "May", "June", "July",
                "August", "September", "October", "November",
                "December"};

        String dayThSt = getDay_number(endDay);

        if(startDay == endDay && startMonth == endMonth && startYear == endYear){
            return monthName[startMonth] + " " + startDay + ", " + startYear;
        }
        else if(startMonth == endMonth && startYear == endYear) {
            return monthName[startMonth] + " " + startDay + "-" + endDay + dayThSt + " " + startYear;
        }
        else if(startYear == endYear){
            return monthName[startMonth] + " " + startDay + "-" + monthName[endMonth] + " " + endDay + dayThSt + ", " + startYear;
        }
        else{
            return monthName[startMonth] + " " + startDay + ", " + startYear + "-" + monthName[endMonth] + " " + endDay + dayThSt + ", " + endYear;
        }
    }

    /**
     * Long form of start_date, e.g. a Tuesday, March 5 becomes "Tuesday, March 5th " plus the
     * year; weekday and month names follow SimpleDateFormat's default locale.
     */
    public String getDate_start() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(getStart_date());
        int startDay = cal.get(Calendar.DAY_OF_MONTH);
        int year = cal.get(Calendar.YEAR);
        String fullDate = "";
        try {
            String dateText = "EEEE, MMMM";
            String dayThSt = getDay_number(startDay);
            String yearText = String.valueOf(year);
            Format formatter = new SimpleDateFormat(dateText);
            String s = formatter.format(getStart_date());
            fullDate = s + " " + startDay + dayThSt + " " + yearText;
        }
        catch(Exception e){ /* formatting failed, return an empty string */ }

        return fullDate;
    }

    /**
     * Same layout as getDate_start but for end_date; startDay here holds the end date's day of the
     * month.
     */
    public String getDate_end() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(getEnd_date());
        int startDay = cal.get(Calendar.DAY_OF_MONTH);
        int year = cal.get(Calendar.YEAR);
        String fullDate = "";
        try {
            String dateText = "EEEE, MMMM";
            String dayThSt = getDay_number(startDay);
            String yearText = String.valueOf(year);
            Format formatter = new SimpleDateFormat(dateText);
            String s = formatter.format(getEnd_date());
            fullDate = s + " " + startDay + dayThSt + " " + yearText;
        }
        catch(Exception e){ /* formatting failed, return an empty string */ }

        return fullDate;
    }


    /**
     * Picks the English ordinal suffix. 11, 12 and 13 are caught first because their last digit
     * would otherwise give st, nd or rd. Past that the last digit decides: 1, 21 and 31 give st,
     * 22 gives nd, 23 gives rd, and 30 gives th.
     */
    public String getDay_number(int day) {
        String dayLetters;

        if (day >= 11 && day <= 13) {
            dayLetters = "th";
        } else {
            switch (day % 10) {
                case 1:
                    dayLetters = "st";
                    break;
                case 2:
                    dayLetters = "nd";
                    break;
                case 3:
                    dayLetters = "rd";
                    break;
                default:
                    dayLetters = "th";
                    break;
            }
        }

        return dayLetters;
    }

    /**
     * Start time on a 12-hour clock with an AM/PM marker, e.g. 14:05 becomes 02:05 PM; end_date is
     * not used.
     */
    public String getTime_of_event() {
        DateFormat dateFormat = new SimpleDateFormat("hh:mm a");
        String timeFormatted = dateFormat.format(getStart_date());

        return timeFormatted;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Date getEnd_date() {
        return end_date;
    }

    public void setEnd_date(Date end_date) {
        this.end_date = end_date;
    }

    public List<Sponsors> getSponsors() {
        return sponsors;
    }

    public void setSponsors(List<Sponsors> sponsors) {
        this.sponsors = sponsors;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIs_private() {
        return is_private;
    }

    public void setIs_private(Boolean is_private) {
        this.is_private = is_private;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Venue getVenue() {
        return venue;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public Date getStart_date() {
        return start_date;
    }

    public void setStart_date(Date start_date) {
        this.start_date = start_date;
    }

    public Boolean getMessage_attendees() {
        return message_attendees;
    }

    public void setMessage_attendees(Boolean message_attendees) {
        this.message_attendees = message_attendees;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public Member_event getMember_event() {
        return member_event;
    }

    public void setMember_event(Member_event member_event) {
        this.member_event = member_event;
    }

    public Boolean is_attending() {
        return is_attending;
    }

    public void setIs_attending(Boolean is_attending) {
        this.is_attending = is_attending;
    }

    public Boolean is_invited() {
        return is_invited;
    }

    public void setIs_invited(Boolean is_invited) {
        this.is_invited = is_invited;
    }

    public Boolean is_active() {
        return is_active;
    }

    public void setIs_active(Boolean is_active) {
        this.is_active = is_active;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEvent_url() {
        return event_url;
    }

    public void setEvent_url(String event_url) {
        this.event_url = event_url;
    }

    public Integer getShow_attendees() {
        return show_attendees;
    }

    public void setShow_attendees(Integer show_attendees) {
        this.show_attendees = show_attendees;
    }

    /**
     * Only stores show_attendees, which getRealmEvent later copies.
     */
    public void buildRealmEvent(int show_attendees) {
        this.show_attendees = show_attendees;
    }

    /**
     * Builds a new RealmEvent without touching any Realm instance; timestamp and sponsors are not
     * carried over.
     */
    public RealmEvent getRealmEvent(){
        RealmEvent realmEvent = new RealmEvent();
        realmEvent.setCode(getCode() == null ? "" : getCode());
        realmEvent.setId(getId());
        realmEvent.setEventName(getName() == null ? "" : getName());
        // A missing venue and a venue without a name both give an empty location.
        realmEvent.setLocation(getVenue() != null ? getVenue().getName() == null ? "" : getVenue().getName() : "");
        // Each date falls back to the other and then to the current time, so with only end_date
        // set the event starts and ends at that same moment.
        realmEvent.setStartDate(
                getStart_date() != null ?
                        getStart_date() : getEnd_date() != null ?
                        getEnd_date() : new Date()
        );
        realmEvent.setEndDate(getEnd_date() != null ? getEnd_date() :
                getStart_date() != null ? getStart_date() : new Date()
        );
        realmEvent.setPicUrl(getPic_url() == null ? "" : getPic_url());
        realmEvent.setEvent_url(getEvent_url() == null ? "" : getEvent_url());
        realmEvent.setShow_attendees(getShow_attendees() != null ? getShow_attendees() : 1);
        // Without member_event both flags are stored as false, whatever this object's own
        // is_attending and is_invited hold.
        realmEvent.setIs_attending(getMember_event() != null ? getMember_event().is_attending() : false);
        realmEvent.setIs_invited(getMember_event() != null ? getMember_event().is_invited() : false);
        realmEvent.setIs_active(is_active() != null ? is_active() : false);
        // Every event built here is marked to show in the calendar.
        realmEvent.setShow_in_calendar(true);
        realmEvent.setIs_private(getIs_private() != null ? getIs_private() : false);
        realmEvent.setDescription(getDescription() == null ? "" : getDescription());
        // The stored allow_qms flag comes from message_attendees.
        realmEvent.setAllow_qms(getMessage_attendees() != null ? getMessage_attendees() : false);
        return realmEvent;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
