/*
 * Backs a list of connection members that can be narrowed by typed text, and opens a chat with the
 * tapped member. The constructor points both the full list and the shown list at one List object;
 * getFilter matches name, title and company prefixes against a snapshot of the full list and
 * publishes the matches as the new shown list, and refillAdapter replaces the full list's contents
 * in place. getCount and getView read only the shown list, and tapping a row starts
 * ConversationChatActivity with the member id and finishes the hosting activity.
 */
package com.priledor.activities.qms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.priledor.R;
import com.priledor.model.REST_Model.People.Connections.Members;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class QMSConnectionsAdapter extends BaseAdapter implements  Filterable{

    public QMSConnectionsAdapter(Activity a, List<Members> d) {
        activity = a;
        data = d;

        // Both fields refer to the same list at first, so refillAdapter's in-place changes show
        // directly until a filter publishes; after that, fileredData is a separate list and
        // refillAdapter only affects later filtering.
        fileredData = d;

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private Activity activity;
    private LayoutInflater inflater = null;
    Members tempValues = null;

    private List<Members> data;
    private List<Members> fileredData;

    public int getCount() {
        return fileredData.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public android.widget.Filter getFilter() {
        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // performFiltering always sets values, so an empty match list also replaces the
                // shown list and leaves no rows.
                if (results.values != null) {
                    fileredData = (ArrayList<Members>) results.values; // has
                    // the
                    // filtered
                    // values
                    notifyDataSetChanged(); // notifies the data with new
                    // filtered values
                }

            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Lowercased here and on each field below, so matching ignores case; an empty
                // constraint matches every member because indexOf("") is 0 for any string.
                String charString = constraint.toString().toLowerCase();//
                Filter.FilterResults results = new Filter.FilterResults();
                final List<Members> list;
                // performFiltering runs on a Filter worker thread; copying under the same lock
                // refillAdapter holds means the loop never sees a half-refilled list.
                synchronized (data) {
                    list = new ArrayList<Members>(data);
                }

                int count = list.size();
                final ArrayList<Members> nlist = new ArrayList(
                        count);

                for (int i = 0; i < count; i += 1) {

                    Members filterableString = list.get(i);

                    // A field matches only when the text starts it: "an" matches first name "Anna"
                    // or last name "Andersen", but not "Diana", where indexOf gives 3.
                    if (filterableString.getFirst_name().toLowerCase().indexOf(charString) == 0
                            || filterableString.getLast_name().toLowerCase().indexOf(charString) == 0
                            || filterableString.getPosition().getTitle().toLowerCase().indexOf(charString) == 0
                            || filterableString.getPosition().getCompany().toLowerCase().indexOf(charString) == 0

                            )

                    {
                            nlist.add(filterableString);

                    }


                }

                results.values = nlist; // new values

                // count is set only for a non-empty result; publishResults reads values alone.
                if (nlist != null && nlist.size() > 0) {

                    results.count = nlist.size();

                }

                return results;
            }

        };
    }

    /********* Create a holder Class to contain inflated xml file elements *********/
    public static class ViewHolder {
        public TextView text, text1;
        public ImageView image;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder;

        // Views are inflated only when no recycled row is given; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {

        /****** Inflate list_item_connection.xml file for each row *******/
            vi = inflater.inflate(R.layout.list_item_connection, null);

            /****** View Holder Object to contain list_item_connection.xml file elements ******/
            holder = new ViewHolder();

            holder.text = (TextView) vi.findViewById(R.id.text);
            holder.text1 = (TextView) vi.findViewById(R.id.text1);
            holder.image = (ImageView) vi.findViewById(R.id.contact_item_picture);



            /************  Set holder on the row view ************/
            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        if (fileredData.size() <= 0) {
            holder.text.setText("No Data");
            holder.text1.setText("");

            try {
                Picasso.with(activity) // passes the calling activity
                        .load(R.drawable.imgo)
                        .into(holder.image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {


            /***** Get each Model object from Arraylist ********/
            tempValues = null;
            // position indexes the shown list, so after filtering it refers to a match, not to the
            // full list.
            tempValues = (Members) fileredData.get(position);

            /************  Set Model values in Holder elements ***********/

            String full_name = tempValues.getFirst_name() + " " + tempValues.getLast_name();
            String position_at = tempValues.getPosition().getCompany_and_title();
            String pic_url = tempValues.getPic_url();

            holder.text.setText(full_name);
            holder.text1.setText(position_at);

            try {
                Picasso.with(activity) // passes the calling activity
                        .load(pic_url)
                        .error(R.drawable.imgo)
                        .into(holder.image);
            } catch (Exception e) {
                e.printStackTrace();
                // Cancelling the pending request for this recycled image view keeps an earlier
                // load from replacing the fallback image.
                Picasso.with(activity).cancelRequest(holder.image);
                holder.image.setImageResource(R.drawable.imgo);
            }



        }
        /******** Set Item Click Listener for each row *******/

        vi.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(activity, ConversationChatActivity.class);
                // Reads the shown list when the row is tapped, using the position captured when
                // the row was bound; finishing the activity means back from the chat skips this
                // screen.
                intent.putExtra("member_id", fileredData.get(position).getId());
                activity.startActivity(intent);
                activity.finish();
            }
        });



        return vi;
    }


    /**
     * Replaces the full list's contents under the same lock the filter uses; if matched is the
     * same list as data, clear() empties it before addAll, leaving no members.
     */
    public void refillAdapter (ArrayList<Members> matched) {
        synchronized (data) {
            data.clear();
            data.addAll(matched);
        }
        notifyDataSetChanged();

    }

}
