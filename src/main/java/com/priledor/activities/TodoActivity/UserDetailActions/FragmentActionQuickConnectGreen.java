/*
 * Shows the waiting Quick Connect state for one person. It uses the same layout as the blue
 * variant, but swaps in the pending button image and waiting texts. onActivityCreated reads
 * FirstName, binds the views, replaces the image and fills the texts. onClick removes the listener
 * and calls quickConnectGreen, so each view reports one tap.
 */
package com.priledor.activities.TodoActivity.UserDetailActions;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priledor.R;

public class FragmentActionQuickConnectGreen extends Fragment implements View.OnClickListener{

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

        waiting_view.setOnClickListener(this);

        // The layout's own image is replaced here. This replacement, together with the texts
        // below, is what sets this state apart from the offer shown by the blue variant.
        Drawable drawable = getResources().getDrawable(R.drawable.np_quickconnect_btn_pending);
        waiting_view.setImageDrawable(drawable);
        // With FirstName F, the texts read "Waiting for F", "to Connect" and "If F also enables
        // Quick Connect, you will be instantly connected".
        quick_connect_title.setText("Waiting for " + strtext);
        quick_connect_person.setText("to Connect");
        quick_connect_description.setText("If " + strtext + " also enables Quick Connect, " +
                "you will be instantly connected");

        cm = (DetailActionCommunicator) getActivity();

    }

    @Override
    public void onClick(View v) {
        waiting_view.setOnClickListener(null);
        cm.quickConnectGreen();
    }
}
