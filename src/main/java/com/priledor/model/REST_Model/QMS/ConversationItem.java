/*
 * Models one conversation entry: a name, a message, a timestamp, an unread flag, conversation and
 * member ids, and a picture URL. Values arrive through one of three constructors or through
 * setters. getMessageDate turns the stored time into display text: a clock time when it falls on
 * today's calendar day, and a short date otherwise. ConversationMessageItem extends this class
 * with an owner flag and a message id.
 */
package com.priledor.model.REST_Model.QMS;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ConversationItem {
    private String pic_url;

    public ConversationItem() {
    }

    /**
     * Leaves conversationId and memberId at 0 and pic_url at null; ConversationMessageItem's
     * constructor goes through this one.
     */
    public ConversationItem(String name, String message, Date date, boolean unread) {
        this.name = name;
        this.message = message;
        this.time = date;
        this.unread = unread;
    }

    public ConversationItem(String name, String message, Date date, boolean unread, long conversationId, long memberId, String pic_url) {
        this.name = name;
        this.message = message;
        this.time = date;
        this.unread = unread;
        this.conversationId = conversationId;
        this.memberId = memberId;
        this.pic_url = pic_url;
    }

    /**
     * Reads the time through getTime() and returns an empty string when it is null, so the later
     * null branch is never reached.
     */
    public String getMessageDate() {
        SimpleDateFormat formatterLong = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        // Despite the names, formatterTime yields month/day/two-digit-year text and formatterDate
        // yields an hour:minute AM/PM time; the branch below relies on those patterns.
        final SimpleDateFormat formatterTime = new SimpleDateFormat("MM/dd/yy");
        final SimpleDateFormat formatterDate = new SimpleDateFormat("h:mm a");
        String dateString;
        Date createDate = this.getTime();
        Date recipient_timecreated = createDate;
        if (recipient_timecreated == null) {
            return "";
        }
        // Both instants are split into year, month and day with Calendar in the default time zone.
        // "Today" is therefore judged by calendar day rather than by a 24-hour window: a message
        // at 23:50 viewed at 00:10 the next day shows a date, not a time.
        Date today = Calendar.getInstance().getTime();
        Calendar cal = Calendar.getInstance();
        cal.setTime(recipient_timecreated);
        int startYear = cal.get(Calendar.YEAR);
        int startMonth = cal.get(Calendar.MONTH);
        int startDay = cal.get(Calendar.DAY_OF_MONTH);
        cal = Calendar.getInstance();
        cal.setTime(today);
        int endYear = cal.get(Calendar.YEAR);
        int endMonth = cal.get(Calendar.MONTH);
        int endDay = cal.get(Calendar.DAY_OF_MONTH);

        if (recipient_timecreated != null) {
            long duration = today.getTime() - recipient_timecreated.getTime();
            long diffInDays = TimeUnit.MILLISECONDS.toDays(duration);
            // same calendar day: show only the time, otherwise the date
            if (startDay == endDay && startMonth == endMonth && startYear == endYear) {
                dateString = formatterDate.format(createDate);
            } else {
                dateString = formatterTime.format(createDate);
            }
        } else {
            dateString = "";
        }
        return dateString;
    }

    private String name;
    private String message;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    /**
     * Named unread() rather than isUnread(), with a setUnread setter.
     */
    public boolean unread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    private Date time;
    private boolean unread;

    public long getConversationId() {
        return conversationId;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public long getMemberId() {
        return memberId;
    }

    /**
     * Primitive longs default to 0 when a constructor that does not take them is used.
     */
    private long conversationId;
    private long memberId;

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }
}
