/*
 * Holds a named group of calendar responses: the constructor sets the name and starts an empty
 * list, addEvent appends in call order, and getEvents returns the stored list itself, so changes
 * made through it show in the group.
 */
package com.priledor.ui.tools;

import com.priledor.model.REST_Model.Calendar.CalendarResponse;

import java.util.ArrayList;
import java.util.List;

public class EventGroup {

    private String groupName;

    private List<CalendarResponse> events;

    public EventGroup(String groupName) {
        setGroupName(groupName);
        events = new ArrayList<>();
    }

    public void addEvent(CalendarResponse event) {
        events.add(event);
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<CalendarResponse> getEvents() {
        return events;
    }

    public void setEvents(List<CalendarResponse> events) {
        this.events = events;
    }
}
