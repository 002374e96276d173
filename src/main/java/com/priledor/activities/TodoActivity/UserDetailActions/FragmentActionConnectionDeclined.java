/*
 * Shows a fixed declined-introduction panel inflated from a layout, with no arguments, state or
 * click handling.
 */
package com.priledor.activities.TodoActivity.UserDetailActions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priledor.R;

public class FragmentActionConnectionDeclined extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Passing false keeps the view unattached; the fragment framework adds the returned view
        // to the container itself.
        View v = inflater.inflate(R.layout.action_introduction_declined, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
    }
}
