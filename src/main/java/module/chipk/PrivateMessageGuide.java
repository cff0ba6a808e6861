/*
 * Answers once whether to show the chat room's private-message guide. It keeps a shown flag in its
 * own shared preferences file, so the answer holds across app restarts.
 */
package module.chipk;

import android.content.Context;
import android.content.SharedPreferences;

import org.koin.java.KoinJavaComponent;

/** The chat room's guide to private messages: shown on the first chat room the member opens, then never again. */
public class PrivateMessageGuide {
    private static final String KEY_SHOWN = "private_message_guide_shown";
    private static PrivateMessageGuide instance;

    private final SharedPreferences preferences;

    private PrivateMessageGuide(Context context) {
        preferences = context.getSharedPreferences("private_message_guide", Context.MODE_PRIVATE);
    }

    public static synchronized PrivateMessageGuide getInstance() {
        if (instance == null) {
            Context context = KoinJavaComponent.get(Context.class);
            // The application context keeps this process-wide singleton from holding on to an
            // activity.
            instance = new PrivateMessageGuide(context.getApplicationContext());
        }
        return instance;
    }

    /** True the first time it is asked; it then counts as shown. */
    public boolean needGuide() {
        if (preferences.getBoolean(KEY_SHOWN, false)) {
            return false;
        }
        // The flag is set before true is returned, so a caller that gets true must show the guide
        // then. apply writes in the background, but later reads in this process see the new value
        // at once.
        preferences.edit().putBoolean(KEY_SHOWN, true).apply();
        return true;
    }
}
