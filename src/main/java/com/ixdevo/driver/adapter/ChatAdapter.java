/*
 * Adapts a caller-owned list of ChatPojo messages to a list view. It inflates one row layout per
 * recycled view and restyles it on every bind, choosing alignment and background from the message
 * type.
 */
package com.ixdevo.driver.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevo.driver.Pojo.ChatPojo;
import com.ixdevo.driver.R;

import java.util.ArrayList;

/**
 * Chat bubbles: the driver's own messages (type "SELF") on the right, the rider's on the left.
 * Reads the caller's list live, so added items show after notifyDataSetChanged.
 */
public class ChatAdapter extends BaseAdapter {

    private final ArrayList<ChatPojo> list;
    private final LayoutInflater inflater;

    public ChatAdapter(Context context, ArrayList<ChatPojo> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled row is reused as it is, so every field below is set on each bind;
            // otherwise a previous message's alignment or colour would carry over.
            view = inflater.inflate(R.layout.utils_chat_item, parent, false);
        }
        ChatPojo chat = list.get(position);
        // Any type other than exactly "SELF", including null, is drawn as the other party's
        // message. Calling equals on the literal means a null type needs no check.
        boolean self = "SELF".equals(chat.getType());
        ((LinearLayout) view).setGravity(self ? Gravity.END : Gravity.START);
        TextView message = view.findViewById(R.id.utils_chat_message);
        message.setText(chat.getMessage());
        message.setBackgroundResource(self ? R.color.utils_chat_self : R.color.utils_chat_other);
        ((TextView) view.findViewById(R.id.utils_chat_time)).setText(chat.getTime());
        return view;
    }
}
