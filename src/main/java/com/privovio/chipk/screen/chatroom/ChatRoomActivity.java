/*
 * Runs one chat room screen. It loads stock names first, then builds the layout, fetches the
 * room's opening messages and state, and polls for new messages while the activity is resumed.
 * Each server call runs in an AsyncTask on the thread pool and reports back through a weak
 * reference to one of the on...Response or onRoomInitMessageResult handlers. Those handlers update
 * the shared fields (role, join and verify state, room type, oldest loaded message id) and switch
 * the bottom area between the send bar, join button, apply panel and delete-confirm bar. Scrolling
 * to the top pages in older messages, and long presses add floating copy and delete buttons to the
 * root view. Rooms with an offer show an HTML panel and a once-per-second countdown driven by a
 * Handler, which onPause stops and onResume restarts.
 */
package com.privovio.chipk.screen.chatroom;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.privovio.chipk.R;
import com.privovio.chipk.databinding.ActivityChatRoomBinding;
import com.privovio.chipk.databinding.LayoutStickerFolderIconBinding;
import com.privovio.chipk.extension.ActivityExtKt;
import com.privovio.chipk.internal.Stock;
import com.privovio.chipk.screen.BaseActivity;
import com.privovio.chipk.screen.chatroom.variable.ChatRoomEvent;
import com.privovio.chipk.screen.chatroom.variable.PrivateInviteRoom;
import com.privovio.chipk.screen.managementMember.ManagementMemberActivity;
import com.privovio.chipk.screen.trial.TrialDialogKt;
import com.privovio.chipk.screen.webview.WebViewActivity;
import com.privovio.mobilebackend.cmtalk.CMTalkService;
import com.privovio.mobilebackend.cmtalk.variable.Enumeration;
import com.privovio.mobilebackend.cmtalk.variable.Enumeration.ApplyStatus;
import com.privovio.mobilebackend.cmtalk.variable.Enumeration.MessageType;
import com.privovio.mobilebackend.cmtalk.variable.Enumeration.RequestRoomType;
import com.privovio.mobilebackend.cmtalk.variable.Enumeration.ResponseCode;
import com.privovio.mobilebackend.cmtalk.variable.Enumeration.RoomType;
import com.privovio.mobilebackend.cmtalk.variable.Enumeration.SpeakerType;
import com.privovio.mobilebackend.cmtalk.variable.MessageInfo;
import com.privovio.mobilebackend.cmtalk.variable.ResponseBeginningMessagesV2;
import com.privovio.mobilebackend.cmtalk.variable.ResponseOldMessage;
import com.privovio.mobilebackend.cmtalk.variable.ResponseVerifyCount;
import com.privovio.mobilebackend.cmtalk.variable.ResponseYoutubeViewerCount;
import com.privovio.mobilebackend.cmtalk.variable.getAllStickers.ResponseStickers;
import com.privovio.mobilebackend.cmtalk.variable.getAllStickers.Stickers;
import com.privovio.mobilebackend.cmtalk.variable.getRoomsByMember.ResponseAllRooms;
import com.privovio.mobilebackend.cmtalk.variable.getRoomsByMember.SimpleRoom;
import com.privovio.mobilebackend.generalTools.AutoResizeTextView;
import com.privovio.mobilebackend.generalTools.PermissionException;
import com.privovio.mobilebackend.generalTools.ResponseBase;
import com.privovio.mobilebackend.generalTools.ServerException;
import com.privovio.mobilebackend.generalTools.Tools;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import module.SharedPreferencesManager;
import module.chipk.ColorCollection;
import module.chipk.CommonMethod;
import module.chipk.DateTimeConvert;
import module.chipk.FirebaseEvent;
import module.chipk.FlurryModule;
import module.chipk.PrivateMessageGuide;
import module.cmtalk.CMTalkMethod;
import module.cmtalk.CancelJoinRoomTask;
import module.cmtalk.DisbandChatRoomTask;
import module.cmtalk.ImageMethod;
import module.cmtalk.LeaveChatRoomTask;
import module.cmtalk.StickerImageCache;
import module.cmtalk.StockParser;
import module.tool.GoToPageMethod;
import module.usecase.stocknamemap.StockNameData;
import module.usecase.stocknamemap.StockNameMappingUseCase;

import org.json.JSONException;
import org.koin.java.KoinJavaComponent;

import variable.Const;
import variable.ErrorHandleSet;

/**
 * Receives polled message batches through OnRefreshUi. It also passes itself as the ChatRoomEvent
 * listener to MessageAdapter and PrivateMessageAlertDialog, which call back for delete counts and
 * member actions.
 */
public class ChatRoomActivity extends BaseActivity implements PollingNewMessageManagement.OnRefreshUi, ChatRoomEvent {

    /**
     * Default log tag. onCreate compares it with the overridable TAG field to decide whether to
     * show the private-message guide.
     */
    private static final String CLASS_TAG = "ChatRoomActivity";

    /**
     * Longest room name shown in the title bar. A longer name keeps its first TITLE_LIMIT - 1
     * characters plus "...", so a 12-character name shows 9 characters and an ellipsis, while a
     * name of exactly 10 characters is shown whole.
     */
    private static final int TITLE_LIMIT = 10;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. They must stay
     * distinct from each other and from PICK_IMAGE so each result reaches the right branch.
     */
    private static final int EDIT_CHAT_ROOM_RESPONSE_CODE = 1001;
    private static final int SHARE_ROOM_LIST_VIEW_RESPONSE_CODE = 1002;
    private static final int PICK_IMAGE = 201;
    private String mTitle;

    /**
     * The user's role in the room, copied from the room-init response and set to Other after a
     * confirmed join. It decides which menu items, long-press buttons, send-button colors and
     * report/ban dialogs apply.
     */
    private Enumeration.SpeakerType mSelfPosition;

    private Button mButtonJoinRoom;
    private TextView mChatRoomMemberCountTextView;
    private TextView mChatRoomNameTextView;
    private LinearLayout mLinearLayoutApplyView;
    private EditText mMessageText;
    /**
     * Room type from the room-init response. It selects the live-room layout, the share link's
     * type parameter, whether the invite menu item exists and the room label sent with post
     * analytics.
     */
    private Enumeration.RoomType mRoomType;
    protected View mSendInviteView;
    private Button mButton_Verify;
    private FrameLayout mFrameLayout_Button_Verify;
    private ImageView mImageView_Button_Verify;
    private TextView mTextView_Button_Verify;
    private FrameLayout mFrameLayout_Button_Cancel_Verify;
    private LinearLayout mLinearLayoutDeleteMessage;
    private Button mButtonConfirmDeleteMessage;
    private View mLinearLayoutSendMessage;
    private ImageButton mImageButtonSetting;
    private PopupMenu mPopupMenuSetting;
    private ListView mMessagesList;

    /**
     * Mirrors whether the invite view is showing, so onRefresh only toggles it back when it is
     * actually visible.
     */
    private boolean mIsShowSendInviteView = false;
    /**
     * Tracks whether the roll-to-bottom button is still on screen. The scroll and layout listeners
     * check it so they only hide the button once.
     */
    private boolean mIsRollToBottomVisible = true;
    private Button mRollToBottom_Button;
    /**
     * Both flags are refreshed on every onScroll call and read when scrolling settles in
     * onScrollStateChanged.
     */
    private boolean mIsScrollTop;
    private boolean mIsScrollBottom;
    private ImageButton mAddToGalleryButton;
    private FrameLayout mMainView;
    private ImageButton mSendButton;
    private PollingNewMessageManagement mPollingManagement;
    protected LinearLayout mStickerView;
    private ProgressBar mProgressBar;
    private RelativeLayout mProgressView;
    private PrivateMessageAlertDialog mPrivateMessageDialog;
    private MessageAdapter mMessageAdapter;

    private StockParser mStockParser;

    private ArrayList<Stickers> mStickers;

    /**
     * Current room id. turnToNewChatRoom can reassign it without recreating the activity.
     */
    private int mRoomId;
    /**
     * Smallest message id loaded so far, sent to OldMessageTask as the paging cursor. It starts at
     * Long.MAX_VALUE so the first Math.min in updateMinMessageId takes the batch's id, and it is
     * reset the same way when switching rooms.
     */
    private long mMinMessageId = Long.MAX_VALUE;
    /**
     * Prevents overlapping old-message requests. It is set before OldMessageTask starts and
     * cleared in that task's onPostExecute on both the success and error paths.
     */
    private boolean mIsLoadingOldMessage = false;
    /**
     * Start and end times in milliseconds from the launch extras. The start time drives the
     * pre-start countdown, and both times format the offer's time range.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * Status code from room init, handed to the polling manager when polling starts after init or
     * after a join.
     */
    private int mStatusCode;
    /**
     * Number of pending join requests awaiting approval. It feeds the badge beside the settings
     * button and the suffix on the member-management menu item.
     */
    private int mUnReadVerifyCount;
    /**
     * Wall-clock time at which the current resumed stretch began. onPause logs the elapsed seconds
     * from it.
     */
    private long mStayTimeStamp;
    /**
     * True when the screen was opened from a link or a notification. The back button and the
     * blacklist dialog then open the chat room list before finishing.
     */
    private boolean mIsFromUrlOrPushing = false;
    /**
     * Full, untruncated room name. It becomes the join-success dialog's title, while the text view
     * shows the truncated form.
     */
    private String mChatRoomName;
    /**
     * Becomes true only after a Normal room-init response. It gates the polling restart in
     * onResume and the roll-button check in the layout listener, and turnToNewChatRoom clears it.
     */
    private boolean mIsGetRoomInit = false;
    /**
     * The sticker folder bar is built once per activity, and this flag marks that it has been
     * built.
     */
    private boolean mIsInitFolder = false;
    /**
     * Index 0 holds the recently-used-stickers button, followed by one button per entry of
     * mStickers in order, so folder i sits at index i + 1.
     */
    private ArrayList<ImageButton> mFolderImgButtons = new ArrayList<>();
    
    /**
     * Member count from room init, passed to the member-management screen.
     */
    protected int mMemberCount;
    private boolean mIsJoined;
    /**
     * True when the room requires approval to join. It switches the not-joined UI to the apply
     * panel and enables pending-request counts.
     */
    private boolean mIsVerify;

    protected LinearLayout mTopBarLinearLayout;
    protected LinearLayout mBottomBarLinearLayout;
    protected LinearLayout mCenterRegionLinearLayout;
    protected FrameLayout mLiveLayout;
    protected WebView mLiveWebView;
    protected TextView mLiveMemberCountTextView;

    /**
     * Offer tab views, shown or hidden by room init depending on whether the response carries
     * offer HTML. mHasOffer records that outcome.
     */
    protected LinearLayout mOfferSelect = null;
    protected TextView mOfferSelectBottomLine = null;
    protected boolean mHasOffer = false;
    private LinearLayout mOfferLayout = null;
    private LinearLayout mOfferTimeLayout = null;
    private TextView mTimeLeftText = null;
    private WebView mOfferWebView = null;
    private Button mOfferSelectButton = null;
    /**
     * Bound to the looper of the thread that constructs the activity, which is the main thread, so
     * CountDownRunnable can touch views directly.
     */
    private final Handler mTimeLeftHandler = new Handler(Looper.myLooper());
    private CountDownRunnable mCountDownRunnable;
    /**
     * Remaining offer seconds taken from the room-init response. Each countdown tick lowers it by
     * one, and onResume also subtracts the time spent paused.
     */
    private int mTimeLeftSecond = 0;
    /**
     * Wall-clock time of the last pause. Zero means there is no paused interval left to subtract.
     */
    private long mTimeOnPause = 0;
    private TextView mOfferCreatorText;
    private TextView mOfferTitleText;
    private TextView mOfferTimeText;

    /**
     * Holds the stock-name subscription so onDestroy can cancel it before its result arrives.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected ActivityChatRoomBinding binding;

    /**
     * Protected and reassignable, so a subclass can replace it. RoomDataRequestTask logs under it,
     * and onCreate shows the guide mask only while it still equals CLASS_TAG.
     */
    protected String TAG = CLASS_TAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChatRoomBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        mTopBarLinearLayout = binding.linearLayoutTopBar;
        mBottomBarLinearLayout = binding.linearLayoutBottomBar;
        mCenterRegionLinearLayout = binding.linearLayoutCenterRegion;
        mProgressView = binding.progressView;
        mProgressBar = binding.progressBar;
        mRollToBottom_Button = binding.buttonRollToBottom;
        mLiveLayout = binding.liveLayout;
        mLiveWebView = binding.liveWebView;
        mLiveMemberCountTextView = binding.textViewLiveMemberCount;

