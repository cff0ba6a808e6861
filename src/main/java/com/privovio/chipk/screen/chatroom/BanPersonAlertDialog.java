/*
 * Builds the confirm dialog. On confirm it runs a RoomTask that calls CMTalkService.banMember for
 * the target member, then reports back to the ChatRoomActivity: setBanSuccess on a Normal response
 * code, or an error toast naming the code otherwise.
 */
package com.privovio.chipk.screen.chatroom;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.privovio.mobilebackend.cmtalk.CMTalkService;
import com.privovio.mobilebackend.cmtalk.variable.Enumeration.ResponseCode;

import module.cmtalk.RoomTask;
import variable.ErrorHandleSet;

/** Asks the room's creator or manager to confirm putting a member out of the room. */
public class BanPersonAlertDialog {
    private final ChatRoomActivity activity;
    private final int roomId;
    private final int targetMemberId;
    private final String memberName;

    public BanPersonAlertDialog(ChatRoomActivity activity, int roomId, int targetMemberId, String memberName) {
        this.activity = activity;
        this.roomId = roomId;
        this.targetMemberId = targetMemberId;
        this.memberName = memberName;
    }

    public void showDialog() {
        new AlertDialog.Builder(activity)
                .setTitle("踢出成員")
                .setMessage(String.format("確定要將 %s 踢出聊天室", memberName))
                .setPositiveButton("確定", (dialog, which) -> {
                    // RoomTask supplies the server template, guid and id to this lambda; the
                    // target member is captured from the dialog.
                    RoomTask task = new RoomTask(activity, (serverTemplate, guid, id) ->
                            CMTalkService.banMember(serverTemplate, guid, id, targetMemberId));
                    task.setOnFinishEvent(responseCode -> {
                        if (responseCode == ResponseCode.Normal.getValue()) {
                            activity.setBanSuccess();
                        } else {
                            ErrorHandleSet.showErrorToast(activity, String.format("發生錯誤，%s", ResponseCode.fromInt(responseCode)));
                        }
                    });
                    // THREAD_POOL_EXECUTOR runs the call in parallel rather than behind other
                    // AsyncTasks on the default serial executor; roomId is the task's parameter.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, roomId);
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
