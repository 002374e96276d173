/*
 * Lets the user type an event code, asks the server to join that event, and mirrors the result
 * into the local Realm store. A click on the add button sends a join request. A successful reply
 * shows a confirmation and stores the event locally, or marks the stored copy visible again. A
 * failed reply is sorted by joinEvent into duplicate, past or unknown, and for a past event the
 * user may send a second "force" request with an extra payload value. The Realm instance opened in
 * onActivityCreated and closed in onDestroyView is shared by both callbacks, and the host activity
 * must implement AddEventCommunicator, which is told to refresh its list after every request.
 */
package com.priledor.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priledor.HTTP.Constants;
import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.activities.PeopleActivity.Interfaces.AddEventCommunicator;
import com.priledor.listeners.OnEventAdded;
import com.priledor.model.PrileDorAPI;
import com.priledor.model.REALM_Model.Events.RealmEvent;
import com.priledor.model.REST_Model.EventDetails.EventDetail;
import com.priledor.model.REST_Model.Calendar.JoinEvent.JoinLeaveEventPayload;
import com.priledor.model.REST_Model.Calendar.JoinEvent.JoinLeaveEventResponse;
import com.priledor.model.REST_Model.JoinEventLogic;
import com.priledor.ui.tools.DateEventFormat;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddEventDialog extends DialogFragment implements View.OnClickListener{

    private TextView error_txt,confirmation_text,force_join_nothanks_btn,join_cancel,join_event_label;
    private EditText event_code_edit;
    private AddEventCommunicator aEC;
    private ImageView cancel;
    private Button cancel_event_btn,add_event_btn,force_join_btn;
    private int eventId = 0;
    private Context context;
    private boolean pastEventReceived = false;
    private OnEventAdded onEventAddedListener;
    private ProgressDialog mDialog;
    private Realm realm;
    private LinearLayout force_join_layout,simple_join_layout;
    /**
     * User id read from the default preferences under "ME". It is stored there as an int and
     * widened here, so it is 0 when no id was saved.
     */
    private Long appUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog window is built, for it to take
        // effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DismissedPopup);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        appUserId = (long) preferences.getInt( "ME",0);
        // Overwrites the shared static token with the saved one each time the dialog is created,
        // so API calls made from this dialog use the stored token.
        Constants.token = preferences.getString("app_token", "");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        if (d != null) {
            // Setting the layout here works because the dialog window exists by onStart.
            // MATCH_PARENT in both directions lets the translucent background cover the whole
            // screen.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            d.getWindow().setLayout(width, height);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.popup_add_event, container, false);
        cancel = (ImageView)root.findViewById(R.id.cancel);
        event_code_edit = (EditText)root.findViewById(R.id.event_code_edit);
        confirmation_text = (TextView)root.findViewById(R.id.confirmation_text);
        add_event_btn = (Button)root.findViewById(R.id.add_event_btn);
        error_txt = (TextView)root.findViewById(R.id.error_txt);
        cancel_event_btn = (Button)root.findViewById(R.id.cancel_event_btn);
        join_event_label = (TextView)root.findViewById(R.id.join_event_label);

        force_join_layout = (LinearLayout)root.findViewById(R.id.force_join_layout);
        force_join_nothanks_btn = (TextView)root.findViewById(R.id.force_join_nothanks_btn);
        force_join_btn = (Button)root.findViewById(R.id.force_join_btn);
        simple_join_layout = (LinearLayout)root.findViewById(R.id.simple_join_layout);
        join_cancel = (TextView)root.findViewById(R.id.join_cancel);

        // Only these four views get this class as their listener. The force-join buttons get their
        // own listeners later, once a past event is reported.
        cancel_event_btn.setOnClickListener(this);
        add_event_btn.setOnClickListener(this);
        cancel.setOnClickListener(this);
        join_cancel.setOnClickListener(this);

        // Black at alpha 130 of 255 dims, but does not hide, the activity behind the dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(130, 0, 0, 0)));
        // The cast throws ClassCastException if the host activity does not implement
        // AddEventCommunicator, so any activity showing this dialog must implement it.
        aEC = (AddEventCommunicator)getActivity();

        // Asking for the keyboard is deferred 200 ms, until after the root view has been returned
        // and attached, so the edit field can receive it.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(event_code_edit, InputMethodManager.SHOW_IMPLICIT);
            }
        },200L);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(getActivity());
        // Each dialog holds its own Realm instance. The callbacks below use it, so it must stay
        // open for as long as a request can still complete.
        realm = Realm.getInstance(myConfig);
    }

    @Override
    public void onDestroyView() {
        // The guard avoids closing a Realm that was never opened or is already closed.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Every click first clears any earlier error message.
        error_txt.setVisibility(View.GONE);
        // All three close controls do the same thing: hide the keyboard, tell the host the dialog
        // is done, refresh its list, then dismiss. After a successful join, the renamed "OK"
        // button also lands here.
        if(v==cancel || v == cancel_event_btn || v== join_cancel){
            hideKeyBoard();
            aEC.okEventDialog();
            aEC.addEventUpdateListView();
            dismiss();
        }else if(v==add_event_btn){
            // Only an empty field is rejected locally. Any other text, including spaces, is sent
            // to the server as the code.
            if(event_code_edit.getText().toString().isEmpty()){
                error_txt.setVisibility(View.VISIBLE);
                error_txt.setText("Please type in a code and try again");
            }else{
                joinLeaveEvent();
            }
        }
    }

    private void hideKeyBoard(){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the fragment's root view for the window token, so this needs onCreateView to have
        // run and the view to still exist.
        imm.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
    }

    private void joinLeaveEvent(){
        // The code is captured here so the callbacks and the force-join listener send and look up
        // exactly the text that was submitted.
        final String code = event_code_edit.getText().toString();
        error_txt.setVisibility(View.GONE);
        joinEventToServer(code);
    }

    private void joinEventToServer(final String code){
        hideKeyBoard();

        // The progress dialog cannot be cancelled by the user. It is closed from both success and
        // failure, so it stays up until the request completes.
        mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage("Adding Event");
        mDialog.setCancelable(false);
        mDialog.show();

        final PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();
        // This payload carries only the user id. The force variant below adds a second value of 1.
        api.joinEvent(code, new JoinLeaveEventPayload(appUserId),
                new Callback<JoinLeaveEventResponse>() {
                    @Override
                    public void success(JoinLeaveEventResponse cardResponse, Response response) {
                        mDialog.cancel();
                        if (cardResponse != null) {
                            if (cardResponse.isSuccess()) {
                                // On success the entry controls are hidden and the cancel button
                                // becomes "OK", so the next tap closes through the cancel branch
                                // of onClick.
                                join_event_label.setVisibility(View.GONE);
                                event_code_edit.setVisibility(View.GONE);
                                error_txt.setVisibility(View.GONE);
                                join_cancel.setVisibility(View.GONE);
                                add_event_btn.setVisibility(View.GONE);

                                confirmation_text.setVisibility(View.VISIBLE);
                                confirmation_text.setText("You have succesfully joined " + cardResponse.getEvent().getName());
                                cancel_event_btn.setText("OK");
                                cancel_event_btn.setVisibility(View.VISIBLE);
                                simple_join_layout.setVisibility(View.GONE);

                                // Events are matched locally by code. An existing row is simply
                                // made visible in the calendar, otherwise a new row is built from
                                // the server's event. Both writes sit inside a transaction, as
                                // Realm requires for any change.
                                RealmEvent realmEventQuery = realm.where(RealmEvent.class).equalTo("code",code).findFirst();
                                if(realmEventQuery!=null){
                                    realm.beginTransaction();
                                    realmEventQuery.setShow_in_calendar(true);
                                    realm.commitTransaction();
                                }else{
                                    realm.beginTransaction();
                                    createObject(cardResponse, cardResponse.getEvent(), true);
                                    realm.commitTransaction();
                                }
                            }else{
                                // For a reply that is not a success, joinEvent only classifies it,
                                // except in the duplicate case, where it also writes the local
                                // row.
                                JoinEventLogic joinEventLogic = joinEvent(cardResponse, code);
                                boolean isDupe = joinEventLogic.isDupe();
                                boolean isPast = joinEventLogic.isPast();
                                // Duplicate is checked before past, so an event that is both shows
                                // the duplicate message.
                                if(isDupe){
                                    error_txt.setVisibility(View.VISIBLE);
                                    error_txt.setText(joinEventLogic.getMessage());
                                }else{
                                    // For a past event the code-entry view is swapped for a yes/no
                                    // prompt. The listeners are attached here so they can capture
                                    // this request's code.
                                    if(isPast){
                                        join_event_label.setVisibility(View.VISIBLE);
                                        join_event_label.setText("This event has passed. Would you still like to join event?");
                                        join_cancel.setVisibility(View.GONE);
                                        event_code_edit.setVisibility(View.GONE);
                                        add_event_btn.setVisibility(View.GONE);
                                        event_code_edit.setVisibility(View.GONE);
                                        cancel.setVisibility(View.GONE);
                                        force_join_layout.setVisibility(View.GONE);
                                        simple_join_layout.setVisibility(View.GONE);
                                        force_join_layout.setVisibility(View.VISIBLE);
                                        force_join_nothanks_btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // "No thanks" only dismisses. Unlike the cancel
                                                // branch of onClick, it does not call okEventDialog
                                                // or addEventUpdateListView.
                                                dismiss();
                                            }
                                        });
                                        force_join_btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                forceJoinEventToServer(code);
                                            }
                                        });
                                    }else{
                                        error_txt.setVisibility(View.VISIBLE);
                                        error_txt.setText(joinEventLogic.getMessage());
                                    }
                                }
                            }
                        }
                        // The host list is refreshed after every reply, including a null body.
                        aEC.addEventUpdateListView();
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        Log.d("JOIN EVENT",error.toString());
                        error_txt.setVisibility(View.VISIBLE);
                        // Network errors and HTTP 5xx replies are reported as connection problems.
                        // Anything else, for example an HTTP 404, is shown as an unknown code. A
                        // 503 gives the connection text, and a 404 gives "There is no event with
                        // that code".
                        if (error.getKind() == RetrofitError.Kind.NETWORK
                                || (error.getKind() == RetrofitError.Kind.HTTP && error.getResponse() != null
                                && error.getResponse().getStatus() >= 500)) {
                            error_txt.setText("Could not join the event. Please check your connection and try again");
                        } else {
                            error_txt.setText("There is no event with that code");
                        }
                        mDialog.cancel();
                        aEC.addEventUpdateListView();
                        hideKeyBoard();
                    }
                });
    }

    private void forceJoinEventToServer(final String code){
        hideKeyBoard();

        mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage("Adding Event");
        mDialog.setCancelable(false);
        mDialog.show();

        final PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();
        // Same endpoint as the plain join, but the payload's second value 1 marks this as a join
        // the user confirmed for a past event.
        api.joinEvent(code, new JoinLeaveEventPayload(appUserId,1),
                new Callback<JoinLeaveEventResponse>() {
                    @Override
                    public void success(JoinLeaveEventResponse joinLeaveEventResponse, Response response) {
                        mDialog.cancel();
                        if(joinLeaveEventResponse!=null){
                            if(joinLeaveEventResponse.isSuccess()){
                                // The result is ignored. The call is made for its Realm write,
                                // which for a successful reply stores the event or makes it
                                // visible.
                                joinEvent(joinLeaveEventResponse, code);
                                error_txt.setVisibility(View.GONE);
                                confirmation_text.setVisibility(View.VISIBLE);
                                confirmation_text.setText("You have succesfully joined " + joinLeaveEventResponse.getEvent().getName());
                                add_event_btn.setVisibility(View.GONE);
                                cancel_event_btn.setText("OK");
                                cancel_event_btn.setVisibility(View.VISIBLE);
                                join_event_label.setVisibility(View.GONE);
                                force_join_layout.setVisibility(View.GONE);
                            }else{
                                confirmation_text.setVisibility(View.VISIBLE);
                                // The server's own message is shown, prefixed with "error ".
                                confirmation_text.setText("error "+joinLeaveEventResponse.getMessage());
                                force_join_layout.setVisibility(View.GONE);
                                join_event_label.setVisibility(View.GONE);
                                force_join_layout.setVisibility(View.GONE);
                            }
                        }
                        aEC.addEventUpdateListView();
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        Log.d("JOIN EVENT",error.toString());
                        error_txt.setVisibility(View.VISIBLE);
                        // Unlike the plain join, every failure kind here shows the connection
                        // message.
                        error_txt.setText("Could not join the event. Please check your connection and try again");
                        mDialog.cancel();
                        aEC.addEventUpdateListView();
                    }
                });
    }

    /**
     * Turns a join reply into a JoinEventLogic that the caller reads through isDupe(), isPast()
     * and getMessage(), updating Realm on the way when the user is, or already was, registered.
     * The success case yields the server message, duplicate yields a local message, past yields a
     * null message, and anything else yields the server message or a fallback.
     */
    private JoinEventLogic joinEvent(JoinLeaveEventResponse cardResponse, String code){
        boolean isDupe;
        boolean isPast;
        boolean showInCalendar = false;
        String message = "";
        EventDetail event = cardResponse.getEvent();
        // Both success branches return the same result. They differ only in whether an existing
        // row is updated or a new one created.
        if(cardResponse.isSuccess()){
            RealmEvent realmEventQuery = realm.where(RealmEvent.class).equalTo("code",code).findFirst();
            if(realmEventQuery!=null){
                realm.beginTransaction();
                realmEventQuery.setShow_in_calendar(true);
                realm.commitTransaction();
                return new JoinEventLogic(true,false,false,false,cardResponse.getMessage());
            }else{
                realm.beginTransaction();
                createObject(cardResponse, event, true);
                realm.commitTransaction();
                return new JoinEventLogic(true,false,false,false,cardResponse.getMessage());
            }
        }else{
            // A failed reply that still reports is_attending is treated as "already registered".
            isDupe = cardResponse.is_attending();
            // An event counts as past only when its end date falls strictly before the value
            // DateEventFormat.removeTime gives for the current moment. With no event in the reply
            // it is never past.
            if(cardResponse.getEvent()!=null)
                isPast = cardResponse.getEvent() != null && cardResponse.getEvent().getEnd_date().before(DateEventFormat.removeTime(new Date()));
            else
                isPast = false;

            if(isDupe){
                RealmResults<RealmEvent> realmEventQuery = realm.where(RealmEvent.class).equalTo("code",code).findAll();
                message = "You already have a registration to this event";
                // With no local copy, a row is created and the message stays "already have a
                // registration". With a local copy, the message changes only if the row was hidden
                // from the calendar.
                if(realmEventQuery.size()==0){
                    realm.beginTransaction();
                    createObject(cardResponse, event, true);
                    realm.commitTransaction();
                }else{
                    realm.beginTransaction();
                    if(!realmEventQuery.get(0).isShow_in_calendar()){
                        message = "The event has been re-added to your Calendar";
                    }
                    // The first match is made visible whether or not it was hidden, and the
                    // returned flag is true only in this branch.
                    realmEventQuery.get(0).setShow_in_calendar(true);
                    showInCalendar = true;
                    realm.commitTransaction();
                }
                Log.d("EVEN LOGIC","EVENT IS DUPLICATE");
                return new JoinEventLogic(false,false,true, showInCalendar,message);
            }else if(isPast){
                Log.d("EVEN LOGIC","EVENT IN PAST");
                return new JoinEventLogic(false,true,false,false,null);
            }else{
                Log.d("EVEN LOGIC","NOT IN PAST && NOT DUPLICATE");
                // A null or empty server message both fall back to the same unknown-code text.
                if(cardResponse.getMessage()!=null) {
                    if(!cardResponse.getMessage().isEmpty()){
                        message = cardResponse.getMessage();
                    }else{
                        message = "There is no event with that code";
                    }
                }else{
                    message = "There is no event with that code";
                }
                return new JoinEventLogic(false,false,false,false,message);
            }
        }
    }

    /**
     * realm.createObject needs an open transaction, so every caller wraps this call in
     * beginTransaction and commitTransaction. When event is null, an empty RealmEvent row is still
     * created and left unfilled.
     */
    private void createObject(JoinLeaveEventResponse cardResponse, EventDetail event, boolean showInCalendar){
        RealmEvent realmRealmEvent = realm.createObject(RealmEvent.class); // Create a new object
        if(event!=null){
            realmRealmEvent.setCode(event.getCode());
            realmRealmEvent.setEventName(event.getName());
            // The venue is dereferenced directly, so the server event must include one.
            realmRealmEvent.setLocation(event.getVenue().getAddress());
            realmRealmEvent.setStartDate(event.getStart_date());
            realmRealmEvent.setEndDate(event.getEnd_date());
            realmRealmEvent.setIs_attending(cardResponse.is_attending());
            realmRealmEvent.setIs_invited(cardResponse.is_attending());
            // Every caller passes true here, so newly created rows always start visible in the
            // calendar.
            realmRealmEvent.setShow_in_calendar(showInCalendar);
        }
    }
}
