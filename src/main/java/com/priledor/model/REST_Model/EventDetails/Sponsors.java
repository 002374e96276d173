package com.priledor.model.REST_Model.EventDetails;

/**
 * One entry of an event's sponsor list.
 */
public class Sponsors {

    private Sponsor sponsor;

    public Sponsor getSponsor() {
        return sponsor;
    }
}
