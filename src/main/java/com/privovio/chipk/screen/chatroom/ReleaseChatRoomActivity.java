/*
 * Lets the user pick one of the shareable rooms returned by the server, then posts an invite
 * message naming that room and the room this screen was opened for. onCreate reads the source room
 * id from the intent, trims the shared room-list layout and starts GetSharedTask, which fills the
 * adapter with an official section and, if any, a joined section. Clicking a Shared row starts
 * SharedRoomTask. On success the activity returns RESULT_OK with the picked room's id and title;
 * on failure it shows an error toast. mTask holds whichever task ran last, so onPause cancels only
 * that one.
 */
package com.privovio.chipk.screen.chatroom;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privovio.chipk.R;
import com.privovio.chipk.screen.BaseActivity;
import com.privovio.chipk.screen.chatroomlist.ChatRoomListAdapter;
import com.privovio.chipk.screen.chatroomlist.LayoutChatRoom;
import com.privovio.mobilebackend.cmtalk.CMTalkService;
import com.privovio.mobilebackend.cmtalk.variable.Enumeration;
import com.privovio.mobilebackend.cmtalk.variable.getSharedRooms.ResponseSharedRooms;
import com.privovio.mobilebackend.cmtalk.variable.getSharedRooms.SharedRoomInfo;
import com.privovio.mobilebackend.generalTools.ResponseBase;
import com.privovio.mobilebackend.generalTools.ServerException;

import java.io.IOException;
import java.util.ArrayList;

import module.SharedPreferencesManager;

import org.json.JSONException;

import variable.ErrorHandleSet;

