// Stand-in for the maker's mobilebackend library: the messages posted since the member last read a room.
package com.privovio.mobilebackend.cmtalk.variable;

import com.privovio.mobilebackend.generalTools.ResponseBase;

import java.util.ArrayList;

public class ResponseNewMessage extends ResponseBase {
    public ArrayList<MessageInfo> newMessages = new ArrayList<>();
    /** Seconds until the next poll. */
    public int nextInterval;
}
