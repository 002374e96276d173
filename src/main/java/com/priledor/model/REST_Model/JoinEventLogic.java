/*
 * Result holder bundling four flags and a message; the constructor requires all five values, and
 * each setter lets one be changed afterwards.
 */
package com.priledor.model.REST_Model;

public class JoinEventLogic {
    /**
     * Primitives, so each flag always has a value; no combination is enforced, e.g. success and
     * isDupe may both be true.
     */
    private boolean success, isPast, isDupe, didShowInCalendar;
    private String message;

    public JoinEventLogic(boolean success, boolean isPast, boolean isDupe, boolean didShowInCalendar, String message) {
        this.success = success;
        this.isPast = isPast;
        this.isDupe = isDupe;
        this.didShowInCalendar = didShowInCalendar;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isPast() {
        return isPast;
    }

    public void setIsPast(boolean isPast) {
        this.isPast = isPast;
    }

    public boolean isDupe() {
        return isDupe;
    }

    public void setIsDupe(boolean isDupe) {
        this.isDupe = isDupe;
    }

    public boolean isDidShowInCalendar() {
        return didShowInCalendar;
    }

    public void setDidShowInCalendar(boolean didShowInCalendar) {
        this.didShowInCalendar = didShowInCalendar;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
