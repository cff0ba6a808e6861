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

    private companion object {
        const val KEY_SHOW_FIRST_ADD_STOCK = "show_first_add_stock_activity"
    }
}
