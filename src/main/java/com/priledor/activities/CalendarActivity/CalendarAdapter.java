/*
 * Feeds an expandable list of calendar events. The constructor hands the event list to
 * updateGroups, which buckets events by their group key and orders the buckets by the start date
 * of each bucket's first event. It then fills the parallel mGroups and mChilds, so a group
 * position indexes both, and records in static fields which group the list should focus. Tapping a
 * child row opens its event detail screen. A long press offers removal, which clears the event's
 * calendar flag in Realm, drops it from mChilds and asks the hosting CalendarActivity to reload.
 */
package com.priledor.activities.CalendarActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.HTTP.Constants;
import com.priledor.R;
import com.priledor.activities.CalendarActivity.EventPager.SmartList.EventDetailActivity;
import com.priledor.model.REALM_Model.Events.RealmEvent;
import com.priledor.model.REST_Model.Calendar.CalendarResponse;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CalendarAdapter extends BaseExpandableListAdapter {
    /**
     * Group keys in display order; the group at index i has its events at mChilds.get(i).
     */
    String[] mGroups;
    Map<String, List<CalendarResponse>> map;
    /**
     * Created in the constructor before updateGroups runs, because updateGroups only appends to
     * it, one list per group in mGroups order.
     */
    private List<List<CalendarResponse>> mChilds;
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private final List<CalendarResponse> calendarEvents;
    /**
     * Static, so the value is shared by every adapter instance. updateGroups resets
     * foundGroupPosition, and if no group qualifies it leaves focusedGroupPosition at its previous
     * value, which starts at 0.
     */
    public static boolean foundGroupPosition;
    public static int focusedGroupPosition = 0;
    private final Realm realm;

    public CalendarAdapter(Context context, List<CalendarResponse> calendarResponse, Realm realm) {
        super();
        this.realm = realm;
        this.mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        calendarEvents = calendarResponse;
        mChilds = new ArrayList<>();
        updateGroups();
    }

    //Organize list of events
    private void updateGroups() {
        map = new HashMap<>();

        //Group events by their group key
        for (CalendarResponse groupedCalendarItems : this.calendarEvents) {
            // A fresh list is used only for an unseen key. For a known key the existing list is
            // fetched, appended to and put back, so each bucket keeps input order.
            List<CalendarResponse> tempResponse = new ArrayList<>();
            String group = groupedCalendarItems.getGroup();
            if (map.containsKey(group)) {
                tempResponse = map.get(group);
                tempResponse.add(groupedCalendarItems);
            } else {
                tempResponse.add(groupedCalendarItems);
            }
            map.put(group, tempResponse);
        }
        final int mapSize = map.size();

        // Set and initialize Groups String array
        mGroups = new String[map.size()];


        if (map != null && map.size() > 0) {
            // Swaps the HashMap for a LinkedHashMap whose iteration order is the sorted order; the
            // loop below relies on that order to assign positions.
            map = sortByComparator(map);
        }

        int index = 0;

        // Get Current Date
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTime(new Date());
        int yearToday = todayCal.get(Calendar.YEAR);
        int monthToday = todayCal.get(Calendar.MONTH);


        foundGroupPosition = false;

        // Parse through map entries
        for (Map.Entry<String, List<CalendarResponse>> entry : map.entrySet()) {
            mGroups[index] = entry.getKey();
            List<CalendarResponse> temp = entry.getValue();

            // Focus the first group with an event in the current month or later
            for (CalendarResponse calValue : temp) {
                Date start_date = calValue.getStart_date();
                Calendar calStartDate = Calendar.getInstance();
                calStartDate.setTime(start_date);
                int year = calStartDate.get(Calendar.YEAR);
                int month = calStartDate.get(Calendar.MONTH);

                // Later events still pass through here but cannot move the focus once it is set.
                // Calendar.MONTH is zero-based on both sides, so the comparison holds. With today
                // in June, a group whose events fall in May of this year is skipped. A group with
                // a July event of this year qualifies, and so does any event in a later year.
                if (!foundGroupPosition) {
                    if (year == yearToday && month >= monthToday) {
                        focusedGroupPosition = index;
                        foundGroupPosition = true;
                    } else if (year > yearToday) {
                        focusedGroupPosition = index;
                        foundGroupPosition = true;
                    }
                }
            }


            List<CalendarResponse> calRes = entry.getValue();

            // The same list object held by the map is stored, so removing a child through mChilds
            // also changes the map's list.
            mChilds.add(calRes);
            index++;
        }
    }

    /**
     * Orders buckets by the start date at index 0, which is the first event added from the input,
     * not necessarily the earliest. Each bucket was created by adding an event, so get(0) exists.
     */
    private static Map<String, List<CalendarResponse>> sortByComparator(Map<String, List<CalendarResponse>> unsortMap) {

        // Convert Map to List
        List<Map.Entry<String, List<CalendarResponse>>> list =
                new LinkedList<Map.Entry<String, List<CalendarResponse>>>(unsortMap.entrySet());

        // Sort list with comparator, to compare the Map values
        Collections.sort(list, new Comparator<Map.Entry<String, List<CalendarResponse>>>() {
            public int compare(Map.Entry<String, List<CalendarResponse>> o1,
                               Map.Entry<String, List<CalendarResponse>> o2) {

                List<CalendarResponse> calRes = o1.getValue();
                List<CalendarResponse> calRes2 = o2.getValue();

                return calRes.get(0).getStart_date().compareTo(calRes2.get(0).getStart_date());


            }
        });

        // Convert sorted map back to a Map
        Map<String, List<CalendarResponse>> sortedMap = new LinkedHashMap<String, List<CalendarResponse>>();
        // LinkedHashMap keeps insertion order, so copying the sorted entries in turn fixes the
        // iteration order.
        for (Iterator<Map.Entry<String, List<CalendarResponse>>> it = list.iterator(); it.hasNext(); ) {
            Map.Entry<String, List<CalendarResponse>> entry = it.next();
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        return sortedMap;
    }


    @Override
    public boolean hasStableIds() {

        // Ids are plain positions, which shift when groups or children change.
        return false;
    }

    @Override
    public int getGroupCount() {
        return map.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChilds.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups[groupPosition];
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChilds.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; every group's first child gets 0.
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.sample_activity_list_group_item, parent, false);
        }

        TextView text = (TextView) convertView.findViewById(R.id.sample_activity_list_group_item_text);
        String input = mGroups[groupPosition].toLowerCase();
        // Lowercases the key, then uppercases its first character, so "MARCH" becomes "March". The
        // key must be non-empty, or substring(0, 1) throws.
        String formattedGroup = input.substring(0, 1).toUpperCase() + input.substring(1).toLowerCase();

        text.setText(formattedGroup);

        ImageView view = (ImageView) convertView.findViewById(R.id.sample_activity_list_group_expanded_image);

        return convertView;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.sample_activity_list_child_item, parent, false);
        }

        TextView event_name = (TextView) convertView.findViewById(R.id.event_name);
        event_name.setText(mChilds.get(groupPosition).get(childPosition).getEvent());

        TextView presented_by_text = (TextView) convertView.findViewById(R.id.presented_by_text);
        presented_by_text.setText(mChilds.get(groupPosition).get(childPosition).getSponsor());

        //formatting the date:
        try {
            // The date shown comes from getEventFormatDate. An exception here is printed, and the
            // rest of the row is still filled.
            Date startDateNoTime = mChilds.get(groupPosition).get(childPosition).getStart_date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(startDateNoTime);

            int Year = cal.get(Calendar.YEAR);
            int Month = 0;
            if (Month != 0)
                Month = cal.get(Calendar.MONTH) - 1;
            int Date = cal.get(Calendar.DATE);
            String[] monthList = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
            TextView event_date = (TextView) convertView.findViewById(R.id.event_date);
            event_date.setText(mChilds.get(groupPosition).get(childPosition).getEventFormatDate());

        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView event_location_text_view = (TextView) convertView.findViewById(R.id.event_location_text_view);
        event_location_text_view.setText(mChilds.get(groupPosition).get(childPosition).getLocation());

        ImageView event_item_picture = (ImageView) convertView.findViewById(R.id.event_item_picture);
        try {
            // The URL is Constants.MEDIA_URL followed by the event's pic_url, and the placeholder
            // shows until loading finishes.
            Picasso.with(mContext)
                    .load(Constants.MEDIA_URL + mChilds.get(groupPosition).get(childPosition).getPic_url())
                    .placeholder(R.drawable.eventdefaultpic)
                    .into(event_item_picture);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Listeners are set on every bind, replacing those from the row's earlier use, and they
        // look up the event by the captured positions only when triggered.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EventDetailActivity.class);
                // Passes the event's code, picture URL and name under these fixed extra keys.
                intent.putExtra("EVENT_CODE", mChilds.get(groupPosition).get(childPosition).getCode());
                intent.putExtra("PIC_URL", mChilds.get(groupPosition).get(childPosition).getPic_url());
                intent.putExtra("EVENT_NAME", mChilds.get(groupPosition).get(childPosition).getEvent());
                mContext.startActivity(intent);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Event Options")
                        .setIcon(R.drawable.mm_icon)
                        .setItems(R.array.event_actions, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index of the tapped entry in R.array.event_actions;
                                // index 0 removes the event and index 1 does nothing.
                                switch (which) {
                                    case 0: //Remove event from calendar

                                        // Finds the stored record by event code; if there is none,
                                        // nothing changes and no toast appears.
                                        RealmEvent realmEventQuery = realm.where(RealmEvent.class)
                                                .equalTo("code", mChilds.get(groupPosition).get(childPosition).getCode())
                                                .findFirst();
                                        if (realmEventQuery != null) {
                                            Toast.makeText(mContext, realmEventQuery.getEventName() + " was removed from your calendar", Toast.LENGTH_LONG).show();
                                            // Realm only accepts changes to a managed object
                                            // inside a write transaction, so the flag change sits
                                            // between begin and commit.
                                            realm.beginTransaction();
                                            realmEventQuery.setShow_in_calendar(false);
                                            realm.commitTransaction();
                                            // The row leaves the in-memory list and the list
                                            // redraws before the reload; the cast means mContext
                                            // must be a CalendarActivity.
                                            mChilds.get(groupPosition).remove(childPosition);
                                            notifyDataSetChanged();
                                            ((CalendarActivity) mContext).loadFromRealm(false);
                                        }

                                        break;
                                    case 1:
                                        break;
                                }
                            }
                        });
                builder.show();

                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }
        });
        return convertView;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Taps are handled by the listeners set on each row view instead.
        return false;
    }
}
