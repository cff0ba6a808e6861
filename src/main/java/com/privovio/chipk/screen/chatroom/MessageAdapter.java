/*
 * Backs the chat room's list view with one list of MessageInfo rows and one list of ticked message
 * ids. Batches of read messages go through addMessages, live messages through
 * addToUnReadMessageList, and addUnreadLine marks where the unread messages start. getView renders
 * a row from that list, and the check boxes write into the selected list and report its size to
 * the ChatRoomEvent.
 */
package com.privovio.chipk.screen.chatroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.privovio.chipk.R;
import com.privovio.chipk.screen.chatroom.variable.ChatRoomEvent;
import com.privovio.mobilebackend.cmtalk.variable.Enumeration.MessageType;
import com.privovio.mobilebackend.cmtalk.variable.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import module.ChipKImage;
import module.cmtalk.StockParser;

/**
 * The room's message rows in id order. A null row is the line above the unread messages. In
 * delete mode each message gets a check box, and the chosen ids are kept for deleting.
 */
public class MessageAdapter extends BaseAdapter {

    private final Context context;
    private final StockParser stockParser;
    private final int roomId;
    private final ChatRoomEvent event;
    /**
     * May hold null entries, one for each unread line added; an entry's index is its list
     * position.
     */
    private final ArrayList<MessageInfo> rows = new ArrayList<>();
    /**
     * Boxed ids, kept across delete-mode changes until cleared.
     */
    private final ArrayList<Long> selected = new ArrayList<>();
    private boolean deleteMode;

    public MessageAdapter(Context context, StockParser stockParser, int roomId, ChatRoomEvent event) {
        this.context = context;
        this.stockParser = stockParser;
        this.roomId = roomId;
        this.event = event;
    }

    /**
     * Returns the live list itself, so the caller's changes alter the rows.
     */
    public List<MessageInfo> getMessages() {
        return rows;
    }

    /** Adds read messages after the rows (append) or before them; returns how many were added. */
    @SuppressWarnings("unchecked")
    public int addMessages(ArrayList<MessageInfo> messages, boolean append) {
        List<MessageInfo> ordered = MessageInfo.OrderMessages(messages, true);
        // Inserting at 0 shifts the existing rows, so 20 older messages put before 50 rows move
        // those rows to positions 20 to 69. None of these methods notify the list view; the caller
        // must do that.
        rows.addAll(append ? rows.size() : 0, ordered);
        return ordered.size();
    }

    public void addUnreadLine() {
        rows.add(null);
    }

    /** New messages go after the rows, skipping any already shown. */
    @SuppressWarnings("unchecked")
    public void addToUnReadMessageList(ArrayList<MessageInfo> messages) {
        for (MessageInfo info : (List<MessageInfo>) MessageInfo.OrderMessages(messages, true)) {
            // Each id is checked against the rows, including ones this loop just added, so an id
            // that repeats in the batch or is already shown appears once. Each check scans the
            // whole list.
            if (indexOf(info.messageId) < 0) {
                rows.add(info);
            }
        }
    }

    public void clearData() {
        // Clears the ticked ids too, since they refer to rows that are gone.
        rows.clear();
        selected.clear();
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public ArrayList<Long> getSelectedMessage() {
        return selected;
    }

    public void clearSelectedMessage() {
        selected.clear();
        // Keeps the event's shown count in step with the emptied list.
        event.setDeleteCount(0);
    }

    private int indexOf(long messageId) {
        for (int i = 0; i < rows.size(); i++) {
            // Null unread-line rows are skipped.
            if (rows.get(i) != null && rows.get(i).messageId == messageId) {
                return i;
            }
        }
        return -1;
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
        MessageInfo info = rows.get(position);
        // The unread line has id -1.
        return info == null ? -1 : info.messageId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are recycled between message rows and the unread line, so every branch sets each
        // child's visibility again.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_chat_message, parent, false);
        CheckBox checkBox = view.findViewById(R.id.checkBox_delete);
        TextView name = view.findViewById(R.id.textView_member_name);
        TextView text = view.findViewById(R.id.textView_message);
        ImageView image = view.findViewById(R.id.imageView_message);
        MessageInfo info = rows.get(position);
        if (info == null) {
            checkBox.setVisibility(View.GONE);
            name.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            text.setText(R.string.chat_unread_line);
            return view;
        }
        name.setVisibility(View.VISIBLE);
        // A targetMemberId of 0 shows the plain name; any other value wraps it in the
        // private-message label.
        name.setText(info.targetMemberId == 0 ? info.memberName : context.getString(R.string.chat_private_from, info.memberName));
        name.setOnClickListener(v -> event.showMemberPrivateMessageAlert(info.memberId, info.memberName, info.memberImage));
        boolean isPicture = info.messageType == MessageType.Sticker || info.messageType == MessageType.Image;
        text.setVisibility(isPicture ? View.GONE : View.VISIBLE);
        image.setVisibility(isPicture ? View.VISIBLE : View.GONE);
        if (isPicture) {
            // For stickers and images, the message field is the image source passed to ChipKImage.
            ChipKImage.displayImage(context, info.message, image);
        } else if (info.messageType == MessageType.Invite) {
            text.setText(context.getString(R.string.chat_invite_message, info.message));
        } else {
            text.setText(stockParser.parse(info.message));
        }
        checkBox.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        // The old listener is removed first, so restoring a recycled box's checked state does not
        // fire the previous row's listener and change selected.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(selected.contains(info.messageId));
        checkBox.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                selected.add(info.messageId);
            } else {
                // messageId is a long, so this calls remove(Object) with a boxed Long and removes
                // by value, not by index.
                selected.remove(info.messageId);
            }
            // Reported after every tick, so the delete counter always equals the number of chosen
            // ids.
            event.setDeleteCount(selected.size());
        });
        return view;
    }
}
