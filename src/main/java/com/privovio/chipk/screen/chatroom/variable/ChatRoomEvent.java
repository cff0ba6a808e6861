/*
 * The room screen implements these; PrivateMessageAlertDialog calls the last three with the
 * member's id, plus the name where the next dialog shows it.
 */
package com.privovio.chipk.screen.chatroom.variable;

/** What the chat room's list and member dialogs ask of the room screen. */
public interface ChatRoomEvent {
    /** The number of messages chosen in delete mode changed. */
    void setDeleteCount(int deleteCount);

    void showMemberPrivateMessageAlert(int targetMemberId, String memberName, String memberUrl);

    void showSendPrivateMessageAlert(int targetMemberId, String memberName);

    void showSendPrivateInviteAlert(int targetMemberId);

    void showReportOrBanAlert(int targetMemberId, String memberName);
}
