/*
 * Checks getMessageDate's formats and its day boundary with three times: 00:05 today, ten minutes
 * before that, and no time at all.
 */
package com.priledor.model.REST_Model.QMS;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/** The time label of a conversation row: clock time today, a date on other days, empty without a time. */
public class ConversationItemTest {

    @Test
    public void messageDateShowsTimeTodayAndDateOtherwise() {
        Calendar today = Calendar.getInstance();
        // Only the hour and minute are set, so the time is 00:05 today on any run; seconds and
        // milliseconds stay as they were.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 5);
        Date earlyToday = today.getTime();
        // The expected text comes from a SimpleDateFormat in the default locale, so the AM/PM
        // wording matches on any machine.
        assertEquals(new SimpleDateFormat("h:mm a").format(earlyToday),
                new ConversationItem("Ann", "hi", earlyToday, true).getMessageDate());

        // Ten minutes back from 00:05 gives 23:55 the day before, so a gap of minutes still has to
        // switch the label to the date form.
        today.add(Calendar.MINUTE, -10);
        Date lateYesterday = today.getTime();
        assertEquals(new SimpleDateFormat("MM/dd/yy").format(lateYesterday),
                new ConversationItem("Ann", "hi", lateYesterday, true).getMessageDate());

        assertEquals("", new ConversationItem("Ann", "hi", null, true).getMessageDate());
    }
}
