package com.priledor.activities.TodoActivity.UserDetailActions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priledor.R;

/**
 * Static panel shown once both sides accepted the introduction. It only inflates its layout.
 */
public class FragmentActionConnectionSuccesfull extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.action_connection_successful, container, false);
        return v;
    }
}
