package com.priledor.model.REST_Model.People.Events;

import java.util.List;

/**
 * The member's events changed since last_request; timestamp is the next last_request.
 */
public class EventsResponse {

    private List<Events> events;
    private String timestamp;

    public List<Events> getEvents() {
        return events;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
