/*
 * Callbacks that the action fragments call on their host activity when the user taps an action.
 */
package com.priledor.activities.TodoActivity.UserDetailActions;

public interface DetailActionCommunicator {
    void sendMessage();
    void addNote();
    void declineIntroduction();
    void acceptIntroduction();
    void quickConnectGreen();
    void quickConnectBlue();
}
