/*
 * Polling runs as a chain that reschedules itself on the main looper. schedule posts a delayed
 * start of a PollTask, whose network call runs on AsyncTask's thread pool. Its onPostExecute, back
 * on the main thread, either passes the messages to the listener and schedules the next poll, or
 * ends the chain. The single shared instance keeps one chain at a time. stopPolling clears the
 * pending posts and bumps generation, so a task already in flight finds a stale number and neither
 * reports nor reschedules.
 */
package com.privovio.chipk.screen.chatroom;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.privovio.mobilebackend.cmtalk.CMTalkService;
import com.privovio.mobilebackend.cmtalk.variable.Enumeration;
import com.privovio.mobilebackend.cmtalk.variable.MessageInfo;
import com.privovio.mobilebackend.cmtalk.variable.ResponseNewMessage;
import com.privovio.mobilebackend.generalTools.ServerException;

import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import module.SharedPreferencesManager;

/**
 * Asks for a room's new messages at the interval the server gives, one room at a time, and hands
 * them to the screen. A refused poll (the room disbanded, the member put out) ends the polling.
 */
public class PollingNewMessageManagement {

    /**
     * Called on the main thread from onPostExecute, with the poll's new messages and the seconds
     * until the next poll.
     */
    public interface OnRefreshUi {
        void onRefresh(ArrayList<MessageInfo> messageInfoArrayList, int nextInterval);
    }

    /**
     * The delay before the first poll of a room, and also the delay before retrying a failed
     * request.
     */
    private static final int FIRST_INTERVAL_SECONDS = 3;
    private static PollingNewMessageManagement instance;

    /**
     * Bound to the main looper, so the delayed polls start, and stopPolling removes them, on the
     * UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRefreshUi listener;
    /**
     * Read when a delayed post runs, and then fixed in that PollTask.
     */
    private int roomId;
    /** Counts the pollings started, so that an answer for an ended one is dropped. */
    private int generation;

    /**
     * Synchronized, so two first calls racing still create only one instance.
     */
    public static synchronized PollingNewMessageManagement getInstance(Context context) {
        if (instance == null) {
            instance = new PollingNewMessageManagement();
        }
        return instance;
    }

    public void setOnRefreshListener(OnRefreshUi listener) {
        this.listener = listener;
    }

    /** Stops any polling, then polls the room; statusCode is the room state the screen starts from. */
    public void startNewPolling(int roomId, int statusCode) {
        // Stopping first drops both the pending post and any answer still on its way for the
        // previous room.
        stopPolling();
        this.roomId = roomId;
        schedule(FIRST_INTERVAL_SECONDS);
    }

    public void stopPolling() {
        // A task started under generation 4 keeps 4; after this line the field is 5, so that
        // task's answer is dropped.
        generation++;
        // A null token removes every callback and message posted to this handler, so no delayed
        // poll is left.
        handler.removeCallbacksAndMessages(null);
    }

    private void schedule(int seconds) {
        // Generation is captured now, when the poll is posted, while roomId inside the lambda is
        // read only when the post runs.
        int polling = generation;
        // The delay is converted to milliseconds, so 3 seconds becomes 3000 ms; the request itself
        // runs off the main thread.
        handler.postDelayed(() -> new PollTask(polling, roomId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR), TimeUnit.SECONDS.toMillis(seconds));
    }

    private class PollTask extends AsyncTask<Void, Void, ResponseNewMessage> {
        private final int polling;
        /**
         * Fixed at creation, so a later change of roomId does not redirect a request already made.
         */
        private final int pollRoomId;

        PollTask(int polling, int pollRoomId) {
            this.polling = polling;
            this.pollRoomId = pollRoomId;
        }

        @Override
        protected ResponseNewMessage doInBackground(Void... voids) {
            try {
                // The server template and member guid are read anew for every poll.
                return CMTalkService.getNewMessages(
                        SharedPreferencesManager.getInstance().getChipKServerTemplate(),
                        SharedPreferencesManager.getInstance().getMemberGuid(),
                        pollRoomId);
            } catch (IOException | JSONException | ServerException e) {
                // Every listed failure becomes null, which onPostExecute treats as a reason to
                // retry rather than to stop.
                return null;
            }
        }

        @Override
        protected void onPostExecute(ResponseNewMessage response) {
            // A stale answer schedules nothing, so the chain it belonged to ends here.
            if (polling != generation) {
                return;
            }
            // A failed request is tried again after the first interval.
            if (response == null) {
                schedule(FIRST_INTERVAL_SECONDS);
                return;
            }
            // Any code other than Normal ends the chain without calling the listener; only
            // startNewPolling starts polling again.
            if (response.responseCode != Enumeration.ResponseCode.Normal.getValue()) {
                return;
            }
            // With no listener the messages are lost, but polling still goes on.
            if (listener != null) {
                listener.onRefresh(response.newMessages, response.nextInterval);
            }
            // The server decides the pace; a nextInterval of 0 or less starts the next poll at
            // once.
            schedule(response.nextInterval);
        }
    }
}
