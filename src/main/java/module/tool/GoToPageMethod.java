/*
 * Starts the app's own launch intent from the package manager, and opens nothing when the package
 * manager returns no launch intent.
 */
package module.tool;

import android.content.Context;
import android.content.Intent;

/** Opens the app's pages from screens reached from outside (a link or a push). */
public class GoToPageMethod {

    /** The chat room list page is not in this tree: opens the app at its start page instead. */
    public static void goToChatRoomListActivity(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
