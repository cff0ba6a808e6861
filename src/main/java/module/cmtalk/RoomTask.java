/*
 * Runs one chat-room request off the main thread. Subclasses supply a Request lambda, and execute
 * receives the room id. doInBackground reads the server template and member guid from preferences
 * and sends the request. onPostExecute, on the main thread, then reports the response code or
 * shows a toast. Set the finish listener before calling execute.
 */
package module.cmtalk;

import android.content.Context;
import android.os.AsyncTask;

import com.privovio.mobilebackend.generalTools.ResponseBase;
import com.privovio.mobilebackend.generalTools.ServerException;

import org.json.JSONException;

import java.io.IOException;
import java.lang.ref.WeakReference;

import module.SharedPreferencesManager;
import variable.ErrorHandleSet;

/**
 * One chat service request about a room (the room id is the task's argument). Its response code
 * goes to the finish event; a failed request shows an error instead.
 */
public class RoomTask extends AsyncTask<Integer, Void, ResponseBase> {

    public interface Request {
        ResponseBase send(String serverTemplate, String guid, int roomId) throws IOException, JSONException, ServerException;
    }

    public interface OnFinishEvent {
        void onFinish(int responseCode);
    }

    /**
     * The reference is weak so a pending task doesn't keep a closed screen alive; when the screen
     * is gone, neither the toast nor the finish event happens.
     */
    private final WeakReference<Context> contextWeakReference;
    private final Request request;
    private OnFinishEvent onFinishEvent;
    /**
     * Written in the background step and read in onPostExecute; AsyncTask makes the write visible
     * there.
     */
    private Exception error;

    public RoomTask(Context context, Request request) {
        this.contextWeakReference = new WeakReference<>(context);
        this.request = request;
    }

    public void setOnFinishEvent(OnFinishEvent onFinishEvent) {
        this.onFinishEvent = onFinishEvent;
    }

    @Override
    protected ResponseBase doInBackground(Integer... roomIds) {
        try {
            // Only the first room id passed to execute is used.
            return request.send(
                    SharedPreferencesManager.getInstance().getChipKServerTemplate(),
                    SharedPreferencesManager.getInstance().getMemberGuid(),
                    roomIds[0]);
        } catch (IOException | JSONException | ServerException e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(ResponseBase response) {
        Context context = contextWeakReference.get();
        if (context == null) {
            return;
        }
        if (error != null) {
            ErrorHandleSet.showErrorToast(context, String.format("發生錯誤，%s", error.getMessage()));
        } else if (onFinishEvent != null) {
            onFinishEvent.onFinish(response.responseCode);
        }
    }
}
