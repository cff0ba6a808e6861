/*
 * Each style carries a log label, read through getLogText because the field is private; WORD is
 * the shared state's default.
 */
package com.privovio.chipk.screen.mainpage.inventory.sharedsetting

/** The pictures that show main-force buying: words, weather or coins. */
enum class MainForceDrawable(private val logText: String) {
    WORD("文字"),
    WEATHER("天氣"),
    COIN("錢幣");

    fun getLogText() = logText
}
