/*
 * Lists the event sources, each paired with a color resource id.
 */
package com.privovio.hoverlog

enum class EventType(val color: Int) {
    FIREBASE(R.color.color_ff9023), FLURRY(R.color.color_39b54a), USER_BEHAVIOR(R.color.color_fe99b6)
}
