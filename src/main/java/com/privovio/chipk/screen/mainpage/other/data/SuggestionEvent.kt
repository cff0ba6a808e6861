/*
 * Success carries nothing; Error carries a numeric code for the failure.
 */
package com.privovio.chipk.screen.mainpage.other.data

/** The outcome of sending a suggestion. */
sealed class SuggestionEvent {
    object Success : SuggestionEvent()
    class Error(val errorCode: Int) : SuggestionEvent()
}
