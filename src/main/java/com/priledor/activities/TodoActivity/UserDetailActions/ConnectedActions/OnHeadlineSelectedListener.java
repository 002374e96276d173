/*
 * Callback contract telling a listener which list position was selected.
 */
package com.priledor.activities.TodoActivity.UserDetailActions.ConnectedActions;

public interface OnHeadlineSelectedListener {
    public void onArticleSelected(int position);
}
