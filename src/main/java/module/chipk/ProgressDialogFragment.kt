/*
 * A progress dialog that can't be cancelled. Its message is kept in the fragment arguments, so a
 * recreated fragment shows the same text.
 */
package module.chipk

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A modal "please wait" dialog with a message, shown while a screen loads or sends.
 */
class ProgressDialogFragment : DialogFragment() {

    companion object {
        const val TAG = "ProgressDialogFragment"
        private const val ARG_MESSAGE = "argMessage"

        @JvmStatic
        fun newInstance(message: String) = ProgressDialogFragment().apply {
            arguments = bundleOf(ARG_MESSAGE to message)
            // Without this, the back key or a tap outside would close the dialog while the work is
            // still running.
            isCancelable = false
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        ProgressDialog(requireContext()).apply { setMessage(requireArguments().getString(ARG_MESSAGE)) }

    /**
     * Always uses TAG, so callers can find the shown dialog by that tag.
     */
    fun show(manager: FragmentManager) = show(manager, TAG)

    /** A dialog not shown (or already gone) is left as it is. */
    override fun dismiss() {
        // Allowing state loss lets the dialog close even after the activity has saved its state,
        // where a plain dismiss would throw.
        if (isAdded) dismissAllowingStateLoss()
    }
}
