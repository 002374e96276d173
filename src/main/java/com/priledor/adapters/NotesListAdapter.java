/*
 * An ArrayAdapter of notes that fills each notes_item_list_row with the note text and its creation
 * date, reusing convertView when the list passes one back.
 */
package com.priledor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.priledor.R;
import com.priledor.model.REST_Model.Notes.Notes;

import java.util.List;

public class NotesListAdapter extends ArrayAdapter<Notes>{

    public NotesListAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public NotesListAdapter(Context ctx, int txtViewResourceId, List<Notes> objects) {
        super(ctx, txtViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        if (v == null) {

            LayoutInflater vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.notes_item_list_row, null);

        }

        // A null item, or a layout lacking either text view, leaves those fields as they were. On
        // a reused row that means the previous note's text stays shown.
        Notes p = getItem(position);

        if (p != null) {

            TextView tt1 = (TextView) v.findViewById(R.id.note_text); //show note content
            TextView tt3 = (TextView) v.findViewById(R.id.note_date); //data of note creation
            if (tt1 != null) {

                tt1.setText(p.getNote());
            }
            if (tt3 != null) {
                tt3.setText(p.getDate_created());
            }
        }
        return v;
    }
}
