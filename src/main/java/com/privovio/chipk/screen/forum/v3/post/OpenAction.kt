/*
 * Chooses whether the post page opens on text input or image picking.
 */
package com.privovio.chipk.screen.forum.v3.post

/** What the post page opens with. */
enum class OpenAction {
    InputText,
    PickImage
}
