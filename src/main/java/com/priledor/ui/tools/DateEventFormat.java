package com.priledor.ui.tools;

import com.priledor.activities.CalendarActivity.EventPager.SmartList.EventDetailActivity;
import com.priledor.model.REST_Model.EventDetails.EventDetail;

import java.util.Date;

/**
 * Date helpers for screens that hold two dates rather than an event. Both hand on to the rules
 * the event classes already have.
 */
public class DateEventFormat {

    /**
     * The date-range label of an event from start to end, as EventDetail formats it.
     */
    public static String getEventFormatDate(Date start, Date end) {
        EventDetail eventDetail = new EventDetail();
        eventDetail.setStart_date(start);
        eventDetail.setEnd_date(end);
        return eventDetail.getEventFormatDate();
    }

    /**
     * Midnight of the same day, as EventDetailActivity.removeTime gives it.
     */
    public static Date removeTime(Date date) {
        return EventDetailActivity.removeTime(date);
    }
}
