/*
 * Supplies conversation-summary rows to a list view, sorted once at construction so the most
 * recent conversation comes first. Each row shows the item's name, last message and message date,
 * loads the avatar from a URL through Picasso, and shows the name in bold for unread
 * conversations. Rows passed back as convertView are reused, so every field is set again on each
 * call.
 */
package com.priledor.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priledor.R;
import com.priledor.model.REST_Model.QMS.ConversationItem;
import com.priledor.ui.view.BezelImageView;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ConversationListAdapter extends BaseAdapter {
   private Context context;
    private ArrayList<ConversationItem> conversationItems;
    private Realm realm;


    /**
     * Sorting happens only here, so items added to the list later keep whatever position they were
     * added at unless a new adapter is built.
     */
    public ConversationListAdapter(Context context, ArrayList<ConversationItem> navDrawerItems){
        this.context = context;
        this.conversationItems = navDrawerItems;
        // Sorts the caller's list in place, newest message time first. A null time throws.
        Collections.sort(this.conversationItems, new Comparator<ConversationItem>() {
            public int compare(ConversationItem m1, ConversationItem m2) {
                java.util.Date item1 = m1.getTime();
                java.util.Date item2 = m2.getTime();
                // Comparing item2 to item1 reverses natural date order: an item at 10:05 sorts
                // before one at 09:30.
                return item2.compareTo(item1);
            }
        });
    }

    @Override
    public int getCount() {
        return conversationItems.size();
    }

    @Override
    public Object getItem(int position) {
        return conversationItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.list_item_conversations, null);
            holder = new ViewHolder();
        } else
            holder = (ViewHolder) convertView.getTag();
        TextView name = (TextView)convertView.findViewById(R.id.conversationName);
        TextView message = (TextView)convertView.findViewById(R.id.conversationMessage);
        TextView time = (TextView)convertView.findViewById(R.id.conversationTime);
        BezelImageView avatar = (BezelImageView)convertView.findViewById(R.id.image);
        name.setText(conversationItems.get(position).getName());
        message.setText(conversationItems.get(position).getMessage());
        time.setText(conversationItems.get(position).getMessageDate());

        // Any exception from building or running the Picasso request is printed, and the row is
        // returned without a new avatar.
        try{
            Picasso.with(context)
                    .load(conversationItems.get(position).getPic_url())
                    .into(avatar);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Both branches set the typeface, so a reused row that was bold for an unread item goes
        // back to normal for a read one.
        if(!(conversationItems.get(position).unread())){
            name.setTypeface(null,Typeface.NORMAL);
        }else{
            name.setTypeface(null,Typeface.BOLD);
        }

        return convertView;
    }

    private static class ViewHolder {
        public int position;
    }



}
