// Stand-in for the maker's mobilebackend library: the chat (CMTalk) service, over the stand-in server's chat rooms.
package com.privovio.mobilebackend.cmtalk;

import com.privovio.mobilebackend.cmtalk.variable.Enumeration;
import com.privovio.mobilebackend.cmtalk.variable.Enumeration.ApplyStatus;
import com.privovio.mobilebackend.cmtalk.variable.Enumeration.MessageType;
import com.privovio.mobilebackend.cmtalk.variable.Enumeration.ResponseCode;
import com.privovio.mobilebackend.cmtalk.variable.Enumeration.SpeakerType;
import com.privovio.mobilebackend.cmtalk.variable.MessageInfo;
import com.privovio.mobilebackend.cmtalk.variable.ResponseBeginningMessagesV2;
import com.privovio.mobilebackend.cmtalk.variable.ResponseNewMessage;
import com.privovio.mobilebackend.cmtalk.variable.ResponseOldMessage;
import com.privovio.mobilebackend.cmtalk.variable.ResponseVerifyCount;
import com.privovio.mobilebackend.cmtalk.variable.ResponseYoutubeViewerCount;
import com.privovio.mobilebackend.cmtalk.variable.getAllStickers.ResponseStickers;
import com.privovio.mobilebackend.cmtalk.variable.getAllStickers.Stickers;
import com.privovio.mobilebackend.cmtalk.variable.getRoomsByMember.ResponseAllRooms;
import com.privovio.mobilebackend.cmtalk.variable.getRoomsByMember.SimpleRoom;
import com.privovio.mobilebackend.cmtalk.variable.getSharedRooms.ResponseSharedRooms;
import com.privovio.mobilebackend.cmtalk.variable.getSharedRooms.SharedRoomInfo;
import com.privovio.mobilebackend.generalTools.ResponseBase;
import com.privovio.mobilebackend.generalTools.PermissionException;
import com.privovio.mobilebackend.generalTools.ServerException;

import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.StandInServer;

public class CMTalkService {
    public static final String ROOMS = "cmtalk_rooms";
    public static final String MEMBERS = "cmtalk_members";
    public static final String STICKERS = "cmtalk_stickers";
    public static final String REPORTS = "cmtalk_reports";
    /** Older messages handed out per page, and read messages shown on opening a room. */
    private static final int PAGE = 20;
    private static final int POLL_SECONDS = 3;

    /** A chat member: the guid it signs in with, its number in rooms, its name and picture. */
    public static class Member {
        public final String guid;
        public final int memberId;
        public final String name;
        public String imageUrl;

        public Member(String guid, int memberId, String name) {
            this.guid = guid;
            this.memberId = memberId;
            this.name = name;
        }
    }

    /** A report of a member in a room. */
    public static class Report {
        public final int roomId;
        public final String reporterGuid;
        public final int memberId;

        Report(int roomId, String reporterGuid, int memberId) {
            this.roomId = roomId;
            this.reporterGuid = reporterGuid;
            this.memberId = memberId;
        }
    }

    /** A chat room: official rooms are open to every member; others to their members (guids). */
    public static class Room {
        public final int roomId;
        public final String title;
        public final boolean official;
        public final Set<String> members;
        /** Invites posted into the room: the ids of the rooms they advertise. */
        public final List<Integer> invites = new ArrayList<>();
        public Enumeration.RoomType type = Enumeration.RoomType.Normal;
        /** The creator's guid. */
        public String creator;
        public String imageName;
        public final Set<String> managers = new HashSet<>();
        /** A room that needs verification: join requests wait in applicants. */
        public boolean verify;
        public final Set<String> applicants = new HashSet<>();
        public final Set<String> blacklist = new HashSet<>();
        public boolean disbanded;
        public String liveUrl;
        public String offerDetail;
        /** Seconds left of the offer. */
        public int timeLeft;
        /** Who opened the room (a live room's viewers). */
        public final Set<String> viewers = new HashSet<>();
        public final List<MessageInfo> messages = new ArrayList<>();
        private long lastMessageId;
        /** Per member guid, the last message id read. */
        public final Map<String, Long> readUpTo = new HashMap<>();

