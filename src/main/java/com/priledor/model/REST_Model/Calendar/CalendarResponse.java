package com.priledor.model.REST_Model.Calendar;

import com.priledor.model.REST_Model.EventDetails.EventDetail;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One event of the member's calendar feed. The lists also build it from a stored RealmEvent, and
 * fill the banner fields from the event's sponsor banners.
 */
public class CalendarResponse {

    private String code;
    private String type;
    private String event;
    private String sponsor;
    private String location;
    private Date start_date;
    private Date end_date;
    private String pic_url;
    private String banner_img_url;
    private String banner_link_url;
    private boolean is_attending;
    private boolean is_invited;

    /**
     * The calendar groups events by the month they start in, e.g. "March 2016".
     */
    public String getGroup() {
        return new SimpleDateFormat("MMMM yyyy").format(start_date);
    }

    /**
     * "Upcoming Event" before the start, "Past Events" after the end, "Current Events" between.
     */
    public String getEventGroupName() {
        Date now = new Date();
        if (now.before(start_date)) {
            return "Upcoming Event";
        } else if (now.after(end_date)) {
            return "Past Events";
        }
        return "Current Events";
    }

    /**
     * The date range label of EventDetail, e.g. "March 5-7th 2016".
     */
    public String getEventFormatDate() {
        EventDetail eventDetail = new EventDetail();
        eventDetail.setStart_date(start_date);
        eventDetail.setEnd_date(end_date);
        return eventDetail.getEventFormatDate();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Date getStart_date() {
        return start_date;
    }

    public void setStart_date(Date start_date) {
        this.start_date = start_date;
    }

    public Date getEnd_date() {
        return end_date;
    }

    public void setEnd_date(Date end_date) {
        this.end_date = end_date;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getBanner_img_url() {
        return banner_img_url;
    }

    public void setBanner_img_url(String banner_img_url) {
        this.banner_img_url = banner_img_url;
    }

    public String getBanner_link_url() {
        return banner_link_url;
    }

    public void setBanner_link_url(String banner_link_url) {
        this.banner_link_url = banner_link_url;
    }

    public boolean is_attending() {
        return is_attending;
    }

    public boolean is_invited() {
        return is_invited;
    }
}
