/*
 * Declares one no-argument callback, sendData, for implementers to define.
 */
package com.priledor.activities.TodoActivity.CardFragments;

public interface Communicator {
	public void sendData();
}