        mOfferSelect = binding.layoutOfferSelect;
        mOfferSelectBottomLine = binding.textViewLiveLine;
        mOfferLayout = binding.layoutOffer;
        mOfferTimeLayout = binding.linearlayoutTimeLeft;
        mTimeLeftText = binding.offerTimeLeft;
        mOfferWebView = binding.offerWebView;
        mChatRoomMemberCountTextView = binding.textViewChatRoomOnlinePeople;
        mOfferCreatorText = binding.liveCreatorText;
        mOfferTitleText = binding.liveTitleText;
        mOfferTimeText = binding.liveTimeText;

        mOfferSelectButton = binding.buttonOfferDisplay;
        // The offer and chat buttons act as a two-tab switch. Offer highlights its text and shows
        // the offer panel with its time row, while chat un-highlights it and hides both.
        mOfferSelectButton.setOnClickListener((View v) -> {
            mOfferSelectButton.setTextColor(ContextCompat.getColor(this, R.color.button_white_highlight));
            mOfferLayout.setVisibility(View.VISIBLE);
            mOfferTimeLayout.setVisibility(View.VISIBLE);
        });
        Button mChatRoomSelectButton = binding.buttonChatroomDisplay;
        mChatRoomSelectButton.setOnClickListener((View v) -> {
            mOfferSelectButton.setTextColor(ContextCompat.getColor(this, R.color.button_white_nohighlight));
            mOfferLayout.setVisibility(View.GONE);
            mOfferTimeLayout.setVisibility(View.GONE);
        });

        Bundle bundle = getIntent().getExtras();
        int onlinePeople;
        // Without extras the screen falls back to room 0 and an empty title. With extras, a
        // missing chatRoomName key yields null, which setChatRoomNameTitle accepts.
        if (bundle == null) {
            mRoomId = 0;
            mIsFromUrlOrPushing = false;
            mTitle = "";
            mStartTime = 0;
            mEndTime = 0;
            onlinePeople = 0;
        } else {
            mRoomId = bundle.getInt("roomId", 0);
            mIsFromUrlOrPushing = bundle.getBoolean("fromUrlOrPushing", false);
            mTitle = bundle.getString("chatRoomName");
            mStartTime = bundle.getLong("startTime");
            mEndTime = bundle.getLong("endTime");
            onlinePeople = bundle.getInt("onlinePeople");
        }
        setChatRoomNameTitle(mTitle);
        // Shows the launch-time online count. Room init hides this label for live rooms.
        mChatRoomMemberCountTextView.setText(String.format("在線人數：%s人", onlinePeople));

        // The guide mask appears only for this class's own TAG and only while the guide still
        // needs showing. Touching the mask hides it and consumes the touch.
        if (TAG.equals(CLASS_TAG)) {
            if (PrivateMessageGuide.getInstance().needGuide()) {
                View view = binding.privateMessageGuideMask;
                view.setOnTouchListener((View view2, MotionEvent motionEvent) -> {
                    view2.setVisibility(View.GONE);
                    return true;
                });
                view.setVisibility(View.VISIBLE);
            }
        }
        // Created here but first posted in onResume, so the countdown only runs while the activity
        // is in the foreground.
        mCountDownRunnable = new CountDownRunnable();

