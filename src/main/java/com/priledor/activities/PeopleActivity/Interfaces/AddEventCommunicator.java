/*
 * Declares two parameterless callbacks for an implementing class to receive; no behaviour is
 * defined here.
 */
package com.priledor.activities.PeopleActivity.Interfaces;

public interface AddEventCommunicator {
	void addEventUpdateListView();

	void okEventDialog();
}
