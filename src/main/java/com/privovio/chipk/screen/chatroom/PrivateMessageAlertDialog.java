/*
 * The dialog is built once, in the constructor, and reused by showDialog and cancelDialog. The
 * chosen item is only forwarded to ChatRoomEvent, which opens the next dialog.
 */
package com.privovio.chipk.screen.chatroom;

import android.app.AlertDialog;
import android.content.Context;

import com.privovio.chipk.screen.chatroom.variable.ChatRoomEvent;
import com.privovio.mobilebackend.cmtalk.variable.Enumeration.SpeakerType;

/**
 * What can be done with a member of the room: a private message, an invite to one of my rooms,
 * and a kick (for the room's creator and managers) or a report (for everyone else).
 */
public class PrivateMessageAlertDialog {
    private final AlertDialog dialog;

    public PrivateMessageAlertDialog(Context context, int targetMemberId, String memberName, String memberUrl,
                                     SpeakerType selfPosition, ChatRoomEvent event) {
        // Only SpeakerType.Self and SpeakerType.Manager turn the third item into the kick choice.
        boolean manages = selfPosition == SpeakerType.Self || selfPosition == SpeakerType.Manager;
        String[] items = {"私訊", "邀請加入我的聊天室", manages ? "踢出" : "檢舉"};
        dialog = new AlertDialog.Builder(context)
                .setTitle(memberName)
                .setItems(items, (d, which) -> {
                    // which follows the order of items. Index 2 goes to showReportOrBanAlert
                    // whether the item reads kick or report, so the event has to tell the two
                    // apart.
                    if (which == 0) {
                        event.showSendPrivateMessageAlert(targetMemberId, memberName);
                    } else if (which == 1) {
                        event.showSendPrivateInviteAlert(targetMemberId);
                    } else {
                        event.showReportOrBanAlert(targetMemberId, memberName);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public void showDialog() {
        dialog.show();
    }

    public void cancelDialog() {
        dialog.cancel();
    }
}
