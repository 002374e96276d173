/*
 * Backs a list of connection members, showing each member's name, company and title, and photo,
 * and offers a case-insensitive prefix filter. The full list is kept in data and the shown list in
 * fileredData. Both start as the same list: filtering swaps fileredData for a new list, and
 * refillAdapter refills data in place and points fileredData back at it. A tap opens UserDetails
 * for the row's member. A long press offers an action that marks the member's Realm relationship
 * with the app user as not known and drops the member from both lists.
 */
package com.priledor.activities.PeopleActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.R;
import com.priledor.activities.PeopleActivity.SmartList.PeopleSmartListActivity;
import com.priledor.activities.TodoActivity.UserDetails;
import com.priledor.model.REALM_Model.PrileDorMembers.RealmRelationship;
import com.priledor.model.REST_Model.People.Connections.Members;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/*
* Handles People I Know
* */
public class SmartContactConnectionsAdapter extends BaseAdapter implements Filterable {
    private LayoutInflater inflater = null;
    public List<Members> data;
    public List<Members> fileredData;
    private final Context mContext;
    Members tempValues = null;
    /**
     * Used on the UI thread for the relationship lookup and the write made from the long-press
     * menu.
     */
    private Realm realm;
    /**
     * Id of the app user, matched against appUser.id when looking up the relationship to change.
     */
    private Long meId;
    private Activity activity;

    /**
     * data and fileredData are the same object as models, so in-place changes made here also reach
     * the caller's list. The long-press removal later casts c to PeopleSmartListActivity, so c
     * must be that activity for the removal to work.
     */
    public  SmartContactConnectionsAdapter(Activity act, List<Members> models, Context c, Realm mRealm, Long id){
        realm = mRealm;
        meId = id;
        activity = act;
        this.data = models;
        this.fileredData = models;
        this.mContext = c;
        // inflater is taken from the activity rather than from c.
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Follows the shown list, so after a filter only the matches are counted.
        return fileredData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the member; rows read members straight from
        // fileredData.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Both sides are lowercased, so matching ignores case. An empty constraint matches
                // every member, because indexOf("") is 0.
                final String filterString = constraint.toString().toLowerCase();

                FilterResults results = new FilterResults();

                final List<Members> list;
                // performFiltering runs on a worker thread. Copying data under the same lock that
                // refillAdapter takes means a refill cannot change the list while the loop reads
                // it.
                synchronized (SmartContactConnectionsAdapter.this) {
                    list = new ArrayList<Members>(data);
                }

                int count = list.size();
                final ArrayList<Members> nlist = new ArrayList<Members>(count);

                Members filterableString ;

                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i);

