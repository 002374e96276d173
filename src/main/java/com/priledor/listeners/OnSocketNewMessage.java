/*
 * Callback whose single method receives a conversation id string and a Realm instance.
 */
package com.priledor.listeners;

import io.realm.Realm;

public interface OnSocketNewMessage {
    public void onSocketNewMessage(String conversationID, Realm realm);

}
