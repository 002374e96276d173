/*
 * Callback interface whose single method receives a boolean success flag.
 */
package com.priledor.listeners;

public interface OnSurveysSent {

    public void onSurveysSent(boolean isSuccess);
}
