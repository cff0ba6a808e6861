package com.privovio.chipk.screen.chatroom;

import com.privovio.chipk.screen.BaseActivity;

/** The page for a chat room's information: its screen is not in this tree; the chat room opens this page in its place. */
public class ChatRoomInfoActivity extends BaseActivity {
}
