/*
 * showDialog lists my rooms by name. Picking one runs a RoomTask that calls postPrivateInvite from
 * the current room, naming both the target member and the chosen room. A toast reports the
 * outcome: success, or the failing response code.
 */
package com.privovio.chipk.screen.chatroom;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.privovio.chipk.screen.chatroom.variable.PrivateInviteRoom;
import com.privovio.mobilebackend.cmtalk.CMTalkService;
import com.privovio.mobilebackend.cmtalk.variable.Enumeration.ResponseCode;

import java.util.ArrayList;

import module.cmtalk.RoomTask;
import variable.ErrorHandleSet;

/** Invites a member of the room, privately, to one of the rooms I created. */
public class SendPrivateInviteAlertDialog {
    private final Context context;
    private final int roomId;
    private final int targetMemberId;
    /**
     * The list order sets the order of the items, and the same list is read back by index when one
     * is chosen.
     */
    private final ArrayList<PrivateInviteRoom> rooms;

    public SendPrivateInviteAlertDialog(Context context, int roomId, int targetMemberId, ArrayList<PrivateInviteRoom> rooms) {
        this.context = context;
        this.roomId = roomId;
        this.targetMemberId = targetMemberId;
        this.rooms = rooms;
    }

    public void showDialog() {
        // names[i] is the name of rooms.get(i); an empty list gives a dialog with only its title
        // and the cancel button.
        String[] names = new String[rooms.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = rooms.get(i).RoomName;
        }
        new AlertDialog.Builder(context)
                .setTitle("邀請加入聊天室")
                .setItems(names, (dialog, which) -> {
                    // which indexes names, so the same index in rooms is the chosen room: picking
                    // the second name invites to rooms.get(1).RoomId.
                    int invitedRoomId = rooms.get(which).RoomId;
                    // Two room ids take part: roomId, the room the invite is sent from, goes to
                    // the task, and invitedRoomId is the room offered.
                    RoomTask task = new RoomTask(context, (serverTemplate, guid, id) ->
                            CMTalkService.postPrivateInvite(serverTemplate, guid, id, targetMemberId, invitedRoomId));
                    task.setOnFinishEvent(responseCode -> {
                        if (responseCode == ResponseCode.Normal.getValue()) {
                            Toast.makeText(context, "邀請已送出", Toast.LENGTH_SHORT).show();
                        } else {
                            ErrorHandleSet.showErrorToast(context, String.format("發生錯誤，%s", ResponseCode.fromInt(responseCode)));
                        }
                    });
                    // The current room's id is the task's argument, as in the other member
                    // dialogs.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, roomId);
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
