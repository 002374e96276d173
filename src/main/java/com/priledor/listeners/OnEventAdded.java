/*
 * Callback whose one method receives an event id, joined flag and event code.
 */
package com.priledor.listeners;

public interface OnEventAdded {

    public void onEventAdded(int eventID, boolean isJoined, String eventCode);
}
