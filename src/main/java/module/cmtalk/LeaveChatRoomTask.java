package module.cmtalk;

import android.content.Context;

import com.privovio.mobilebackend.cmtalk.CMTalkService;

/** Takes the member out of a room. */
public class LeaveChatRoomTask extends RoomTask {
    public LeaveChatRoomTask(Context context) {
        super(context, (serverTemplate, guid, roomId) -> CMTalkService.leaveRoom(serverTemplate, roomId, guid));
    }
}
