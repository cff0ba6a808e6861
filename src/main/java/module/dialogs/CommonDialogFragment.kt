/*
 * A one-button message dialog whose text and button label are kept in the fragment arguments, so
 * they survive recreation. showDialog adds it under a fixed tag and skips the call when that tag
 * is already present.
 */
package module.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A message with one button that closes it. */
class CommonDialogFragment : DialogFragment() {

    companion object {
        private const val ARG_DIALOG_MESSAGE = "argDialogMessage"
        private const val ARG_POSITIVE_BUTTON_TEXT = "argPositiveButtonText"
        private const val TAG = "CommonDialogFragment"

        fun newInstance(dialogMessage: String, positiveButtonText: String) = CommonDialogFragment().apply {
            arguments = bundleOf(ARG_DIALOG_MESSAGE to dialogMessage, ARG_POSITIVE_BUTTON_TEXT to positiveButtonText)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setMessage(requireArguments().getString(ARG_DIALOG_MESSAGE))
        .setPositiveButton(requireArguments().getString(ARG_POSITIVE_BUTTON_TEXT), null)
        .create()

    /** Shows the dialog unless one is shown already. */
    fun showDialog(fragmentManager: FragmentManager) {
        // Keeps a second call from stacking another copy while the first is still in the manager.
        if (fragmentManager.findFragmentByTag(TAG) == null) show(fragmentManager, TAG)
    }
}
