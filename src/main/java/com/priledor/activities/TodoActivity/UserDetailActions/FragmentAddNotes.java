/*
 * Shows the private notes kept for the signed-in user (UserDetails.meId) and the member shown by
 * the hosting UserDetails activity, and lets the user add, edit and delete them. onCreateView
 * copies the notes from Realm into notesArray, wraps them in a NotesListAdapter and sizes the list
 * to its full height. One editor section (edit text plus a grey and a green button) is reused:
 * addNote and editNote relabel the buttons and replace their click listeners, and those listeners
 * call postNote, patchNote or deleteNote against the REST API. The Realm opened in onCreateView is
 * closed and nulled in onDestroyView.
 */
package com.priledor.activities.TodoActivity.UserDetailActions;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.MyApplication;
import com.priledor.R;
import com.priledor.activities.TodoActivity.UserDetails;
import com.priledor.adapters.NotesListAdapter;
import com.priledor.model.PrileDorAPI;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmRelationship;
import com.priledor.model.REALM_Model.NotesMessages.RealmNote;
import com.priledor.model.REST_Model.Notes.Notes;
import com.priledor.model.REST_Model.Notes.NotesPayload;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentAddNotes extends Fragment implements View.OnClickListener {

    /* List */
    private NotesListAdapter adapter;
    /**
     * Backing list of the adapter; edits, deletions and posted notes change it in place, and row
     * positions in the click handlers index into it.
     */
    private List<Notes> notesArray;

    /* Views */
    private LinearLayout add_notes_button;
    private ListView notes_list_view;
    private RelativeLayout notes_green_button, notes_grey_button;
    private EditText add_note_edit_text;
    private LinearLayout notes_section;
    /**
     * Looked up in the activity's layout, not in this fragment's view, so it must exist in the
     * hosting activity.
     */
    private ScrollView scroll_view_user_details;
    private TextView grey_button_text, green_button_text;

    /* Server call */
    private Long instance_id;

    /* Realm */
    private Realm realm;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.add_notes, container, false);

        add_note_edit_text = (EditText) view.findViewById(R.id.add_note_edit_text);
        notes_grey_button = (RelativeLayout) view.findViewById(R.id.notes_grey_button);
        notes_green_button = (RelativeLayout) view.findViewById(R.id.notes_green_button);
        scroll_view_user_details = (ScrollView) getActivity().findViewById(R.id.userDetailsSV);
        notes_list_view = (ListView) view.findViewById(R.id.notes_list_view);
        add_notes_button = (LinearLayout) view.findViewById(R.id.addNotesBtn);
        notes_section = (LinearLayout) view.findViewById(R.id.notes_section);
        grey_button_text = (TextView) view.findViewById(R.id.grey_button_text);
        green_button_text = (TextView) view.findViewById(R.id.green_button_text);

        // Member id taken from the hosting activity; it is sent as the last NotesPayload field of
        // every POST and PATCH. The cast fails if the fragment is hosted by any activity other
        // than UserDetails.
        instance_id = ((UserDetails) getActivity()).MEMBER_ID;

        add_notes_button.setOnClickListener(this);
        notes_grey_button.setOnClickListener(this);
        notes_green_button.setOnClickListener(this);

        // The editor stays hidden until the add button or a list row is tapped.
        notes_section.setVisibility(View.GONE);

        //Find notes with the same me and other user in Realm
        notesArray = new ArrayList<>();

        // Get a Realm instance for this thread

        RealmConfiguration myConfig = MyApplication.getInstance().getRealmConfiguration(getActivity());
        // This instance is kept in the field for deleteNote's callback and closed in
        // onDestroyView.
        realm = Realm.getInstance(myConfig);

        //Run through the notes and put them with the Notes model - Save towards a note array

        RealmRelationship realmMember = realm.where(RealmRelationship.class)
                .equalTo("appUser.id",UserDetails.meId)
                .equalTo("otherMember.id",((UserDetails) getActivity()).MEMBER_ID)
                .findFirst();

        // The notes hanging off the one relationship whose appUser is meId and whose otherMember
        // is this member.
        RealmList<RealmNote> private_notes = realmMember.getNotes();


        //Populate list with all the user's notes.
        for(RealmNote private_note: private_notes){

            // Each RealmNote is copied field by field into a new Notes object, so later edits
            // change these copies and not the Realm records.
            Notes notes = new Notes();
                notes.setCreated_date(private_note.getTimestamp());
                notes.setId(private_note.getNote_id());
                notes.setNote(private_note.getText());

            notesArray.add(notes);
        }

        //Populate notes array for this particular user.
        adapter = new NotesListAdapter(getActivity(), R.layout.notes_item_list_row, notesArray);

        //Set adapter
        if(!generateNotesListView(view))
            add_note_edit_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    // generateNotesListView returns false whenever the adapter is non-null, as it
                    // is here, so this focus listener is always installed.
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        // On gaining focus, waits 300 ms, then scrolls the outer scroll view to
                        // its end and asks for focus again.
                        if (b) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    listScrollDown();
                                    add_note_edit_text.requestFocus();
                                }

                            }, 300);
                        }
                    }
                }
            );


        return view;
    }


    /**
     * Attaches the adapter and sets the list's height to the sum of all row heights plus dividers,
     * so every row is laid out at once. Returns true only when the adapter is null, in which case
     * nothing is sized and no row listener is set.
     */
    public boolean generateNotesListView(View view){
        boolean emptyAdapter = false;

        notes_list_view.setAdapter(adapter);

        View listItem;
        if(adapter  == null)
            emptyAdapter = true;
        else {

            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                listItem = adapter.getView(i, null, notes_list_view);
                // Measure specs of 0 mean UNSPECIFIED, so each row reports its natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = notes_list_view.getLayoutParams();
            // Dividers sit only between rows: 3 rows of 60 px with a 2 px divider give 180 + 2 * 2
            // = 184 px; an empty list gets 0.
            params.height = totalHeight + (notes_list_view.getDividerHeight() * Math.max(0, notes_list_view.getCount() - 1));
            notes_list_view.setLayoutParams(params);
            notes_list_view.requestLayout();

            // Tapping a row opens the editor in edit mode for that position; the listener is set
            // again on every call.
            notes_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    notes_section.setVisibility(View.VISIBLE);
                    editNote(position,notesArray);
                    add_notes_button.setVisibility(View.GONE);

                }
            });
        }

        return emptyAdapter;
    }




    /**
     * Loads the note at position into the edit text, relabels the buttons and replaces both
     * buttons' listeners; the new handlers capture position, so they act on the row tapped most
     * recently.
     */
    public void editNote(final int position, final List<Notes> notes){

        //Scroll down
        listScrollDown();

        //Change Action buttons names
        grey_button_text.setText("Delete Note");
        green_button_text.setText("Done Editing");


        //Set Text in the focused note into EditText view.
        String text_to_edit = notes.get(position).getNote();
        add_note_edit_text.setText(text_to_edit);


        //Override Green Button	Action - Editing note
        //Do Patch Request
        notes_green_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String user_data = add_note_edit_text.getText().toString();

                // Empty or whitespace-only text only shows a toast and leaves the editor open.
                if ( (add_note_edit_text.length() == 0) || (add_note_edit_text.getText().toString().trim().equals("")) ) {
                    Toast.makeText(getActivity(), "Please enter a note.", Toast.LENGTH_SHORT).show();
                } else {

                    //Get the user's id
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // The user id comes from the default shared preferences under "ME"; 0000 is
                    // just 0 when the key is absent.
                    int me_id = sharedPref.getInt("ME", 0000);

                    //Update the note locally.
                    notes.get(position).setNote(user_data);

                    //Reset Date

                    notes.get(position).setCreated_date(new Date());
                    // The local copy is changed and stamped with the current time before the PATCH
                    // is sent, so the list shows the edit even if the request fails; failure only
                    // shows a toast.
                    adapter.notifyDataSetChanged();

                    //Reset views
                    notes_section.setVisibility(View.GONE);
                    add_notes_button.setVisibility(View.VISIBLE);



                    //Do Patch request.
                    patchNote("Generic", user_data, (long) me_id, notes.get(position).getId());


                    notes_list_view.clearChoices();
                    hideKeyboard();
                    add_note_edit_text.clearFocus();
                }
            }
        });	//end of notes_green_button




        //Override Grey Button - Delete Note
        //Do Delete Request
        notes_grey_button.setOnClickListener(new View.OnClickListener() {
            // Sends the DELETE and removes the row at once without waiting for the reply; the
            // Realm record is removed only in deleteNote's success callback.
            @Override
            public void onClick(View v) {

                //Do Delete Note request.
                deleteNote(notesArray.get(position).getId());

                // When editNote is called from a row tap, notes and notesArray are the same list,
                // so one removal updates both the adapter and the id lookup.
                notes.remove(position);

                //notify adapter
                adapter.notifyDataSetChanged();
                // Recomputes the list height for the row that is now gone.
                generateNotesListView(getView());

                //Reset views
                notes_section.setVisibility(View.GONE);
                add_notes_button.setVisibility(View.VISIBLE);
                notes_list_view.clearChoices();
                notes_list_view.setSelection(0);
                hideKeyboard();
                add_note_edit_text.clearFocus();

            }
        });	//end of notes_grey_button
    }


    /**
     * Clears the editor, labels the buttons Cancel and Add Note, and replaces both button
     * listeners with POST and cancel handlers.
     */
    public void addNote(int position, final List<Notes> notes){

        add_note_edit_text.setText("");
        grey_button_text.setText("Cancel");
        green_button_text.setText("Add Note");

        //Scroll down
        listScrollDown();
        notes_list_view.setSelection(position);

        //Override Green Button
        //Do POST request
        notes_green_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ( (add_note_edit_text.length() == 0) || (add_note_edit_text.getText().toString().trim().equals("")) ) {
                    Toast.makeText(getActivity(), "Please enter a note.", Toast.LENGTH_SHORT).show();
                } else {

                    final String user_data = add_note_edit_text.getText().toString();

                    //Get the user's id
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    int me_id = sharedPref.getInt("ME", 0000);

                    // The editor is hidden before the POST; the new row appears only when
                    // postNote's success callback appends it.
                    notes_section.setVisibility(View.GONE);

                    //Test for empty	string
                    if(user_data != ""){
                        //Do POST request
                        postNote("PERSONAL", user_data, (long) me_id);

                    }else
                        add_notes_button.setVisibility(View.VISIBLE);


                    //Reset views
                    add_notes_button.setVisibility(View.VISIBLE);
                    // No row is added here, so this refresh shows nothing new; the list changes in
                    // postNote's callback.
                    adapter.notifyDataSetChanged();
                    hideKeyboard();
                    add_note_edit_text.clearFocus();
                }
            }
        });	//end of notes_green_button




        //Override Grey Button	- Cancel
        notes_grey_button.setOnClickListener(new View.OnClickListener() {
            // Cancel only hides the editor and keyboard; the typed text stays until the next
            // addNote clears it.
            @Override
            public void onClick(View v) {

                //Reset views
                notes_section.setVisibility(View.GONE);
                add_notes_button.setVisibility(View.VISIBLE);
                hideKeyboard();
                add_note_edit_text.clearFocus();

            }
        });	//end of notes_grey_button
    }


    /**
     * Uses the edit text's window token, so it works only while that view is attached.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(add_note_edit_text.getWindowToken(), 0);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the field lets deleteNote's callback skip its Realm update when a reply arrives
        // after the view is gone.
        realm.close();
        realm = null;
    }


    @Override
    public void onClick(View v) {

        // Only the add button is handled here; the grey and green buttons reach this method only
        // until addNote or editNote replaces their listeners, and their ids match no case.
        switch (v.getId()) {

            case R.id.addNotesBtn:
                updateNotesListView(v);
                break;

        }
    }

    /**
     * Opens the editor in add mode: hides the add button, resizes the list and calls addNote with
     * the last index (-1 when the list is empty).
     */
    public void updateNotesListView(View v){
        //Reset type view
        add_notes_button.setVisibility(View.GONE);
        notes_section.setVisibility(View.VISIBLE);

        generateNotesListView(v);
        addNote(notesArray.size() - 1, notesArray);

    }

    /**
     * Posted to the scroll view's message queue so the scroll runs after the work already queued,
     * such as a pending layout after a resize.
     */
    public void listScrollDown(){
        scroll_view_user_details.post(new Runnable() {
            @Override
            public void run() {
                scroll_view_user_details.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Same scroll as listScrollDown, then removes focus from the edit text.
     */
    public void listScrollDownNoFocus(){
        scroll_view_user_details.post(new Runnable() {
            @Override
            public void run() {
                scroll_view_user_details.fullScroll(ScrollView.FOCUS_DOWN);
                add_note_edit_text.clearFocus();
            }
        });
    }


    /*Call to POST  note*/
    public void postNote(final String type, final String note, final Long member){
        // Builds the payload from type, text, the user id and instance_id.
        PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();

        api.postNote(new NotesPayload(type, note, member, instance_id), new Callback<Notes>() {
            @Override
            public void success(Notes note, Response response) {

                // Format the current time.
                SimpleDateFormat sdf = new SimpleDateFormat("MMM d yyyy HH:mm");
                sdf.format(new Date());

                // The server's note gets the current time as its local creation date.
                note.setCreated_date(new Date());
                // Appended at the end; updateNotesListView then resizes the list and rebinds the
                // buttons for adding, and the next lines undo its visibility changes.
                notesArray.add(note);

                //Update the adapter.
                updateNotesListView(getView());

                //Hide stuff
                notes_section.setVisibility(View.GONE);
                add_note_edit_text.setText("");
                add_notes_button.setVisibility(View.VISIBLE);

            }

            @Override
            public void failure(RetrofitError error) {
                // No toast when the fragment is no longer attached to an activity.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Error saving note: "+error.toString(), Toast.LENGTH_LONG).show();

            }
        });
    }

    /*Call to PATCH a member's note*/
    public void patchNote(final String type, final String note, final Long member, final Long noteID){
        // Local data was already updated in editNote, so success only clears the list's choices.
        PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();

        api.patchNote(noteID, new NotesPayload(type, note, member, instance_id), new Callback<Notes>() {
            @Override
            public void success(Notes note, Response response) {
                notes_list_view.clearChoices();
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Error editing note: "+error.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /*Call to DELETE  notes*/
    public void deleteNote(final Long noteID){
        // On success shows the add button and deletes the matching RealmNote inside a transaction;
        // if no record matches, the transaction commits with no change.
        PrileDorAPI.PrileDorAPIService api = PrileDorAPI.getAPIService();

        api.deleteNote(noteID, new Callback<Notes>() {
            @Override
            public void success(Notes notes, Response response) {

                //Reset view
                add_notes_button.setVisibility(View.VISIBLE);

                // realm is null once onDestroyView has run.
                if (realm == null)
                    return;
                realm.beginTransaction();

                RealmNote realmNote = realm.where(RealmNote.class)
                        .equalTo("note_id", noteID.longValue())
                        .findFirst();

                if (realmNote != null){
                    realmNote.removeFromRealm();
                    Log.d("USER DETAILS", "NOTE DELETED");
                }

                realm.commitTransaction();

            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Error Deleting note: "+error.toString(), Toast.LENGTH_LONG).show();

            }
        });
    }


}
