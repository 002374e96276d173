/*
 * Read-only record of one event in the member's event list as parsed from the reply, with its
 * dates, picture and the member's attendance, activity and invitation flags.
 */
package com.priledor.model.REST_Model.People.Events;

import java.util.Date;

/**
 * An event of the member. venue is the venue's name.
 */
public class Events {

    /**
     * Boxed, so an absent id reads as null rather than 0.
     */
    private Integer id;
    private String code;
    private String name;
    private String pic_url;
    private String venue;
    private Date start_date;
    private Date end_date;
    /**
     * These primitive booleans read as false when the reply leaves them out.
     */
    private boolean is_attending;
    private boolean is_active;
    private boolean is_invited;

    public Integer getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getVenue() {
        return venue;
    }

    public Date getStart_date() {
        return start_date;
    }

    public Date getEnd_date() {
        return end_date;
    }

    public boolean is_attending() {
        return is_attending;
    }

    public boolean is_active() {
        return is_active;
    }

    public boolean is_invited() {
        return is_invited;
    }
}
