// Stand-in for the maker's mobilebackend library: a member's rooms by the kinds asked for.
package com.privovio.mobilebackend.cmtalk.variable.getRoomsByMember;

import com.privovio.mobilebackend.generalTools.ResponseBase;

import java.util.ArrayList;

public class ResponseAllRooms extends ResponseBase {
    public ArrayList<SimpleRoom> myCreatedRooms;
}
