/*
 * Serializable so a redirect can put it in a Bundle; Index names the subpage to open.
 */
package com.privovio.chipk.screen.mainpage.index

import java.io.Serializable

/**
 * Which page of the main page's index (大盤) tab a redirect opens; it travels in an intent extra.
 */
sealed class IndexPage : Serializable {
    data class Index(val initPage: IndexSubpage) : IndexPage()
}
