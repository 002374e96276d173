/*
 * Feeds an expandable list of organization members, grouped under the group-name string each
 * member carries, and filters them by a typed prefix. Two lists are kept: data holds every member
 * and filteredData the ones shown. updateGroupGroupChildData turns filteredData into the parallel
 * group-name array and child lists that all group and child getters read, so it must run after
 * filteredData changes and before the list redraws. The filter swaps filteredData, regroups,
 * notifies and expands every group through static fields of OrganizationMembersListActivity.
 */
package com.priledor.activities.PeopleActivity.DetailActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import com.priledor.activities.TodoActivity.UserDetails;
import com.priledor.model.REST_Model.People.Organizations.OrgMembers.Members;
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

/**
 * ADAPTER FOR ORGANIZATION MEMBERS, GROUPED BY GROUP NAME
 */
public class CustomOrganizationMembersAdapter extends BaseExpandableListAdapter implements Filterable {
    private Activity activity;
    private static LayoutInflater inflater=null;
    private final Context mContext;
    private final List<Members> calendarEvents;
    private final LayoutInflater mLayoutInflater;
    /**
     * Group name mapped to its members in filteredData order; getGroupCount uses its size, which
     * equals the length of mGroups.
     */
    private HashMap<String, List<Members>> map;
    private ArrayList<String> sectionList;
    private HashMap<String, Integer> mapIndex;
    /**
     * Full unfiltered list the filter reads from; it is the same list object the constructor
     * received, so refillAdapter's clear and addAll change that list too.
     */
    private List<Members> data;
    private String[] sections;
    /**
     * Group names in display order; mGroups[i] heads the children in mChilds.get(i).
     */
    private String[] mGroups;
    private List<List<Members>> mChilds;
    public Resources res;

    /**
     * Members currently shown; starts as the same list as data, is replaced by each filter result,
     * and is sorted in place by the activity's orderByName.
     */
    public List<Members> filteredData;
    Members tempValues=null;

