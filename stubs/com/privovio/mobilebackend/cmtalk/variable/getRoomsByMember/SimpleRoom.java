// Stand-in for the maker's mobilebackend library: a room in a member's room list.
package com.privovio.mobilebackend.cmtalk.variable.getRoomsByMember;

public class SimpleRoom {
    public int roomId;
    public String title;
    public String imageName;
}
