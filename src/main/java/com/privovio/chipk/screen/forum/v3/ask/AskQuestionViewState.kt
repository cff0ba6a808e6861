/*
 * Immutable snapshot of the draft question text and its single optional image.
 */
package com.privovio.chipk.screen.forum.v3.ask

data class AskQuestionViewState(
    val questionInput: String = "",
    val selectedImage: SelectedImage? = null
)
