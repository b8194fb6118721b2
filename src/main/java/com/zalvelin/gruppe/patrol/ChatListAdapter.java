/*
 * Renders the shared chatMessages list as chat rows, choosing one of two layouts per row. Messages
 * whose sender differs from the session's guard id use chat_user1_item and show the sender's name;
 * the user's own messages use chat_user2_item without it. Both show the message text and its
 * stored creation date, and item ids are the messages' own ids.
 */
package com.zalvelin.gruppe.patrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvelin.gruppe.patrol.helpers.SessionManager;
import com.zalvelin.gruppe.patrol.models.MessageItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ChatListAdapter extends BaseAdapter {
    public static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("h:mm a", Locale.US);
    private Context context;
    private ArrayList<MessageItem> chatMessages;
    private SessionManager session;

    public ChatListAdapter(ArrayList<MessageItem> chatMessages, Context context) {
        this.chatMessages = chatMessages;
        this.context = context;
        this.session = new SessionManager(context.getApplicationContext());
    }

    @Override
    public int getCount() {
        return chatMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return chatMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return chatMessages.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row in both branches, so convertView is not reused and a
        // recycled row of the other type is never shown.
        View vi = convertView;
        MessageItem message = (MessageItem) getItem(position);
        // The session's guard id must parse as an int; with guard id "7", a message with sender 7
        // takes the own-message layout below and any other sender takes this one.
        if (message.getSender() != Integer.parseInt(session.getGuardId())) {
            vi = LayoutInflater.from(this.context).inflate(R.layout.chat_user1_item, null, false);

            ViewHolder1 viewHolder = new ViewHolder1();
            viewHolder.messageTextView = (TextView) vi.findViewById(R.id.textview_message);
            viewHolder.timeTextView = (TextView) vi.findViewById(R.id.textview_time);
            viewHolder.replyAuthor = (TextView) vi.findViewById(R.id.chat_company_reply_author);

            vi.setTag(viewHolder);

            viewHolder.messageTextView.setText(message.getMessage());
            // The date string is shown as stored, so server replies and broadcasts can display
            // different formats.
            viewHolder.timeTextView.setText(message.getDateCreated());
            viewHolder.replyAuthor.setText(message.getSenderName());
        } else {
            vi = LayoutInflater.from(this.context).inflate(R.layout.chat_user2_item, null, false);
            ViewHolder2 viewHolder = new ViewHolder2();
            viewHolder.messageTextView = (TextView) vi.findViewById(R.id.textview_message);
            viewHolder.timeTextView = (TextView) vi.findViewById(R.id.textview_time);

            vi.setTag(viewHolder);

            viewHolder.messageTextView.setText(message.getMessage());
            viewHolder.timeTextView.setText(message.getDateCreated());
        }
        return vi;
    }

    /**
     * Holds the three views of an incoming-message row; the holder is attached as the row's tag.
     */
    private class ViewHolder1 {
        public TextView messageTextView;
        public TextView timeTextView;
        public TextView replyAuthor;
    }

    /**
     * Holds the two views of an own-message row, which has no author field.
     */
    private class ViewHolder2 {
        public TextView messageTextView;
        public TextView timeTextView;
    }
}
