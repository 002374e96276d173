/*
 * Callback interface whose single method receives the sent text as a string.
 */
package com.priledor.listeners;

public interface OnMessageSent {

    public void onMessageSent(String sentText);
}
