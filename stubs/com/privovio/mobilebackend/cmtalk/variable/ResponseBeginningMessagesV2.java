// Stand-in for the maker's mobilebackend library: a room's opening state for the member.
package com.privovio.mobilebackend.cmtalk.variable;

import com.privovio.mobilebackend.generalTools.ResponseBase;

import java.util.ArrayList;

public class ResponseBeginningMessagesV2 extends ResponseBase {
    public Enumeration.SpeakerType selfPosition;
    public boolean isJoined;
    public int statusCode;
    public int memberCount;
    public boolean isVerify;
    public Enumeration.ApplyStatus verifyStatus;
    public Enumeration.RoomType roomType;
    public String liveUrl;
    /** Messages the member has read already (the latest of them). */
    public ArrayList<MessageInfo> additionalMessages = new ArrayList<>();
    /** Messages the member has not read yet. */
    public ArrayList<MessageInfo> lastMessages = new ArrayList<>();
    public String offerDetail;
    public String creator;
    public int timeLeft;
}
