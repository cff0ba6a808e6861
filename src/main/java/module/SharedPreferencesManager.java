/*
 * Reads and writes the app's settings and the signed-in member's identity in one private
 * SharedPreferences file through a lazily built singleton. Each getter supplies its own default,
 * so a key that was never written reads as that default and no setup call is needed. Every setter
 * opens an editor and calls apply, which updates the in-memory values at once and writes to disk
 * in the background. Enum settings are stored as constant names or integer tags. The index chart
 * settings are stored as one key per array slot.
 */
package module;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.InventoryDisplayMode;
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.MainForceDrawable;
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.MainForcePeriod;
import com.privovio.chipk.screen.mainpage.recommendStock.PickStockPageType;
import com.privovio.mobilebackend.chipk.variable.Enumeration;

import org.koin.java.KoinJavaComponent;

import java.util.HashSet;
import java.util.Set;

import module.chipk.CommonMethod;

/**
 * The app's stored settings and the signed-in member's login, kept in one preferences file.
 */
public class SharedPreferencesManager {

    /**
     * Every key below lives in this one file. Changing a key string leaves the values stored under
     * the old key unreachable, and the getter then falls back to its default.
     */
    private static final String PREFERENCES_NAME = "chipk_preferences";
    private static final String KEY_SERVER_TEMPLATE = "chipk_server_template";
    private static final String KEY_MEMBER_GUID = "member_guid";
    private static final String KEY_AUTH_TOKEN = "auth_token";
    private static final String KEY_USER_ACCOUNT = "user_account";
    private static final String KEY_LOGIN_AS_GUEST = "login_as_guest";
    private static final String KEY_UNDER_REVIEW = "under_review";
    private static final String KEY_INTRO_SHOWN = "intro_shown";
    private static final String KEY_NEED_SHOW_SET_PASSWORD_DIALOG = "need_show_set_password_dialog";
    private static final String KEY_LAST_SEEN_EVENT_VERSION = "last_seen_event_version";
    private static final String KEY_LAST_COUNTDOWN_VERSION = "last_countdown_version";
    private static final String KEY_LAST_CLOSE_DAILY_EVENT_TIME = "last_close_daily_event_time";
    private static final String KEY_LAST_SEEN_BROKER_NAME = "last_seen_broker_name";
    private static final String KEY_INVENTORY_IMPORTED = "inventory_imported";
    private static final String KEY_FORCE_GET_RSA_KEY_FROM_NETWORK = "isForceGetRsaKeyFromNetWork";
    private static final String KEY_IMPORT_INVENTORY_AVAILABLE_HINT = "import_inventory_available_hint";
    private static final String KEY_INVENTORY_SYNC_TIME = "inventory_sync_time";
    private static final String KEY_INVENTORY_LAYOUT_TYPE = "inventory_layout_type";
    private static final String KEY_MAIN_FORCE_PERIOD = "main_force_period";
    private static final String KEY_MAIN_FORCE_DRAWABLE = "main_force_drawable";
    private static final String KEY_ENCRYPT_BROKER_IMPORTED_STATUSES = "encrypt_broker_imported_statuses";
    private static final String KEY_REAL_TIME_BOOKMARK = "real_time_bookmark";
    private static final String KEY_SHOW_NOTIFICATION_SETTING_POPUP = "show_notification_setting_popup";
    private static final String KEY_KEEP_SCREEN_AWAKE = "keep_screen_awake";
    private static final String KEY_ACTION_BAR_POSITION_TOP = "action_bar_position_top";
    private static final String KEY_GET_BARGAIN_CHIP_PAGE = "get_bargain_chip_page";
    private static final String KEY_BARGAIN_CHIP_PAGE_TYPE = "bargain_chip_page_type";
    private static final String KEY_INTERNATIONAL_POLLING_DIALOG_SHOW_TIME = "international_polling_dialog_show_time";
    private static final String KEY_FIRST_ENTER_ASK_QUESTION = "first_enter_ask_question";
    private static final String KEY_READ_OCEAN_ARTICLE_ID = "read_ocean_article_id";
    /**
     * Prefix only. The slot index is appended, giving index_checked_0 through index_checked_3 for
     * the four default slots.
     */
    private static final String KEY_INDEX_CHECKED = "index_checked_";
    /**
     * Prefix only. The time range value, an underscore and the slot index follow, so the third
     * period of a range is kept under index_ma_num_ plus that range's value plus _2.
     */
    private static final String KEY_INDEX_MA_NUM = "index_ma_num_";
    private static final String KEY_INDEX_CHART_TIME_RANGE = "index_chart_time_range";

