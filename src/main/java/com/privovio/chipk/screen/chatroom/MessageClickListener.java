/*
 * Forwards a click on a chat message view to ChatRoomActivity.onMessageItemClick, passing the
 * message info, its containing group and the two text views captured at construction, plus the
 * view that was clicked. It keeps no state beyond these final references.
 */
package com.privovio.chipk.screen.chatroom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privovio.mobilebackend.cmtalk.variable.MessageInfo;

public final class MessageClickListener implements View.OnClickListener
{
   public final ChatRoomActivity activity;
   public final MessageInfo info;
   public final ViewGroup group;
   public final TextView firstText;
   public final TextView secondText;
   
   public MessageClickListener(ChatRoomActivity activity, MessageInfo info, ViewGroup group, TextView firstText, TextView secondText)
   {
      this.activity = activity;
      this.info = info;
      this.group = group;
      this.firstText = firstText;
      this.secondText = secondText;
   }

   @Override
   public final void onClick(View view)
   {
      this.activity.onMessageItemClick(this.info, this.group, this.firstText, this.secondText, view);
   }
}
