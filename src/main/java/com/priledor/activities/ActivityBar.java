package com.priledor.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.priledor.R;
import com.priledor.activities.CalendarActivity.CalendarActivity;
import com.priledor.activities.TodoActivity.MainActivity;
import com.priledor.activities.qms.ConversationsActivity;

/**
 * The bottom bar shared by the To Do, Calendar and Messages screens: each of its buttons opens its
 * screen, and the button of the screen on show is drawn pressed.
 */
public class ActivityBar {

    private static ActivityBar instance;
    private static final int[] BUTTON_IDS = {R.id.todo_bottom_bar, R.id.calendar_bottom_bar, R.id.messages_bottom_bar};
    private static final Class[] SCREENS = {MainActivity.class, CalendarActivity.class, ConversationsActivity.class};

    private Activity activity;

    public static ActivityBar getInstance() {
        if (instance == null) {
            instance = new ActivityBar();
        }
        return instance;
    }

    /**
     * Binds the bar to the buttons in this activity's layout. A button opens its screen unless
     * that screen is the one on show.
     */
    public void connectToActivity(final Activity activity) {
        this.activity = activity;
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            final Class screen = SCREENS[i];
            activity.findViewById(BUTTON_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!screen.isInstance(activity)) {
                        activity.startActivity(new Intent(activity, screen));
                        activity.overridePendingTransition(0, 0);
                    }
                }
            });
        }
    }

    /**
     * Shows the button with this view id as pressed (selected) or not.
     */
    public void pressButtonById(int viewId, boolean pressed) {
        activity.findViewById(viewId).setSelected(pressed);
    }
}
