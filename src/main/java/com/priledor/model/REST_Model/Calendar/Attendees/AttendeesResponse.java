package com.priledor.model.REST_Model.Calendar.Attendees;

import java.util.List;

/**
 * Attendees of an event. timestamp is sent back as last_request on the next call.
 */
public class AttendeesResponse {

    private List<Attendees> attendees;
    private String timestamp;

    public List<Attendees> getAttendees() {
        return attendees;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
