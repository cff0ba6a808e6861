/*
 * Finds the views of the chat room layout and holds them, so callers reach them as typed fields
 * instead of looking them up by id. Both inflate overloads inflate the layout and pass its root to
 * bind. bind runs the private constructor, which looks up every view, and then rejects the result
 * if any lookup came back null. Because the constructor is private and bind throws on any null,
 * every instance a caller receives has all of its fields set. The root must be a RelativeLayout,
 * and the lookups search only inside its tree.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

/**
 * Binding for R.layout.activity_chat_room: the chat room's bars, message list, offer and live
 * panels, sticker panel and guide mask, under a RelativeLayout root.
 */
public final class ActivityChatRoomBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, typed as the layout's RelativeLayout root.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names come from the ids looked up in the constructor, with underscores dropped and the
   * next letter capitalized, so linearLayout_topBar becomes linearLayoutTopBar.
   */
  @NonNull
  public final LinearLayout linearLayoutTopBar;

  @NonNull
  public final LinearLayout linearLayoutBottomBar;

  @NonNull
  public final LinearLayout linearLayoutCenterRegion;

  @NonNull
  public final RelativeLayout progressView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button buttonRollToBottom;

  @NonNull
  public final FrameLayout liveLayout;

  @NonNull
  public final WebView liveWebView;

  @NonNull
  public final TextView textViewLiveMemberCount;

  @NonNull
  public final LinearLayout layoutOfferSelect;

  @NonNull
  public final TextView textViewLiveLine;

  @NonNull
  public final LinearLayout layoutOffer;

  @NonNull
  public final LinearLayout linearlayoutTimeLeft;

  @NonNull
  public final TextView offerTimeLeft;

  @NonNull
  public final WebView offerWebView;

  @NonNull
  public final TextView textViewChatRoomOnlinePeople;

  @NonNull
  public final TextView liveCreatorText;

  @NonNull
  public final TextView liveTitleText;

  @NonNull
  public final TextView liveTimeText;

  @NonNull
  public final Button buttonOfferDisplay;

  @NonNull
  public final Button buttonChatroomDisplay;

  @NonNull
  public final TextView privateMessageGuideMask;

  @NonNull
  public final TextView countDownText;

  @NonNull
  public final TextView countDownTimeText;

  @NonNull
  public final LinearLayout countDownLayout;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final ImageButton imageButtonSetting;

  @NonNull
  public final ImageButton imageButtonShare;

  @NonNull
  public final ImageButton imageButtonSendInvite;

  @NonNull
  public final LinearLayout linearlayoutSendinvite;

  /**
   * The view with id linearLayour_main is held as a FrameLayout. The constructor's assignment
   * fails with ClassCastException if the layout puts another class there.
   */
  @NonNull
  public final FrameLayout linearLayourMain;

  @NonNull
  public final ListView listViewMessage;

  @NonNull
  public final LinearLayout layoutConfirmDeleteMessage;

  @NonNull
  public final Button buttonConfirmDeleteMessage;

  @NonNull
  public final LinearLayout linearlayoutSendmessage;

  @NonNull
  public final ImageButton buttonSendMessage;

  @NonNull
  public final EditText editTextMessage;

  @NonNull
  public final ImageButton buttonAddToGallery;

  @NonNull
  public final LinearLayout StickerView;

  @NonNull
  public final LinearLayout linearLayoutViewEmpty;

  @NonNull
  public final ImageButton buttonShowSticker;

  @NonNull
  public final Button buttonJoinRoom;

  @NonNull
  public final LinearLayout linearLayourApply;

  @NonNull
  public final FrameLayout frameLayoutButtonVerify;

  @NonNull
  public final ImageView imageViewButtonVerify;

  @NonNull
  public final TextView textViewButtonVerify;

  @NonNull
  public final FrameLayout frameLayoutButtonCancelVerify;

  @NonNull
  public final Button buttonVerify;

  /**
   * Bound to Button_Cancel_Verify; the capitals in the id carry into the field name, as with
   * StickerView.
   */
  @NonNull
  public final Button ButtonCancelVerify;

  @NonNull
  public final ImageButton buttonUsedSticker;

  /**
   * Looks up every view by its id and stores it, whether it is null or not. Nothing is checked
   * here, which is why only bind calls this constructor. Each assignment casts the found view to
   * the field's type, so a view of the wrong class throws ClassCastException here, before bind's
   * null check runs.
   */
  private ActivityChatRoomBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
    linearLayoutTopBar = rootView.findViewById(R.id.linearLayout_topBar);
    linearLayoutBottomBar = rootView.findViewById(R.id.linearLayout_bottomBar);
    linearLayoutCenterRegion = rootView.findViewById(R.id.linearLayout_centerRegion);
    progressView = rootView.findViewById(R.id.progressView);
    progressBar = rootView.findViewById(R.id.progressBar);
    buttonRollToBottom = rootView.findViewById(R.id.button_rollToBottom);
    liveLayout = rootView.findViewById(R.id.liveLayout);
    liveWebView = rootView.findViewById(R.id.liveWebView);
    textViewLiveMemberCount = rootView.findViewById(R.id.textView_liveMemberCount);
    layoutOfferSelect = rootView.findViewById(R.id.layout_offerSelect);
    textViewLiveLine = rootView.findViewById(R.id.textView_liveLine);
    layoutOffer = rootView.findViewById(R.id.layout_offer);
    linearlayoutTimeLeft = rootView.findViewById(R.id.linearlayout_timeLeft);
    offerTimeLeft = rootView.findViewById(R.id.offerTimeLeft);
    offerWebView = rootView.findViewById(R.id.offerWebView);
    textViewChatRoomOnlinePeople = rootView.findViewById(R.id.textView_chatRoomOnlinePeople);
    liveCreatorText = rootView.findViewById(R.id.liveCreatorText);
    liveTitleText = rootView.findViewById(R.id.liveTitleText);
    liveTimeText = rootView.findViewById(R.id.liveTimeText);
    buttonOfferDisplay = rootView.findViewById(R.id.button_offerDisplay);
    buttonChatroomDisplay = rootView.findViewById(R.id.button_chatroomDisplay);
    privateMessageGuideMask = rootView.findViewById(R.id.privateMessageGuideMask);
    countDownText = rootView.findViewById(R.id.countDownText);
    countDownTimeText = rootView.findViewById(R.id.countDownTimeText);
    countDownLayout = rootView.findViewById(R.id.countDownLayout);
    imageButtonBack = rootView.findViewById(R.id.imageButton_back);
    imageButtonSetting = rootView.findViewById(R.id.imageButton_setting);
    imageButtonShare = rootView.findViewById(R.id.imageButton_share);
    imageButtonSendInvite = rootView.findViewById(R.id.imageButton_sendInvite);
    linearlayoutSendinvite = rootView.findViewById(R.id.linearlayout_sendinvite);
    linearLayourMain = rootView.findViewById(R.id.linearLayour_main);
    listViewMessage = rootView.findViewById(R.id.listView_message);
    layoutConfirmDeleteMessage = rootView.findViewById(R.id.layout_confirm_delete_message);
    buttonConfirmDeleteMessage = rootView.findViewById(R.id.button_confirm_delete_message);
    linearlayoutSendmessage = rootView.findViewById(R.id.linearlayout_sendmessage);
    buttonSendMessage = rootView.findViewById(R.id.button_sendMessage);
    editTextMessage = rootView.findViewById(R.id.editText_message);
    buttonAddToGallery = rootView.findViewById(R.id.button_addToGallery);
    StickerView = rootView.findViewById(R.id.StickerView);
    linearLayoutViewEmpty = rootView.findViewById(R.id.linearLayout_viewEmpty);
    buttonShowSticker = rootView.findViewById(R.id.button_showSticker);
    buttonJoinRoom = rootView.findViewById(R.id.button_joinRoom);
    linearLayourApply = rootView.findViewById(R.id.linearLayour_apply);
    frameLayoutButtonVerify = rootView.findViewById(R.id.frameLayout_button_verify);
    imageViewButtonVerify = rootView.findViewById(R.id.imageView_button_verify);
    textViewButtonVerify = rootView.findViewById(R.id.textView_button_verify);
    frameLayoutButtonCancelVerify = rootView.findViewById(R.id.frameLayout_button_cancel_verify);
    buttonVerify = rootView.findViewById(R.id.button_verify);
    ButtonCancelVerify = rootView.findViewById(R.id.Button_Cancel_Verify);
    // Last lookup. A view added to the layout needs a field, a line here and a term in bind's null
    // test, or it is never checked.
    buttonUsedSticker = rootView.findViewById(R.id.button_usedSticker);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that was passed to bind, the one view whose tree holds every
    // field.
    return rootView;
  }

  @NonNull
  public static ActivityChatRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent with false, so the inflater can build layout params that fit that parent
    // while the next lines do the attaching. The root is attached, if asked, before bind looks up
    // its views.
    View root = inflater.inflate(R.layout.activity_chat_room, parent, false);
    // attachToParent set to true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** rootView has to be the layout's RelativeLayout with every bound view in it. */
  @NonNull
  public static ActivityChatRoomBinding bind(@NonNull View rootView) {
    // Runs every lookup first. The cast makes a root of any other class fail here with
    // ClassCastException rather than with the missing-view message.
    ActivityChatRoomBinding binding = new ActivityChatRoomBinding((RelativeLayout) rootView);
    // One combined test over every field, so the message below does not say which view was absent.
    // To find it, compare the ids in the constructor against the layout.
    if (binding.linearLayoutTopBar == null || binding.linearLayoutBottomBar == null ||
        binding.linearLayoutCenterRegion == null || binding.progressView == null || binding.progressBar == null ||
        binding.buttonRollToBottom == null || binding.liveLayout == null || binding.liveWebView == null ||
        binding.textViewLiveMemberCount == null || binding.layoutOfferSelect == null ||
        binding.textViewLiveLine == null || binding.layoutOffer == null || binding.linearlayoutTimeLeft == null ||
        binding.offerTimeLeft == null || binding.offerWebView == null || binding.textViewChatRoomOnlinePeople == null ||
        binding.liveCreatorText == null || binding.liveTitleText == null || binding.liveTimeText == null ||
        binding.buttonOfferDisplay == null || binding.buttonChatroomDisplay == null ||
        binding.privateMessageGuideMask == null || binding.countDownText == null || binding.countDownTimeText == null ||
        binding.countDownLayout == null || binding.imageButtonBack == null || binding.imageButtonSetting == null ||
        binding.imageButtonShare == null || binding.imageButtonSendInvite == null ||
        binding.linearlayoutSendinvite == null || binding.linearLayourMain == null || binding.listViewMessage == null ||
        binding.layoutConfirmDeleteMessage == null || binding.buttonConfirmDeleteMessage == null ||
        binding.linearlayoutSendmessage == null || binding.buttonSendMessage == null ||
        binding.editTextMessage == null || binding.buttonAddToGallery == null || binding.StickerView == null ||
        binding.linearLayoutViewEmpty == null || binding.buttonShowSticker == null || binding.buttonJoinRoom == null ||
        binding.linearLayourApply == null || binding.frameLayoutButtonVerify == null ||
        binding.imageViewButtonVerify == null || binding.textViewButtonVerify == null ||
        binding.frameLayoutButtonCancelVerify == null || binding.buttonVerify == null ||
        binding.ButtonCancelVerify == null || binding.buttonUsedSticker == null) {
      // Any single null field makes bind throw rather than return a partly filled binding.
      throw new NullPointerException("Missing required view in activity_chat_room");
    }
    return binding;
  }
}
