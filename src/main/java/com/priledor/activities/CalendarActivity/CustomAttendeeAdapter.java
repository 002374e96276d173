/*
 * Backs a searchable list of attendees, where data holds the full set and filteredData the rows
 * shown. The filter scans data for attendees whose first name, last name, company or title starts
 * with the query, then publishes the matches into filteredData, so each search starts from the
 * full set. getView fills a recycled row with the name, a title-and-company line and a picture,
 * and a tap opens UserDetails with the attendee's id. refillAdapter swaps in a new set and drops
 * any active filter.
 */
package com.priledor.activities.CalendarActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.priledor.R;
import com.priledor.activities.TodoActivity.UserDetails;
import com.priledor.model.REST_Model.Calendar.Attendees.Attendees;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CustomAttendeeAdapter extends BaseAdapter implements Filterable {
    public Resources res;
    /**
     * The rows currently shown; getCount, getView and the tap handler read this list rather than
     * data.
     */
    public List<Attendees> filteredData;
    Attendees tempValues = null;
    private Activity activity;
    private List<Attendees> data;
    private LayoutInflater inflater = null;

    //alphabetical stuff:
    HashMap<String, Integer> mapIndex;
    ArrayList<String> sectionList;
    String[] sections;

    public CustomAttendeeAdapter(Activity a, ArrayList<Attendees> name, Resources resources) {

        // Save Context
        activity = a;
        // Save Data set
        data = name;

        // This is the same list object as data until a filter publishes a new one.
        filteredData = name;

        res = resources;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        /* Alphabetical Stuff */
        mapIndex = new LinkedHashMap<>();

        for (int x = 0; x < data.size(); x++) {
            Attendees attendees = filteredData.get(x);

            String ch = "abcd".substring(0, 1);
            ch = ch.toUpperCase(Locale.US);

            // Putting an existing key overwrites its index, so each key keeps the last position
            // stored under it. sectionList and sections are rebuilt from the sorted keys on every
            // pass.
            mapIndex.put(ch, x);

            Set<String> sectionLetters = mapIndex.keySet();

            // Make a store for store section characters
            sectionList = new ArrayList<String>(sectionLetters);

            // Log section list to check
            Log.d("sectionList", sectionList.toString());
            Collections.sort(sectionList);
            sections = new String[sectionList.size()];

            sectionList.toArray(sections);

            notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the attendee at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public Filter getFilter() {
        final Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Matching is case-insensitive and by prefix, via indexOf(...) == 0, and an empty
                // query matches every attendee. For example, "an" matches first name "Anna" and
                // title "Analyst" but not last name "Bryant".
                String filterString = constraint.toString().toLowerCase();
                FilterResults results = new FilterResults();
                // Reads the full data list rather than filteredData, so a widened query needs no
                // earlier state; Filter runs this method on a worker thread.
                List<Attendees> list = data;
                int count = list.size();
                final ArrayList<Attendees> nlist = new ArrayList<>(count);
                int i = 0;
                for (i = 0; i < count; i++) {
                    Attendees filterableString = list.get(i);
                    if (filterableString.getFirst_name().toLowerCase().indexOf(filterString) == 0 || filterableString.getLast_name().toLowerCase().indexOf(filterString) == 0) {
                        nlist.add(filterableString);
                    } else {
                        // Company and title are null-checked here, but first and last name above
                        // are not, so those must be non-null.
                        if ((filterableString.getPosition().getCompany() != null && filterableString.getPosition().getCompany().toLowerCase().indexOf(filterString) == 0) || (filterableString.getPosition().getTitle() != null && filterableString.getPosition().getTitle().toLowerCase().indexOf(filterString) == 0)) {
                            nlist.add(filterableString);
                        }
                        Log.d("FILTER", "Not found" + filterString);
                    }
                }
                results.values = nlist;
                results.count = nlist.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.values != null) {
                    // Runs on the UI thread and only swaps the reference, which leaves data intact
                    // for the next search.
                    filteredData = (List<Attendees>) results.values;
                    notifyDataSetChanged();
                }
            }
        };
        return filter;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        // Views are looked up once at inflation and kept in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.list_item_connection, null);

            // Make Holder for faster fetching of elements
            holder = new ViewHolder();
            holder.text = (TextView) vi.findViewById(R.id.text);
            holder.text1 = (TextView) vi.findViewById(R.id.text1);
            holder.image = (ImageView) vi.findViewById(R.id.contact_item_picture);

            // Save holder with view
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        // When filteredData is empty, the row gets a prompt and the generic avatar instead of
        // attendee fields.
        if (filteredData.size() <= 0) {
            holder.text.setText("No Data");
            holder.text1.setText("Please enter a new search...");
            try {
                Picasso.with(activity)
                        .load(R.drawable.imgo)
                        .placeholder(R.drawable.menu_icons_genericavatar)
                        .error(R.drawable.menu_icons_genericavatar)
                        .into(holder.image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Get each model object around position
            tempValues = null;
            tempValues = filteredData.get(position);
            String full_name = tempValues.getFirst_name() + " " + tempValues.getLast_name();
            String pic_url = tempValues.getPic_url();

            holder.text.setText(full_name);

            // Shows "title at company" when both are set, otherwise the company if set, otherwise
            // the title, which may itself be null.
            if ((tempValues.getPosition().getTitle() != null) && (tempValues.getPosition().getCompany() != null)) {
                String companyTitle = tempValues.getPosition().getTitle() + " at " + tempValues.getPosition().getCompany();
                holder.text1.setText(companyTitle);
            } else if (tempValues.getPosition().getCompany() != null) {
                holder.text1.setText(tempValues.getPosition().getCompany());
            } else {
                holder.text1.setText(tempValues.getPosition().getTitle());
            }

            try {
                // The generic avatar shows while loading and stays if the load fails.
                Picasso.with(activity)
                        .load(pic_url)
                        .placeholder(R.drawable.menu_icons_genericavatar)
                        .error(R.drawable.menu_icons_genericavatar)
                        .into(holder.image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reads filteredData at tap time with the captured position, so it uses whatever list is
        // current then.
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, UserDetails.class);
                intent.putExtra("MEMBER_ID", filteredData.get(position).getId());
                intent.putExtra("PICTURE_URL", filteredData.get(position).getPic_url());
                activity.startActivity(intent);
            }
        });
        return vi;
    }

    public static class ViewHolder {

        public TextView text;
        public TextView text1;
        public ImageView image;
    }

    /**
     * Clears both lists and refills data, then points filteredData at data so both share the new
     * contents.
     */
    public void refillAdapter(List<Attendees> matched) {
        data.clear();
        filteredData.clear();
        data.addAll(matched);
        filteredData = data;
        notifyDataSetChanged();
    }

}
