/*
 * Reads and writes the app's screen settings in one private preferences file. Several settings are
 * kept as string sets of comma-joined fields and parsed back into maps when they are read. Writes
 * go through apply, so the value can be read at once while the disk write happens later. The
 * member guid is only passed through from SharedPreferencesManager.
 */
package module.sharedpreferences

import android.content.Context

/**
 * The app's stored screen settings.
 */
class ChipKSharedPreferences(context: Context) {
    private val preferences = context.getSharedPreferences("chipk_shared_preferences", Context.MODE_PRIVATE)

    /** Whether the first-add-stock page is still to be shown; true until it has been. */
    fun isShowFirstAddStockActivity(): Boolean = preferences.getBoolean(KEY_SHOW_FIRST_ADD_STOCK, true)

    /**
     * A false stored here keeps the first-add-stock page from being shown again.
     */
    fun setShowFirstAddStockActivity(isShow: Boolean) {
        preferences.edit().putBoolean(KEY_SHOW_FIRST_ADD_STOCK, isShow).apply()
    }

    /** The major and retail holding thresholds last chosen on each stock's trader tab. */
    fun getTraderStateMap(): MutableMap<String, Pair<Int, Int>> =
        preferences.getStringSet(KEY_TRADER_STATES, emptySet()).orEmpty().mapNotNull { entry ->
            val (stockId, major, retail) = entry.split(',').takeIf { it.size == 3 } ?: return@mapNotNull null
            // An entry such as "A,3,5" becomes "A" to (3 to 5). Entries with other than three
            // parts are dropped, while a threshold that is not a number throws
            // NumberFormatException.
            stockId to (major.toInt() to retail.toInt())
        }.toMap(mutableMapOf())

    fun setTraderStateMap(map: Map<String, Pair<Int, Int>>) {
        // Replaces the whole stored set. A stock id must not contain a comma, or its entry splits
        // into more than three parts and is dropped when read.
        preferences.edit().putStringSet(KEY_TRADER_STATES, map.map { (id, state) -> "$id,${state.first},${state.second}" }.toSet()).apply()
    }

    /** The K chart's top choice last made ([RootKChartType]'s tag). */
    var rootKChartTypeTag: String?
        get() = preferences.getString(KEY_ROOT_K_CHART_TYPE, null)
        set(value) = preferences.edit().putString(KEY_ROOT_K_CHART_TYPE, value).apply()

    /** The main chart last chosen under a K chart's top choice. */
    fun getMainChartTypeTag(rootTag: String): String? = preferences.getString(KEY_MAIN_CHART_TYPE + rootTag, null)

    /**
     * The key joins the prefix and the root tag, so root tag "day" is stored under
     * "main_chart_type_day", with one choice per top choice.
     */
    fun setMainChartTypeTag(rootTag: String, tag: String) {
        preferences.edit().putString(KEY_MAIN_CHART_TYPE + rootTag, tag).apply()
    }

    /** Per main chart tag: each MA slot's period and whether it is shown (kept as "chart,slot,period,shown"). */
    val maSettingMap: Map<String, Map<String, Pair<Int, Boolean>>>
        get() = preferences.getStringSet(KEY_MA_SETTINGS, emptySet()).orEmpty()
            .mapNotNull { it.split(',').takeIf { parts -> parts.size == 4 } }
            .groupBy({ it[0] }, { it[1] to (it[2].toInt() to it[3].toBoolean()) })
            .mapValues { it.value.toMap() }

    /** Per minute chart tag: the minutes each of its candles spans (kept as "chart,minutes"). */
    fun getMinuteKIntervalMap(): Map<String, Int> = preferences.getStringSet(KEY_MINUTE_K_INTERVALS, emptySet()).orEmpty()
        .mapNotNull { it.split(',').takeIf { parts -> parts.size == 2 } }
        .associate { it[0] to it[1].toInt() }

    /** The signed-in member's guid (kept by [module.SharedPreferencesManager]), or "". */
    val memberGuidOrEmpty: String
        get() = module.SharedPreferencesManager.getInstance().memberGuidOrEmpty

    private companion object {
        const val KEY_SHOW_FIRST_ADD_STOCK = "show_first_add_stock_activity"
        const val KEY_TRADER_STATES = "trader_states"
        /**
         * Traced: "k,ma1,5,true" reads as {"k": {"ma1": (5, true)}}; a shown field other than
         * "true", in any letter case, reads as false.
         */
        const val KEY_MA_SETTINGS = "ma_settings"
        /**
         * Entries look like "m,5"; when two entries name the same chart, associate keeps the last
         * one read.
         */
        const val KEY_MINUTE_K_INTERVALS = "minute_k_intervals"
        const val KEY_ROOT_K_CHART_TYPE = "root_k_chart_type"
        const val KEY_MAIN_CHART_TYPE = "main_chart_type_"
    }
}
