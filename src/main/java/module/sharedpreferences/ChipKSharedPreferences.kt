package module.sharedpreferences

import android.content.Context

/**
 * The app's stored screen settings.
 */
class ChipKSharedPreferences(context: Context) {
    private val preferences = context.getSharedPreferences("chipk_shared_preferences", Context.MODE_PRIVATE)

    /** Whether the first-add-stock page is still to be shown; true until it has been. */
    fun isShowFirstAddStockActivity(): Boolean = preferences.getBoolean(KEY_SHOW_FIRST_ADD_STOCK, true)

    fun setShowFirstAddStockActivity(isShow: Boolean) {
        preferences.edit().putBoolean(KEY_SHOW_FIRST_ADD_STOCK, isShow).apply()
    }

    /** The major and retail holding thresholds last chosen on each stock's trader tab. */
    fun getTraderStateMap(): MutableMap<String, Pair<Int, Int>> =
        preferences.getStringSet(KEY_TRADER_STATES, emptySet()).orEmpty().mapNotNull { entry ->
            val (stockId, major, retail) = entry.split(',').takeIf { it.size == 3 } ?: return@mapNotNull null
            stockId to (major.toInt() to retail.toInt())
        }.toMap(mutableMapOf())

    fun setTraderStateMap(map: Map<String, Pair<Int, Int>>) {
        preferences.edit().putStringSet(KEY_TRADER_STATES, map.map { (id, state) -> "$id,${state.first},${state.second}" }.toSet()).apply()
    }

    private companion object {
        const val KEY_SHOW_FIRST_ADD_STOCK = "show_first_add_stock_activity"
        const val KEY_TRADER_STATES = "trader_states"
    }
}
