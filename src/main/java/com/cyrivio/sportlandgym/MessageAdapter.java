/*
 * Keeps the chat messages in an in-memory list and turns each one into a row for a ListView. add
 * appends a message and asks the list to redraw. getView picks the row layout by whether the
 * message is the user's own and fills its message_body text.
 */
package com.cyrivio.sportlandgym;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Chat rows: the user's own messages in one row layout, the coach's in another with an avatar.
 */
public class MessageAdapter extends BaseAdapter {

    private ArrayList<Message> messages = new ArrayList<>();
    private Context context;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public void add(Message message) {
        messages.add(message);
        // Without this call the ListView keeps the old count, and the new message does not appear.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // The recycled convertView is ignored and a row is inflated on every call, so a row never
        // keeps the other side's layout. Only the coach's layout gets an avatar.
        MessageViewHolder holder = new MessageViewHolder();
        LayoutInflater inflater = LayoutInflater.from(context);
        Message message = messages.get(i);

        if (message.isBelongsToCurrentUser()) {
            convertView = inflater.inflate(R.layout.my_message, viewGroup, false);
        } else {
            convertView = inflater.inflate(R.layout.their_message, viewGroup, false);
            holder.avatar = convertView.findViewById(R.id.avatar);
        }
        holder.messageBody = convertView.findViewById(R.id.message_body);
        holder.messageBody.setText(message.getText());

        return convertView;
    }
}
