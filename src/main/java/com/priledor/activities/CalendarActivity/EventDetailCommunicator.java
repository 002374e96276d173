/*
 * Declares four no-argument callbacks for event actions, each of which implementers must supply.
 */
package com.priledor.activities.CalendarActivity;

public interface EventDetailCommunicator {

        public void AddToCalendar();

        public void viewAttendeeList();

        public void saveTimeStamp();

        public void JoinEvent();
}
