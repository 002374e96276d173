/*
 * Shows a list of connection members, one row each with name, company and title, and picture, and
 * supports prefix filtering and a letter-to-row index. The constructor keeps the given list as
 * both the source (data) and the shown list (fileredData), and builds the letter map from first
 * names. getFilter matches against a copy of data and publishes the hits into fileredData, which
 * getCount and getView then read. When nothing is shown, a single hint row stands in for the list.
 * Tapping a member row starts MakeIntroductionDetail with both member IDs. refillAdapter replaces
 * data's contents and shows that list again.
 */
package com.priledor.activities.TodoActivity.UserDetailActions.ConnectedActions.Introduce;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.priledor.R;
import com.priledor.model.REST_Model.People.Connections.Members;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CustomAdapter extends BaseAdapter implements
        Filterable, SectionIndexer {
    private Activity activity;
    /**
     * Unfiltered source list. Filtering copies it while holding its own lock, and refillAdapter
     * changes it under the same lock.
     */
    private ArrayList<Members> data;
    private LayoutInflater inflater = null;
    public Resources res;
    Members tempValues = null;
    /**
     * List that rows, counts and click handlers read. It starts as the same object as data, and
     * each published filter result replaces it.
     */
    private ArrayList<Members> fileredData;

    /**
     * Keys are upper-cased first letters of first names, and values are row positions.
     * LinkedHashMap keeps the letters in the order they were first seen.
     */
    HashMap<String, Integer> mapIndex;
    String[] sections;

    public static class ViewHolder {

        public TextView text, text1;
        public ImageView image;
    }

    public CustomAdapter(Activity activity, ArrayList<Members> items, Resources resLocal) {

        /********
         * Take passed values
         *
         *******/
        this.activity = activity;
        data = items;
        fileredData = items;
        res = resLocal;

        /*********** Layout inflater used to inflate the row layouts **********/
        inflater = (LayoutInflater) activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mapIndex = new LinkedHashMap<String, Integer>();
        // Each pass rebuilds sections from every letter seen so far, so only the array built on
        // the last pass is kept.
        for (int x = 0; x < data.size(); x++) {
            Members reds = fileredData.get(x);

            // Needs a non-empty first name; an empty one makes substring throw.
            String ch = reds.getFirst_name().substring(0, 1);
            ch = ch.toUpperCase(Locale.US);

            // HashMap will prevent duplicates
            mapIndex.put(ch, x);

            // put replaces an earlier value, so each letter ends up mapped to its last row. For
            // example, Anna, Alex and Ben at rows 0, 1 and 2 give A→1 and B→2.
            Set<String> sectionLetters = mapIndex.keySet();
            // create a list from the set to sort
            ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
            Log.d("sectionList", sectionList.toString());
            // Sorting puts the letters in alphabetical order, so sections[0] is the earliest
            // letter.
            Collections.sort(sectionList);
            sections = new String[sectionList.size()];
            sectionList.toArray(sections);
            notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        // Never returns less than 1, so an empty result still yields one row, which getView fills
        // with the hint text.
        int count = fileredData.size() <= 0 ? 1 : fileredData.size();
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not a Members object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {

                if (results.values != null) {
                    fileredData = (ArrayList<Members>) results.values;
                    notifyDataSetChanged();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Lower-cases the constraint with the default locale so matching ignores case.
                // Filter runs this method on a worker thread.
                String filterString = constraint.toString().toLowerCase();

                FilterResults results = new FilterResults();

                final List<Members> list;
                // Copies the list under its lock so refillAdapter cannot change it partway through
                // the scan.
                synchronized (data) {
                    list = new ArrayList<Members>(data);
                }

                int count = list.size();
                final ArrayList<Members> nlist = new ArrayList<Members>(count);

                Members filterableString;

                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i);
                    // A member matches when the constraint is a prefix of its first name, last
                    // name, title or company. For example, "ac" matches company "Acme". An empty
                    // constraint gives indexOf 0 for all four, so every member matches. All of
                    // these getters must return non-null.
                    if (filterableString.getFirst_name().toLowerCase().indexOf(filterString) == 0 ||
                            filterableString.getLast_name().toLowerCase().indexOf(filterString) == 0 ||
                            filterableString.getPosition().getTitle().toLowerCase().indexOf(filterString) == 0 ||
                            filterableString.getPosition().getCompany().toLowerCase().indexOf(filterString) == 0) {
                        nlist.add(filterableString);
                    }
                }

                results.values = nlist;
                results.count = nlist.size();

                return results;
            }

        };

        return filter;
    }

    @Override
    public int getPositionForSection(int section) {
        Log.d("getPositionForSection section", "" + section);
        // Looks up the sorted letter at that section and returns the row stored for it in
        // mapIndex.
        return mapIndex.get(sections[section]);
    }

    @Override
    public int getSectionForPosition(int position) {
        Log.d("getSectionForPosition position", "" + position);
        return 0;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    /****** Depends upon data size called for each row , Create each ListView row *****/
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder;

        // A recycled row already carries its ViewHolder in its tag, so its child views are not
        // searched again.
        if (convertView == null) {

            /****** Inflate list_item_connection.xml for each row *******/
            vi = inflater.inflate(R.layout.list_item_connection, null);

            /****** View Holder Object to contain the row's elements ******/

            holder = new ViewHolder();
            holder.text = (TextView) vi.findViewById(R.id.text);
            holder.text1 = (TextView) vi.findViewById(R.id.text1);
            holder.image = (ImageView) vi.findViewById(R.id.contact_item_picture);

            /************  Store holder on the row view ************/
            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        // Empty state: hides the name and picture, shows the hint in italics, and removes the
        // click listener so a recycled row does nothing when tapped.
        if (fileredData.size() <= 0) {
            holder.text.setVisibility(View.GONE);
            holder.text1.setText("In order to introduce someone, please ensure that you have at least two connections");
            holder.text1.setTypeface(null, Typeface.ITALIC);
            holder.image.setVisibility(View.GONE);
            vi.setOnClickListener(null);
        } else {
        /***** Get each Model object from Arraylist ********/

            tempValues = null;
            // position is within range here because getCount equals fileredData's size whenever
            // that size is non-zero.
            tempValues = (Members) fileredData.get(position);

            /************  Set Model values in Holder elements ***********/

            String full_name = tempValues.getFull_name();
            String position_at = tempValues.getPosition().getCompany_and_title();
            String pic_url = tempValues.getPic_url();


            holder.text.setText(full_name);
            holder.text1.setText(position_at);
            // Visibility and typeface are reset here because a recycled row may come from the
            // empty-state branch.
            holder.text.setVisibility(View.VISIBLE);
            holder.text1.setTypeface(null, Typeface.NORMAL);
            holder.image.setVisibility(View.VISIBLE);

            // If Picasso throws while building the request, the pending load for this view is
            // cancelled and the placeholder is shown instead.
            try {
                Picasso.with(activity).load(pic_url)
                        .placeholder(R.drawable.imgo) // optional
                        .error(R.drawable.imgo)      // optional
                        .into(holder.image);
            } catch (Exception e) {
                e.printStackTrace();
                Picasso.with(activity).cancelRequest(holder.image);
                holder.image.setImageResource(R.drawable.imgo);
            }

        /******** Set Item Click Listener for each row *******/
            vi.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Long MEMBER_A_ID;
                    // Read when the row is tapped, from ActivityIntroduce's static field.
                    MEMBER_A_ID = ActivityIntroduce.MEMBER_ID;

                    Intent intent = new Intent(activity, MakeIntroductionDetail.class);
                    intent.putExtra("MEMBER_A_ID", MEMBER_A_ID);
                    // Reads fileredData at tap time, so the extras come from whatever list is
                    // shown at that moment.
                    intent.putExtra("MEMBER_B_ID", fileredData.get(position).getId());
                    intent.putExtra("MEMBER_B_FULL_NAME", fileredData.get(position).getFull_name());
                    intent.putExtra("MEMBER_B_PIC_URL", fileredData.get(position).getPic_url());
                    activity.startActivity(intent);
                }
            });
        }
        return vi;
    }

    /**
     * Replaces the contents of data with matched and shows the full list again. fileredData
     * shares data until the next filter publishes a new list. matched is copied first, so it may
     * be data itself.
     */
    public void refillAdapter(ArrayList<Members> matched) {
        ArrayList<Members> copy = new ArrayList<Members>(matched);
        synchronized (data) {
            data.clear();
            data.addAll(copy);
        }
        fileredData = data;
        notifyDataSetChanged();
    }
}
