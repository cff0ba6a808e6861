/*
 * Supplies an intro page list and a first-page button label for each version. Other picks the text
 * of its first page by isRealtime and keeps its other two pages fixed.
 */
package com.privovio.chipk.screen.intro

/**
 * The set of intro pages a remote-config value names. The code holds one set, [Other]: every value
 * gets it.
 */
sealed class IntroVersion(val firstPageIndicator: String) {

    abstract fun getIntroFactories(isRealtime: Boolean): List<IntroFactory>

    object Other : IntroVersion("\u4e0b\u4e00\u6b65") {
        override fun getIntroFactories(isRealtime: Boolean): List<IntroFactory> = listOf(
            IntroFactory("自選股", if (isRealtime) "即時報價，隨時掌握" else "盤後資料，一次看完"),
            IntroFactory("籌碼", "主力、法人進出一目了然"),
            IntroFactory("大盤", "加權指數與產業走勢")
        )
    }

    companion object {
        fun from(value: String): IntroVersion = Other
    }
}
