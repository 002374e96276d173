package com.priledor.activities.TodoActivity.UserDetailActions.ConnectedActions;

import android.support.v4.app.Fragment;

/**
 * Panel for a single note. Only its name is used so far (as a log tag in FragmentListAddNotes).
 */
public class FragmentNotesDetail extends Fragment {
}
