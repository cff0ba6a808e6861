// Stand-in for the maker's mobilebackend library: the chat (CMTalk) service's enumerations.
package com.privovio.mobilebackend.cmtalk.variable;

public class Enumeration {
    public enum ResponseCode {
        Normal(0), NoPermission(1), RoomNotFound(2);

        private final int value;

        ResponseCode(int value) { this.value = value; }

        public int getValue() { return value; }
    }

    /** Which rooms a room list asks for: the official ones, or those the member joined. */
    public enum RequestRoomType {
        Official, Joined
    }
}
