/*
 * Groups event attendees by group name into an expandable list, with rows showing name, company
 * and title, and photo, plus a prefix filter on name, company or title. updateGroupGroupChildData
 * rebuilds map, mGroups and mChilds from filteredData. It runs at construction, after each filter
 * result and in refillAdapter, always before notifyDataSetChanged, because every group and child
 * getter reads those structures. data holds all attendees and filteredData the current matches;
 * both start as the caller's list. Tapping a child opens UserDetails for that attendee.
 */
package com.priledor.activities.PeopleActivity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.priledor.R;
import com.priledor.activities.CalendarActivity.EventPager.SmartList.FragmentEventAttendees;
import com.priledor.activities.TodoActivity.UserDetails;
import com.priledor.model.REST_Model.Calendar.Attendees.Attendees;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SmartContactEventAttendeesAdapter extends BaseExpandableListAdapter implements Filterable {

    /**
     * Parallel to mChilds: mGroups[i] names group i and mChilds.get(i) holds its attendees. Both
     * are filled in the same loop, so their indices line up.
     */
    private String[] mGroups;
    private List<List<Attendees>> mChilds;
    private final List<Attendees> calendarEvents;
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * Keyed by group name; its size is the group count the list reports.
     */
    HashMap<String, List<Attendees>> map;
    public List<Attendees> filteredData;

    private List<Attendees> data;

    public SmartContactEventAttendeesAdapter(Context mContext, List<Attendees> items) {
        this.mContext = mContext;
        this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.calendarEvents = items;
        this.mChilds = new ArrayList<List<Attendees>>();
        filteredData = items;
        data = items;
        updateGroupGroupChildData();
    }

    public void updateGroupGroupChildData() {
        map = new HashMap<String, List<Attendees>>();
        // filteredData is sorted in place by last name, so when it is the constructor's list the
        // caller's list is reordered too. Sorting first leaves each group's children in last-name
        // order. Example: Cole (Guests), Adams (Speakers), Baker (Guests) sorts to Adams, Baker,
        // Cole, giving Guests [Baker, Cole] and Speakers [Adams].
        Collections.sort(
                filteredData, new Comparator<Attendees>() {
                    public int compare(Attendees o1, Attendees o2) {
                        String lastNameA = o1.getLast_name();
                        String lastNameB = o2.getLast_name();
                        return lastNameA.compareTo(lastNameB);
                    }
                });

        for(Attendees groupedCalendarItems : filteredData){
            List<Attendees> test = new ArrayList<Attendees>();
            String key = groupedCalendarItems.getGroup_name();
            // The first attendee of a group starts a new list. Later attendees are appended to the
            // list already in the map, and putting it again stores the same list.
            if(map.containsKey(key)){
                test = map.get(key);
                test.add(groupedCalendarItems);

            }else{
                test.add(groupedCalendarItems);
            }

            map.put(key, test);
        }

        int groupSize = map.size();
        mGroups = new String[map.size()];

        mChilds = new ArrayList();
        //convert the map into group names and child lists.
        Map<String, List<Attendees>> calEvents = new TreeMap<String, List<Attendees>>(map);
        // Groups end up in reverse alphabetical order of their names.
        calEvents = sortByValue(calEvents);

        int i = 0;
        for (Map.Entry<String, List<Attendees>> entry : calEvents.entrySet()) {
            mGroups[i] = entry.getKey();
            List<Attendees> calRes = entry.getValue();
            mChilds.add(calRes);
            i++;
        }
    }

    /**
     * Copies the entries into a list and sorts them by key in descending natural order. The
     * LinkedHashMap keeps that order when iterated. Example: keys Guests, Hosts, Speakers come out
     * as Speakers, Hosts, Guests.
     */
    static Map sortByValue(Map map) {
        List list = new LinkedList(map.entrySet());

        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((Comparable) ((Map.Entry) (o2)).getKey())
                        .compareTo(((Map.Entry) (o1)).getKey());
            }});
        Map result = new LinkedHashMap();
        for (Iterator it = list.iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry)it.next();
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    @Override
    public int getGroupCount() {
        // Equal to the length of mGroups, since both come from the same map.
        return map.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups[groupPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.attendee_activity_list_group_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.sample_activity_list_group_item_text);

        String input = (String)mGroups[groupPosition];
        text.setText(input);
        ImageView expandedImage = (ImageView) convertView.findViewById(R.id.sample_activity_list_group_expanded_image);
        // The icon switches with the group's expansion state each time the header is bound.
        if(isExpanded)
            expandedImage.setImageResource(R.drawable.closemonth);
        else
            expandedImage.setImageResource(R.drawable.openmonth);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChilds.get(groupPosition).size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChilds.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within a group, which change after a filter, matching hasStableIds
        // returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View vi=convertView;
        ViewHolder holder;
        if(convertView==null) {
            vi = mLayoutInflater.inflate(R.layout.list_item_connection, null);
            holder = new ViewHolder();
            holder.text = (TextView) vi.findViewById(R.id.text);
            holder.text1 = (TextView) vi.findViewById(R.id.text1);
            holder.contact_item_picture = (ImageView) vi.findViewById(R.id.contact_item_picture);
            vi.setTag(holder);
        } else {
            holder=(ViewHolder)vi.getTag();
        }
        if(mChilds != null) {
            // The name is built as first name, a space, then last name, read fresh from mChilds on
            // each bind.
            String fullName = mChilds.get(groupPosition).get(childPosition).getFirst_name() + " " + mChilds.get(groupPosition).get(childPosition).getLast_name();
            holder.text.setText(fullName);
            String posCompTitle = mChilds.get(groupPosition).get(childPosition).getPosition().getCompany_and_title();
            holder.text1.setText(posCompTitle);
            String pic_url = mChilds.get(groupPosition).get(childPosition).getPic_url();
            try {
                Picasso.with(mContext)
                        .load(pic_url)
                        .error(R.drawable.imgo)
                        .placeholder(R.drawable.imgo)
                        .into(holder.contact_item_picture);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /******** Set item click listener for each row *******/
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserDetails.class);
                intent.putExtra("MEMBER_ID", mChilds.get(groupPosition).get(childPosition).getId());
                intent.putExtra("PICTURE_URL", mChilds.get(groupPosition).get(childPosition).getPic_url());
                mContext.startActivity(intent);
            }
        });

        return vi;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable; taps are handled by the row's own click listener.
        return false;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Lowercasing both sides makes matching ignore case, and an empty constraint
                // matches every attendee.
                final String filterString = constraint.toString().toLowerCase();

                FilterResults results = new FilterResults();

                final List<Attendees> list;
                // performFiltering runs on a worker thread, so data is copied under the lock that
                // refillAdapter also takes.
                synchronized (SmartContactEventAttendeesAdapter.this) {
                    list = new ArrayList<Attendees>(data);
                }

                int count = list.size();
                final ArrayList<Attendees> nlist = new ArrayList<Attendees>(count);

                Attendees filterableString ;

                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i);

                    // The prefix is tried on first name, last name, company and then title.
                    // Company and title are null-checked one by one; an attendee with both null is
                    // only logged and left out.
                    if (filterableString.getFirst_name().toLowerCase().indexOf(filterString) == 0) {
                        nlist.add(filterableString);
                    } else if (filterableString.getLast_name().toLowerCase().indexOf(filterString) == 0) {
                        nlist.add(filterableString);
                    } else {
                        if(filterableString.getPosition().getCompany()==null && filterableString.getPosition().getTitle()==null) {
                            Log.d("FILTER", "Not found: " + filterString);
                        } else {
                            if (filterableString.getPosition().getCompany() != null
                                    && (filterableString.getPosition().getCompany().toLowerCase().indexOf(filterString) == 0)) {
                                nlist.add(filterableString);
                            } else {
                                if (filterableString.getPosition().getTitle() != null
                                        && (filterableString.getPosition().getTitle().toLowerCase().indexOf(filterString) == 0)) {
                                    nlist.add(filterableString);
                                }
                            }
                        }
                    }
                }

                results.values = nlist;
                // Unlike the connections filter, count is set even when nothing matches.
                results.count = nlist.size();

                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.values != null) {
                    filteredData = (List<Attendees>) results.values;
                    // The groups are rebuilt from the new matches before notifying, so the getters
                    // already read the new arrays when the list redraws.
                    updateGroupGroupChildData();
                    notifyDataSetChanged();

                    // Expands each group in FragmentEventAttendees.listView, up to the group count
                    // reported by FragmentEventAttendees.wrapperAdapter. This relies on both
                    // static fields being set by the time a filter publishes.
                    for (int i = 0; i < FragmentEventAttendees.wrapperAdapter.getGroupCount(); i++) // Expand ALL Groups
                    {
                        FragmentEventAttendees.listView.expandGroup(i);
                    }
                }
            }};

    }

    public static class ViewHolder{
        public TextView text;
        public TextView text1;
        public ImageView contact_item_picture;
    }

    public void refillAdapter(List<Attendees> attendees) {
        // The lock is the same one the filter holds while copying data.
        synchronized (this) {
        data.clear();
        // When a filter has made filteredData a separate list, it is emptied and then refilled
        // with the full new list below, which drops the earlier filter.
        filteredData.clear();
        data.addAll(attendees);
        }
        // data and filteredData can be the same list; avoid adding everything twice
        if (filteredData != data) {
            filteredData.addAll(attendees);
        }
        // Rebuilds the groups from the refilled list before the list is told to redraw.
        updateGroupGroupChildData();
        this.notifyDataSetChanged();
    }
}
