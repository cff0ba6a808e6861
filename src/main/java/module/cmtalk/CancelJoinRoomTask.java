/*
 * Binds RoomTask to the cancel-join call, passing the room id before the member guid, in the order
 * that call takes them.
 */
package module.cmtalk;

import android.content.Context;

import com.privovio.mobilebackend.cmtalk.CMTalkService;

/** Withdraws the member's request to join a room that needs verification. */
public class CancelJoinRoomTask extends RoomTask {
    public CancelJoinRoomTask(Context context) {
        super(context, (serverTemplate, guid, roomId) -> CMTalkService.cancelJoinRoom(serverTemplate, roomId, guid));
    }
}