public class ReleaseChatRoomActivity extends BaseActivity
        implements AdapterView.OnItemClickListener {

    /**
     * Room this screen was opened for, read once from the "roomId" extra and passed to
     * postInvitedMessage after the clicked room's id.
     */
    private int mOriRoomId;
    private ChatRoomListAdapter mAdapter;
    /**
     * Holds only the most recently started task: first the list fetch, later each invite. Both
     * onPause and the click guard look at it.
     */
    private AsyncTask mTask;
    private LayoutChatRoom mClickData;

    private class GetSharedTask extends AsyncTask<Void, Void, ResponseSharedRooms> {

        /**
         * Stays 0 on success; each caught exception type sets its own code, which onPostExecute
         * shows as a toast.
         */
        private int mErrorCode;

        @Override
        protected ResponseSharedRooms doInBackground(Void... params) {
            // Starts from an empty response so onPostExecute never receives null, even when the
            // call throws.
            ResponseSharedRooms response = new ResponseSharedRooms();
            try {
                response = CMTalkService.getSharedRooms(
                        SharedPreferencesManager.getInstance().getChipKServerTemplate(),
                        SharedPreferencesManager.getInstance().getMemberGuid());
            } catch (IOException e) {
                mErrorCode = 1010177;
            } catch (JSONException e) {
                mErrorCode = 1010176;
            } catch (ServerException e) {
                mErrorCode = 1010175;
            }

            return response;
        }

        @Override
        protected void onPostExecute(ResponseSharedRooms response) {
            super.onPostExecute(response);

            if (mErrorCode != 0) {
                ErrorHandleSet.showErrorToast(ReleaseChatRoomActivity.this, mErrorCode);
            }

            if (response.responseCode != Enumeration.ResponseCode.Normal.getValue())
                ErrorHandleSet.showErrorToast(ReleaseChatRoomActivity.this, "取得可分享的聊天室清單錯誤");
            else {
                // A missing or empty list is reported with the same toast as a bad response code.
                if (response.sharedRoomInfoList != null && response.sharedRoomInfoList.size() != 0) {
                    ArrayList<SharedRoomInfo> arrayOfficial = new ArrayList<>();
                    ArrayList<SharedRoomInfo> arrayJoined = new ArrayList<>();
                    int size = response.sharedRoomInfoList.size();
                    for (int i = 0; i < size; i++) {
                        SharedRoomInfo info = response.sharedRoomInfoList.get(i);
                        // Rooms of any other type are dropped, and both lists keep the server's
                        // order.
                        if (info.type == Enumeration.RequestRoomType.Official)
                            arrayOfficial.add(info);
                        if (info.type == Enumeration.RequestRoomType.Joined)
                            arrayJoined.add(info);
                    }
                    // The official header is added even when no official rooms came back, while
                    // the joined header appears only if joined rooms exist. For example, two
                    // official rooms and zero joined rooms give three rows: header, room, room.
                    mAdapter.addHeader("官方聊天室");
                    for (SharedRoomInfo officialInfo : arrayOfficial) {
                        mAdapter.addRoom(officialInfo);
                    }
                    if (arrayJoined.size() != 0) {
                        mAdapter.addHeader("我加入的聊天室");
                        for (SharedRoomInfo joinedInfo : arrayJoined) {
                            mAdapter.addRoom(joinedInfo);
                        }
                    }
                    // One refresh after all rows are added, which runs on the UI thread because
                    // onPostExecute runs there.
                    mAdapter.notifyDataSetChanged();
                } else {
                    ErrorHandleSet.showErrorToast(ReleaseChatRoomActivity.this, "取得可分享的聊天室清單錯誤");
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room_list);

        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 when the extra is absent.
        mOriRoomId = bundle.getInt("roomId");

        ImageButton imageButtonBack = (ImageButton) findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(view -> {
            // Back returns no data, so the caller sees only a cancelled result.
            setResult(RESULT_CANCELED);
            finish();
        });

        LinearLayout linearLayoutTab = (LinearLayout) findViewById(R.id.linearLayout_tab);
        // The room-list layout is reused here: the tab, search and recommendation areas are hidden
        // and a release title is shown instead.
        linearLayoutTab.setVisibility(View.GONE);

        LinearLayout linearLayoutSearch = (LinearLayout) findViewById(R.id.linearLayout_search);
        linearLayoutSearch.setVisibility(View.GONE);

        LinearLayout linearLayoutRecomment = (LinearLayout) findViewById(R.id.linearLayout_recommend_text);
        linearLayoutRecomment.setVisibility(View.GONE);

        TextView textViewRelease = (TextView) findViewById(R.id.textView_release_title);
        textViewRelease.setVisibility(View.VISIBLE);
        textViewRelease.setText("發佈聊天邀請到");

        ListView listView = (ListView) findViewById(R.id.listView_chat_room);
        mAdapter = new ChatRoomListAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        // The thread-pool executor runs this alongside other AsyncTasks instead of queueing it on
        // the serial default executor.
        mTask = new GetSharedTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // cancel(true) interrupts the request, and AsyncTask then skips onPostExecute, so leaving
        // mid-invite neither finishes the screen nor sets a result.
        if (mTask != null)
            mTask.cancel(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        LayoutChatRoom chatRoom = (LayoutChatRoom) mAdapter.getItem(position);
        // Only Shared rows react; rows of any other type do nothing.
        switch (chatRoom.type) {
            case Shared:
                // Kept here so onPostExecute can return this room's id and title. A second click
                // while an invite is still pending is ignored.
                if (mTask instanceof SharedRoomTask && mTask.getStatus() != AsyncTask.Status.FINISHED
                        && !mTask.isCancelled())
                    break;
                mClickData = chatRoom;
                // The clicked room's id travels as params[0] and is sent before mOriRoomId.
                mTask = new SharedRoomTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mClickData.RoomId);
                break;
        }
    }

    private class SharedRoomTask extends AsyncTask<Integer, Void, ResponseBase> {
        private int mErrorCode;

        @Override
        protected ResponseBase doInBackground(Integer... params) {
            try {
                return CMTalkService.postInvitedMessage(
                        SharedPreferencesManager.getInstance().getChipKServerTemplate(),
                        SharedPreferencesManager.getInstance().getMemberGuid(), params[0],
                        mOriRoomId);
            } catch (IOException e) {
                mErrorCode = 1010180;
            } catch (JSONException e) {
                mErrorCode = 1010179;
            } catch (ServerException e) {
                mErrorCode = 1010178;
            }
            return null;
        }

        @Override
        protected void onPostExecute(ResponseBase response) {
            super.onPostExecute(response);
            // The error code is checked first because response is null exactly when it is set, so
            // responseCode is read only after a completed call.
            if (mErrorCode != 0) {
                ErrorHandleSet.showErrorToast(ReleaseChatRoomActivity.this, mErrorCode);
            } else if (response.responseCode != Enumeration.ResponseCode.Normal.getValue()) {
                ErrorHandleSet.showErrorToast(ReleaseChatRoomActivity.this, "發送訊息發生問題，請再試一次");
            } else {
                Bundle bundle = new Bundle();
                // Result keys come from string resources, so the caller must read the same
                // resource names.
                bundle.putInt(getString(R.string.release_room_id), mClickData.RoomId);
                bundle.putString(getString(R.string.release_room_title), mClickData.Title);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

}
