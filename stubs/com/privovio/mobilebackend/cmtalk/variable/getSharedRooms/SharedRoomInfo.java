// Stand-in for the maker's mobilebackend library: a chat room a member may post an invite into.
package com.privovio.mobilebackend.cmtalk.variable.getSharedRooms;

import com.privovio.mobilebackend.cmtalk.variable.Enumeration;

public class SharedRoomInfo {
    public int roomId;
    public String title;
    public Enumeration.RequestRoomType type;
}
