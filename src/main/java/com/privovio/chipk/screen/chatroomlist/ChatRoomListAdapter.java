/*
 * Rows are added in order by addHeader and addRoom and shown in that order. getView builds every
 * row as one TextView and styles it by row type. Headers and rooms differ only in padding, weight
 * and colours.
 */
package com.privovio.chipk.screen.chatroomlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privovio.mobilebackend.cmtalk.variable.getSharedRooms.SharedRoomInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat room list rows: section headers and rooms, in the order they are added.
 */
public class ChatRoomListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Insertion order is display order; no method here removes rows.
     */
    private final List<LayoutChatRoom> rows = new ArrayList<>();

    public ChatRoomListAdapter(Context context) {
        this.context = context;
    }

    public void addHeader(String title) {
        // Headers carry RoomId 0, so a row's type, not its id, tells it apart from a room.
        rows.add(new LayoutChatRoom(LayoutChatRoom.Type.Header, 0, title));
    }

    public void addRoom(SharedRoomInfo room) {
        // Only the room's id and title are kept from SharedRoomInfo.
        rows.add(new LayoutChatRoom(LayoutChatRoom.Type.Shared, room.roomId, room.title));
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, as in the other list adapters.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any convertView that is not a TextView is replaced by a new one.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        LayoutChatRoom row = rows.get(position);
        boolean header = row.type == LayoutChatRoom.Type.Header;
        // dp converted to pixels and truncated: at density 2.0 headers get 16 px on each side and
        // rooms 28 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, header ? 8 : 14, context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(row.Title);
        // Weight and both colours are set on every bind, because a recycled view may last have
        // shown the other row type.
        textView.setTypeface(null, header ? Typeface.BOLD : Typeface.NORMAL);
        textView.setTextColor(header ? Color.parseColor("#9E9E9E") : Color.WHITE);
        textView.setBackgroundColor(header ? Color.parseColor("#303030") : Color.parseColor("#212121"));
        return textView;
    }
}