        // initLayout, and therefore room loading, runs only after this stock-name request
        // finishes.
        initStockParser();
    }

    /**
     * One-second tick for the offer countdown and the pre-start countdown. Each run reposts itself
     * until the start time has passed and no offer seconds remain.
     */
    private class CountDownRunnable implements Runnable {
        @Override
        public void run() {
            // Decrements before formatting. For example, 3725 becomes 3724, giving second 4,
            // minute 62 % 60 = 2 and hour 1, which displays as "01:02:04".
            if (mTimeLeftSecond > 0) {
                mTimeLeftSecond--;
                int second = mTimeLeftSecond % 60;
                int minute = (mTimeLeftSecond / 60) % 60;
                int hour = (mTimeLeftSecond / 3600) % 60;
                mTimeLeftText.setText(
                        String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second));
            }

            long now = Calendar.getInstance().getTimeInMillis();
            // Before the start time the countdown row shows the remaining time. Once now passes
            // mStartTime the row is hidden on every later tick.
            if (now <= mStartTime) {
                binding.countDownText.setText("倒數");
                // Converts milliseconds to whole seconds. A start 90,061,000 ms away gives 90061
                // s, which createCustomTimeString renders as 1 day, 1 hour, 1 minute and 1 second.
                long startResidueTime = (mStartTime - now) / 1000;
                SpannableStringBuilder stringBuilder = createCustomTimeString(startResidueTime);
                binding.countDownTimeText.setText(stringBuilder);
            } else {
                binding.countDownLayout.setVisibility(View.GONE);
            }

            // Stops rescheduling once the start time is past and the offer timer has reached zero.
            // Otherwise the next tick is queued one second later.
            if (now > mStartTime && mTimeLeftSecond <= 0) {
                return;
            }
            mTimeLeftHandler.postDelayed(this, 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Accounts for the time the handler was stopped. A pause of 7,500 ms subtracts 7 s,
        // because toSeconds truncates, and the pause mark is then cleared so the same interval is
        // not subtracted twice.
        if (mTimeOnPause != 0) {
            long now = Calendar.getInstance().getTimeInMillis();
            long diff = TimeUnit.MILLISECONDS.toSeconds(now - mTimeOnPause);
            mTimeLeftSecond -= (int) diff;
            mTimeOnPause = 0;
        }
        mTimeLeftHandler.postDelayed(mCountDownRunnable, TimeUnit.SECONDS.toMillis(1));

        // Before room init, mRoomId's state and mSelfPosition are not yet known, so polling
        // resumes only after init. Creators and managers of approval rooms also refresh the
        // pending-request badge.
        if (mIsGetRoomInit) {
            mPollingManagement.startNewPolling(mRoomId, 0);
            Log.d("pollingTest", "onResume: startNewPolling");
            switch (mSelfPosition) {
                case Self:
                case Manager:
                    if (mIsVerify) {
                        new GetVerifyCountTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mRoomId);
                    }
                default:
            }
        }
        mStayTimeStamp = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        // Records the pause time for onResume's adjustment, stops the countdown chain and stops
        // polling. The polling manager is null if initLayout never ran, hence the null check.
        super.onPause();
        mTimeOnPause = Calendar.getInstance().getTimeInMillis();
        mTimeLeftHandler.removeCallbacks(mCountDownRunnable);
        if (mPollingManagement != null) {
            mPollingManagement.stopPolling();
            Log.d("pollingTest", "onPause:stopPolling");
        }
        // Logs how long the user stayed, measured from the last onResume, in whole seconds.
        FlurryModule.logStayInChatRoom(
                String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - mStayTimeStamp))
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK_IMAGE:
                if (resultCode == RESULT_OK && data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        String picturePath = "";
                        // Resolves the picked content URI to a file path through MediaStore's DATA
                        // column, because PostImageTask reads the image as a File.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        if (cursor != null) {
                            cursor.moveToFirst();

                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            picturePath = cursor.getString(columnIndex);
                            cursor.close();

                            // The upload runs in the background, and its result is handled in
                            // onPostImageResponse.
                            PostImageTask postImageTask = new PostImageTask(this);
                            PostImage postImage = new PostImage();
                            postImage.roomId = mRoomId;
                            postImage.imagePath = picturePath;
                            postImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, postImage);
                        }
                    }
                }
                break;
            case EDIT_CHAT_ROOM_RESPONSE_CODE:
                if (resultCode == RESULT_OK) {
                    // Keeps the previous name when the result carries no extras. It applies the
                    // same TITLE_LIMIT truncation as setChatRoomNameTitle and updates only the
                    // text view.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        mChatRoomName = extras.getString("chatRoomName");
                    }
                    String displayName = mChatRoomName;
                    if (displayName != null && displayName.length() > TITLE_LIMIT) {
                        displayName = String.format("%s...", displayName.substring(0, TITLE_LIMIT - 1));
                    }
                    mChatRoomNameTextView.setText(displayName);
                }
                break;
            case SHARE_ROOM_LIST_VIEW_RESPONSE_CODE:
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // Reads the chosen room's id and title using keys taken from string
                        // resources, then reloads this same screen for that room instead of
                        // starting a new activity.
                        int roomId = extras.getInt(getString(R.string.release_room_id));
                        String roomTitle = extras.getString(getString(R.string.release_room_title));
                        turnToNewChatRoom(roomId, roomTitle);
                    }
                }
                break;
            default:
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null && imm != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return true;
    }

    @Override
    public void onRefresh(ArrayList<MessageInfo> messageInfoArrayList, int nextInterval) {
        if (messageInfoArrayList != null && messageInfoArrayList.size() > 0) {
            if (mSelfPosition == SpeakerType.Self) {
                if (mIsShowSendInviteView) {
                    setInviteViewVisible(false);
                }
            }
            mMessageAdapter.addToUnReadMessageList(messageInfoArrayList);
            mMessageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing before super stops a late stock-name result from calling initLayout on a
        // destroyed activity.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Disables every input control first so nothing can be sent while the dialog is up. Confirming
     * the dialog finishes the activity. It needs the views bound by initLayout.
     */
    public void setChatRoomDisband() {
        mButtonJoinRoom.setEnabled(false);
        mMessageText.setEnabled(false);
        mAddToGalleryButton.setEnabled(false);
        mSendButton.setEnabled(false);
        CMTalkMethod.ShowDisbandedAlertDialog(this, (dialog, id) -> finish());
    }

    /**
     * Same lockdown as a disbanded room, plus the verify button. On confirm it opens the chat room
     * list first when the screen was reached from a link or a notification, then finishes.
     */
    public void setIsBlack() {
        mButtonJoinRoom.setEnabled(false);
        mMessageText.setEnabled(false);
        mAddToGalleryButton.setEnabled(false);
        mSendButton.setEnabled(false);
        mButton_Verify.setEnabled(false);
        CMTalkMethod.showBlockByBlackListAlertDialog(this, (dialog, which) -> {
            if (mIsFromUrlOrPushing) {
                GoToPageMethod.goToChatRoomListActivity(this);
            }
            finish();
        });
    }

    public void setReportSuccess() {
        // Shows a non-cancelable confirmation built from layout_report_success, whose single
        // button only closes it.
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_report_success, null);
        AlertDialog.Builder reportSuccess = new AlertDialog.Builder(this);
        reportSuccess.setPositiveButton("確定", null);
        reportSuccess.setView(layout);
        reportSuccess.setCancelable(false).create().show();
    }

    public void setBanSuccess() {
        // Shows a simple dismissible dialog confirming the member was removed.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("踢出成功");
        builder.setPositiveButton("確定", null);
        builder.create().show();
    }

    private void initStockParser() {
        // Loads stock names on the io scheduler and delivers them on the main thread.
        // onErrorReturnItem turns a failure into an empty list, so onSuccess still runs and the
        // layout is built with an empty parser.
        KoinJavaComponent.<StockNameMappingUseCase>get(StockNameMappingUseCase.class)
                .getAllStocks()
                .onErrorReturnItem(new ArrayList<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<StockNameData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(List<StockNameData> stockNameDataList) {
                        // Copies each id and name pair into a Stock, then builds the parser that
                        // the message adapter uses when rendering text.
                        ArrayList<Stock> stocks = new ArrayList<>();
                        for (int i = 0; i < stockNameDataList.size(); i++) {
                            stocks.add(new Stock(stockNameDataList.get(i).getId(), stockNameDataList.get(i).getName()));
                        }
                        mStockParser = new StockParser(stocks);
                        // The layout is built here, after mStockParser is set, because initLayout
                        // hands the parser to MessageAdapter.
                        initLayout();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    private void initLayout() {
        // Binds the remaining views, wires every listener, creates the adapter, registers with the
        // polling manager and finally starts the room-init request. Whichever UI state room init
        // needs must be in place before that last step.
        ImageButton imageButtonBack = binding.imageButtonBack;
        mImageButtonSetting = binding.imageButtonSetting;
        ImageButton imageButtonShare = binding.imageButtonShare;
        View imageButtonSendInvite = binding.imageButtonSendInvite;
        mSendInviteView = binding.linearlayoutSendinvite;
        mMainView = binding.linearLayourMain;
        mMessagesList = binding.listViewMessage;
        mLinearLayoutDeleteMessage = binding.layoutConfirmDeleteMessage;
        mButtonConfirmDeleteMessage = binding.buttonConfirmDeleteMessage;
        mLinearLayoutSendMessage = binding.linearlayoutSendmessage;
        mSendButton = binding.buttonSendMessage;
        mMessageText = binding.editTextMessage;
        mAddToGalleryButton = binding.buttonAddToGallery;
        mStickerView = binding.StickerView;
        LinearLayout linearLayoutViewEmpty = binding.linearLayoutViewEmpty;
        ImageButton buttonShowSticker = binding.buttonShowSticker;
        mButtonJoinRoom = binding.buttonJoinRoom;
        mLinearLayoutApplyView = binding.linearLayourApply;
        mFrameLayout_Button_Verify = binding.frameLayoutButtonVerify;
        mImageView_Button_Verify = binding.imageViewButtonVerify;
        mTextView_Button_Verify = binding.textViewButtonVerify;
        mFrameLayout_Button_Cancel_Verify = binding.frameLayoutButtonCancelVerify;
        mButton_Verify = binding.buttonVerify;
        Button Button_Cancel_Verify = binding.ButtonCancelVerify;

        imageButtonBack.setOnClickListener((View v) -> {
            // Opens the chat room list when the screen was reached from a link or a notification,
            // then finishes in either case.
            if (mIsFromUrlOrPushing) {
                GoToPageMethod.goToChatRoomListActivity(this);
                finish();
            }
            finish();
        });

        mImageButtonSetting.setOnClickListener((View v) -> {
            // Hides the keyboard, then rebuilds the popup on every tap so its items match the
            // current role and join state.
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            initPopupMenu(v);
            mPopupMenuSetting.show();
        });

        imageButtonShare.setOnClickListener((View v) -> {
            // The share text is a link whose type parameter differs between live rooms and other
            // rooms. It is offered through the system share chooser.
            FlurryModule.logClickShareChatRoom();
            String url;
            if (mRoomType == RoomType.Live) {
                url = String.format(Const.DEFAULT_LOCALE, "http://share.example/app/talkshare.aspx?id=%d&type=3", mRoomId);
            } else {
                url = String.format(Const.DEFAULT_LOCALE, "http://share.example/app/talkshare.aspx?id=%d&type=2", mRoomId);
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, url);
            startActivity(Intent.createChooser(intent, "分享給好友"));
        });

        imageButtonSendInvite.setOnClickListener((View v) -> {
            // Hides the keyboard before opening the release screen. A room picked there comes back
            // through SHARE_ROOM_LIST_VIEW_RESPONSE_CODE.
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            intentToReleaseChatRoomView();
        });
        // Starts with the message list visible. Room init shows the invite view only for a creator
        // whose room has no messages.
        setInviteViewVisible(false);

        // The adapter receives the stock parser for rendering and this activity as its event
        // listener.
        mMessageAdapter = new MessageAdapter(this, mStockParser, mRoomId, this);
        mMessagesList.setAdapter(mMessageAdapter);
        mMessagesList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // When scrolling settles at the top and no request is in flight, this asks for
                    // messages older than mMinMessageId. The room id is widened to long because
                    // the task's parameters are Long.
                    if (mIsScrollTop && !mIsLoadingOldMessage) {
                        mIsLoadingOldMessage = true;
                        Log.d("testOld", String.format("%d", mMinMessageId));
                        new OldMessageTask(ChatRoomActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (long) mRoomId, mMinMessageId);
                    }
                    // Reaching the bottom hides the roll-to-bottom button the first time it
                    // happens.
                    if (mIsScrollBottom && mIsRollToBottomVisible) {
                        mRollToBottom_Button.setVisibility(View.GONE);
                        mIsRollToBottomVisible = false;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Recomputed on every scroll. For example, with first row 40, 10 visible rows and
                // 50 in total, the list is at the bottom. An empty list (0, 0, 0) counts as both
                // top and bottom.
                mIsScrollTop = (firstVisibleItem == 0);
                mIsScrollBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
            }
        });

        ViewGroup root = binding.getRoot();
        mMessagesList.setOnItemLongClickListener((AdapterView<?> parent, View wherever, int position, long id) -> {
            // Looks up the pressed row in the adapter's message list. Only text messages get the
            // floating buttons.
            MessageInfo info;
            List<MessageInfo> messages = mMessageAdapter.getMessages();
            info = messages.get(position);

            if (info != null && info.messageType == MessageType.Text) {
                // Removes any earlier pair first, so at most one copy/delete pair exists at a
                // time. The "copy" and "delete" tags are how tryRemoveCopyButton finds them later.
                tryRemoveCopyButton();
                TextView copyButton = new TextView(getApplicationContext());

                copyButton.setText("複製");
                copyButton.setTag("copy");
                copyButton.setTextColor(Color.WHITE);
                copyButton.setBackgroundColor(ColorCollection.CHAT_COPY_BUTTON);
                copyButton.setGravity(Gravity.CENTER);

                TextView deleteButton = new TextView(getApplicationContext());
                deleteButton.setText("刪除");
                deleteButton.setTag("delete");
                deleteButton.setTextColor(Color.WHITE);
                deleteButton.setBackgroundColor(ColorCollection.CHAT_COPY_BUTTON);
                deleteButton.setGravity(Gravity.CENTER);

                int[] viewLocation = new int[2];
                wherever.getLocationOnScreen(viewLocation);

                // Both buttons measure 60×30 dp. The copy button is centred over the pressed row
                // and raised two button heights minus 6 dp. For example, with 60 dp = 120 px and a
                // row at y = 800, its top is 800 − 120 + 12 = 692.
                int copyButtonWidth = (int) Tools.convertDpToPixel(60, this);
                int copyButtonHeight = (int) Tools.convertDpToPixel(30, this);

                RelativeLayout.LayoutParams copyButtonLayoutParams = new RelativeLayout.LayoutParams(copyButtonWidth, copyButtonHeight);
                copyButtonLayoutParams.leftMargin = viewLocation[0] + (wherever.getWidth() - copyButtonWidth) / 2;
                copyButtonLayoutParams.topMargin = viewLocation[1] - copyButtonHeight * 2 + (int) Tools.convertDpToPixel(6, this);

                copyButton.setLayoutParams(copyButtonLayoutParams);
                root.addView(copyButton);

                // Puts the message text on the clipboard as plain text, then removes both buttons.
                // Removing the delete button when it was never added has no effect.
                copyButton.setOnClickListener((View v) -> {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        ClipData clip = ClipData.newPlainText("Copied Text", info.message);
                        clipboard.setPrimaryClip(clip);
                    }
                    root.removeView(copyButton);
                    root.removeView(deleteButton);
                });

                // Only creators and managers get the delete button, placed one button width to the
                // right of the copy button.
                switch (mSelfPosition) {
                    case Self:
                    case Manager:
                        RelativeLayout.LayoutParams deleteButtonLayoutParams = new RelativeLayout.LayoutParams(copyButtonWidth, copyButtonHeight);
                        deleteButtonLayoutParams.leftMargin = viewLocation[0] + (wherever.getWidth() - copyButtonWidth) / 2 + copyButtonWidth;
                        deleteButtonLayoutParams.topMargin = viewLocation[1] - copyButtonHeight * 2 + (int) Tools.convertDpToPixel(6, this);

                        deleteButton.setLayoutParams(deleteButtonLayoutParams);
                        root.addView(deleteButton);

                        // Switches the adapter into selection mode and swaps the send bar for the
                        // delete-confirm bar. The floating buttons are removed because selection
                        // now happens in the list.
                        deleteButton.setOnClickListener((View v) -> {
                            mMessageAdapter.setDeleteMode(true);
                            mMessageAdapter.notifyDataSetChanged();
                            setDeleteMessageConfirmVisible(true);
                            root.removeView(copyButton);
                            root.removeView(deleteButton);
                        });
                        break;
                }
            }
            // Returns false, so the long press is reported as not consumed.
            return false;
        });

        // Lifting a finger over the list hides the keyboard and any floating copy/delete buttons.
        // It returns false so the list still scrolls and handles clicks.
        mMessagesList.setOnTouchListener((View v, MotionEvent event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View view = getCurrentFocus();
                if (imm != null && view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                tryRemoveCopyButton();
            }
            return false;
        });

        // After room init, if a layout pass leaves the last row visible (count == last visible
        // position + 1), the roll-to-bottom button is hidden.
        mMessagesList.addOnLayoutChangeListener((View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) -> {
            if (mIsGetRoomInit) {
                if (mIsRollToBottomVisible) {
                    if (mMessagesList.getCount() == mMessagesList.getLastVisiblePosition() + 1) {
                        mRollToBottom_Button.setVisibility(View.GONE);
                        mIsRollToBottomVisible = false;
                    }
                }
            }
        });

        // Asks for a position past the last row to jump the list to its end.
        mRollToBottom_Button.setOnClickListener((View v) -> mMessagesList.setSelection(mMessagesList.getCount() + 1));

        // Asks for confirmation before deleting. Confirming sends the adapter's selected message
        // ids to DeleteMessageTask, and onDeleteMessageResponse restores the normal mode
        // afterward.
        mButtonConfirmDeleteMessage.setOnClickListener((View v) -> {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.layout_delete_message_success, null);
            new AlertDialog.Builder(this)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("確定", (dialog, which) -> {
                        ArrayList<Long> messageIds = mMessageAdapter.getSelectedMessage();
                        new DeleteMessageTask(this, mRoomId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, messageIds);
                    })
                    .setView(layout)
                    .setCancelable(false)
                    .create()
                    .show();
        });

        Button buttonCancelDeleteMessage = mLinearLayoutDeleteMessage.findViewById(R.id.button_cancel_delete_message);
        // Cancelling leaves selection mode and returns to the send bar. It does not clear the
        // selected messages.
        buttonCancelDeleteMessage.setOnClickListener((View v) -> {
            mMessageAdapter.setDeleteMode(false);
            mMessageAdapter.notifyDataSetChanged();
            setDeleteMessageConfirmVisible(false);
        });

        mSendButton.setOnClickListener((View v) -> {
            // Empty input sends nothing. Otherwise the text is queued for PostMessageTask and the
            // box is cleared at once, before the server replies.
            String message = mMessageText.getText().toString();
            if (message.equals("")) {
                return;
            }
            PostMessageTask postMessageTask = new PostMessageTask(this);
            PostMessage postMessage = new PostMessage();
            postMessage.roomId = mRoomId;
            postMessage.message = message;
            postMessageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, postMessage);
            mMessageText.setText("");
        });

        mMessageText.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (hasFocus) {
                // Guests cannot post. Focus is cleared and a registration dialog opens instead of
                // the keyboard, while signed-in users get the keyboard. Losing focus always hides
                // it.
                if (SharedPreferencesManager.getInstance().getIsLoginAsGuest()) {
                    mMessageText.clearFocus();

                    TrialDialogKt.getLuxuryTrialDialog(
                            this,
                            R.drawable.visitors_alert_chat,
                            "立即註冊，即可參與討論",
                            "您目前為訪客身份，還無法參與討論唷，立即註冊會員吧！",
                            "快速註冊",
                            (dialog, isChecked) -> {
                                // The dialog's callbacks are Kotlin function types, so each one
                                // returns null to satisfy their Unit result. This one logs an
                                // event only when the check state is set.
                                if (isChecked) {
                                    FirebaseEvent.GuestTrialLimit.DiscussionClick.INSTANCE.logEvent();
                                }
                                return null;
                            },
                            (dialog) -> {
                                // Logs the guest-limit event when the dialog reports the limit was
                                // hit.
                                FirebaseEvent.GuestTrialLimit.DiscussionHitLimit.INSTANCE.logEvent();
                                return null;
                            }
                    ).show();
                } else {
                    ActivityExtKt.showKeyboard(this, mMessageText);
                }
            } else {
                ActivityExtKt.hideKeyboard(this);
            }
        });

        mMessageText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Colors the send button by whether there is text. Creators and managers get their
                // own color and icon, and other roles get the plain color.
                if (charSequence.length() == 0) {
                    mSendButton.setBackgroundColor(ColorCollection.SEND_MESSAGE_NO_TEXT);
                } else {
                    if (mSelfPosition == SpeakerType.Self || mSelfPosition == SpeakerType.Manager) {
                        mSendButton.setBackgroundColor(ColorCollection.SEND_MESSAGE_HAS_TEXT_MANAGER);
                        mSendButton.setImageResource(R.drawable.send_message2);
                    } else {
                        mSendButton.setBackgroundColor(ColorCollection.SEND_MESSAGE_HAS_TEXT);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mAddToGalleryButton.setOnClickListener((View v) -> {
            // Picking an image needs write-storage permission. While it is denied, a dialog
            // explains this and then requests it, and otherwise the gallery picker opens with
            // PICK_IMAGE.
            if (needWriteStoragePermission()) {
                showNeedPermissionDialog();
            } else {
                Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhoto, PICK_IMAGE);
            }
        });

        linearLayoutViewEmpty.setOnClickListener((View v) -> {
            // Tapping the empty area closes the sticker panel and re-enables the settings button,
            // which is disabled while the panel is open.
            mStickerView.setVisibility(View.GONE);
            mImageButtonSetting.setEnabled(true);
        });

        buttonShowSticker.setOnClickListener((View v) -> {
            // Uses the process-wide sticker cache when it is filled. Otherwise it fetches the
            // list, and GetAllStickersTask then fills the cache and opens the panel.
            mStickers = StickerImageCache.getInstance().getAllStickers();
            if (mStickers != null && !mStickers.isEmpty()) {
                showStickerView();
            } else {
                new GetAllStickersTask(ChatRoomActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
            }
        });

        mButtonJoinRoom.setOnClickListener((View v) -> {
            // The button is disabled during the request to block double joins. The error paths in
            // JoinRoomTask and onJoinRoomResponse turn it back on.
            mButtonJoinRoom.setEnabled(false);
            new JoinRoomTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mRoomId);
        });
        // The send bar shows until room init decides whether the user must join first.
        setJoinRoomButtonVisible(false);

        mButton_Verify.setOnClickListener((View v) -> {
            // Sending a join request for an approval room uses the same JoinRoomTask. A
            // RejectForVerify reply switches the panel to its waiting state.
            mButton_Verify.setEnabled(false);
            new JoinRoomTask(ChatRoomActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mRoomId);
        });

        Button_Cancel_Verify.setOnClickListener((View v) -> {
            // Withdraws a pending join request. A Normal result returns the panel to its "send
            // request" state, disbanded and blacklisted results lock the screen, and other codes
            // show an error.
            CancelJoinRoomTask cancelJoinRoomTask = new CancelJoinRoomTask(ChatRoomActivity.this);
            cancelJoinRoomTask.setOnFinishEvent(responseCode -> {
                ResponseCode code = ResponseCode.fromInt(responseCode);
                switch (code) {
                    case Normal:
                        TurnApplyViewNeedVerify();
                        break;
                    case ChatRoomDisband:
                        setChatRoomDisband();
                        break;
                    case RejectForBlackList:
                        setIsBlack();
                        break;
                    default:
                        ErrorHandleSet.showErrorToast(this, String.format("發生錯誤，%s", code));
                        mButtonJoinRoom.setEnabled(true);
                        break;
                }
            });
            cancelJoinRoomTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mRoomId);
        });

        // The apply panel stays hidden until room init finds an approval room the user has not
        // joined.
        mLinearLayoutApplyView.setVisibility(View.GONE);

        // The polling manager is a shared instance. Registering the listener before room init
        // ensures the first polled batch reaches onRefresh.
        mPollingManagement = PollingNewMessageManagement.getInstance(this);
        mPollingManagement.setOnRefreshListener(this);

        // Last step of setup. The response is handled in onRoomInitMessageResult.
        new RoomInitMessageTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mRoomId);
    }

    /**
     * Fetches the live room's current viewer count for the live URL and writes it into the live
     * member-count label.
     */
    private static class ReloadViewerTask extends AsyncTask<String, Void, ResponseYoutubeViewerCount> {

        /**
         * Like the other tasks here, it holds the activity only weakly so an unfinished request
         * does not keep a closed screen in memory. onPostExecute drops the result if the activity
         * is gone, finishing or destroyed.
         */
        private final WeakReference<ChatRoomActivity> chatRoomActivityWeakReference;
        private int mErrorCode;

        ReloadViewerTask(ChatRoomActivity context) {
            chatRoomActivityWeakReference = new WeakReference<>(context);
        }

        @Override
        protected ResponseYoutubeViewerCount doInBackground(String... strings) {
            ResponseYoutubeViewerCount responseYoutubeViewerCount = null;
            String liveUrl = strings[0];
            // A null URL skips the request and returns null, which onPostExecute ignores.
            if (liveUrl != null) {
                try {
                    responseYoutubeViewerCount = CMTalkService.GetYoutubeLiveViews(
                            SharedPreferencesManager.getInstance().getChipKServerTemplate(),
                            liveUrl);
                } catch (IOException e) {
                    mErrorCode = 1010148;
                    Log.e(CLASS_TAG, "GET_ROOM_INIT_MESSAGES_REQUEST_ERROR IOException");
                } catch (JSONException e) {
                    mErrorCode = 1010147;
                    Log.e(CLASS_TAG, "GET_ROOM_INIT_MESSAGES_JSON_ERROR JSONException");
                } catch (ServerException e) {
                    mErrorCode = 1010146;
                    Log.e(CLASS_TAG, "GET_ROOM_INIT_MESSAGES_SERVER_ERROR ServerException");
                }
            }
            return responseYoutubeViewerCount;
        }

        @Override
        protected void onPostExecute(ResponseYoutubeViewerCount response) {
            ChatRoomActivity activity = chatRoomActivityWeakReference.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // A non-zero mErrorCode means doInBackground caught an exception, so the error is
            // shown as a toast and the null response is not used.
            if (mErrorCode != 0) {
                ErrorHandleSet.showErrorToast(activity, mErrorCode);
                return;
            }
            if (response == null) {
                return;
            }
            // Fills the viewer count into the live_member_format string resource.
            activity.mLiveMemberCountTextView.setText(activity.getString(R.string.live_member_format, response.count));
        }

    }

    /**
     * Downloads the full sticker folder list once and, on success, caches it and opens the sticker
     * panel.
     */
    private static class GetAllStickersTask extends AsyncTask<Integer, Void, ResponseStickers> {

        private final WeakReference<ChatRoomActivity> chatRoomActivityWeakReference;
        private int mErrorCode;

        GetAllStickersTask(ChatRoomActivity context) {
            chatRoomActivityWeakReference = new WeakReference<>(context);
        }

        @Override
        protected ResponseStickers doInBackground(Integer... params) {
            ResponseStickers response = null;
            try {
                response = CMTalkService.getAllStickers(SharedPreferencesManager.getInstance().getChipKServerTemplate());
            } catch (IOException e) {
                mErrorCode = 1010192;
                Log.e(CLASS_TAG, "GET_ALL_STICKER_SERVER_ERROR IOException");
            } catch (JSONException e) {
                mErrorCode = 1010193;
                Log.e(CLASS_TAG, "GET_ALL_STICKER_JSON_ERROR JSONException");
            } catch (ServerException e) {
                mErrorCode = 1010194;
                Log.e(CLASS_TAG, "GET_ALL_STICKER_REQUEST_ERROR ServerException");
            }
            return response;
        }

        @Override
        protected void onPostExecute(ResponseStickers response) {
            ChatRoomActivity activity = chatRoomActivityWeakReference.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (mErrorCode != 0) {
                ErrorHandleSet.showErrorToast(activity, mErrorCode);
                return;
            }
            // Response code 1 is treated as success. Caching the list lets later taps of the
            // sticker button skip this request.
            if (response.responseCode == 1) {
                activity.mStickers = response.stickers;
                StickerImageCache.getInstance().setAllStickers(activity.mStickers);
                activity.showStickerView();
            } else {
                ErrorHandleSet.showErrorToast(activity, response.responseCode);
            }
        }
    }

    /**
     * Posts one sticker to a room. The room id and sticker URL are kept in fields so
     * onPostStickerResponse can log them after the request.
     */
    private static class PostStickerTask extends AsyncTask<PostSticker, Void, ResponseBase> {

        private final WeakReference<ChatRoomActivity> chatRoomActivityWeakReference;
        private int mErrorCode;
        private int mPstRoomId;
        private String mPostStickerUrl;

        PostStickerTask(ChatRoomActivity context) {
            chatRoomActivityWeakReference = new WeakReference<>(context);
        }

        @Override
        protected ResponseBase doInBackground(PostSticker... params) {
            PostSticker stickerObj = params[0];
            ResponseBase response = null;
            try {
                mPstRoomId = stickerObj.roomId;
                mPostStickerUrl = stickerObj.stickerUrl;
                response = CMTalkService.postSticker(
                        SharedPreferencesManager.getInstance().getChipKServerTemplate(),
                        SharedPreferencesManager.getInstance().getMemberGuid(),
                        stickerObj.roomId,
                        stickerObj.stickerUrl
                );
                // Recorded into the recently-used history whenever postSticker returns without
                // throwing, whatever response code the server sent.
                StickerImageCache.getInstance().setUsedStickerUsedHistory(stickerObj.stickerUrl);
            } catch (IOException e) {
                mErrorCode = 1010188;
                Log.e(CLASS_TAG, "SEND_CHAT_STICKER_REQUEST_ERROR IOException");
            } catch (JSONException e) {
                mErrorCode = 1010187;
                Log.e(CLASS_TAG, "SEND_CHAT_STICKER_JSON_ERROR JSONException");
            } catch (ServerException e) {
                mErrorCode = 1010186;
                Log.e(CLASS_TAG, "SEND_CHAT_STICKER_SERVER_ERROR ServerException");
            }
            return response;
        }

        @Override
        protected void onPostExecute(ResponseBase response) {
            ChatRoomActivity activity = chatRoomActivityWeakReference.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (mErrorCode != 0) {
                ErrorHandleSet.showErrorToast(activity, mErrorCode);
                return;
            }
            activity.onPostStickerResponse(response, mPostStickerUrl, mPstRoomId);
        }

    }

    /**
     * Collects the rooms the current user created, including each room's downloaded image, so an
     * invite to another member can be sent from one of them.
     */
    private static class RoomDataRequestTask extends AsyncTask<Integer, Void, String> {

        private final WeakReference<ChatRoomActivity> chatRoomActivityWeakReference;
        private final String tag;
        private int mErrorCode;
        private int mMemberPK;
        private final ArrayList<PrivateInviteRoom> mRooms = new ArrayList<>();
        private ResponseAllRooms mVipAndFavoriteData;

        RoomDataRequestTask(ChatRoomActivity context) {
            chatRoomActivityWeakReference = new WeakReference<>(context);
            // Copies TAG while on the main thread, so background logging never reads the activity.
            this.tag = context.TAG;
        }

        @Override
        protected String doInBackground(Integer... params) {
            try {
                // The parameter is the invited member's id. It is not part of the request and is
                // only passed on to SendPrivateInviteAlertDialog.
                mMemberPK = params[0];
                ArrayList<RequestRoomType> requestRoomTypes = new ArrayList<>();
                requestRoomTypes.add(RequestRoomType.CreateByMe);
                mVipAndFavoriteData = CMTalkService.getRoomsByMember(
                        SharedPreferencesManager.getInstance().getChipKServerTemplate(),
                        SharedPreferencesManager.getInstance().getMemberGuid(),
                        requestRoomTypes
                );
                if (mVipAndFavoriteData.myCreatedRooms != null && mVipAndFavoriteData.myCreatedRooms.size() > 0) {
                    for (SimpleRoom room : mVipAndFavoriteData.myCreatedRooms) {
                        PrivateInviteRoom privateInviteRoom = new PrivateInviteRoom();
                        privateInviteRoom.RoomId = room.roomId;
                        privateInviteRoom.RoomName = room.title;
                        // Downloads each room image synchronously on the background thread. An
                        // IOException from any download ends the loop and reports the request
                        // error code.
                        privateInviteRoom.RoomImage = BitmapFactory.decodeStream(new URL(room.imageName).openStream());
                        mRooms.add(privateInviteRoom);
                    }
                }
            } catch (IOException e) {
                mErrorCode = 1010145;
                Log.e(tag, "GET_ALL_ROOM_REQUEST_ERROR IOException");
            } catch (JSONException e) {
                mErrorCode = 1010144;
                Log.e(tag, "GET_ALL_ROOM_JSON_ERROR JSONException");
            } catch (ServerException e) {
                mErrorCode = 1010143;
                Log.e(tag, "GET_ALL_ROOM_SERVER_ERROR ServerException");
            }
            // Always returns null, because the results are kept in mRooms and mVipAndFavoriteData.
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            ChatRoomActivity activity = chatRoomActivityWeakReference.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (mErrorCode != 0) {
                ErrorHandleSet.showErrorToast(activity, mErrorCode);
                return;
            }
            // A non-Normal server code shows an error. A user with no created rooms gets a dialog
            // offering to open the create-room screen instead of the invite dialog.
            if (mVipAndFavoriteData.responseCode != Enumeration.ResponseCode.Normal.getValue()) {
                ErrorHandleSet.showErrorToast(activity, mVipAndFavoriteData.responseCode);
                return;
            } else if (mVipAndFavoriteData.myCreatedRooms == null || mVipAndFavoriteData.myCreatedRooms.size() == 0) {
                new androidx.appcompat.app.AlertDialog.Builder(activity)
                        .setMessage(R.string.noInviteRoomMessage)
                        .setPositiveButton("前往建立聊天室", (dialog, which) ->
                                activity.startActivity(new Intent(activity, CreateChatRoomActivity.class)))
                        .setNegativeButton("取消", null)
                        .show();
                return;
            }
            // Shows the invite dialog for the created rooms and closes the member action dialog
            // stored in mPrivateMessageDialog.
            SendPrivateInviteAlertDialog dialog = new SendPrivateInviteAlertDialog(activity, activity.mRoomId, mMemberPK, mRooms);
            dialog.showDialog();
            activity.mPrivateMessageDialog.cancelDialog();
        }

    }

    /**
     * Sends a join request for a room. The room id is kept so a successful join restarts polling
     * for that same room.
     */
    private static class JoinRoomTask extends AsyncTask<Integer, Void, ResponseBase> {

        private final WeakReference<ChatRoomActivity> chatRoomActivityWeakReference;
        private int mErrorCode;
        private int mJoinRoomId;

        JoinRoomTask(ChatRoomActivity context) {
            chatRoomActivityWeakReference = new WeakReference<>(context);
        }

        @Override
        protected ResponseBase doInBackground(Integer... params) {
            ResponseBase responseBase = null;
            try {
                mJoinRoomId = params[0];
                responseBase = CMTalkService.joinRoom(
                        SharedPreferencesManager.getInstance().getChipKServerTemplate(),
                        mJoinRoomId,
                        SharedPreferencesManager.getInstance().getMemberGuid()
                );
            } catch (IOException e) {
                mErrorCode = 1010204;
                Log.e(CLASS_TAG, "JOIN_ROOM_REQUEST_ERROR IOException");
            } catch (JSONException e) {
                mErrorCode = 1010203;
                Log.e(CLASS_TAG, "JOIN_ROOM_JSON_ERROR JSONException");
            } catch (ServerException e) {
                mErrorCode = 1010202;
                Log.e(CLASS_TAG, "JOIN_ROOM_SERVER_ERROR ServerException");
            }
            return responseBase;
        }

        @Override
        protected void onPostExecute(ResponseBase response) {
            ChatRoomActivity activity = chatRoomActivityWeakReference.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (mErrorCode != 0) {
                // A network or parse failure re-enables the join button so the user can retry.
                activity.mButtonJoinRoom.setEnabled(true);
                ErrorHandleSet.showErrorToast(activity, mErrorCode);
                return;
            }
            activity.onJoinRoomResponse(response, mJoinRoomId);
        }

    }

    /**
     * Prepares a picked image (orientation fix, compression, thumbnail) and uploads both files to
     * the room.
     */
    private static class PostImageTask extends AsyncTask<PostImage, Void, ResponseBase> {
        private final WeakReference<ChatRoomActivity> chatRoomActivityWeakReference;
        private int mErrorCode;

        PostImageTask(ChatRoomActivity context) {
            chatRoomActivityWeakReference = new WeakReference<>(context);
        }

        @Override
        protected ResponseBase doInBackground(PostImage... image) {
            String imagePath = image[0].imagePath;
            ResponseBase responseBase = null;

            File compressImageFile = null;
            File thumbnail = null;
            try {
                File file = new File(imagePath);
                // A path that no longer exists gets its own error code, and nothing is uploaded.
                if (!file.exists()) {
                    mErrorCode = 1010155;
                    return null;
                }
                String imageName = ImageMethod.getImageNameFromFilePath(imagePath);
                Bitmap imageBitmap = ImageMethod.rotateRightOrientation(imagePath);
                // Picks the compression quality from the original file's size. The thumbnail is
                // resized from the compressed copy up to THUMBNAIL_MAX_WIDTH, and each temporary
                // name is prefixed so it never matches the original file's name.
                int quality = ImageMethod.getImageQuality(file.length());
                compressImageFile = ImageMethod.getCompressImageFile(imageBitmap, String.format("temp%s", imageName), quality);
                if (compressImageFile == null) {
                    mErrorCode = 1010156;
                    return null;
                }
                thumbnail = ImageMethod.getResizeImageFile(String.format("tempThumbail%s", imageName), ImageMethod.THUMBNAIL_MAX_WIDTH, compressImageFile.getPath());
                if (thumbnail == null) {
                    mErrorCode = 1010157;
                    return null;
                }
                responseBase = CMTalkService.postImage(
                        SharedPreferencesManager.getInstance().getChipKServerTemplate(),
                        SharedPreferencesManager.getInstance().getMemberGuid(),
                        image[0].roomId,
                        compressImageFile,
                        thumbnail);
            } catch (IOException e) {
                mErrorCode = 1010154;
                Log.e(CLASS_TAG, "SEND_CHAT_IMAGE_REQUEST_ERROR IOException");
            } catch (JSONException e) {
                mErrorCode = 1010153;
                Log.e(CLASS_TAG, "SEND_CHAT_IMAGE_JSON_ERROR JSONException");
            } catch (ServerException e) {
                mErrorCode = 1010152;
                Log.e(CLASS_TAG, "SEND_CHAT_IMAGE_SERVER_ERROR ServerException");
            } catch (PermissionException e) {
                mErrorCode = 1010292;
                Log.e(CLASS_TAG, "SEND_CHAT_IMAGE_PERMISSION_ERROR PermissionException");
            }
            // Reached when the try block completes or one of the caught exceptions occurs. The
            // temporary compressed image and thumbnail are then deleted.
            ImageMethod.deleteFile(compressImageFile);
            ImageMethod.deleteFile(thumbnail);

            return responseBase;
        }

        @Override
        protected void onPostExecute(ResponseBase response) {
            ChatRoomActivity activity = chatRoomActivityWeakReference.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (mErrorCode != 0) {
                // A permission failure gets an explanatory dialog rather than the generic error
                // toast.
                if (mErrorCode == 1010292) {
                    new androidx.appcompat.app.AlertDialog.Builder(activity)
                            .setMessage(activity.getString(R.string.noPermissionMessage))
                            .setNegativeButton("知道了", null)
                            .show();
                } else {
                    ErrorHandleSet.showErrorToast(activity, mErrorCode);
                }
                return;
            }
            activity.onPostImageResponse(response);
        }
    }

    /**
     * Posts one text message to a room. Success only logs analytics, because the message itself
     * shows up through polling.
     */
    private static class PostMessageTask extends AsyncTask<PostMessage, Void, ResponseBase> {

        private final WeakReference<ChatRoomActivity> chatRoomActivityWeakReference;
        private int mErrorCode;
        PostMessageTask(ChatRoomActivity context) {
            chatRoomActivityWeakReference = new WeakReference<>(context);
        }

        @Override
        protected ResponseBase doInBackground(PostMessage... message) {
            ResponseBase responseBase = null;
            try {
                responseBase = CMTalkService.postMessage(
                        SharedPreferencesManager.getInstance().getChipKServerTemplate(),
                        SharedPreferencesManager.getInstance().getMemberGuid(),
                        message[0].roomId,
                        message[0].message
                );
            } catch (IOException e) {
                mErrorCode = 1010160;
                Log.e(CLASS_TAG, "SEND_CHAT_MESSAGE_REQUEST_ERROR IOException");
            } catch (JSONException e) {
                mErrorCode = 1010159;
                Log.e(CLASS_TAG, "SEND_CHAT_MESSAGE_JSON_ERROR JSONException");
            } catch (ServerException e) {
                mErrorCode = 1010158;
                Log.e(CLASS_TAG, "SEND_CHAT_MESSAGE_SERVER_ERROR ServerException");
            }

            return responseBase;
        }

        @Override
        protected void onPostExecute(ResponseBase response) {
            ChatRoomActivity activity = chatRoomActivityWeakReference.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (mErrorCode != 0) {
                ErrorHandleSet.showErrorToast(activity, mErrorCode);
                return;
            }
            activity.onPostMessageResponse(response);
        }

    }

    /**
     * Fetches how many join requests are awaiting approval in a room, for creators and managers of
     * approval rooms.
     */
    private static class GetVerifyCountTask extends AsyncTask<Integer, Void, ResponseVerifyCount> {

        private final WeakReference<ChatRoomActivity> chatRoomActivityWeakReference;
        private int mErrorCode;

        GetVerifyCountTask(ChatRoomActivity context) {
            chatRoomActivityWeakReference = new WeakReference<>(context);
        }

        @Override
        protected ResponseVerifyCount doInBackground(Integer... params) {
            ResponseVerifyCount response = null;
            int roomId = params[0];
            try {
                response = CMTalkService.getUnreadVerifyCount(
                        SharedPreferencesManager.getInstance().getChipKServerTemplate(),
                        roomId,
                        SharedPreferencesManager.getInstance().getMemberGuid()
                );
            } catch (IOException e) {
                mErrorCode = 1010199;
                Log.e(CLASS_TAG, "GET_UN_READ_VERIFY_COUNT_SERVER_ERROR IOException");
            } catch (JSONException e) {
                mErrorCode = 1010200;
                Log.e(CLASS_TAG, "GET_UN_READ_VERIFY_COUNT_JSON_ERROR JSONException");
            } catch (ServerException e) {
                mErrorCode = 1010201;
                Log.e(CLASS_TAG, "GET_UN_READ_VERIFY_COUNT_REQUEST_ERROR ServerException");
            }
            return response;
        }

        @Override
        protected void onPostExecute(ResponseVerifyCount response) {
            ChatRoomActivity activity = chatRoomActivityWeakReference.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (mErrorCode != 0) {
                ErrorHandleSet.showErrorToast(activity, mErrorCode);
                return;
            }
            activity.onGetVerifyCountResponse(response);
        }

    }

    /**
     * Loads a room's opening state: the user's role, join and verify status, room type, live URL,
     * offer data and the first messages.
     */
    private static class RoomInitMessageTask extends AsyncTask<Integer, Void, ResponseBeginningMessagesV2> {

        private final WeakReference<ChatRoomActivity> chatRoomActivityWeakReference;
        private int mErrorCode;

        RoomInitMessageTask(ChatRoomActivity context) {
            chatRoomActivityWeakReference = new WeakReference<>(context);
        }

        @Override
        protected ResponseBeginningMessagesV2 doInBackground(Integer... params) {
            ResponseBeginningMessagesV2 responseBeginningMessagesV2 = null;
            int roomId = params[0];
            try {
                responseBeginningMessagesV2 = CMTalkService.getRoomBeginningMessagesV2(
                        SharedPreferencesManager.getInstance().getChipKServerTemplate(),
                        SharedPreferencesManager.getInstance().getMemberGuid(),
                        roomId
                );
            } catch (IOException e) {
                mErrorCode = 1010148;
                Log.e(CLASS_TAG, "GET_ROOM_INIT_MESSAGES_REQUEST_ERROR IOException");
            } catch (JSONException e) {
                mErrorCode = 1010147;
                Log.e(CLASS_TAG, "GET_ROOM_INIT_MESSAGES_JSON_ERROR JSONException");
            } catch (ServerException e) {
                mErrorCode = 1010146;
                Log.e(CLASS_TAG, "GET_ROOM_INIT_MESSAGES_SERVER_ERROR ServerException");
            }

            return responseBeginningMessagesV2;
        }

        @Override
        protected void onPostExecute(ResponseBeginningMessagesV2 response) {
            ChatRoomActivity activity = chatRoomActivityWeakReference.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (mErrorCode != 0) {
                ErrorHandleSet.showErrorToast(activity, mErrorCode);
                return;
            }
            activity.onRoomInitMessageResult(response);
        }

    }

    /**
     * Sends every link tapped inside the offer HTML to WebViewActivity under the "Url" extra.
     * Returning true stops the embedded view from navigating itself.
     */
    private static class MyWebViewClient extends WebViewClient {

        private final Context mContext;

        public MyWebViewClient(Context context) {
            mContext = context;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Bundle bundle = new Bundle();
            bundle.putString("Url", url);

            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            return true;
        }
    }

    /**
     * Pages in messages older than a given id when the list is scrolled to the top.
     */
    private static class OldMessageTask extends AsyncTask<Long, Void, ResponseOldMessage> {
        private final WeakReference<ChatRoomActivity> chatRoomActivityWeakReference;
        private int mErrorCode;

        OldMessageTask(ChatRoomActivity context) {
            chatRoomActivityWeakReference = new WeakReference<>(context);
        }

        @Override
        protected ResponseOldMessage doInBackground(Long... params) {
            ResponseOldMessage responseOldMessage = null;
            // The room id arrives widened to Long alongside the long cursor and is narrowed back
            // to int here.
            int roomId = params[0].intValue();
            long minMessageId = params[1];
            try {
                responseOldMessage = CMTalkService.getOldMessage(
                        SharedPreferencesManager.getInstance().getChipKServerTemplate(),
                        SharedPreferencesManager.getInstance().getMemberGuid(),
                        roomId,
                        minMessageId
                );
            } catch (IOException e) {
                mErrorCode = 1010151;
                Log.e(CLASS_TAG, "GET_OLD_MESSAGES_REQUEST_ERROR IOException");
            } catch (JSONException e) {
                mErrorCode = 1010150;
                Log.e(CLASS_TAG, "GET_OLD_MESSAGES_JSON_ERROR JSONException");
            } catch (ServerException e) {
                mErrorCode = 1010149;
                Log.e(CLASS_TAG, "GET_OLD_MESSAGES_SERVER_ERROR ServerException");
            }
            return responseOldMessage;
        }

        @Override
        protected void onPostExecute(ResponseOldMessage response) {
            ChatRoomActivity activity = chatRoomActivityWeakReference.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (mErrorCode != 0) {
                ErrorHandleSet.showErrorToast(activity, mErrorCode);
                activity.mIsLoadingOldMessage = false;
                return;
            }
            // An empty batch leaves mMinMessageId unchanged, so the next scroll to the top repeats
            // the same request.
            if (response.readMessages != null && response.readMessages.size() > 0) {
                activity.updateMinMessageId(response.readMessages);
                // addMessages with false returns how many rows were added. If the user is still at
                // the top, selecting that index keeps the previously first message in view; for
                // example, 20 added messages select row 20.
                int addCount = activity.mMessageAdapter.addMessages(response.readMessages, false);
                if (activity.mIsScrollTop) {
                    activity.mMessagesList.setSelection(addCount);
                }
            }
            // Cleared on success as well as on the error path above, so paging can resume.
            activity.mIsLoadingOldMessage = false;
        }

    }

    /**
     * Argument holder for PostMessageTask, because AsyncTask takes a single parameter type.
     */
    private static class PostMessage {
        public int roomId;
        String message;
    }

    /**
     * Argument holder for PostStickerTask.
     */
    private static class PostSticker {
        public int roomId;
        String stickerUrl;
    }

    /**
     * Argument holder for PostImageTask. imagePath is a file-system path resolved through
     * MediaStore.
     */
    private static class PostImage {
        public int roomId;
        public String imagePath;
    }

    /**
     * Carries a folder icon URL and the button that should display it into GetFolderImageTask.
     */
    private static class FolderImageAsyncTask {
        public ImageButton imageButton;
        String imageUrl;
    }

    /**
     * Result of GetFolderImageTask: the loaded icon and the button it belongs to.
     */
    private static class FolderImageValue {
        public Bitmap image;
        public ImageButton imageButton;
    }

    /**
     * Deletes the selected messages from a room. The room id is fixed at construction, and the ids
     * arrive as the task parameter.
     */
    private static class DeleteMessageTask extends AsyncTask<ArrayList<Long>, Void, ResponseBase> {

        private final WeakReference<ChatRoomActivity> chatRoomActivityWeakReference;
        private final int roomId;
        private int mErrorCode;

        private DeleteMessageTask(ChatRoomActivity activity, int roomId) {
            this.roomId = roomId;
            this.chatRoomActivityWeakReference = new WeakReference<>(activity);
        }

        @SafeVarargs
        @Override
        protected final ResponseBase doInBackground(ArrayList<Long>... integers) {
            ArrayList<Long> messageIds = integers[0];
            ResponseBase response = null;
            try {
                response = CMTalkService.deleteMessages(
                        SharedPreferencesManager.getInstance().getChipKServerTemplate(),
                        messageIds,
                        roomId,
                        SharedPreferencesManager.getInstance().getMemberGuid());
            } catch (IOException e) {
                mErrorCode = 1010148;
                Log.e(CLASS_TAG, "GET_ROOM_INIT_MESSAGES_REQUEST_ERROR IOException");
            } catch (JSONException e) {
                mErrorCode = 1010147;
                Log.e(CLASS_TAG, "GET_ROOM_INIT_MESSAGES_JSON_ERROR JSONException");
            } catch (ServerException e) {
                mErrorCode = 1010146;
                Log.e(CLASS_TAG, "GET_ROOM_INIT_MESSAGES_SERVER_ERROR ServerException");
            }

            return response;
        }

        @Override
        protected void onPostExecute(ResponseBase response) {
            ChatRoomActivity activity = chatRoomActivityWeakReference.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (mErrorCode != 0) {
                ErrorHandleSet.showErrorToast(activity, mErrorCode);
                return;
            }
            activity.onDeleteMessageResponse();
        }

    }

    /**
     * A non-static inner class, so it can reach getApplicationContext for the sticker image cache.
     * It fills a folder button with its icon.
     */
    private class GetFolderImageTask extends AsyncTask<FolderImageAsyncTask, Void, FolderImageValue> {
        private int mErrorCode;

        @Override
        protected FolderImageValue doInBackground(FolderImageAsyncTask... params) {
            FolderImageValue value = new FolderImageValue();
            try {
                FolderImageAsyncTask miscValue = params[0];
                value.image = StickerImageCache.getInstance().getStickerImage(getApplicationContext(), miscValue.imageUrl);
                value.imageButton = miscValue.imageButton;
            } catch (IOException e) {
                mErrorCode = 1010185;
                Log.e(CLASS_TAG, "CHART_ROOMS_GET_STICKER_IMAGE_ERROR IOException");
            }

            return value;
        }

        @Override
        protected void onPostExecute(FolderImageValue result) {
            super.onPostExecute(result);

            // On a load error or a null image, the button keeps its placeholder icon.
            if (mErrorCode != 0) {
                return;
            }
            if (result.image != null) {
                result.imageButton.setImageBitmap(result.image);
            }
        }
    }

    @Override
    public void setDeleteCount(int deleteCount) {
        mButtonConfirmDeleteMessage = binding.buttonConfirmDeleteMessage;
        String buttonConfirmDeleteMessageText;
        if (deleteCount != 0) {
            buttonConfirmDeleteMessageText = String.format(Const.DEFAULT_LOCALE, "%s(%d)", "刪除", deleteCount);
        } else {
            buttonConfirmDeleteMessageText = "刪除";
        }
        mButtonConfirmDeleteMessage.setText(buttonConfirmDeleteMessageText);
    }

    private void setInviteViewVisible(boolean show) {
        // The invite view and the main message view are shown one at a time, and the flag mirrors
        // that for onRefresh.
        if (show) {
            mSendInviteView.setVisibility(View.VISIBLE);
            mMainView.setVisibility(View.GONE);
        } else {
            mSendInviteView.setVisibility(View.GONE);
            mMainView.setVisibility(View.VISIBLE);
        }
        mIsShowSendInviteView = show;
    }

    private void setJoinRoomButtonVisible(boolean show) {
        // Shows either the join button or the send bar. The delete-confirm bar is hidden in both
        // cases.
        if (show) {
            mButtonJoinRoom.setVisibility(View.VISIBLE);
            mLinearLayoutSendMessage.setVisibility(View.GONE);
        } else {
            mButtonJoinRoom.setVisibility(View.GONE);
            mLinearLayoutSendMessage.setVisibility(View.VISIBLE);
        }
        mLinearLayoutDeleteMessage.setVisibility(View.GONE);
    }

    private void setDeleteMessageConfirmVisible(boolean show) {
        // Both branches hide the join button, so leaving delete mode always returns to the send
        // bar.
        if (show) {
            mButtonJoinRoom.setVisibility(View.GONE);
            mLinearLayoutSendMessage.setVisibility(View.GONE);
            mLinearLayoutDeleteMessage.setVisibility(View.VISIBLE);
        } else {
            mButtonJoinRoom.setVisibility(View.GONE);
            mLinearLayoutSendMessage.setVisibility(View.VISIBLE);
            mLinearLayoutDeleteMessage.setVisibility(View.GONE);
        }
    }

    private void goToRoomInfo() {
        // Opens the room info screen with the room id, join state and room type value. mRoomType
        // must already be set by room init.
        Bundle bundle = new Bundle();
        bundle.putInt("roomId", mRoomId);
        bundle.putBoolean("isJoin", mIsJoined);
        bundle.putInt("roomType", mRoomType.getValue());
        Intent intent = new Intent(this, ChatRoomInfoActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initPopupMenu(View view) {
        // Builds a fresh popup anchored to the settings button and handles its item clicks.
        mPopupMenuSetting = new PopupMenu(this, view);
        MenuInflater inflater = mPopupMenuSetting.getMenuInflater();
        inflater.inflate(R.menu.menu_chat_room_setting, mPopupMenuSetting.getMenu());
        // Clears the items inflated from the menu resource and adds the ones matching the current
        // role.
        SetPopupMenuList();
        mPopupMenuSetting.setOnMenuItemClickListener((MenuItem item) -> {
            boolean handled = true;
            // Item ids are the R.string ids used when SetPopupMenuList adds the items, so these
            // checks must stay in step with that method.
            if (item.getItemId() == R.string.room_edit_member) {
                Bundle bundle = new Bundle();
                bundle.putInt(getString(R.string.bundle_roomid), mRoomId);
                bundle.putInt(getString(R.string.bundle_room_people_count), mMemberCount);
                bundle.putInt(getString(R.string.bundle_room_verify_count), mUnReadVerifyCount);
                Intent intent = new Intent(this, ManagementMemberActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (item.getItemId() == R.string.room_edit_room) {
                intentToEditChatRoomView();
            } else if (item.getItemId() == R.string.room_send_invite) {
                intentToReleaseChatRoomView();
            } else if (item.getItemId() == R.string.room_disband) {
                // Disbanding asks for confirmation. The activity finishes whatever response code
                // DisbandChatRoomTask reports.
                new AlertDialog.Builder(this)
                        .setTitle("解散聊天室")
                        .setMessage("確定要解散聊天室")
                        .setPositiveButton("確定", (dialog, which) -> {
                            DisbandChatRoomTask disbandChatRoomTask = new DisbandChatRoomTask(ChatRoomActivity.this);
                            disbandChatRoomTask.setOnFinishEvent(responseCode -> finish());
                            disbandChatRoomTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mRoomId);
                        })
                        .setNegativeButton("取消", null)
                        .show();
            } else if (item.getItemId() == R.string.room_show_room_info) {
                goToRoomInfo();
            } else if (item.getItemId() == R.string.room_leave_room) {
                // Leaving works the same way: confirm, run LeaveChatRoomTask, then finish on any
                // result.
                new AlertDialog.Builder(this)
                        .setTitle("離開聊天室")
                        .setMessage("確定要離開聊天室")
                        .setPositiveButton("確定", (dialog, which) -> {
                            LeaveChatRoomTask task = new LeaveChatRoomTask(ChatRoomActivity.this);
                            task.setOnFinishEvent(responseCode -> finish());
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mRoomId);
                        })
                        .setNegativeButton("取消", null)
                        .show();
            } else {
                handled = false;
            }
            // Dismisses the popup after any click, handled or not.
            if (mPopupMenuSetting != null) {
                mPopupMenuSetting.dismiss();
            }
            return handled;
        });
    }

    private void SetPopupMenuList() {
        // Joined creators and managers get member management and room editing, plus invites except
        // in live rooms. Joined Other members get room info and leave, and any other role, or a
        // user who has not joined, gets room info only.
        mPopupMenuSetting.getMenu().clear();
        if (mIsJoined) {
            switch (mSelfPosition) {
                case Self:
                case Manager:
                    mPopupMenuSetting.getMenu().add(Menu.NONE, R.string.room_edit_member, 0, R.string.room_edit_member);
                    mPopupMenuSetting.getMenu().add(Menu.NONE, R.string.room_edit_room, 1, R.string.room_edit_room);
                    if (mRoomType != RoomType.Live) {
                        mPopupMenuSetting.getMenu().add(Menu.NONE, R.string.room_send_invite, 2, R.string.room_send_invite);
                    }
                    // Item 0 is the member-management item, because it was added with order 0. It
                    // receives the pending-request count suffix.
                    SetMenuItemMemberCount(mPopupMenuSetting.getMenu().getItem(0));
                    break;
                case Other:
                    mPopupMenuSetting.getMenu().add(Menu.NONE, R.string.room_show_room_info, 0, R.string.room_show_room_info);
                    mPopupMenuSetting.getMenu().add(Menu.NONE, R.string.room_leave_room, 1, R.string.room_leave_room);
                    break;
                default:
                    mPopupMenuSetting.getMenu().add(Menu.NONE, R.string.room_show_room_info, 0, R.string.room_show_room_info);
                    break;
            }
        } else {
            mPopupMenuSetting.getMenu().add(Menu.NONE, R.string.room_show_room_info, 0, R.string.room_show_room_info);
        }
    }

    private void SetMenuItemMemberCount(MenuItem item) {
        // Appends the pending count only for approval rooms with requests waiting. The spans start
        // at the original title length, so only the appended count is drawn in white on the fixed
        // background color.
        if (mUnReadVerifyCount > 0 && mIsVerify) {
            String title = item.getTitle().toString();
            int beginIndex = title.length();
            String countString = CMTalkMethod.getUnReadCount(mUnReadVerifyCount);
            title = String.format("%s%s", title, countString);

            Spannable spannable = new SpannableString(title);
            spannable.setSpan(new ForegroundColorSpan(Color.WHITE), beginIndex, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new BackgroundColorSpan(Color.parseColor("#f7a614")), beginIndex, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            item.setTitle(spannable);
        }
    }

    private void setChatRoomNameTitle(String chatRoomName) {
        // Stores the full name and displays the truncated form. The text view is looked up again
        // on each call because this runs in onCreate before initLayout.
        this.mChatRoomName = chatRoomName;
        if (chatRoomName != null && chatRoomName.length() > TITLE_LIMIT) {
            chatRoomName = String.format("%s...", chatRoomName.substring(0, TITLE_LIMIT - 1));
        }
        mChatRoomNameTextView = findViewById(R.id.textView_chatRoomName);
        mChatRoomNameTextView.setText(chatRoomName);
    }

    private void TurnApplyViewNeedVerify() {
        // "Needs request" state of the apply panel: verify button enabled with the request label
        // and icon, cancel button hidden.
        mLinearLayoutApplyView.setVisibility(View.VISIBLE);
        mButton_Verify.setEnabled(true);
        mFrameLayout_Button_Verify.setBackgroundResource(R.color.button_orange);
        mImageView_Button_Verify.setImageResource(R.drawable.community);
        mTextView_Button_Verify.setText(R.string.Send_Verify);
        mFrameLayout_Button_Cancel_Verify.setVisibility(View.GONE);
    }

    private void TurnApplyViewIsVerifying() {
        // "Waiting" state of the apply panel: verify button disabled with the waiting label and
        // icon, cancel button shown.
        mLinearLayoutApplyView.setVisibility(View.VISIBLE);
        mButton_Verify.setEnabled(false);
        mFrameLayout_Button_Verify.setBackgroundResource(R.color.untitled_text);
        mImageView_Button_Verify.setImageResource(R.drawable.sandclock);
        mTextView_Button_Verify.setText(R.string.Waiting_Verify);
        mFrameLayout_Button_Cancel_Verify.setVisibility(View.VISIBLE);
    }

    private void showStickerView() {
        // Opens the sticker panel, building the folder bar the first time, then preselects a
        // folder. The settings button stays disabled while the panel is open.
        mStickerView.setVisibility(View.VISIBLE);
        mImageButtonSetting.setEnabled(false);

        if (!mIsInitFolder) {
            mFolderImgButtons = new ArrayList<>();
            ImageButton buttonUsedSticker = binding.buttonUsedSticker;
            // The recently-used button shows the stored history. Every folder handler first clears
            // all highlights so only the tapped button stays marked.
            buttonUsedSticker.setOnClickListener((View v) -> {
                ArrayList<String> stickerUrls = StickerImageCache.getInstance().getUsedStickerUsedHistory();
                for (ImageButton imageButton : mFolderImgButtons) {
                    imageButton.setBackgroundResource(android.R.color.transparent);
                }
                v.setBackgroundColor(ColorCollection.STICKER_FOLDER_SELECTED);
                showSubStickerView(stickerUrls);
            });
            mFolderImgButtons.add(buttonUsedSticker);

            LinearLayout linearLayout = findViewById(R.id.linearLayout_folders);
            // Adds one icon button per sticker folder, appended after the recently-used button in
            // mFolderImgButtons.
            for (int i = 0; i < mStickers.size(); i++) {
                Stickers stickers = mStickers.get(i);
                String imageUrl = stickers.folderIcon;
                LayoutStickerFolderIconBinding folderBinding = LayoutStickerFolderIconBinding.inflate(getLayoutInflater());

                ImageButton imageButtonFolderIcon = folderBinding.imageButtonFolderIcon;
                imageButtonFolderIcon.setImageResource(android.R.drawable.ic_menu_more);
                // The tag stores the folder's index in mStickers, which the click handler reads
                // back to pick that folder's sticker URLs.
                imageButtonFolderIcon.setTag(i);
                imageButtonFolderIcon.setOnClickListener((View v) -> {
                    int index = (int) v.getTag();
                    ArrayList<String> stickerUrls = mStickers.get(index).stickerUrls;
                    for (ImageButton imageButton : mFolderImgButtons) {
                        imageButton.setBackgroundResource(android.R.color.transparent);
                    }
                    v.setBackgroundColor(ColorCollection.STICKER_FOLDER_SELECTED);
                    showSubStickerView(stickerUrls);
                });
                mFolderImgButtons.add(imageButtonFolderIcon);

                // Shows a placeholder icon until this background load replaces it with the folder
                // icon.
                GetFolderImageTask task = new GetFolderImageTask();
                FolderImageAsyncTask miscValue = new FolderImageAsyncTask();
                miscValue.imageUrl = imageUrl;
                miscValue.imageButton = imageButtonFolderIcon;
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, miscValue);

                linearLayout.addView(folderBinding.getRoot());
            }

            mIsInitFolder = true;
        }

        // clear selection, then prefer the recently used stickers
        for (ImageButton imageButton : mFolderImgButtons) {
            imageButton.setBackgroundResource(android.R.color.transparent);
        }
        ArrayList<String> lastUsedStickers = StickerImageCache.getInstance().getUsedStickerUsedHistory();
        if (lastUsedStickers != null && !lastUsedStickers.isEmpty()) {
            mFolderImgButtons.get(0).setBackgroundColor(ColorCollection.STICKER_FOLDER_SELECTED);
            showSubStickerView(lastUsedStickers);
        } else if (!mStickers.isEmpty()) {
            // Index 1 is the first folder's button, because index 0 is the recently-used button.
            // It is used when there is no sticker history yet.
            mFolderImgButtons.get(1).setBackgroundColor(ColorCollection.STICKER_FOLDER_SELECTED);
            showSubStickerView(mStickers.get(0).stickerUrls);
        }
    }

    private void showSubStickerView(ArrayList<String> stickerUrls) {

        StickerAdapter adapter = new StickerAdapter(ChatRoomActivity.this, stickerUrls);
        GridView gridView = findViewById(R.id.gridView_sticker);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((AdapterView<?> parent, View view, int index, long id) -> {
            StickerAdapter adapter1 = (StickerAdapter) parent.getAdapter();
            String stickerUrl = (String) adapter1.getItem(index);

            PostStickerTask task = new PostStickerTask(ChatRoomActivity.this);
            PostSticker postSticker = new PostSticker();
            postSticker.roomId = mRoomId;
            postSticker.stickerUrl = stickerUrl;
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, postSticker);
            mStickerView.setVisibility(View.GONE);
            mImageButtonSetting.setEnabled(true);
        });
    }

    private boolean needWriteStoragePermission() {
        // True only when write-storage permission is explicitly denied.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED;
    }

    private void showNeedPermissionDialog() {
        // Shows the permission explanation dialog. Its button triggers the system permission
        // request, and the picker is not reopened automatically.
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage(getString(R.string.noPermissionMessage))
                .setNegativeButton("知道了", (dialog, which) ->
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 55688))
                .show();
    }

    private void turnToNewChatRoom(int roomId, String chatRoomName) {
        // Reloads this screen for another room. Clearing mIsGetRoomInit pauses the init-dependent
        // listeners, and resetting mMinMessageId restarts paging. The views return to the default
        // send layout until RoomInitMessageTask reports the new room's state.
        mIsGetRoomInit = false;
        mMinMessageId = Long.MAX_VALUE;
        mRoomId = roomId;
        setChatRoomNameTitle(chatRoomName);
        setInviteViewVisible(false);
        setJoinRoomButtonVisible(false);
        RoomInitMessageTask task = new RoomInitMessageTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mRoomId);
    }

    private void intentToEditChatRoomView() {
        // Opens the room editor. A changed name comes back through EDIT_CHAT_ROOM_RESPONSE_CODE.
        Bundle bundle = new Bundle();
        bundle.putInt("roomId", mRoomId);
        Intent intent = new Intent(this, EditChatRoomActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, EDIT_CHAT_ROOM_RESPONSE_CODE);
    }

    private void intentToReleaseChatRoomView() {
        // Opens the release screen. A chosen room comes back through
        // SHARE_ROOM_LIST_VIEW_RESPONSE_CODE and is loaded in place.
        Bundle bundle = new Bundle();
        bundle.putInt("roomId", mRoomId);
        Intent intent = new Intent(this, ReleaseChatRoomActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, SHARE_ROOM_LIST_VIEW_RESPONSE_CODE);
    }

    private void showUnReadVerifyMemberCountOnOrOff() {
        // Shows the pending-request badge only for approval rooms with at least one request
        // waiting, using CMTalkMethod's count format, and hides it otherwise.
        AutoResizeTextView textViewVerifyMemberCount = findViewById(R.id.textView_verify_member_count);
        if (mUnReadVerifyCount > 0 && mIsVerify) {
            textViewVerifyMemberCount.setVisibility(View.VISIBLE);
            String unReadCountString = CMTalkMethod.getUnReadCount(mUnReadVerifyCount);
            textViewVerifyMemberCount.setText(unReadCountString);
        } else {
            textViewVerifyMemberCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMemberPrivateMessageAlert(int targetMemberId, String memberName, String memberUrl) {
        mPrivateMessageDialog = new PrivateMessageAlertDialog(this, targetMemberId, memberName, memberUrl, mSelfPosition, this);
        mPrivateMessageDialog.showDialog();
    }

    @Override
    public void showSendPrivateMessageAlert(int targetMemberId, String memberName) {
        SendPrivateMessageAlertDialog dialog = new SendPrivateMessageAlertDialog(this, mRoomId, targetMemberId, memberName, mRoomType);
        dialog.showDialog();
        mPrivateMessageDialog.cancelDialog();
    }

    @Override
    public void showSendPrivateInviteAlert(int targetMemberId) {
        RoomDataRequestTask roomDataRequestTask = new RoomDataRequestTask(this);
        roomDataRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, targetMemberId);
    }

    @Override
    public void showReportOrBanAlert(int targetMemberId, String memberName) {
        // Creators and managers can remove the member from the room, while everyone else can only
        // report them. Either way the member action dialog is closed.
        switch (mSelfPosition) {
            case Self:
            case Manager:
                BanPersonAlertDialog dialog = new BanPersonAlertDialog(this, mRoomId, targetMemberId, memberName);
                dialog.showDialog();
                mPrivateMessageDialog.cancelDialog();
                break;
            default:
                ReportPersonAlertDialog reportPersonAlertDialog = new ReportPersonAlertDialog(this, mRoomId, targetMemberId);
                reportPersonAlertDialog.showDialog();
                mPrivateMessageDialog.cancelDialog();
                break;
        }
    }

    /**
     * Applies the room-init response. A Normal result sets up role, join, verify, live and offer
     * state, loads messages and starts polling. Other codes lock the screen or show the apply
     * state, and the progress overlay is hidden in every case.
     */
    private void onRoomInitMessageResult(ResponseBeginningMessagesV2 response) {
        ResponseCode code = ResponseCode.fromInt(response.responseCode);
        switch (code) {
            case Normal:
                mUnReadVerifyCount = 0;
                mSelfPosition = response.selfPosition;
                mIsJoined = response.isJoined;
                mStatusCode = response.statusCode;
                mMemberCount = response.memberCount;
                mIsVerify = response.isVerify;
                ApplyStatus verifyStatus = response.verifyStatus;
                mRoomType = response.roomType;

                String liveUrl = response.liveUrl;

                // The hint is cleared first, so only a creator ends up with the creator hint.
                mMessageText.setHint("");
                if (mIsJoined) {
                    int beginningMessageCount;
                    switch (mSelfPosition) {
                        case Self:
                            // A creator's room with no additional and no last messages opens the
                            // invite view, prompting the creator to invite people.
                            beginningMessageCount = (response.additionalMessages == null ? 0 : response.additionalMessages.size())
                                    + (response.lastMessages == null ? 0 : response.lastMessages.size());
                            if (beginningMessageCount == 0) {
                                setInviteViewVisible(true);
                            }
                            mMessageText.setHint(R.string.room_edittext_creator_hint);
                            if (mIsVerify) {
                                new GetVerifyCountTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mRoomId);
                            }
                            break;
                        case Manager:
                            if (mIsVerify) {
                                new GetVerifyCountTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mRoomId);
                            }
                            break;
                        case Other:
                            break;
                        // Any other role, even when marked joined, is shown the join button with
                        // the list disabled.
                        default:
                            setJoinRoomButtonVisible(true);
                            mMessagesList.setEnabled(false);
                            break;
                    }
                } else {
                    // Non-members of approval rooms see the apply panel in its waiting or
                    // needs-request state, and nothing for an already approved request.
                    // Non-members of open rooms get the join button.
                    if (mIsVerify) {
                        switch (verifyStatus) {
                            case Verifying:
                                TurnApplyViewIsVerifying();
                                break;
                            case VerifyPass:
                                break;
                            default:
                                TurnApplyViewNeedVerify();
                                break;
                        }
                    } else {
                        setJoinRoomButtonVisible(true);
                        mMessagesList.setEnabled(false);
                    }
                }

                // Clears the adapter so switching rooms never mixes in messages from the previous
                // room.
                mMessageAdapter.clearData();

                // Additional messages are added as already read. The last messages follow an
                // unread divider. Both batches lower mMinMessageId.
                int additionalCount = response.additionalMessages == null ? 0 : response.additionalMessages.size();
                if (additionalCount > 0) {
                    updateMinMessageId(response.additionalMessages);
                    mMessageAdapter.addMessages(response.additionalMessages, true);
                }
                int lastCount = response.lastMessages == null ? 0 : response.lastMessages.size();
                if (lastCount > 0) {
                    mMessageAdapter.addUnreadLine();
                    mMessageAdapter.addToUnReadMessageList(response.lastMessages);
                    updateMinMessageId(response.lastMessages);
                }
                // Positions the list two rows before the row indexed by the additional-message
                // count. For example, 5 additional messages select row 3, and 0 or 1 select row 0.
                int setSelectCount = 0;
                if (additionalCount > 0) {
                    setSelectCount += additionalCount;
                }
                if (setSelectCount >= 2) {
                    setSelectCount -= 2;
                } else {
                    setSelectCount = 0;
                }

                mMessagesList.setSelection(setSelectCount);

                // Only members poll for new messages. Non-members start polling after a confirmed
                // join.
                if (mIsJoined) {
                    Log.d("pollingTest", "RoomInitMessageTask:startNewPolling");
                    mPollingManagement.startNewPolling(mRoomId, mStatusCode);
                }
                mIsGetRoomInit = true;
                // With no messages at all, there is nothing to roll to, so the button is hidden.
                if (additionalCount + lastCount == 0) {
                    mRollToBottom_Button.setVisibility(View.GONE);
                    mIsRollToBottomVisible = false;
                }
                // Live rooms play the live URL in a JavaScript-enabled web view and fetch the
                // viewer count. They style the title and swap the online count for the live count.
                if (mRoomType == RoomType.Live) {

                    mLiveWebView.getSettings().setJavaScriptEnabled(true);
                    mLiveWebView.requestFocus();
                    mLiveWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    });
                    mLiveWebView.loadUrl(liveUrl);

                    ReloadViewerTask task = new ReloadViewerTask(this);
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, liveUrl);

                    mChatRoomNameTextView.setTextColor(ColorCollection.CHAT_MANAGER);
                    mLiveMemberCountTextView.setText(getString(R.string.live_member_format, 0));
                    mChatRoomMemberCountTextView.setVisibility(View.GONE);
                    // Live rooms never show the invite view, even for a creator whose room is
                    // empty.
                    setInviteViewVisible(false);
                }
                FlurryModule.logStayInChatRoomFrom(String.valueOf(mRoomId));

                // Offer HTML turns on the offer tab and panel. Its links open through
                // MyWebViewClient. The creator comes from the response, and the title and times
                // come from the launch extras.
                if (response.offerDetail != null && !response.offerDetail.contentEquals("")) {
                    mOfferSelect.setVisibility(View.VISIBLE);
                    mOfferSelectBottomLine.setVisibility(View.VISIBLE);
                    mOfferLayout.setVisibility(View.VISIBLE);

                    mOfferWebView.loadDataWithBaseURL(null, response.offerDetail, "text/html", "utf-8", null);
                    MyWebViewClient webViewClient = new MyWebViewClient(this);
                    mOfferWebView.setWebViewClient(webViewClient);

                    mOfferCreatorText.setText(response.creator);
                    mOfferTitleText.setText(mTitle);

                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(mStartTime);

                    Calendar calEnd = Calendar.getInstance();
                    calEnd.setTimeInMillis(mEndTime);

                    // Formats the offer time as month and day, then the weekday in full-width
                    // parentheses, then the start and end clock times joined by " ~ ".
                    String offerTimeString = DateTimeConvert.GetFormatTime(cal, "M月d日")
                            + String.format("（%s）", DateTimeConvert.GetChineseDayOfWeek(cal))
                            + String.format("%s ~ %s", DateTimeConvert.GetFormatTime(cal, "HH:mm"),
                            DateTimeConvert.GetFormatTime(calEnd, "HH:mm"));

                    mOfferTimeText.setText(offerTimeString);

                    // Seeds the countdown that CountDownRunnable decrements each second.
                    mTimeLeftSecond = response.timeLeft;
                    mOfferTimeLayout.setVisibility(View.VISIBLE);
                    mHasOffer = true;
                } else {
                    mOfferSelect.setVisibility(View.GONE);
                    mOfferSelectBottomLine.setVisibility(View.GONE);
                    mOfferLayout.setVisibility(View.GONE);
                    mOfferTimeLayout.setVisibility(View.GONE);

                    mHasOffer = false;
                }
                break;
            case ChatRoomDisband:
                setChatRoomDisband();
                break;
            case RejectForBlackList:
                setIsBlack();
                break;
            // A RejectForVerify result shows the waiting panel when a request is pending, and
            // otherwise shows the join button with the list disabled.
            case RejectForVerify:
                if (response.verifyStatus == ApplyStatus.Verifying) {
                    TurnApplyViewIsVerifying();
                } else {
                    setJoinRoomButtonVisible(true);
                    mMessagesList.setEnabled(false);
                }
                break;
            default:
                ErrorHandleSet.showErrorToast(this, String.format("發生錯誤，%s", code));
                break;
        }
        // Hidden after every outcome, so the loading overlay never stays on screen.
        mProgressView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * A Normal result logs a post event plus the room kind ("robot", "live" or "normal").
     * Disbanded and blacklisted results lock the screen, and other codes show an error.
     */
    private void onPostImageResponse(ResponseBase response) {

        ResponseCode code = ResponseCode.fromInt(response.responseCode);
        switch (code) {
            case Normal:
                FlurryModule.logPostMessage();
                String flurryRoomType;
                switch (mRoomType) {
                    case Bot:
                        flurryRoomType = "robot";
                        break;
                    case Live:
                        flurryRoomType = "live";
                        break;
                    default:
                        flurryRoomType = "normal";
                }
                FlurryModule.logPostMessageFrom(flurryRoomType);
                break;
            case ChatRoomDisband:
                setChatRoomDisband();
                break;
            case RejectForBlackList:
                setIsBlack();
                break;
            default:
                ErrorHandleSet.showErrorToast(this, String.format("發生錯誤，%s", code));
                break;
        }
    }

    /**
     * Text post result. Success only logs a post event, because the message appears through
     * polling.
     */
    private void onPostMessageResponse(ResponseBase response) {
        ResponseCode code = ResponseCode.fromInt(response.responseCode);
        switch (code) {
            case Normal:
                FlurryModule.logPostMessage();
                break;
            case ChatRoomDisband:
                setChatRoomDisband();
                break;
            case RejectForBlackList:
                setIsBlack();
                break;
            default:
                ErrorHandleSet.showErrorToast(this, String.format("發生錯誤，%s", code));
                break;
        }
    }

    /**
     * Sticker post result. Success logs the room id, the sticker URL and the room kind, using the
     * same labels as image posts.
     */
    private void onPostStickerResponse(ResponseBase response, String stickerUrl, int roomId) {
        ResponseCode code = ResponseCode.fromInt(response.responseCode);
        switch (code) {
            case Normal:
                FlurryModule.logPostSticker(String.format(Const.DEFAULT_LOCALE, "%d", roomId), stickerUrl);
                String roomType;
                switch (mRoomType) {
                    case Bot:
                        roomType = "robot";
                        break;
                    case Live:
                        roomType = "live";
                        break;
                    default:
                        roomType = "normal";
                        break;
                }
                FlurryModule.logPostStickerFrom(roomType);
                break;
            case ChatRoomDisband:
                setChatRoomDisband();
                break;
            case RejectForBlackList:
                setIsBlack();
                break;
            default:
                ErrorHandleSet.showErrorToast(this, String.format("發生錯誤，%s", code));
                break;
        }
    }

    /**
     * Join result. RejectForVerify means the request now awaits approval, so the panel switches to
     * waiting and a toast confirms the request was sent. Unexpected codes re-enable the join
     * button.
     */
    private void onJoinRoomResponse(ResponseBase response, int joinRoomId) {
        ResponseCode code = ResponseCode.fromInt(response.responseCode);
        switch (code) {
            case Normal:
                FlurryModule.logJoinChatRoom(String.format(Const.DEFAULT_LOCALE, "%d", joinRoomId));
                androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this);
                dialog.setTitle(mChatRoomName);
                dialog.setMessage("聊天室加入成功!");

                // Join state changes only when the user confirms the dialog. The user becomes an
                // Other member, the send bar and list are enabled, and polling starts for the
                // joined room.
                dialog.setPositiveButton("確定", (DialogInterface dialog1, int which) -> {
                    dialog1.dismiss();
                    mIsJoined = true;
                    mSelfPosition = Enumeration.SpeakerType.Other;
                    setJoinRoomButtonVisible(false);
                    mMessagesList.setEnabled(true);
                    mPollingManagement.startNewPolling(joinRoomId, mStatusCode);
                    Log.d("pollingTest", "JoinRoomTask:startNewPolling");
                });
                dialog.setCancelable(false);
                dialog.show();
                break;
            case ChatRoomDisband:
                setChatRoomDisband();
                break;
            case RejectForBlackList:
                setIsBlack();
                break;
            case RejectForVerify:
                TurnApplyViewIsVerifying();
                Toast.makeText(this, R.string.send_verify_success_message, Toast.LENGTH_LONG).show();
                break;
            default:
                ErrorHandleSet.showErrorToast(this, String.format("發生錯誤，%s", code));
                mButtonJoinRoom.setEnabled(true);
                break;
        }
    }

    private void onGetVerifyCountResponse(ResponseVerifyCount response) {
        // Stores the pending count and refreshes the badge. A non-Normal code shows the server's
        // error instead.
        if (response.responseCode == ResponseCode.Normal.getValue()) {
            mUnReadVerifyCount = response.unreadVerifyCount;
            showUnReadVerifyMemberCountOnOrOff();
        } else {
            ErrorHandleSet.showErrorToast(this, response.responseCode);
        }
    }

    private void onDeleteMessageResponse() {
        // Leaves selection mode, restores the send bar and clears the selected ids so the next
        // delete starts empty.
        mMessageAdapter.setDeleteMode(false);
        setDeleteMessageConfirmVisible(false);
        mMessageAdapter.clearSelectedMessage();
        mMessageAdapter.notifyDataSetChanged();
    }

    private void updateMinMessageId(ArrayList<MessageInfo> messageInfos) {
        // Takes the first element of MessageInfo.OrderMessages(list, true) and keeps whichever id
        // is smaller: that one or the current cursor.
        mMinMessageId = Math.min(((MessageInfo) MessageInfo.OrderMessages(messageInfos, true).get(0)).messageId, mMinMessageId);
    }

    private void tryRemoveCopyButton() {
        // Finds the floating buttons by their tags and removes any that exist, since one or both
        // may be absent.
        ViewGroup root = binding.getRoot();
        TextView copyButton = root.findViewWithTag("copy");
        TextView deleteButton = root.findViewWithTag("delete");
        if (copyButton != null) {
            root.removeView(copyButton);
        }
        if (deleteButton != null) {
            root.removeView(deleteButton);
        }
    }

    /**
     * Renders a number of seconds as value-unit pairs for days, hours, minutes and seconds.
     * Numbers are drawn at 14 dp, and units at 10 dp in the countdown color.
     */
    private SpannableStringBuilder createCustomTimeString(long residueTime) {
        int[] timeCoefficient = {60, 60, 24, Integer.MAX_VALUE};
        String[] timeUnitIndex = new String[]{"秒", "分", "時", "天"};
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        ArrayList<Long> timesValue = new ArrayList<>();

        // Splits the seconds by 60, 60, 24 and Integer.MAX_VALUE, so all remaining whole days land
        // in the last slot. For example, 90061 becomes seconds 1, minutes 1, hours 1 and days 1.
        for (int i = 0; i < 4; i++) {
            long timeValue = residueTime % timeCoefficient[i];
            residueTime /= timeCoefficient[i];
            timesValue.add(timeValue);
        }

        boolean hasTimeValue = false;
        int textSize = (int) CommonMethod.getPixelFromDp(this, 14);
        int unitSize = (int) CommonMethod.getPixelFromDp(this, 10);
        // Walks from days down to seconds and skips leading zero units, but keeps zeros after the
        // first non-zero unit. So 3600 gives 1時0分0秒, and 0 gives an empty string.
        for (int i = timesValue.size() - 1; i >= 0; i--) {
            Long timeValue = timesValue.get(i);
            if (!hasTimeValue && timeValue == 0) {
                continue;
            }
            hasTimeValue = true;
            String timeString = String.format(Const.DEFAULT_LOCALE, "%d%s", timeValue, timeUnitIndex[i]);
            SpannableString string = new SpannableString(timeString);
            string.setSpan(new AbsoluteSizeSpan(textSize), 0, timeValue.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new AbsoluteSizeSpan(unitSize), timeValue.toString().length(), string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new ForegroundColorSpan(ColorCollection.COUNT_DOWN_TIME_TEXT_COLOR), timeValue.toString().length(), string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(string);
        }

        return stringBuilder;
    }

}