    public CustomOrganizationMembersAdapter(Context context, List<Members> calendarResponse) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        calendarEvents = calendarResponse;
        mChilds = new ArrayList<>();
        this.filteredData = calendarResponse;
        this.data = calendarResponse;
        // Initialize the data
        updateGroupGroupChildData();
    }

    /**
     * Members keep their filteredData order within a group, so sorting filteredData before this
     * call sets the child order.
     */
    public void updateGroupGroupChildData() {
        map = new HashMap<String, List<Members>>();
        // Create an HashMap for adding List
        for (Members groupedCalendarItems : filteredData) {
            List<Members> list = new ArrayList<>();
            String key = groupedCalendarItems.getEvent_group_name();

            // A fresh list is only used for the first member of a key; later members are appended
            // to the stored list, and the put stores that same list again.
            if (map.containsKey(key)) {
                list = map.get(key);
                list.add(groupedCalendarItems);
            } else{
                list.add(groupedCalendarItems);
            }

            map.put(key, list);
        }

        int size = map.size();

        mGroups = new String[map.size()];

        mChilds = new ArrayList<List<Members>>();

        // Create a new TreeMap
        Map<String, List<Members>> tree = new TreeMap<String, List<Members>>(map);
        tree = sortByValue(tree);

        // Fetch the Item from the tree map and then start adding into the
        // mGroups and mChilds
        int i = 0;
        for (Map.Entry<String, List<Members>> entry : tree.entrySet()) {
            mGroups[i] = entry.getKey();
            List<Members> calRes = entry.getValue();
            mChilds.add(calRes);

            i++;

        }
    }

    /**
     * Sorts entries by key, not value. The comparator's parameters are declared swapped, so
     * compare(a, b) returns b.key.compareTo(a.key): for keys "People" and "People I Know" the
     * prefix sorts first naturally, so "People I Know" comes first here. Keys must be mutually
     * Comparable.
     */
    static Map sortByValue(Map map) {
        List list = new LinkedList(map.entrySet());
        Collections.sort(list, new Comparator() {
            @SuppressWarnings("unchecked")
            public int compare(Object o2, Object o1) {
                return ((Comparable) ((Map.Entry) (o1)).getKey()).compareTo(((Map.Entry) (o2)).getKey());
            }
        });

        Map result = new LinkedHashMap();
        for (Iterator it = list.iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    public int getCount() {
        return  filteredData.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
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
    public int getGroupCount() {
        return map.size();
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
        return childPosition;
    }

    /**
     * Ids are plain positions, which shift whenever filtering or sorting regroups the data.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.attendee_activity_list_group_item, parent, false);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.sample_activity_list_group_item_text);

        String strText = mGroups[groupPosition];
        if (strText == null) {
            strText = "";
        }

        textView.setText(strText);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.sample_activity_list_group_expanded_image);

        imageView.setImageResource(isExpanded ? R.drawable.closemonth : R.drawable.openmonth);

        return convertView;
    }

    // Views child - children of groups -- MEMBERS
    public static class ViewHolder{
        public TextView text;
        public TextView text1;
        public ImageView contact_item_picture;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder convertViewHolder;
        if(convertView==null){
            vi = mLayoutInflater.inflate(R.layout.list_item_connection, null);
            convertViewHolder = new ViewHolder();
            convertViewHolder.text = (TextView) vi.findViewById(R.id.text);
            convertViewHolder.text1 = (TextView) vi.findViewById(R.id.text1);
            convertViewHolder.contact_item_picture = (ImageView) vi.findViewById(R.id.contact_item_picture);
            vi.setTag(convertViewHolder);
        } else
            convertViewHolder = (ViewHolder) vi.getTag();

        convertViewHolder.text.setText(mChilds.get(groupPosition).get(childPosition).getFirst_name() + " " + mChilds.get(groupPosition).get(childPosition).getLast_name());
        String posCompTitle = mChilds.get(groupPosition).get(childPosition).getPosition().getCompany_and_title();

        convertViewHolder.text1.setText(posCompTitle);

        // Checking and displaying users pic
        String pic_url = mChilds.get(groupPosition).get(childPosition).getPic_url();
        if(pic_url != null) {
            // An empty URL loads the bundled default image; any other URL is fetched with that
            // image as placeholder and error fallback.
            if (pic_url.isEmpty() && pic_url.equals("")) {
                Picasso.with(mContext).load(R.drawable.imgo).error(R.drawable.imgo).placeholder(R.drawable.imgo).into(convertViewHolder.contact_item_picture);
            } else {
                try {
                    Picasso.with(mContext).load(pic_url).error(R.drawable.imgo).placeholder(R.drawable.imgo).into(convertViewHolder.contact_item_picture);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // A new listener is set on every bind; at click time it reads the member from the current
        // mChilds using the captured positions, then opens UserDetails with its id and picture
        // URL.
        vi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // on connection item click go to user's details
                Intent intent = new Intent(mContext, UserDetails.class);
                intent.putExtra("MEMBER_ID", mChilds.get(groupPosition).get(childPosition).getId());
                intent.putExtra("PICTURE_URL", mChilds.get(groupPosition).get(childPosition).getPic_url());
                mContext.startActivity(intent);
            }
        });

        return vi;
    }

    /**
     * Children are not selectable; taps go to each row's own click listener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Matching is a case-insensitive prefix test on first name, last name, then
                // company or title. For query "sm", "Smith" matches because indexOf returns 0,
                // while "Osmond" does not (index 1). An empty query keeps every member, since
                // indexOf of an empty string is 0.
                final String filterString = constraint.toString().toLowerCase();

                FilterResults results = new FilterResults();

                // We implement here the filter logic
                List<Members> list;
                // Android runs performFiltering on a worker thread, so data is copied under the
                // adapter's lock, the same lock refillAdapter holds while replacing data.
                synchronized (CustomOrganizationMembersAdapter.this) {
                    list = new ArrayList<Members>(data);
                }
                int count = list.size();
                final ArrayList<Members> nlist = new ArrayList<Members>(count);

                Members filterableMember;
                for (int i = 0; i < count; i++) {
                    filterableMember = list.get(i);

                    if (filterableMember.getFirst_name().toLowerCase().indexOf(filterString) == 0 || filterableMember.getLast_name().toLowerCase().indexOf(filterString) == 0){
                        nlist.add(filterableMember);
                    }else if(filterableMember.getPosition().getCompany() != null || filterableMember.getPosition().getTitle() != null) {
                        if(filterableMember.getPosition().getCompany().toLowerCase().indexOf(filterString) == 0
                                || filterableMember.getPosition().getTitle().toLowerCase().indexOf(filterString) == 0)
                            nlist.add(filterableMember);

                    }else{
                        Log.d("FILTER", "Not found: " + filterString);
                    }

                }

                results.values = nlist;
                results.count = nlist.size();

                return results;
            }

            // publishResults runs on the UI thread; the result becomes filteredData and groups are
            // rebuilt before notifying, so the getters see matching arrays.
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                //fill the adapter
                if (results.values != null) {
                    filteredData = (List<Members>) results.values;
                    //reorganise all data
                    updateGroupGroupChildData();
                    //tell adapter are changes
                    notifyDataSetChanged();
                    //expand all the groups
                    for (int i = 0; i < OrganizationMembersListActivity.wrapperAdapter.getGroupCount(); i++) {
                        OrganizationMembersListActivity.list.expandGroup(i);
                    }
                }


            }
        };
    }

    /**
     * Clears filteredData as well, then shows data again, replacing any filter result. Groups
     * are not rebuilt here, so the caller must call updateGroupGroupChildData.
     */
    public void refillAdapter(ArrayList<Members> array) {
        // filteredData is cleared in case it is a separate filter result, then pointed back at
        // data so the next grouping shows every member.
        synchronized (this) {
        this.data.clear();
        this.filteredData.clear();

        this.data.addAll(array);
        }
        this.filteredData = this.data;

        notifyDataSetChanged();
    }

}
