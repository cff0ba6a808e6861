/*
 * Binds RoomTask to the disband call, passing the room id before the member guid.
 */
package module.cmtalk;

import android.content.Context;

import com.privovio.mobilebackend.cmtalk.CMTalkService;

/** Disbands a room (its creator only). */
public class DisbandChatRoomTask extends RoomTask {
    public DisbandChatRoomTask(Context context) {
        super(context, (serverTemplate, guid, roomId) -> CMTalkService.disbandRoom(serverTemplate, roomId, guid));
    }
}
