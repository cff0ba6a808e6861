// Stand-in for the maker's mobilebackend library: the chat (CMTalk) service, over the stand-in server's chat rooms.
package com.privovio.mobilebackend.cmtalk;

import com.privovio.mobilebackend.cmtalk.variable.Enumeration;
import com.privovio.mobilebackend.cmtalk.variable.getSharedRooms.ResponseSharedRooms;
import com.privovio.mobilebackend.cmtalk.variable.getSharedRooms.SharedRoomInfo;
import com.privovio.mobilebackend.generalTools.ResponseBase;
import com.privovio.mobilebackend.generalTools.ServerException;

import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import standin.StandInServer;

public class CMTalkService {
    public static final String ROOMS = "cmtalk_rooms";

    /** A chat room: official rooms are open to every member; others to their members (guids). */
    public static class Room {
        public final int roomId;
        public final String title;
        public final boolean official;
        public final Set<String> members;
        /** Invites posted into the room: the ids of the rooms they advertise. */
        public final List<Integer> invites = new ArrayList<>();

        public Room(int roomId, String title, boolean official, Set<String> members) {
            this.roomId = roomId;
            this.title = title;
            this.official = official;
            this.members = members;
        }

        boolean isOpenTo(String guid) {
            return official || (guid != null && members.contains(guid));
        }
    }

    private static List<Room> rooms() {
        return StandInServer.INSTANCE.table(ROOMS);
    }

    private static Room find(int roomId) {
        for (Room room : rooms()) if (room.roomId == roomId) return room;
        return null;
    }

    private static void checkMember(String guid) throws ServerException {
        if (guid == null || guid.isEmpty()) throw new ServerException("Not signed in");
    }

    /** The official rooms and the rooms the member joined. */
    public static ResponseSharedRooms getSharedRooms(String serverTemplate, String guid)
            throws IOException, JSONException, ServerException {
        checkMember(guid);
        ResponseSharedRooms response = new ResponseSharedRooms();
        response.sharedRoomInfoList = new ArrayList<>();
        synchronized (rooms()) {
            for (Room room : rooms()) {
                if (!room.isOpenTo(guid)) continue;
                SharedRoomInfo info = new SharedRoomInfo();
                info.roomId = room.roomId;
                info.title = room.title;
                info.type = room.official ? Enumeration.RequestRoomType.Official : Enumeration.RequestRoomType.Joined;
                response.sharedRoomInfoList.add(info);
            }
        }
        response.responseCode = Enumeration.ResponseCode.Normal.getValue();
        return response;
    }

    /** Posts into room targetRoomId an invite to room invitedRoomId; both must be open to the member. */
    public static ResponseBase postInvitedMessage(String serverTemplate, String guid, int targetRoomId, int invitedRoomId)
            throws IOException, JSONException, ServerException {
        checkMember(guid);
        ResponseBase response = new ResponseBase();
        synchronized (rooms()) {
            Room target = find(targetRoomId);
            Room invited = find(invitedRoomId);
            if (target == null || invited == null) {
                response.responseCode = Enumeration.ResponseCode.RoomNotFound.getValue();
            } else if (!target.isOpenTo(guid) || !invited.isOpenTo(guid)) {
                response.responseCode = Enumeration.ResponseCode.NoPermission.getValue();
            } else {
                target.invites.add(invitedRoomId);
                response.responseCode = Enumeration.ResponseCode.Normal.getValue();
            }
        }
        return response;
    }
}
