/*
 * Drives the action strip on an event detail screen: join or leave, view attendees, and open the
 * event website. onCreateView sets the starting button states from the fragment arguments.
 * onActivityCreated takes the host activity as an EventDetailCommunicator. onClick then turns taps
 * into calls on that communicator, a dialog or a browser intent. Clicks go through cm, which only
 * exists once the activity has been created, so the host must implement that interface.
 */
package com.priledor.activities.TodoActivity.UserDetailActions.ConnectedActions;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priledor.R;
import com.priledor.activities.CalendarActivity.EventDetailCommunicator;
import com.priledor.ui.AddEventDialog;

public class FragmentActionEvent extends Fragment implements View.OnClickListener {
    private ImageView button_add_to_calendar, button_join_event, button_view_attendees_list, image_event_website;
    private TextView  text_join_event, text_add_to_calendar;
    private boolean is_active,pressed,is_attending,show_attendees,is_invited;
    private String event_url;
    private EventDetailCommunicator cm;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.action_event_details, container, false);
        button_add_to_calendar = (ImageView) v.findViewById(R.id.button_add_to_calendar);
        button_join_event = (ImageView) v.findViewById(R.id.button_join_event);
        button_view_attendees_list = (ImageView) v.findViewById(R.id.button_view_attendees_list);
        image_event_website = (ImageView) v.findViewById(R.id.image_event_website);

        text_join_event = (TextView) v.findViewById(R.id.text_join_event);
        text_add_to_calendar = (TextView) v.findViewById(R.id.text_add_to_calendar);

        button_add_to_calendar.setOnClickListener(this);
        button_join_event.setOnClickListener(this);
        button_view_attendees_list.setOnClickListener(this);

            // When there are no arguments, every flag stays false and event_url stays null. The
            // join text, join image and website icon then keep whatever the layout gives them.
            Bundle bundle = getArguments();
            if(bundle!=null){
                is_attending=bundle.getBoolean("is_attending",false);
                is_active=bundle.getBoolean("is_active",false);
                is_invited=bundle.getBoolean("is_invited",false);
                event_url=bundle.getString("event_url",null);
                show_attendees=bundle.getBoolean("show_attendees",false);

                if (!is_attending){
                    text_join_event.setText("Join\n Event");
                    button_join_event.setImageResource(R.drawable.intro_btns_accept_intro_active);
                }
                else{
                    text_join_event.setText("Leave\n Event");
                    button_join_event.setImageResource(R.drawable.intro_btns_decline_intro_active);
                }
                // Only a non-empty URL gets the active icon and a click listener. A null or empty
                // URL leaves the website icon inactive, and taps on it do nothing.
                if(!(event_url == null)){
                    if(!event_url.isEmpty()){
                        image_event_website.setImageResource(R.drawable.event_website_active);
                        image_event_website.setOnClickListener(this);
                    }
                    else{
                        image_event_website.setImageResource(R.drawable.event_website_inactive);
                    }
                }
                else {
                    image_event_website.setImageResource(R.drawable.event_website_inactive);
                }
            }


        return v;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the host activity does not implement
        // EventDetailCommunicator.
        cm = (EventDetailCommunicator) getActivity();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.button_view_attendees_list:
                cm.viewAttendeeList();
                break;
            case R.id.button_join_event:
                // Leaving switches the button back to "Join" at once and reports through
                // cm.JoinEvent(). is_attending follows what the button currently shows.
                if (is_attending){
                    text_join_event.setText("Join\n Event");
                    button_join_event.setImageResource(R.drawable.intro_btns_accept_intro_active);
                    is_attending=false;
                    cm.JoinEvent();
                }
                else{
                    // Joining opens AddEventDialog through the activity's android.app
                    // FragmentManager. It switches the button to "Leave" immediately, before
                    // anything happens in the dialog.
                    FragmentTransaction ft =     getActivity().getFragmentManager().beginTransaction();
                    AddEventDialog addEventDialog = new AddEventDialog();
                    addEventDialog.show(ft,"add event");
                    text_join_event.setText("Leave\n Event");
                    button_join_event.setImageResource(R.drawable.intro_btns_decline_intro_active);
                    is_attending=true;
                }
                break;
            case  R.id.image_event_website:
                // This repeats the non-empty test from onCreateView. ACTION_VIEW with the parsed
                // URI lets the system choose an app to open the website.
                if(event_url != null && !event_url.isEmpty()){
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(event_url));
                    startActivity(i);
                }
                break;
        }


    }
    public void joinEventSuccesfully(){
        Log.d("FRAGM","TESTING");

    }
}
