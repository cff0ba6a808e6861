// Stand-in for the maker's mobilebackend library: the chat (CMTalk) service's enumerations.
package com.privovio.mobilebackend.cmtalk.variable;

public class Enumeration {
    public enum ResponseCode {
        Normal(1), NoPermission(2), RoomNotFound(3), ChatRoomDisband(4), RejectForBlackList(5), RejectForVerify(6);

        private final int value;

        ResponseCode(int value) { this.value = value; }

        public int getValue() { return value; }

        /** The code of a value; an unknown value reads as NoPermission. */
        public static ResponseCode fromInt(int value) {
            for (ResponseCode code : values()) if (code.value == value) return code;
            return NoPermission;
        }
    }

    /** Which rooms a room list asks for: the official ones, those the member joined, or created. */
    public enum RequestRoomType {
        Official, Joined, CreateByMe
    }

    /** The member's place in a room: its creator, a manager, a member, or none of them. */
    public enum SpeakerType {
        Self, Manager, Other, Visitor
    }

    public enum RoomType {
        Normal, Bot, Live;

        public int getValue() { return ordinal(); }
    }

    /** A join request in a room that needs verification. */
    public enum ApplyStatus {
        None, Verifying, VerifyPass
    }

    public enum MessageType {
        Text, Sticker, Image, Invite
    }
}
