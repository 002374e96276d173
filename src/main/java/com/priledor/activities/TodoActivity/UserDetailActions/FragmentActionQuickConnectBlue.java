/*
 * Shows the Quick Connect offer for one person and reports a tap on its image to the host
 * activity. onActivityCreated reads the FirstName argument, fills the title, person and
 * description texts, and wires up the image. onClick removes the listener and calls
 * quickConnectBlue, so each inflated view reports at most one tap.
 */
package com.priledor.activities.TodoActivity.UserDetailActions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priledor.R;

public class FragmentActionQuickConnectBlue extends Fragment implements View.OnClickListener{

    private ImageView waiting_view;
    private TextView quick_connect_title;
    private TextView quick_connect_description;
    private TextView quick_connect_person;
    private String strtext;

    private DetailActionCommunicator cm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.action_quick_connect, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        strtext = getArguments().getString("FirstName");

        waiting_view = (ImageView) getView().findViewById(R.id.connecting_view);
        quick_connect_person = (TextView) getView().findViewById(R.id.quick_connect_person);
        quick_connect_title = (TextView) getView().findViewById(R.id.quick_connect_title);
        quick_connect_description = (TextView) getView().findViewById(R.id.quick_connect_description);

        // The listener is set before cm is assigned. A tap is handled only after this method
        // returns on the main thread, so cm is set by then.
        waiting_view.setOnClickListener(this);

        quick_connect_title.setText("Quick Connect");
        // With FirstName F, this line reads "with F".
        quick_connect_person.setText("with " + strtext);
        quick_connect_description.setText("Use Quick Connect to add people to your network " +
                "that you\u00b4ve already met");

        cm = (DetailActionCommunicator) getActivity();

    }

    @Override
    public void onClick(View v) {
        // Clearing the listener first means a repeated tap does not call quickConnectBlue again.
        waiting_view.setOnClickListener(null);
        cm.quickConnectBlue();
    }
}