    /**
     * Defaults for the four chart-line switches, read slot by slot when a key is missing. Getters
     * clone the array, so callers never change these.
     */
    private static final boolean[] DEFAULT_INDEX_CHECKED = {true, true, true, false};
    /**
     * Default MA periods for slots 0 to 2, used for any time range that has nothing stored.
     */
    private static final int[] DEFAULT_INDEX_MA_NUM = {5, 20, 60};

    /**
     * Built by the first getInstance call and then kept for the life of the process.
     */
    private static SharedPreferencesManager instance;

    private final SharedPreferences preferences;

    private SharedPreferencesManager(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Opens the preferences of the application context that Koin holds.
     */
    public static synchronized SharedPreferencesManager getInstance() {
        // Because the method is synchronized, two threads calling it at once still build only one
        // instance.
        if (instance == null) {
            // Koin must already have a Context registered when this first runs, or the lookup
            // fails.
            Context context = KoinJavaComponent.get(Context.class);
            // Only the application context is kept, so the static instance holds no activity past
            // that activity's life.
            instance = new SharedPreferencesManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The server's web address that member pages are built on; null until the login gives it.
     */
    @Nullable
    public String getChipKServerTemplate() {
        return preferences.getString(KEY_SERVER_TEMPLATE, null);
    }

    @Nullable
    public String getMemberGuid() {
        return preferences.getString(KEY_MEMBER_GUID, null);
    }

    /**
     * Same lookup as getMemberGuid, with null mapped to an empty string for callers that need a
     * non-null value.
     */
    @NonNull
    public String getMemberGuidOrEmpty() {
        String guid = getMemberGuid();
        return guid == null ? "" : guid;
    }

    @Nullable
    public String getAuthToken() {
        return preferences.getString(KEY_AUTH_TOKEN, null);
    }

    /**
     * Same lookup as getAuthToken, with null mapped to an empty string.
     */
    @NonNull
    public String getAuthTokenOrEmpty() {
        String token = getAuthToken();
        return token == null ? "" : token;
    }

    @Nullable
    public String getUserAccount() {
        return preferences.getString(KEY_USER_ACCOUNT, null);
    }

    public boolean getIsLoginAsGuest() {
        return preferences.getBoolean(KEY_LOGIN_AS_GUEST, false);
    }

    /**
     * Keeps the identity the login page returned; a signed-in member is no guest.
     */
    public void setMemberLogin(@NonNull String guid, @NonNull String authToken) {
        // A single editor and a single apply store the guid, the token and the cleared guest flag
        // together. A member login therefore always resets the guest flag to false.
        preferences.edit()
                .putString(KEY_MEMBER_GUID, guid)
                .putString(KEY_AUTH_TOKEN, authToken)
                .putBoolean(KEY_LOGIN_AS_GUEST, false)
                .apply();
    }

    /**
     * Changes only the guest flag. The guid and token already stored are left as they are.
     */
    public void setIsLoginAsGuest(boolean isGuest) {
        preferences.edit().putBoolean(KEY_LOGIN_AS_GUEST, isGuest).apply();
    }

    /**
     * False until the intro pages have been shown once.
     */
    public boolean isIntroShown() {
        return preferences.getBoolean(KEY_INTRO_SHOWN, false);
    }

    public void setIntroShown(boolean isShown) {
        preferences.edit().putBoolean(KEY_INTRO_SHOWN, isShown).apply();
    }

    public boolean isUnderReview() {
        return preferences.getBoolean(KEY_UNDER_REVIEW, false);
    }

    /**
     * True until the member has been asked once to lock the inventory pages with a password.
     */
    public boolean isNeedShowSetPasswordDialog() {
        return preferences.getBoolean(KEY_NEED_SHOW_SET_PASSWORD_DIALOG, true);
    }

    /**
     * Storing false stops the dialog. Storing true again makes isNeedShowSetPasswordDialog report
     * it as due once more.
     */
    public void setNeedShowSetPasswordDialog(boolean isNeed) {
        preferences.edit().putBoolean(KEY_NEED_SHOW_SET_PASSWORD_DIALOG, isNeed).apply();
    }

    /**
     * Remote-config version of the event banner the member closed; -1 when none was closed.
     */
    public long getLastSeenEventVersion() {
        return preferences.getLong(KEY_LAST_SEEN_EVENT_VERSION, -1L);
    }

    public void setLastSeenEventVersion(long version) {
        preferences.edit().putLong(KEY_LAST_SEEN_EVENT_VERSION, version).apply();
    }

    /**
     * Remote-config version of the countdown banner the member closed; -1 when none was closed.
     */
    public long getLastCountdownVersion() {
        return preferences.getLong(KEY_LAST_COUNTDOWN_VERSION, -1L);
    }

    public void setLastCountdownVersion(long version) {
        preferences.edit().putLong(KEY_LAST_COUNTDOWN_VERSION, version).apply();
    }

    /**
     * Defaults to 0, the epoch. TimeUtils.isToday reports 0 as not today, so a daily event that
     * was never closed reads as closed on an earlier day.
     */
    public long getLastCloseDailyEventTime() {
        return preferences.getLong(KEY_LAST_CLOSE_DAILY_EVENT_TIME, 0L);
    }

    public void setLastCloseDailyEventTime(long timeInMillis) {
        preferences.edit().putLong(KEY_LAST_CLOSE_DAILY_EVENT_TIME, timeInMillis).apply();
    }

    @Nullable
    public String getLastSeenBrokerName() {
        return preferences.getString(KEY_LAST_SEEN_BROKER_NAME, null);
    }

    /**
     * Null is accepted here. SharedPreferences treats putString with null as removing the key, so
     * getLastSeenBrokerName returns null again.
     */
    public void setLastSeenBrokerName(@Nullable String brokerName) {
        preferences.edit().putString(KEY_LAST_SEEN_BROKER_NAME, brokerName).apply();
    }

    public boolean isInventoryImported() {
        return preferences.getBoolean(KEY_INVENTORY_IMPORTED, false);
    }

    public void setInventoryImported(boolean isImported) {
        preferences.edit().putBoolean(KEY_INVENTORY_IMPORTED, isImported).apply();
    }

    public void setIsForceGetRsaKeyFromNetWork(boolean isForce) {
        preferences.edit().putBoolean(KEY_FORCE_GET_RSA_KEY_FROM_NETWORK, isForce).apply();
    }

    @NonNull
    public String getImportInventoryAvailableHint() {
        return preferences.getString(KEY_IMPORT_INVENTORY_AVAILABLE_HINT, "");
    }

    @NonNull
    public String getInventorySyncTime() {
        // The dash placeholder is the same text that TimeUtils.getInventoryDateFormat returns for
        // a missing time, so both show the same blank.
        return preferences.getString(KEY_INVENTORY_SYNC_TIME, "---/--/-- --:--");
    }

    /**
     * Takes text that is already formatted, such as the output of
     * TimeUtils.getInventoryDateFormat. The text is stored as given, with no parsing.
     */
    public void setInventorySyncTime(@NonNull String time) {
        preferences.edit().putString(KEY_INVENTORY_SYNC_TIME, time).apply();
    }

    /** The inventory tab's list or grid. */
    @NonNull
    public InventoryDisplayMode getLayoutType() {
        // Stored as the constant's name, with LIST when nothing is stored. valueOf throws
        // IllegalArgumentException if the stored name matches no constant, for example after a
        // constant is renamed.
        return InventoryDisplayMode.valueOf(preferences.getString(KEY_INVENTORY_LAYOUT_TYPE, InventoryDisplayMode.LIST.name()));
    }

    public void setLayoutType(@NonNull InventoryDisplayMode mode) {
        preferences.edit().putString(KEY_INVENTORY_LAYOUT_TYPE, mode.name()).apply();
    }

    @NonNull
    public MainForcePeriod getMainForcePeriod() {
        // Uses the same name-based storage as the layout type, defaulting to ONE_PERIOD.
        return MainForcePeriod.valueOf(preferences.getString(KEY_MAIN_FORCE_PERIOD, MainForcePeriod.ONE_PERIOD.name()));
    }

    public void setMainForcePeriod(@NonNull MainForcePeriod period) {
        preferences.edit().putString(KEY_MAIN_FORCE_PERIOD, period.name()).apply();
    }

    @NonNull
    public MainForceDrawable getMainForceDrawable() {
        // Defaults to WORD. The constant's name round-trips through setMainForceDrawable.
        return MainForceDrawable.valueOf(preferences.getString(KEY_MAIN_FORCE_DRAWABLE, MainForceDrawable.WORD.name()));
    }

    public void setMainForceDrawable(@NonNull MainForceDrawable drawable) {
        preferences.edit().putString(KEY_MAIN_FORCE_DRAWABLE, drawable.name()).apply();
    }

    /** The imported brokers, encrypted by InventoryEncryption; empty when none were stored. */
    @NonNull
    public String getEncryptBrokerImportedStatuses() {
        return preferences.getString(KEY_ENCRYPT_BROKER_IMPORTED_STATUSES, "");
    }

    /**
     * Stored exactly as given. Any encryption or decryption is done by the caller, not here.
     */
    public void setEncryptBrokerImportedStatuses(@NonNull String statuses) {
        preferences.edit().putString(KEY_ENCRYPT_BROKER_IMPORTED_STATUSES, statuses).apply();
    }

    public int getRealTimeBookmark() {
        // Returns the stored tab index as is, 0 when none is stored. Callers must keep it within
        // their own tab count.
        return preferences.getInt(KEY_REAL_TIME_BOOKMARK, 0);
    }

    public void setRealTimeBookmark(int index) {
        preferences.edit().putInt(KEY_REAL_TIME_BOOKMARK, index).apply();
    }

    public boolean isShowNotificationSettingPopup() {
        // Defaults to true, so the popup stays due until false is stored.
        return preferences.getBoolean(KEY_SHOW_NOTIFICATION_SETTING_POPUP, true);
    }

    public void setShowNotificationSettingPopup(boolean isShow) {
        preferences.edit().putBoolean(KEY_SHOW_NOTIFICATION_SETTING_POPUP, isShow).apply();
    }

    public boolean isKeepScreenAwake() {
        // Defaults to false, so the screen may sleep until the member turns this on.
        return preferences.getBoolean(KEY_KEEP_SCREEN_AWAKE, false);
    }

    public void setKeepScreenAwake(boolean isKeep) {
        preferences.edit().putBoolean(KEY_KEEP_SCREEN_AWAKE, isKeep).apply();
    }

    public boolean isActionBarPositionTop() {
        // Defaults to false, so the action bar is placed at the bottom unless true is stored.
        return preferences.getBoolean(KEY_ACTION_BAR_POSITION_TOP, false);
    }

    public void setActionBarPositionTop(boolean isTop) {
        preferences.edit().putBoolean(KEY_ACTION_BAR_POSITION_TOP, isTop).apply();
    }

    public boolean getIsGetBargainChipPage() {
        return preferences.getBoolean(KEY_GET_BARGAIN_CHIP_PAGE, false);
    }

    public void setIsGetBargainChipPage(boolean isGet) {
        preferences.edit().putBoolean(KEY_GET_BARGAIN_CHIP_PAGE, isGet).apply();
    }

    /**
     * The pick-stock page the server suggested for a member with no pick strategies of his own.
     */
    @NonNull
    public PickStockPageType getBargainChipPageType() {
        // Kept as the page type's integer tag rather than its name, with LEADER_BOARD's tag as the
        // default. getByTag turns the stored int back into a type.
        return PickStockPageType.getByTag(preferences.getInt(KEY_BARGAIN_CHIP_PAGE_TYPE, PickStockPageType.LEADER_BOARD.getTag()));
    }

    public void setBargainChipPageType(@NonNull PickStockPageType pageType) {
        preferences.edit().putInt(KEY_BARGAIN_CHIP_PAGE_TYPE, pageType.getTag()).apply();
    }

    /**
     * Start of the day on which the international upgrade dialog was last shown.
     */
    public long getInternationalPollingDialogShowTime() {
        return preferences.getLong(KEY_INTERNATIONAL_POLLING_DIALOG_SHOW_TIME, 0L);
    }

    /**
     * Takes no argument and always stores CommonMethod's start of the current day. Several shows
     * on one day therefore store the same value.
     */
    public void setInternationalPollingDialogShowTime() {
        preferences.edit().putLong(KEY_INTERNATIONAL_POLLING_DIALOG_SHOW_TIME, CommonMethod.getTodayStartUnixTime()).apply();
    }

    public boolean isFirstEnterAskQuestion() {
        // True until setFirstEnterAskQuestion(false) is stored.
        return preferences.getBoolean(KEY_FIRST_ENTER_ASK_QUESTION, true);
    }

    public void setFirstEnterAskQuestion(boolean isFirst) {
        preferences.edit().putBoolean(KEY_FIRST_ENTER_ASK_QUESTION, isFirst).apply();
    }

    @NonNull
    public Set<Long> getReadOceanArticleId() {
        Set<Long> ids = new HashSet<>();
        // SharedPreferences keeps only string sets, so the ids are stored as decimal strings and
        // parsed back here. Long.parseLong throws on any entry that is not a number, but
        // addReadOceanArticleId only writes String.valueOf of a long, so its entries always parse.
        for (String id : preferences.getStringSet(KEY_READ_OCEAN_ARTICLE_ID, new HashSet<>())) {
            ids.add(Long.parseLong(id));
        }
        return ids;
    }

    public void addReadOceanArticleId(long articleId) {
        // Copies the stored set before adding, because the set that getStringSet returns must not
        // be changed in place and the editor needs a new instance to record the change. Adding an
        // id that is already present leaves the set as it was.
        Set<String> ids = new HashSet<>(preferences.getStringSet(KEY_READ_OCEAN_ARTICLE_ID, new HashSet<>()));
        ids.add(String.valueOf(articleId));
        preferences.edit().putStringSet(KEY_READ_OCEAN_ARTICLE_ID, ids).apply();
    }

    /**
     * Which index chart lines are shown: the three MAs and the Bollinger bands.
     */
    @NonNull
    public boolean[] getIndexCheckedList() {
        // Cloning keeps the static defaults unchanged while the slots are overwritten.
        boolean[] checked = DEFAULT_INDEX_CHECKED.clone();
        for (int i = 0; i < checked.length; i++) {
            // Each slot falls back to its own default. A missing fourth key still reads false,
            // while any stored slot wins.
            checked[i] = preferences.getBoolean(KEY_INDEX_CHECKED + i, checked[i]);
        }
        return checked;
    }

    public void setIndexCheckedList(@NonNull boolean[] checkedList) {
        SharedPreferences.Editor editor = preferences.edit();
        // Writes one key per array slot. getIndexCheckedList reads back only slots 0 to 3, and
        // slots beyond the array's length keep whatever they stored before.
        for (int i = 0; i < checkedList.length; i++) {
            editor.putBoolean(KEY_INDEX_CHECKED + i, checkedList[i]);
        }
        // One apply covers all slots, so the switches are stored together.
        editor.apply();
    }

    /**
     * The three MA periods of the index chart, kept for each time range.
     */
    @NonNull
    public int[] getIndexMaNumList(@NonNull Enumeration.TimeRange timeRange) {
        int[] maNums = DEFAULT_INDEX_MA_NUM.clone();
        for (int i = 0; i < maNums.length; i++) {
            // For a range whose getValue() is 2, slot 1 is read from index_ma_num_2_1. Each slot
            // falls back to 5, 20 or 60 independently.
            maNums[i] = preferences.getInt(KEY_INDEX_MA_NUM + timeRange.getValue() + "_" + i, maNums[i]);
        }
        return maNums;
    }

    /**
     * Pairs with getIndexMaNumList, so the same time range must be passed to read these periods
     * back. Each range keeps its own periods.
     */
    public void setIndexMaNumList(@NonNull Enumeration.TimeRange timeRange, @NonNull int[] maNumList) {
        SharedPreferences.Editor editor = preferences.edit();
        for (int i = 0; i < maNumList.length; i++) {
            editor.putInt(KEY_INDEX_MA_NUM + timeRange.getValue() + "_" + i, maNumList[i]);
        }
        editor.apply();
    }

    public int getIndexChartTimeRange() {
        // Stored as the TimeRange's int value rather than the enum, with Day's value as the
        // default.
        return preferences.getInt(KEY_INDEX_CHART_TIME_RANGE, Enumeration.TimeRange.Day.getValue());
    }

    public void setIndexChartTimeRange(int timeRange) {
        preferences.edit().putInt(KEY_INDEX_CHART_TIME_RANGE, timeRange).apply();
    }
}