        public Room(int roomId, String title, boolean official, Set<String> members) {
            this.roomId = roomId;
            this.title = title;
            this.official = official;
            this.members = new HashSet<>(members);
        }

        boolean isOpenTo(String guid) {
            return official || (guid != null && (members.contains(guid) || guid.equals(creator) || managers.contains(guid)));
        }

        SpeakerType positionOf(String guid) {
            if (guid.equals(creator)) return SpeakerType.Self;
            if (managers.contains(guid)) return SpeakerType.Manager;
            return isOpenTo(guid) ? SpeakerType.Other : SpeakerType.Visitor;
        }

        /** The messages the member may see (public ones, and private ones to or from it). */
        List<MessageInfo> visibleTo(String guid) {
            int self = memberOf(guid).memberId;
            List<MessageInfo> visible = new ArrayList<>();
            for (MessageInfo m : messages) {
                if (m.targetMemberId == 0 || m.targetMemberId == self || m.memberId == self) visible.add(m);
            }
            return visible;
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

    private static Member memberOf(String guid) {
        List<Member> members = StandInServer.INSTANCE.table(MEMBERS);
        synchronized (members) {
            for (Member member : members) if (member.guid.equals(guid)) return member;
        }
        return new Member(guid, 0, guid);
    }

    private static String guidOf(int memberId) {
        List<Member> members = StandInServer.INSTANCE.table(MEMBERS);
        synchronized (members) {
            for (Member member : members) if (member.memberId == memberId) return member.guid;
        }
        return null;
    }

    private static ResponseBase answer(ResponseCode code) {
        ResponseBase response = new ResponseBase();
        response.responseCode = code.getValue();
        return response;
    }

    /** Why the member may not post into the room, or null when it may. */
    private static ResponseCode refusal(Room room, String guid) {
        if (room == null) return ResponseCode.RoomNotFound;
        if (room.disbanded) return ResponseCode.ChatRoomDisband;
        if (room.blacklist.contains(guid)) return ResponseCode.RejectForBlackList;
        if (!room.isOpenTo(guid)) return room.verify ? ResponseCode.RejectForVerify : ResponseCode.NoPermission;
        return null;
    }

    private static boolean manages(Room room, String guid) {
        SpeakerType position = room.positionOf(guid);
        return position == SpeakerType.Self || position == SpeakerType.Manager;
    }

    /** Adds a message from the member to the room, after the room's latest. */
    private static ResponseBase post(String guid, int roomId, MessageType type, String message, int targetMemberId) throws ServerException {
        checkMember(guid);
        synchronized (rooms()) {
            Room room = find(roomId);
            ResponseCode refusal = refusal(room, guid);
            if (refusal != null) return answer(refusal);
            Member member = memberOf(guid);
            MessageInfo info = new MessageInfo();
            long latest = room.messages.isEmpty() ? 0 : room.messages.get(room.messages.size() - 1).messageId;
            info.messageId = room.lastMessageId = Math.max(room.lastMessageId, latest) + 1;
            info.messageType = type;
            info.message = message;
            info.memberId = member.memberId;
            info.memberName = member.name;
            info.memberImage = member.imageUrl;
            info.speakerType = room.positionOf(guid);
            info.time = System.currentTimeMillis();
            info.targetMemberId = targetMemberId;
            room.messages.add(info);
            return answer(ResponseCode.Normal);
        }
    }

    public static ResponseBase postMessage(String serverTemplate, String guid, int roomId, String message)
            throws IOException, JSONException, ServerException {
        return post(guid, roomId, MessageType.Text, message, 0);
    }

    public static ResponseBase postSticker(String serverTemplate, String guid, int roomId, String stickerUrl)
            throws IOException, JSONException, ServerException {
        return post(guid, roomId, MessageType.Sticker, stickerUrl, 0);
    }

    /** Posts the image; the message holds the image file's address (the thumbnail is not kept). */
    public static ResponseBase postImage(String serverTemplate, String guid, int roomId, File image, File thumbnail)
            throws IOException, JSONException, ServerException, PermissionException {
        if (!image.canRead()) throw new PermissionException("Cannot read " + image);
        return post(guid, roomId, MessageType.Image, image.toURI().toString(), 0);
    }

    /** A message in the room that only the target member (and the sender) sees. */
    public static ResponseBase postPrivateMessage(String serverTemplate, String guid, int roomId, int targetMemberId, String message)
            throws IOException, JSONException, ServerException {
        return post(guid, roomId, MessageType.Text, message, targetMemberId);
    }

    /** Invites the target member, privately, to one of the sender's rooms. */
    public static ResponseBase postPrivateInvite(String serverTemplate, String guid, int roomId, int targetMemberId, int invitedRoomId)
            throws IOException, JSONException, ServerException {
        return post(guid, roomId, MessageType.Invite, String.valueOf(invitedRoomId), targetMemberId);
    }

    /**
     * The member's position and state in the room, the latest read messages and all unread ones,
     * which then count as read.
     */
    public static ResponseBeginningMessagesV2 getRoomBeginningMessagesV2(String serverTemplate, String guid, int roomId)
            throws IOException, JSONException, ServerException {
        checkMember(guid);
        ResponseBeginningMessagesV2 response = new ResponseBeginningMessagesV2();
        synchronized (rooms()) {
            Room room = find(roomId);
            ResponseCode refusal = refusal(room, guid);
            if (refusal == ResponseCode.NoPermission) refusal = null;
            response.responseCode = (refusal == null ? ResponseCode.Normal : refusal).getValue();
            if (room == null || room.disbanded) return response;
            response.isVerify = room.verify;
            response.verifyStatus = room.applicants.contains(guid) ? ApplyStatus.Verifying
                    : room.isOpenTo(guid) ? ApplyStatus.VerifyPass : ApplyStatus.None;
            if (refusal != null) return response;
            response.selfPosition = room.positionOf(guid);
            response.isJoined = room.isOpenTo(guid);
            response.memberCount = room.members.size();
            response.roomType = room.type;
            response.liveUrl = room.liveUrl;
            response.offerDetail = room.offerDetail;
            response.timeLeft = room.timeLeft;
            response.creator = room.creator == null ? null : memberOf(room.creator).name;
            room.viewers.add(guid);
            Long read = room.readUpTo.get(guid);
            long readUpTo = read == null ? 0 : read;
            List<MessageInfo> visible = room.visibleTo(guid);
            ArrayList<MessageInfo> readOnes = new ArrayList<>();
            for (MessageInfo m : visible) {
                if (m.messageId <= readUpTo) readOnes.add(m);
                else response.lastMessages.add(m);
            }
            response.additionalMessages.addAll(readOnes.subList(Math.max(0, readOnes.size() - PAGE), readOnes.size()));
            if (!visible.isEmpty() && response.isJoined) room.readUpTo.put(guid, visible.get(visible.size() - 1).messageId);
        }
        return response;
    }

    /** The messages posted since the member last read the room; they then count as read. */
    public static ResponseNewMessage getNewMessages(String serverTemplate, String guid, int roomId)
            throws IOException, JSONException, ServerException {
        checkMember(guid);
        ResponseNewMessage response = new ResponseNewMessage();
        response.nextInterval = POLL_SECONDS;
        synchronized (rooms()) {
            Room room = find(roomId);
            ResponseCode refusal = refusal(room, guid);
            response.responseCode = (refusal == null ? ResponseCode.Normal : refusal).getValue();
            if (refusal != null) return response;
            Long read = room.readUpTo.get(guid);
            for (MessageInfo m : room.visibleTo(guid)) {
                if (read == null || m.messageId > read) response.newMessages.add(m);
            }
            if (!response.newMessages.isEmpty()) {
                room.readUpTo.put(guid, response.newMessages.get(response.newMessages.size() - 1).messageId);
            }
        }
        return response;
    }

    /** Up to a page of the messages before minMessageId. */
    public static ResponseOldMessage getOldMessage(String serverTemplate, String guid, int roomId, long minMessageId)
            throws IOException, JSONException, ServerException {
        checkMember(guid);
        ResponseOldMessage response = new ResponseOldMessage();
        synchronized (rooms()) {
            Room room = find(roomId);
            ResponseCode refusal = refusal(room, guid);
            response.responseCode = (refusal == null ? ResponseCode.Normal : refusal).getValue();
            if (refusal != null) return response;
            ArrayList<MessageInfo> older = new ArrayList<>();
            for (MessageInfo m : room.visibleTo(guid)) if (m.messageId < minMessageId) older.add(m);
            response.readMessages.addAll(older.subList(Math.max(0, older.size() - PAGE), older.size()));
        }
        return response;
    }

    /** The room's creator and managers delete messages of the room. */
    public static ResponseBase deleteMessages(String serverTemplate, ArrayList<Long> messageIds, int roomId, String guid)
            throws IOException, JSONException, ServerException {
        checkMember(guid);
        synchronized (rooms()) {
            Room room = find(roomId);
            ResponseCode refusal = refusal(room, guid);
            if (refusal != null) return answer(refusal);
            if (!manages(room, guid)) return answer(ResponseCode.NoPermission);
            for (int i = room.messages.size() - 1; i >= 0; i--) {
                if (messageIds.contains(room.messages.get(i).messageId)) room.messages.remove(i);
            }
            return answer(ResponseCode.Normal);
        }
    }

    /** Joins the room, or files a join request where the room needs verification. */
    public static ResponseBase joinRoom(String serverTemplate, int roomId, String guid)
            throws IOException, JSONException, ServerException {
        checkMember(guid);
        synchronized (rooms()) {
            Room room = find(roomId);
            ResponseCode refusal = refusal(room, guid);
            if (refusal == ResponseCode.RejectForVerify) room.applicants.add(guid);
            if (refusal == ResponseCode.NoPermission) {
                room.members.add(guid);
                refusal = null;
            }
            return answer(refusal == null ? ResponseCode.Normal : refusal);
        }
    }

    public static ResponseBase cancelJoinRoom(String serverTemplate, int roomId, String guid)
            throws IOException, JSONException, ServerException {
        checkMember(guid);
        synchronized (rooms()) {
            Room room = find(roomId);
            ResponseCode refusal = refusal(room, guid);
            if (refusal != null && refusal != ResponseCode.RejectForVerify) return answer(refusal);
            return answer(room.applicants.remove(guid) ? ResponseCode.Normal : ResponseCode.NoPermission);
        }
    }

    public static ResponseBase leaveRoom(String serverTemplate, int roomId, String guid)
            throws IOException, JSONException, ServerException {
        checkMember(guid);
        synchronized (rooms()) {
            Room room = find(roomId);
            ResponseCode refusal = refusal(room, guid);
            if (refusal != null) return answer(refusal);
            room.managers.remove(guid);
            return answer(room.members.remove(guid) ? ResponseCode.Normal : ResponseCode.NoPermission);
        }
    }

    /** Only the creator disbands a room. */
    public static ResponseBase disbandRoom(String serverTemplate, int roomId, String guid)
            throws IOException, JSONException, ServerException {
        checkMember(guid);
        synchronized (rooms()) {
            Room room = find(roomId);
            ResponseCode refusal = refusal(room, guid);
            if (refusal != null) return answer(refusal);
            if (room.positionOf(guid) != SpeakerType.Self) return answer(ResponseCode.NoPermission);
            room.disbanded = true;
            return answer(ResponseCode.Normal);
        }
    }

    /** The creator or a manager puts a member out of the room and onto its blacklist. */
    public static ResponseBase banMember(String serverTemplate, String guid, int roomId, int targetMemberId)
            throws IOException, JSONException, ServerException {
        checkMember(guid);
        synchronized (rooms()) {
            Room room = find(roomId);
            ResponseCode refusal = refusal(room, guid);
            if (refusal != null) return answer(refusal);
            String target = guidOf(targetMemberId);
            if (!manages(room, guid) || target == null || target.equals(room.creator)) return answer(ResponseCode.NoPermission);
            room.members.remove(target);
            room.managers.remove(target);
            room.blacklist.add(target);
            return answer(ResponseCode.Normal);
        }
    }

    public static ResponseBase reportMember(String serverTemplate, String guid, int roomId, int targetMemberId)
            throws IOException, JSONException, ServerException {
        checkMember(guid);
        synchronized (rooms()) {
            ResponseCode refusal = refusal(find(roomId), guid);
            if (refusal != null) return answer(refusal);
        }
        StandInServer.INSTANCE.<Report>table(REPORTS).add(new Report(roomId, guid, targetMemberId));
        return answer(ResponseCode.Normal);
    }

    /** How many join requests wait, for the room's creator and managers. */
    public static ResponseVerifyCount getUnreadVerifyCount(String serverTemplate, int roomId, String guid)
            throws IOException, JSONException, ServerException {
        checkMember(guid);
        ResponseVerifyCount response = new ResponseVerifyCount();
        synchronized (rooms()) {
            Room room = find(roomId);
            ResponseCode refusal = refusal(room, guid);
            if (refusal == null && !manages(room, guid)) refusal = ResponseCode.NoPermission;
            response.responseCode = (refusal == null ? ResponseCode.Normal : refusal).getValue();
            if (refusal == null) response.unreadVerifyCount = room.applicants.size();
        }
        return response;
    }

    /** The members who opened the live rooms that show this stream. */
    public static ResponseYoutubeViewerCount GetYoutubeLiveViews(String serverTemplate, String liveUrl)
            throws IOException, JSONException, ServerException {
        ResponseYoutubeViewerCount response = new ResponseYoutubeViewerCount();
        Set<String> viewers = new HashSet<>();
        synchronized (rooms()) {
            for (Room room : rooms()) if (liveUrl.equals(room.liveUrl)) viewers.addAll(room.viewers);
        }
        response.count = viewers.size();
        response.responseCode = ResponseCode.Normal.getValue();
        return response;
    }

    public static ResponseStickers getAllStickers(String serverTemplate) throws IOException, JSONException, ServerException {
        ResponseStickers response = new ResponseStickers();
        response.stickers.addAll(StandInServer.INSTANCE.<Stickers>table(STICKERS));
        response.responseCode = ResponseCode.Normal.getValue();
        return response;
    }

    /** The member's rooms of the kinds asked for (only the rooms it created are kept apart). */
    public static ResponseAllRooms getRoomsByMember(String serverTemplate, String guid, ArrayList<Enumeration.RequestRoomType> types)
            throws IOException, JSONException, ServerException {
        checkMember(guid);
        ResponseAllRooms response = new ResponseAllRooms();
        if (types.contains(Enumeration.RequestRoomType.CreateByMe)) {
            response.myCreatedRooms = new ArrayList<>();
            synchronized (rooms()) {
                for (Room room : rooms()) {
                    if (room.disbanded || !guid.equals(room.creator)) continue;
                    SimpleRoom simple = new SimpleRoom();
                    simple.roomId = room.roomId;
                    simple.title = room.title;
                    simple.imageName = room.imageName;
                    response.myCreatedRooms.add(simple);
                }
            }
        }
        response.responseCode = ResponseCode.Normal.getValue();
        return response;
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
