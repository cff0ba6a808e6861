/*
 * Static helpers for the chat screens: two blocking alerts, one for a disbanded room and one for
 * being blocked, and the badge text for unread counts.
 */
package module.cmtalk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Chat room dialogs and labels shared by the chat screens. */
public class CMTalkMethod {

    public static void ShowDisbandedAlertDialog(Context context, DialogInterface.OnClickListener onConfirm) {
        // The dialog can't be cancelled, so it closes only through its button, which always runs
        // onConfirm.
        new AlertDialog.Builder(context)
                .setMessage("此聊天室已解散")
                .setPositiveButton("確定", onConfirm)
                .setCancelable(false)
                .show();
    }

    public static void showBlockByBlackListAlertDialog(Context context, DialogInterface.OnClickListener onConfirm) {
        new AlertDialog.Builder(context)
                .setMessage("您已被此聊天室封鎖")
                .setPositiveButton("確定", onConfirm)
                .setCancelable(false)
                .show();
    }

    /** A badge count: up to 99, then "99+". */
    public static String getUnReadCount(int count) {
        // For example, 100 gives "99+", while 99 and 0 stay as they are.
        return count > 99 ? "99+" : String.valueOf(count);
    }
}
