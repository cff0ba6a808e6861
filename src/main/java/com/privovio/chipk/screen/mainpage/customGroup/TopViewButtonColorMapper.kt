/*
 * Maps a button's group mode to a value. It returns selected only when that mode equals the mode
 * given at construction, and unselected for any other mode.
 */
package com.privovio.chipk.screen.mainpage.customGroup

import com.privovio.chipk.screen.mainpage.customGroup.setting.CustomGroupMode

internal class TopViewButtonColorMapper (
    private val selected: Int,
    private val unselected: Int,
    private val customGroupMode: CustomGroupMode
) : (CustomGroupMode) -> Int {
    override fun invoke(buttonCustomGroupMode: CustomGroupMode): Int {
        return if (buttonCustomGroupMode == customGroupMode) selected else unselected
    }
}
