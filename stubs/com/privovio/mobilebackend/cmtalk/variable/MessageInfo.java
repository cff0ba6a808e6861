// Stand-in for the maker's mobilebackend library: one chat room message.
package com.privovio.mobilebackend.cmtalk.variable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageInfo {
    public long messageId;
    public Enumeration.MessageType messageType;
    /** The text, sticker or image address, or the invited room's id. */
    public String message;
    public int memberId;
    public String memberName;
    public String memberImage;
    public Enumeration.SpeakerType speakerType;
    public long time;
    /** The one member a private message is for; 0 for the whole room. */
    public int targetMemberId;

    /** A copy ordered by message id, ascending or descending. */
    public static List OrderMessages(List<MessageInfo> messages, boolean ascending) {
        ArrayList<MessageInfo> ordered = new ArrayList<>(messages);
        Comparator<MessageInfo> byId = (a, b) -> Long.compare(a.messageId, b.messageId);
        Collections.sort(ordered, ascending ? byId : Collections.reverseOrder(byId));
        return ordered;
    }
}
