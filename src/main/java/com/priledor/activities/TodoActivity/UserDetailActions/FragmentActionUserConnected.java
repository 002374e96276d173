/*
 * Shows the action buttons for a connected member and routes each tap either to the host activity
 * or to a new screen. onCreateView copies the member id, picture URL and full name from the
 * arguments. onActivityCreated binds four images and registers this fragment as their listener.
 * onClick calls sendMessage or addNote on the host, or starts ActivityIntroduce with the three
 * copied values as extras.
 */
package com.priledor.activities.TodoActivity.UserDetailActions;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priledor.R;
import com.priledor.activities.TodoActivity.UserDetailActions.ConnectedActions.Introduce.ActivityIntroduce;
import com.priledor.model.REST_Model.MemberDetails.MemberDetailsResponse;

public class FragmentActionUserConnected extends Fragment implements View.OnClickListener{

    private String LOGTAG = FragmentActionUserConnected.class.getSimpleName();
    /**
     * The host activity as DetailActionCommunicator, set in onActivityCreated; the host must
     * implement the interface.
     */
    private DetailActionCommunicator cm;
    private MemberDetailsResponse MEMBER;

    private ImageView details_btn_addnotes;
    private ImageView details_btn_message;
    private ImageView details_btn_follow_up;
    private ImageView details_btn_introduce;
    private ImageView waiting_view;
    private String PICTURE_URL;
    private String MEMBER_A_FULL_NAME;

    private Long MEMBER_ID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        final View v = inflater.inflate(R.layout.action_user_details, container, false);

        Bundle bundle = getArguments();
        // getArguments must be non-null here. getLong returns 0 when MEMBER_ID is absent, and the
        // two strings come back null.
        MEMBER_ID = bundle.getLong("MEMBER_ID");
        PICTURE_URL = bundle.getString("PICTURE_URL");
        MEMBER_A_FULL_NAME = bundle.getString("MEMBER_A_FULL_NAME");
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        details_btn_addnotes = (ImageView) getView().findViewById(R.id.details_btn_addnotes);
        details_btn_message = (ImageView) getView().findViewById(R.id.details_btn_message);
        details_btn_follow_up = (ImageView) getView().findViewById(R.id.details_btn_follow_up);
        details_btn_introduce = (ImageView) getView().findViewById(R.id.details_btn_introduce);

        details_btn_addnotes.setOnClickListener(this);
        details_btn_message.setOnClickListener(this);
        details_btn_follow_up.setOnClickListener(this);
        details_btn_introduce.setOnClickListener(this);

        //Interaction with the activity
        cm = (DetailActionCommunicator) getActivity();
    }

    @Override
    public void onClick(View v) {
        // Logs the clicked view id on every tap, before the switch dispatches it.
        Log.i(LOGTAG, v.getId() + "this was the Id");
        switch (v.getId())
        {
            case R.id.details_btn_message:
                cm.sendMessage();
                break;
            case R.id.details_btn_addnotes:
                cm.addNote();
                break;
            case R.id.details_btn_introduce:
                Log.i(LOGTAG, "Introduce");
                // Unlike the other actions, introduce is handled here instead of through the host
                // interface. The extras reuse the argument key names, so the values pass through
                // unchanged.
                Intent intent = new Intent(getActivity(), ActivityIntroduce.class);
                intent.putExtra("MEMBER_ID", MEMBER_ID);
                intent.putExtra("PICTURE_URL", PICTURE_URL);
                intent.putExtra("MEMBER_A_FULL_NAME", MEMBER_A_FULL_NAME);
                startActivity(intent);
                break;
        }
    }
}
