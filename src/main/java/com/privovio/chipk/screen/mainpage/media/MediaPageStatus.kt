/*
 * Maps the media tab's pages to and from ints for arguments. fromInt returns null for any int with
 * no page, and None uses -1.
 */
package com.privovio.chipk.screen.mainpage.media

/** The media tab's pages; [value] is how a page is passed in arguments. */
enum class MediaPageStatus(val value: Int) {
    None(-1),
    Live(0),
    Media(1),
    Bought(2);

    companion object {
        fun fromInt(value: Int): MediaPageStatus? = values().firstOrNull { it.value == value }
    }
}

/** Kept for the app's lifetime by the core module; holds nothing the media pages ask of it yet. */
class MediaMemoryCache
