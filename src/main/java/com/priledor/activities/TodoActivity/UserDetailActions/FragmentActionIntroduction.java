/*
 * Shows an introduction prompt with accept and decline images and forwards the chosen answer to
 * the host activity. onCreateView reads the arguments, onActivityCreated binds the views and sets
 * the listeners, and onClick then calls the matching DetailActionCommunicator method. After the
 * first tap both listeners are removed, so the prompt sends only one answer.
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

public class FragmentActionIntroduction extends Fragment implements View.OnClickListener{

    private ImageView action_introduction_accept_image;
    private ImageView action_introduction_decline_image;
    private TextView textView8;

    private boolean show_you_have;
    private String intro_to;

    /**
     * The host activity, cast in onActivityCreated; the activity must implement the interface or
     * the cast throws ClassCastException.
     */
    DetailActionCommunicator cm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // A default of false keeps the heading hidden when the flag is absent; with no
            // arguments at all, the fields keep false and null.
            show_you_have = bundle.getBoolean("show_you_have", false);
            intro_to = bundle.getString("intro_to");
        }
        View v = inflater.inflate(R.layout.action_introduction, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        action_introduction_accept_image = (ImageView) getView().findViewById(R.id.action_introduction_accept_image);
        action_introduction_decline_image = (ImageView) getView().findViewById(R.id.action_introduction_decline_image);
        textView8 = (TextView) getView().findViewById(R.id.textView8);

        // With the flag set, the text reads the fixed prefix followed by intro_to. Otherwise GONE
        // means the text takes no space in the layout.
        if (show_you_have)
        {
            textView8.setVisibility(View.VISIBLE);
            textView8.setText("You have an introduction to " + intro_to);
        } else {
            textView8.setVisibility(View.GONE);
        }


        action_introduction_accept_image.setOnClickListener(this);
        action_introduction_decline_image.setOnClickListener(this);

        cm = (DetailActionCommunicator) getActivity();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.action_introduction_accept_image:
                // Listeners are cleared before the callback, so a second quick tap cannot send a
                // second answer.
                deactivateClickListeners();
                cm.acceptIntroduction();
                break;
            case R.id.action_introduction_decline_image:
                deactivateClickListeners();
                cm.declineIntroduction();
                break;
        }
    }

    // ----------------------------- Private methods ----------------------------------------
    private void deactivateClickListeners(){
        action_introduction_accept_image.setOnClickListener(null);
        action_introduction_decline_image.setOnClickListener(null);
    }
}
