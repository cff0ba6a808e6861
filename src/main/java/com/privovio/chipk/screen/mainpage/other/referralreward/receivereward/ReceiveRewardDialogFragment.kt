/*
 * Shows the outcome of receiving a referral reward for the event id in its arguments.
 * ReceiveRewardViewModel does the work and emits one Result, which is mapped to a message. The
 * confirm button then dismisses the dialog, first calling requestShare on the activity-scoped
 * ReferralRewardSharedViewModel when the result is RECEIVED. Build the dialog with newInstance,
 * which sets the id the view model needs.
 */
package com.privovio.chipk.screen.mainpage.other.referralreward.receivereward

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.privovio.chipk.R
import com.privovio.chipk.databinding.DialogFragmentReceiveRewardBinding
import com.privovio.chipk.screen.mainpage.other.referralreward.ReferralRewardSharedViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** Tells how receiving a referral reward went; confirming a received reward asks to share the link onward. */
class ReceiveRewardDialogFragment : DialogFragment() {

    /**
     * The !! throws if the arguments lack the id. The ViewModel lives in this fragment's store, so
     * recreation reuses it and does not receive the reward a second time.
     */
    private val viewModel: ReceiveRewardViewModel by viewModel { parametersOf(requireArguments().getString(ARG_EVENT_ID)!!) }
    private val sharedViewModel: ReferralRewardSharedViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DialogFragmentReceiveRewardBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DialogFragmentReceiveRewardBinding.bind(view)
        binding.closeImageView.setOnClickListener { dismiss() }
        // Confirm has no listener until a result arrives. Each result replaces the listener, so
        // confirm always acts on the latest result.
        viewModel.result.observe(viewLifecycleOwner) { result ->
            binding.messageTextView.setText(MESSAGES.getValue(result))
            binding.confirmTextView.setOnClickListener {
                if (result == ReceiveRewardViewModel.Result.RECEIVED) sharedViewModel.requestShare()
                dismiss()
            }
        }
    }

    companion object {
        const val TAG = "ReceiveRewardDialog"
        private const val ARG_EVENT_ID = "eventId"
        private val MESSAGES = mapOf(
            ReceiveRewardViewModel.Result.RECEIVED to R.string.referral_received,
            ReceiveRewardViewModel.Result.ALREADY_RECEIVED to R.string.referral_already_received,
            ReceiveRewardViewModel.Result.INVALID_EVENT to R.string.referral_invalid_event,
            ReceiveRewardViewModel.Result.GUEST to R.string.referral_guest,
            ReceiveRewardViewModel.Result.FAILED to R.string.referral_failed
        )

        fun newInstance(eventId: String) = ReceiveRewardDialogFragment().apply { arguments = bundleOf(ARG_EVENT_ID to eventId) }
    }
}
