/*
 * Callback interface whose single method receives an event code string.
 */
package com.priledor.listeners;

public interface OnMembersReceived {
    public void onMembersReceIved(String event_code);
}
