package com.privovio.chipk.screen.chatroom;

import com.privovio.chipk.screen.BaseActivity;

/** The page for editing a chat room: its screen is not in this tree; the chat room opens this page in its place. */
public class EditChatRoomActivity extends BaseActivity {
}
