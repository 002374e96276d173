/*
 * Shows a contact's calendar events in an expandable list with up to three groups (current,
 * upcoming and past) and opens an event's detail screen when a row is tapped.
 * updateGroupGroupChildData splits filteredData by each event's group name and fills the parallel
 * mGroups (headers) and mChilds (rows per header), which the group and child callbacks read. The
 * filter takes a snapshot of data and keeps events whose name or location starts with the typed
 * text. It then rebuilds the groups, re-expands them through FragmentEvents' static list view and
 * collapses past events. refillAdapter replaces the contents of data and rebuilds the groups the
 * same way.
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

import com.priledor.HTTP.Constants;
import com.priledor.R;
import com.priledor.activities.CalendarActivity.EventPager.SmartList.EventDetailActivity;
import com.priledor.activities.PeopleActivity.SmartList.FragmentEvents;
import com.priledor.model.REST_Model.Calendar.CalendarResponse;
import com.priledor.ui.tools.EventGroup;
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

@SuppressWarnings("ALL")
public class SmartContactEventsAdapter extends BaseExpandableListAdapter implements Filterable {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private final List<CalendarResponse> calendarEvents;
    /**
     * Rows for each header, at the same index as mGroups; it is rebuilt on every regroup so it
     * matches the latest filteredData.
     */
    private List<List<CalendarResponse>> mChilds;
    /**
     * The list the groups are built from; it is the same object as data until a filter publishes
     * its own result list.
     */
    public List<CalendarResponse> filteredData;
    /**
     * Same list object the constructor received, so the clear and addAll in refillAdapter change
     * the caller's list too.
     */
    private List<CalendarResponse> data;
    private String[] mGroups;
    /**
     * Keys 1, 2 and 3 stand for the current, upcoming and past groups, and a key is present only
     * when that group has events; its size is the group count.
     */
    HashMap<Integer,EventGroup> map;
    private EventGroup currentEvents;
    private EventGroup upcomingEvents;
    private EventGroup pastEvents;

    public SmartContactEventsAdapter(Context context, List<CalendarResponse> calendarResponse) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // events are sorted by their group name into three groups:
        // "Current Events", "Upcoming Event" and "Past Events"

        calendarEvents = calendarResponse;
        mChilds = new ArrayList<>();

        filteredData = calendarResponse;
        data = calendarResponse;

        // Builds the groups at once so the count and header callbacks work before any filtering
        // has run.
        updateGroupGroupChildData();
    }

    public void updateGroupGroupChildData(){

        // A fresh map and fresh groups on each call, so events from an earlier filter result never
        // linger.
        map = new HashMap<>();
        currentEvents = new EventGroup("Current Events");
        upcomingEvents = new EventGroup("Upcoming Event");
        pastEvents = new EventGroup("Past Events");

        for (CalendarResponse groupedCalendarItems : filteredData) {

            String name = groupedCalendarItems.getEventGroupName();

            if (name.equals("Current Events")) {
                currentEvents.addEvent(groupedCalendarItems);
            }else if (name.equals("Upcoming Event")) {
                upcomingEvents.addEvent(groupedCalendarItems);
            }else{
                pastEvents.addEvent(groupedCalendarItems);
            }
        }

        // Empty groups get no key, so with only upcoming and past events the list shows two
        // headers, not three.
        if(currentEvents != null && currentEvents.getEvents().size() > 0){
            map.put(1, currentEvents);
        }

        if(upcomingEvents != null && upcomingEvents.getEvents().size() > 0){
            map.put(2, upcomingEvents);
        }

        if(pastEvents != null && pastEvents.getEvents().size() > 0){
            map.put(3, pastEvents);
        }

        mGroups = new String[map.size()];
        mChilds = new ArrayList<>();

        // TreeMap orders keys ascending, which fixes the header order to current (1), upcoming
        // (2), past (3), whatever order the HashMap held them in.
        Map<Integer, EventGroup> sortedMap = new TreeMap<>(map);
        sortByValue(sortedMap);

        int count = 0;

        // Fills mGroups and mChilds in that key order; count runs from 0 to map.size() - 1, so
        // both stay index-aligned.
        for (Map.Entry<Integer, EventGroup> entry : sortedMap.entrySet()){
            mGroups[count] = entry.getValue().getGroupName();
            List<CalendarResponse> calRes = entry.getValue().getEvents();
            mChilds.add(calRes);
            count++;
        }
    }

    /**
     * Builds a new LinkedHashMap with the entries in descending key order, because the comparator
     * compares o2's key with o1's: keys 1, 2, 3 come out as 3, 2, 1. The map passed in is left
     * unchanged.
     */
    static Map sortByValue(Map map) {
        List list = new LinkedList(map.entrySet());
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((Comparable) ((Map.Entry) (o2)).getKey()).compareTo(((Map.Entry) (o1)).getKey());
            }
        });
        Map result = new LinkedHashMap();
        for (Iterator it = list.iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry)it.next();
            result.put(entry.getKey(), entry.getValue());
        }

        return result;
    }

    @Override
    public int getGroupCount() {
        // After each regroup map.size() equals mGroups.length, so every group position indexes
        // both mGroups and mChilds.
        return map.size();
    }

    @Override
    public Object getGroup(final int groupPosition) {
        return mGroups[groupPosition];
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView, final ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = mLayoutInflater.inflate(R.layout.attendee_activity_list_group_item, parent, false);
        }
        //Text
        final TextView text = (TextView) v.findViewById(R.id.sample_activity_list_group_item_text);
        String input = mGroups[groupPosition];

        // Lowercases the whole header and then uppercases its first character, so "UPCOMING EVENT"
        // or "Upcoming Event" shows as "Upcoming event".
        input = input.toLowerCase();
        text.setText(input.substring(0, 1).toUpperCase() + input.substring(1).toLowerCase());

        //Icon
        final ImageView image = (ImageView) v.findViewById(R.id.sample_activity_list_group_expanded_image);
        // Shows the close image while the group is expanded and the open image while it is
        // collapsed.
        image.setImageResource(isExpanded ? R.drawable.closemonth : R.drawable.openmonth);

        return v;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        return mChilds.get(groupPosition).size();
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        return mChilds.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, final View convertView, final ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder;

        // A new row is inflated and its views are looked up once; recycled rows reuse the
        // ViewHolder stored in their tag.
        if (convertView == null) {

            vi = mLayoutInflater.inflate(R.layout.list_item_calendar, null);
            holder = new ViewHolder();
            holder.text = (TextView) vi.findViewById(R.id.event_name);
            holder.text1 = (TextView) vi.findViewById(R.id.event_date);
            holder.text2 = (TextView) vi.findViewById(R.id.event_location_text_view);
            holder.contact_item_picture = (ImageView) vi.findViewById(R.id.event_item_picture);
            vi.setTag(holder);

        } else {

            holder = (ViewHolder) vi.getTag();
        }

        if (mChilds != null) {

            //Title
            holder.text.setText(mChilds.get(groupPosition).get(childPosition).getEvent());
            //Sub
            String posCompTitle = mChilds.get(groupPosition).get(childPosition).getEventFormatDate();
            holder.text1.setText(posCompTitle);
            holder.text1.setTextColor(mContext.getResources().getColor(R.color.mm_grey));

            String location = mChilds.get(groupPosition).get(childPosition).getLocation();

            holder.text2.setVisibility(View.VISIBLE);
            holder.text2.setTextColor(mContext.getResources().getColor(R.color.mm_grey));
            holder.text2.setText(location);

            // Event pictures are addressed relative to Constants.MEDIA_URL; the default event
            // picture shows while loading and when the load fails.
            String pic_url = Constants.MEDIA_URL + mChilds.get(groupPosition).get(childPosition).getPic_url();

            // Any exception from starting the image load is printed, and the row keeps the text
            // already set.
            try {
                Picasso.with(mContext)
                        .load(pic_url)
                        .error(R.drawable.eventdefaultpic)
                        .placeholder(R.drawable.eventdefaultpic)
                        .into(holder.contact_item_picture);
            } catch (Exception e) {


                e.printStackTrace();
            }
        }

        // A new listener is set on every bind because a recycled row may have shown another
        // position; it reads mChilds at tap time using the positions captured here.
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // EventDetailActivity receives the event's code, picture, banner image, banner
                // link and name under these extra keys.
                Intent intent = new Intent(mContext, EventDetailActivity.class);
                intent.putExtra("EVENT_CODE", mChilds.get(groupPosition).get(childPosition).getCode());
                intent.putExtra("PICTURE_URL", mChilds.get(groupPosition).get(childPosition).getPic_url());
                intent.putExtra("BAN_URL", mChilds.get(groupPosition).get(childPosition).getBanner_img_url());
                intent.putExtra("LINK_URL", mChilds.get(groupPosition).get(childPosition).getBanner_link_url());
                intent.putExtra("EVENT_NAME", mChilds.get(groupPosition).get(childPosition).getEvent());
                mContext.startActivity(intent);
            }
        });

        return vi;
    }

    @Override
    public boolean hasStableIds() {
        // False, since the ids are plain positions that shift when a filter regroups the rows.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable; taps are handled by the listener that getChildView
        // sets on the row itself.
        return false;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching ignores case: the query and each field are lowercased before they are
                // compared.
                String filterString = constraint.toString().toLowerCase();

                FilterResults results = new FilterResults();

                final List<CalendarResponse> list;
                // Copies data under the adapter's lock, the same lock refillAdapter holds while
                // clearing and refilling it, so the background filter never walks a half-refilled
                // list.
                synchronized (SmartContactEventsAdapter.this) {
                    list = new ArrayList<CalendarResponse>(data);
                }

                int count = list.size();
                final ArrayList<CalendarResponse> nlist = new ArrayList<CalendarResponse>(count);

                CalendarResponse filterableString ;

                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i);

                    //[filter] Event Name first
                    if (filterableString.getEvent().toLowerCase().indexOf(filterString) == 0) {
                        nlist.add(filterableString);

                        //[filter] Location then
                    }else if(filterableString.getLocation() != null){
                        if (filterableString.getLocation().toLowerCase().indexOf(filterString) == 0) {
                            nlist.add(filterableString);

                        }
                    }else{
                        Log.d("FILTER","Not found: "+filterString);
                    }
                }

                results.values = nlist;
                results.count = nlist.size();

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // The result list becomes filteredData, and the groups are rebuilt from it before
                // the list is notified.
                if (results.values != null) {

                    filteredData = (List<CalendarResponse>) results.values;

                    updateGroupGroupChildData();
                    notifyDataSetChanged();

                    // Expands every group counted by FragmentEvents' wrapper adapter so all
                    // matches are visible; pastEventCollapse runs after this so past events end up
                    // closed.
                    for(int i = 0; i < FragmentEvents.wrapperAdapter.getGroupCount(); i++){
                        FragmentEvents.listView.expandGroup(i);
                    }

                    pastEventCollapse();

                }

            }
        };
    }

    /**
     * matched must not be the data list itself. Clearing it first would leave it empty. The new
     * items replace any filter result, and the groups are rebuilt before the list is told.
     */
    public void refillAdapter(List<CalendarResponse> matched){
        synchronized (this) {
        data.clear();
        data.addAll(matched);
        }
        // Points filteredData back at the full list, which drops any filter result.
        filteredData = data;
        updateGroupGroupChildData();
        notifyDataSetChanged();
    }

    public void pastEventCollapse(){

        // past events (always the last group) are collapsed when other groups are shown too
        if(pastEvents != null && pastEvents.getEvents().size() > 0 && (currentEvents.getEvents().size() > 0 || upcomingEvents.getEvents().size() > 0)  ){

            // Skips the collapse when the fragment's list view is not set or there are no headers;
            // with a current group and a past group, mGroups.length is 2 and index 1 is collapsed.
            if(FragmentEvents.listView != null && mGroups.length > 0){
                FragmentEvents.listView.collapseGroup(mGroups.length - 1);
            }

        }
    }

    /**
     * Holds a child row's views in its tag so getChildView looks them up only when the row is
     * inflated; text, text1 and text2 show the event name, date and location.
     */
    public static class ViewHolder {

        public TextView text;
        public TextView text1;
        public TextView text2;

        public ImageView contact_item_picture;

    }
}
