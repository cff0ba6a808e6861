/*
 * Shows one reward's name, image and detail text in a dialog with a transparent window background.
 * For article, video and treasure rewards it also offers a confirm button that opens the matching
 * screen and then closes the dialog. Callers build it with newInstance, which puts the RewardItem
 * in the arguments bundle, and then call show(fragmentManager). The binding is created in
 * onViewCreated and cleared in onDestroyView, so it is usable only between those two calls.
 */
package com.privovio.chipk.screen.loginreward.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.privovio.chipk.R
import com.privovio.chipk.databinding.DialogRewardDescriptionBinding
import com.privovio.chipk.screen.authmanual.AuthManualActivity
import com.privovio.chipk.screen.loginreward.main.data.RewardItem
import com.privovio.chipk.screen.loginreward.main.data.RewardType
import com.privovio.chipk.screen.mainpage.media.PaidMediaPlayActivity
import com.privovio.chipk.screen.webview.WebViewActivity
import com.privovio.mobilebackend.notes.CMNotesService
import module.ChipKImage
import module.SharedPreferencesManager

class RewardDetailDialogFragment : DialogFragment() {

    private var _binding: DialogRewardDescriptionBinding? = null
    /**
     * Throws if read before onViewCreated has bound the view or after onDestroyView has cleared
     * it.
     */
    private val binding: DialogRewardDescriptionBinding
        get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Clearing the window background leaves only the inflated layout's own drawing visible.
        requireDialog().window?.setBackgroundDrawableResource(android.R.color.transparent)
        return inflater.inflate(R.layout.dialog_reward_description, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = DialogRewardDescriptionBinding.bind(view)
        // If the argument is missing, no text is filled in and no listeners are set, so even the
        // close button does nothing.
        requireArguments().getParcelable<RewardItem>(REWARD_ITEM)?.let { rewardItem ->
            val needShowReceiveButton = when (rewardItem.type) {
                RewardType.ARTICLE, RewardType.TREASURE, RewardType.VIDEO -> {
                    true
                }
                else -> {
                    false
                }
            }
            binding.confirmTextView.isGone = !needShowReceiveButton
            binding.titleTextView.text = rewardItem.name
            ChipKImage.displayImage(requireContext(), rewardItem.image, binding.iconImageFilterView)
            binding.descriptionTextView.text = rewardItem.giftDetail
            binding.closeImageView.setOnClickListener {
                dismiss()
            }
            binding.confirmTextView.setOnClickListener {
                when (rewardItem.type) {
                    RewardType.ARTICLE -> {
                        val noteContentUrl =
                            CMNotesService.getNoteContentUrl(SharedPreferencesManager.getInstance().chipKServerTemplate, rewardItem.itemId)
                        startActivity(WebViewActivity.createIntent(requireContext(), noteContentUrl, false, "獎勵活動"))
                    }
                    RewardType.VIDEO -> {
                        startActivity(PaidMediaPlayActivity.createIntent(requireContext(), rewardItem.itemId, needLogin = false, isPreload = false))
                    }
                    RewardType.TREASURE -> {
                        startActivity(AuthManualActivity.createIntent(requireContext()))
                    }
                    else -> {
                    }
                }
                // Runs after every branch, including the empty else, so a tap always closes the
                // dialog.
                dismiss()
            }
        }
    }

    fun show(fragmentManager: FragmentManager) {
        this.show(fragmentManager, TAG)
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment holds no reference to the destroyed view hierarchy.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private val TAG by lazy { RewardDetailDialogFragment::class.java.simpleName }
        private const val REWARD_ITEM = "reward_item"
        /**
         * Keeping the item in the arguments bundle lets the framework restore it when it recreates
         * the fragment.
         */
        fun newInstance(item: RewardItem): RewardDetailDialogFragment {
            return RewardDetailDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(REWARD_ITEM, item)
                }
            }
        }
    }
}
