// Stand-in for the maker's mobilebackend library: a page of older messages of a room.
package com.privovio.mobilebackend.cmtalk.variable;

import com.privovio.mobilebackend.generalTools.ResponseBase;

import java.util.ArrayList;

public class ResponseOldMessage extends ResponseBase {
    public ArrayList<MessageInfo> readMessages = new ArrayList<>();
}
