package com.privovio.chipk.screen.mainpage.inventory.sharedsetting

/** The pictures that show main-force buying: words, weather or coins. */
enum class MainForceDrawable {
    WORD,
    WEATHER,
    COIN
}
