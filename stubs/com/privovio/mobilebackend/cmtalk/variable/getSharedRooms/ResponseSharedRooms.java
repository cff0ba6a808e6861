// Stand-in for the maker's mobilebackend library: the rooms a member may post an invite into.
package com.privovio.mobilebackend.cmtalk.variable.getSharedRooms;

import com.privovio.mobilebackend.generalTools.ResponseBase;

import java.util.List;

public class ResponseSharedRooms extends ResponseBase {
    public List<SharedRoomInfo> sharedRoomInfoList;
}
