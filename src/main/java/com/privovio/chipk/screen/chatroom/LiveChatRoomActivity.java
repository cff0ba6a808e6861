/*
 * Reuses ChatRoomActivity as it is, with its own log tag, its own intent factory and the live area
 * made visible.
 */
package com.privovio.chipk.screen.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** A live room's chat: the chat room with the live stream shown above it and no private-message guide. */
public class LiveChatRoomActivity extends ChatRoomActivity {

    {
        // Set in an instance initializer, so TAG is already assigned when onCreate runs.
        TAG = "LiveChatRoomActivity";
    }

    public static Intent createIntent(Context context, int roomId, String roomName, boolean fromUrlOrPushing) {
        Intent intent = new Intent(context, LiveChatRoomActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("chatRoomName", roomName);
        intent.putExtra("fromUrlOrPushing", fromUrlOrPushing);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing else of the chat room changes here.
        mLiveLayout.setVisibility(View.VISIBLE);
    }
}
