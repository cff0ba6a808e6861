package com.privovio.chipk.screen.chatroom;

import com.privovio.chipk.screen.BaseActivity;

/** The page for creating a chat room: its screen is not in this tree; the chat room opens this page in its place. */
public class CreateChatRoomActivity extends BaseActivity {
}
