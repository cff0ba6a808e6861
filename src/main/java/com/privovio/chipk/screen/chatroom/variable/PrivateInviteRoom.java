/*
 * A plain holder with public fields; SendPrivateInviteAlertDialog reads only RoomId and RoomName.
 */
package com.privovio.chipk.screen.chatroom.variable;

import android.graphics.Bitmap;

/** One of the member's own rooms, offered when inviting another member privately. */
public class PrivateInviteRoom {
    public int RoomId;
    public String RoomName;
    public Bitmap RoomImage;
}
