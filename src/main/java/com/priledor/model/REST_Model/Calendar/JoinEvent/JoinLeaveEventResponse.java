package com.priledor.model.REST_Model.Calendar.JoinEvent;

import com.priledor.model.REST_Model.EventDetails.EventDetail;

/**
 * Reply to joining or leaving an event and to the push token calls. is_attending tells that the
 * member already attends; event is the event joined.
 */
public class JoinLeaveEventResponse {

    private boolean success;
    private String message;
    private boolean is_attending;
    private EventDetail event;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public boolean is_attending() {
        return is_attending;
    }

    public EventDetail getEvent() {
        return event;
    }
}
