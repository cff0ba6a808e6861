/*
 * Factory functions for the More page's lists and its suggestion dialog. The three
 * OtherFeatureAdapter variants differ only in row layout. A recommended app opens its store link
 * through a view intent. The dialog wraps a text field whose send button is handled by
 * SuggestDialogClickListener.
 */
package com.privovio.chipk.screen.mainpage.other

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.privovio.chipk.R
import com.privovio.chipk.screen.createTextInputLayout
import com.privovio.chipk.screen.mainpage.other.otherfeature.OtherFeatureAdapter
import com.privovio.chipk.screen.mainpage.other.recommendtools.RecommendToolsAdapter

/** The main features: a grid of icons. */
fun createMainFeatureAdapter() = OtherFeatureAdapter(R.layout.item_other_feature_grid)

/** The latest news links: rows. */
fun createLatestNewsAdapter() = OtherFeatureAdapter(R.layout.item_other_feature_row)

/** The other entries: rows. */
fun createOtherItemsAdapter() = OtherFeatureAdapter(R.layout.item_other_feature_row)

/** A tap on a recommended app opens its store page. */
fun createRecommendToolsAdapter(fragment: BaseOtherFragment) = RecommendToolsAdapter {
    // If no app can open the link, startActivity throws ActivityNotFoundException.
    fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.appStoreUrl)))
}

/** Asks for a suggestion; sending hands it to the page's view model. */
fun createSuggestDialog(fragment: BaseOtherFragment): AlertDialog {
    val context = fragment.requireContext()
    // The same layout object goes into the dialog and into the click listener, so the listener can
    // read the text typed into it.
    val textInputLayout = context.createTextInputLayout(context.getString(R.string.please_input_your_suggest))
    return AlertDialog.Builder(context)
        .setTitle(R.string.suggest_to_us)
        .setView(textInputLayout)
        .setPositiveButton(R.string.suggest_send, SuggestDialogClickListener(fragment, textInputLayout))
        .setNegativeButton(R.string.alert_dialog_cancel, null)
        .create()
}
