/*
 * Supplies chat-message rows to a list view from a caller-owned list of conversation messages,
 * which addItem appends to. getView picks a right- or left-aligned layout by whether the message
 * belongs to the owner, then fills the name, message and time, and makes links in the message text
 * clickable. Tapping any row hides the soft keyboard of the held activity.
 */
package com.priledor.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priledor.R;
import com.priledor.model.REST_Model.QMS.ConversationMessageItem;

import java.util.ArrayList;

public class ConversationChatListAdapter extends BaseAdapter {
    private Context context;
    private Activity activity;
    private ArrayList<ConversationMessageItem> conversationMessageItems;

    /**
     * The list is kept by reference, so changes the caller makes to it show up here. The activity
     * is kept for the keyboard handling in getView.
     */
    public ConversationChatListAdapter(Context context, ArrayList<ConversationMessageItem> navDrawerItems, Activity activity){
        this.context = context;
        this.conversationMessageItems = navDrawerItems;
        this.activity = activity;
    }

    /**
     * Only appends. The caller must still call notifyDataSetChanged for the list view to show the
     * new row.
     */
    public void addItem (ConversationMessageItem message){
        this.conversationMessageItems.add(message);
    }

    @Override
    public int getCount() {
        return conversationMessageItems.size();
    }

    @Override
    public Object getItem(int position) {
        return conversationMessageItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Owner messages use the right-aligned layout and all others the left one. A new row is
        // inflated on every call.
        if(conversationMessageItems.get(position).isOwner()){
            view = mInflater.inflate(R.layout.list_item_conversation_chat_right, null);
        }
        else{
            view = mInflater.inflate(R.layout.list_item_conversation_chat_left, null);
        }

         //set text link and date


        TextView name = (TextView)view.findViewById(R.id.conversationName);
        TextView message = (TextView)view.findViewById(R.id.conversationMessage);
        TextView time = (TextView)view.findViewById(R.id.conversationTime);

        // setting the row item text and name

        name.setText(conversationMessageItems.get(position).getName());
        message.setText(conversationMessageItems.get(position).getMessage());
        // LinkMovementMethod lets taps on links in the text open them. Linkify then finds web
        // addresses, email addresses, phone numbers and map addresses and turns them into link
        // spans.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        Linkify.addLinks(message, Linkify.ALL);
        time.setText(conversationMessageItems.get(position).getMessageDate());



        view.setLongClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager)
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus is null when nothing has focus, so the keyboard is only hidden
                // when some view can supply a window token.
                View focused = activity.getCurrentFocus();
                if (focused != null) {
                    inputManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }
            }
        });

        return view;
    }
}
