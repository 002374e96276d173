/*
 * Callback interface whose one method receives a member email string.
 */
package com.priledor.listeners;

public interface OnEmailLoginComleted {

    public void onEmailLoginComleted(String member_email);
}
