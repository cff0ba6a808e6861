/*
 * showDialog asks for confirmation and, on confirm, runs a RoomTask that calls reportMember. The
 * result code goes either to activity.setReportSuccess or to an error toast. Cancel closes the
 * dialog without any request.
 */
package com.privovio.chipk.screen.chatroom;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.privovio.mobilebackend.cmtalk.CMTalkService;
import com.privovio.mobilebackend.cmtalk.variable.Enumeration.ResponseCode;

import module.cmtalk.RoomTask;
import variable.ErrorHandleSet;

/** Asks to confirm reporting a member of the room. */
public class ReportPersonAlertDialog {
    private final ChatRoomActivity activity;
    private final int roomId;
    private final int targetMemberId;

    public ReportPersonAlertDialog(ChatRoomActivity activity, int roomId, int targetMemberId) {
        this.activity = activity;
        this.roomId = roomId;
        this.targetMemberId = targetMemberId;
    }

    public void showDialog() {
        new AlertDialog.Builder(activity)
                .setTitle("檢舉")
                .setMessage("確定要檢舉此成員")
                .setPositiveButton("確定", (dialog, which) -> {
                    // RoomTask supplies the first three values to the lambda, which adds the
                    // reported member's id.
                    RoomTask task = new RoomTask(activity, (serverTemplate, guid, id) ->
                            CMTalkService.reportMember(serverTemplate, guid, id, targetMemberId));
                    // The finish listener is set before the task runs, so it is in place when the
                    // result arrives.
                    task.setOnFinishEvent(responseCode -> {
                        if (responseCode == ResponseCode.Normal.getValue()) {
                            activity.setReportSuccess();
                        } else {
                            // The failing code is shown as ResponseCode.fromInt renders it, after
                            // the error prefix.
                            ErrorHandleSet.showErrorToast(activity, String.format("發生錯誤，%s", ResponseCode.fromInt(responseCode)));
                        }
                    });
                    // The task runs on the shared pool with roomId as its argument.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, roomId);
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
