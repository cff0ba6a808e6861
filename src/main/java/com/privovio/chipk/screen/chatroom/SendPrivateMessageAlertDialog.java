/*
 * showDialog shows a text box titled with the member's name. Send reads the text and, when it is
 * not empty, runs a RoomTask that calls postPrivateMessage for the target member from the current
 * room. The finish listener shows a sent toast on Normal and an error toast with the response code
 * otherwise.
 */
package com.privovio.chipk.screen.chatroom;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.Toast;

import com.privovio.mobilebackend.cmtalk.CMTalkService;
import com.privovio.mobilebackend.cmtalk.variable.Enumeration.ResponseCode;
import com.privovio.mobilebackend.cmtalk.variable.Enumeration.RoomType;

import module.cmtalk.RoomTask;
import variable.ErrorHandleSet;

/** Writes a private message to a member of the room: only that member sees it in the room. */
public class SendPrivateMessageAlertDialog {
    private final Context context;
    private final int roomId;
    private final int targetMemberId;
    private final String memberName;

    public SendPrivateMessageAlertDialog(Context context, int roomId, int targetMemberId, String memberName, RoomType roomType) {
        this.context = context;
        this.roomId = roomId;
        this.targetMemberId = targetMemberId;
        this.memberName = memberName;
    }

    public void showDialog() {
        // A new EditText for every showDialog call, so each dialog starts empty.
        EditText input = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle(String.format("私訊 %s", memberName))
                .setView(input)
                .setPositiveButton("送出", (dialog, which) -> {
                    // The text is read only when Send is pressed, not as it is typed.
                    String message = input.getText().toString();
                    // Only zero-length text is skipped: the dialog closes as positive buttons do,
                    // and nothing is sent. Text of only spaces is still sent.
                    if (message.isEmpty()) {
                        return;
                    }
                    // The typed message and the member id are added to the three values RoomTask
                    // supplies.
                    RoomTask task = new RoomTask(context, (serverTemplate, guid, id) ->
                            CMTalkService.postPrivateMessage(serverTemplate, guid, id, targetMemberId, message));
                    task.setOnFinishEvent(responseCode -> {
                        if (responseCode == ResponseCode.Normal.getValue()) {
                            Toast.makeText(context, "私訊已送出", Toast.LENGTH_SHORT).show();
                        } else {
                            ErrorHandleSet.showErrorToast(context, String.format("發生錯誤，%s", ResponseCode.fromInt(responseCode)));
                        }
                    });
                    // roomId, the current room, is the task's argument.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, roomId);
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
