/*
 * Inflates article_view and fills its list_add_notes ListView from a fixed in-code string array
 * through a plain ArrayAdapter. The click handler only logs, and only the details_btn_addnotes id
 * gets a message of its own.
 */
package com.priledor.activities.TodoActivity.UserDetailActions.ConnectedActions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.priledor.R;

public class FragmentListAddNotes extends Fragment implements View.OnClickListener{
    private String LOGTAG = FragmentNotesDetail.class.getSimpleName();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.article_view, container, false);
        String views[] = new String[]
                {
                        "tasdfasd",
                        "tasdfasd",
                        "tasdfasd",
                        "tasdfasd",
                        "tasdfasd",
                        "tasdfasd",
                        "tasdfasd"
                };



        // simple_list_item_1 shows each string as a single-line text row. getActivity() is
        // non-null here because onCreateView runs while the fragment is attached.
        ArrayAdapter<String> itemsAdapter =
                new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, views);
        ListView listView = (ListView)v.findViewById(R.id.list_add_notes);
        listView.setAdapter(itemsAdapter);






        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Every click is logged with its raw view id before the switch picks a case.
        Log.i(LOGTAG, v.getId() + "this was the Id");
        switch (v.getId()) {
            case R.id.details_btn_addnotes:
                Log.i(LOGTAG, "Add notes");
                break;
        }
    }
}
