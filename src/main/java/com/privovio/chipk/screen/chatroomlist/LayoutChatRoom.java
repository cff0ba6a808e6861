/*
 * Immutable. getView in ChatRoomListAdapter reads type to pick the styling, and headers are built
 * with RoomId 0.
 */
package com.privovio.chipk.screen.chatroomlist;

/**
 * A row of a chat room list: a section header, or a room the member may share into.
 */
public class LayoutChatRoom {
    public enum Type {
        Header, Shared
    }

    public final Type type;
    public final int RoomId;
    public final String Title;

    public LayoutChatRoom(Type type, int roomId, String title) {
        this.type = type;
        this.RoomId = roomId;
        this.Title = title;
    }
}
