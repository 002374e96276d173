/*
 * Callback interface of three no-argument methods, one per pager button.
 */
package com.priledor.listeners;

public interface OnPagerButtonPressed {

    public void onStartMatchingPressed();

    public void onNextPressed();

    public void onPreviousPressed();
}
