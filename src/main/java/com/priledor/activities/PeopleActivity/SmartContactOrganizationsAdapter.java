/*
 * Shows organizations in a flat list, filters them by name prefix and opens an organization's
 * member list on tap. fileredData is what getCount and getView show. It starts as the same list as
 * data, and the filter replaces it with a new list built from a snapshot of data. refillAdapter
 * replaces the contents of both lists and notifies the view.
 */
package com.priledor.activities.PeopleActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.priledor.HTTP.Constants;
import com.priledor.R;
import com.priledor.activities.PeopleActivity.DetailActivities.OrganizationMembersListActivity;
import com.priledor.model.REST_Model.People.Organizations.Orgs.Organizations;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ConstantConditions")
public class SmartContactOrganizationsAdapter extends BaseAdapter implements Filterable {

    private Activity activity;
    /**
     * Same object the constructor received, so the clear and addAll in refillAdapter change the
     * caller's list too.
     */
    private ArrayList<Organizations> data;
    /**
     * Held per instance. Each constructor sets it to an inflater from its own activity.
     */
    private LayoutInflater inflater = null;
    /**
     * Holds the organization that getView bound most recently.
     */
    Organizations tempValues = null;
    public Resources res;
    /**
     * The list the view shows; it is the same object as data until a filter publishes its own
     * list.
     */
    public ArrayList<Organizations> fileredData;

    public SmartContactOrganizationsAdapter(Activity a, ArrayList<Organizations> b) {
        activity = a;
        data = b;

        // the filtered list starts out as the full data;
        // filtering always searches the full data
        fileredData = data;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // The row count follows the filtered list, not the full data.
        return fileredData.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                String filterString = constraint.toString().toLowerCase();
                FilterResults results = new FilterResults();
                final List<Organizations> list;
                // Snapshot of data taken under the adapter's lock, which refillAdapter also holds,
                // so the background filter never walks a half-refilled list.
                synchronized (SmartContactOrganizationsAdapter.this) {
                    list = new ArrayList<Organizations>(data);
                }
                int count = list.size();
                final ArrayList<Organizations> nlist = new ArrayList<Organizations>(count);
                Organizations filterableString ;

                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i);
                    // Prefix match on the name that ignores case: "med" keeps "Medical Board" but
                    // not "Comedy Club", and an empty query keeps every organization.
                    if (filterableString.getName().toLowerCase().indexOf(filterString) == 0) {
                        nlist.add(filterableString);
                    }
                }

                results.values = nlist;
                results.count = nlist.size();

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if( results.values != null) {
                    // The filter's new list replaces fileredData, so from here on it is no longer
                    // the same object as data.
                    fileredData = (ArrayList<Organizations>) results.values;
                    notifyDataSetChanged();
                }
            }
        };
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        final ViewHolder holder;

            // A new row is inflated and its views are cached in a ViewHolder tag; recycled rows
            // reuse that holder.
            if (convertView == null) {

                vi = inflater.inflate(R.layout.list_item_organization, null);
                holder = new ViewHolder();
                holder.organization_item_picture = (ImageView) vi.findViewById(R.id.organization_item_picture);
                holder.organization_name = (TextView) vi.findViewById(R.id.organization_name);

                vi.setTag(holder);
            } else {

                holder = (ViewHolder) vi.getTag();
            }


            if (fileredData.size() <= 0) {
                holder.organization_name.setText("No Data");

                try {
                    Picasso.with(activity)
                            .load(Constants.MEDIA_URL + tempValues.getPic_url())
                            .into(holder.organization_item_picture);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                tempValues = null;

                tempValues = (Organizations) fileredData.get(position);
                holder.organization_name.setText(tempValues.getName());

                try {
                    // The logo URL is Constants.MEDIA_URL plus the organization's picture path; a
                    // failed load shows the generic organization avatar.
                    Picasso.with(activity)
                            .load(Constants.MEDIA_URL + tempValues.getPic_url())
                            .error(R.drawable.organization_generic_avatar)
                            .into(holder.organization_item_picture);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // The listener is reset on every bind for the current position and reads fileredData
            // at tap time; the member list gets the code as EVENT_CODE and the name as ORG_NAME.
            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(activity, OrganizationMembersListActivity.class);
                    intent.putExtra("EVENT_CODE", fileredData.get(position).getCode());
                    intent.putExtra("ORG_NAME", fileredData.get(position).getName());
                    activity.startActivity(intent);
                }
            });

        return vi;
    }

    public void refillAdapter(ArrayList<Organizations> matched){
        // When data and fileredData are still the same list, the second clear empties it again
        // before the second addAll, so the list ends up holding matched once, not twice.
        synchronized (this) {
        data.clear();
        data.addAll(matched);

        fileredData.clear();
        fileredData.addAll(matched);
        }

        notifyDataSetChanged();
    }


    /**
     * Holds a row's name and picture views so findViewById runs only when the row is inflated.
     */
    public static class ViewHolder {

        public TextView organization_name;
        public ImageView organization_item_picture;
    }

}