                    // Each test is a prefix match, tried on first name, then last name, title and
                    // company, and the else-if chain adds a member at most once. Example: with
                    // "ac", a member with first name "Adam" and company "Acme" fails the first
                    // three tests and is added because "acme" starts with "ac".
                    if (filterableString.getFirst_name().toLowerCase().indexOf(filterString) == 0) {
                        nlist.add(filterableString);
                    } else if (filterableString.getLast_name().toLowerCase().indexOf(filterString) == 0) {
                        nlist.add(filterableString);
                    } else if (filterableString.getPosition().getTitle().toLowerCase().indexOf(filterString) == 0) {
                        nlist.add(filterableString);
                    } else if (filterableString.getPosition().getCompany().toLowerCase().indexOf(filterString) == 0) {
                        nlist.add(filterableString);
                    }
                }

                results.values = nlist;
                // results.count stays 0 when nothing matches. publishResults checks only values,
                // so an empty result still replaces the shown list.
                if (nlist != null) {
                    if(nlist.size() > 0)
                        results.count = nlist.size();
                }

                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.values != null) {
                    // Runs on the UI thread. Only the shown list is replaced and data is left
                    // whole, so the next filter still searches every member.
                    fileredData = (ArrayList<Members>) results.values;
                    notifyDataSetChanged();
                }

            }};

    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View vi=convertView;
        ViewHolder holder;
        if(convertView==null) {
            /****** Inflate the row layout ******/
            vi = inflater.inflate(R.layout.list_item_connection, null);
            /****** View Holder Object to contain the row's views ******/
            holder = new ViewHolder();
            holder.text = (TextView) vi.findViewById(R.id.text);
            holder.text1 = (TextView) vi.findViewById(R.id.text1);
            holder.image = (ImageView) vi.findViewById(R.id.contact_item_picture);
            vi.setTag(holder);
        } else {
            holder=(ViewHolder)vi.getTag();
        }

        // In this branch the row shows "No Data" with the default image instead of reading a
        // member.
        if(fileredData.size() <= 0) {
            holder.text.setText("No Data");
            holder.text1.setText("");

            try {
                Picasso.with(activity)
                        .load(R.drawable.imgo)
                        .into(holder.image);
            } catch(Exception e) {
                e.printStackTrace();
            }

        } else {
            /***** Get each Model object from Arraylist ********/
            tempValues = null;
            // position indexes the shown list, so after a filter it refers to the filtered member.
            tempValues = fileredData.get(position);

            /************  Set Model values in Holder elements ***********/
            String full_name = tempValues.getFirst_name() + " " + tempValues.getLast_name();
            String position_at = tempValues.getPosition().getCompany_and_title();
            String pic_url = tempValues.getPic_url();

            holder.text.setText(full_name);
            holder.text1.setText(position_at);
            try {
                Picasso.with(activity)
                        .load(pic_url)
                        .error(R.drawable.imgo)
                        .placeholder(R.drawable.imgo)
                        .into(holder.image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /******** Set item click listener for each row *******/
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UserDetails.class);
                intent.putExtra("MEMBER_ID", fileredData.get(position).getId());
                intent.putExtra("PICTURE_URL", fileredData.get(position).getPic_url());
                activity.startActivity(intent);
            }
        });

        vi.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("People I Know Options")
                       .setIcon(R.drawable.mm_icon)
                        .setItems(R.array.people_i_know_actions, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch(which){
                                    case 0:
                                        // Finds the first relationship linking the app user to
                                        // this row's member.
                                        RealmRelationship r = realm.where(RealmRelationship.class)
                                                .equalTo("appUser.id", meId.longValue())
                                                .equalTo("otherMember.id", fileredData.get(position).getId())
                                                .findFirst();
                                        // When no relationship exists, choosing the action changes
                                        // nothing.
                                        if(r!=null) {
                                            Toast.makeText(mContext, fileredData.get(position).getFirst_name()+" was removed from People I Know List", Toast.LENGTH_LONG).show();
                                            // Realm requires a write transaction around the change
                                            // to the managed object.
                                            realm.beginTransaction();
                                            r.setKnown(false);
                                            realm.commitTransaction();

                                            ((PeopleSmartListActivity)mContext).updatePeopleIKnow(fileredData.get(position).getKnown_id_number(), false);
                                            // The member is removed by position from the shown
                                            // list and, when a filter has made that a separate
                                            // list, by equals from data. When both are one list,
                                            // the single removal covers both.
                                            Members removed = fileredData.remove(position);
                                            if (fileredData != data) data.remove(removed);
                                            notifyDataSetChanged();
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                builder.show();
                // Returning true consumes the long press, so the tap listener does not fire as
                // well.
                return true;
            }
        });
        return vi;
    }

    /**
     * Refills data in place and shows it, replacing any filter result.
     */
    public void refillAdapter(ArrayList<Members> matched) {
        // Taking the same lock as the filter keeps a running filter from copying a half-refilled
        // list.
        synchronized (this) {
        data.clear();
        data.addAll(matched);
        }
        // Pointing the shown list back at data discards any earlier filter result.
        fileredData = data;
        notifyDataSetChanged();
    }

    public static class ViewHolder{
        public TextView text;
        public TextView text1;
        public ImageView image;
    }
}
