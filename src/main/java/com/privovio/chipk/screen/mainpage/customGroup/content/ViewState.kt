/*
 * Chooses a page's message and action button; only NORMAL hides the message.
 */
package com.privovio.chipk.screen.mainpage.customGroup.content

/**
 * What one custom-group page shows.
 */
enum class ViewState {
    NORMAL,
    AUTH_FAILED,
    EMPTY_CUSTOM_GROUP,
    MORE_THAN_100_STOCKS,
    MORE_THAN_20_STOCKS,
    LOADING_ERROR
}
