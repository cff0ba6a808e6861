/*
 * Shows a referral share link, its share count and a banner, all taken from ShareLinkViewModel's
 * state, and lets the user copy the link or share it through the system chooser. The observers set
 * up in onActivityCreated write each changed part of that state into the binding, so onViewCreated
 * must have bound it first. The link-and-message observer also rebinds the share button. When the
 * shared referral view model's state is true, that observer opens the chooser once by itself.
 * hasAutoShared survives recreation through the saved instance state.
 */
package com.privovio.chipk.screen.mainpage.other.referralreward.sharelink

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.bumptech.glide.request.RequestOptions
import com.privovio.chipk.R
import com.privovio.chipk.databinding.FragmentShareLinkBinding
import com.privovio.chipk.extension.toast
import com.privovio.chipk.screen.mainpage.other.referralreward.ReferralRewardSharedViewModel
import com.privovio.chipk.screen.webview.WebViewActivity
import module.chipk.FirebaseEvent
import module.displayImage
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ShareLinkFragment : Fragment(R.layout.fragment_share_link) {

    private var _binding: FragmentShareLinkBinding? = null
    /**
     * Usable only between onViewCreated and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!

    private val viewModel: ShareLinkViewModel by viewModel()
    private val sharedViewModel: ReferralRewardSharedViewModel by sharedViewModel()

    /**
     * Set after the first automatic share so later emissions don't open the chooser again; saved
     * and restored under KEY_HAS_AUTO_SHARED.
     */
    private var hasAutoShared = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentShareLinkBinding.bind(view)

        binding.rewardHistoryTextView.setOnClickListener {
            startActivity(WebViewActivity.createIntent(requireContext(),
                "https://www.rewards.example/member/bonus/",
                true, "更多"))
        }

        binding.copyLinkButton.setOnClickListener {
            // Checks the view model's current link, but copies linkTextView's text, which the link
            // observer fills from the same state.
            if (isValid(viewModel.getSharedLink())) {
                FirebaseEvent.ReferralReward.ShareLink("copybtn").logEvent()

                val clipboard =
                    activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("RewardLink", binding.linkTextView.text))
                    context?.toast("連結已複製至剪貼簿")
                }
            } else {
                showTryLaterHint()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            // Falls back to the field's current value when the key is missing.
            hasAutoShared = savedInstanceState.getBoolean(KEY_HAS_AUTO_SHARED, hasAutoShared)
        }

        // Each observer maps one field and drops repeats, so the view is rewritten only when that
        // field actually changes.
        viewModel.state
            .map { it.sharedTimes }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner, {
                // A null count shows as a dash.
                binding.shareTimesTextView.text = it?.toString() ?: "-"
            })

        viewModel.state.map { state ->
            state.sharedLink to state.shareMessage
        }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner, object : Observer<Pair<String, String>> {
                override fun onChanged(linkMessagePair: Pair<String, String>?) {
                    val (link, message) = linkMessagePair!!
                    binding.linkTextView.text = link

                    // Replaced on every new pair, so a tap always shares the latest link and
                    // message rather than ones captured earlier.
                    binding.shareLinkButton.setOnClickListener {
                        if (isValid(link)) {
                            shareReferralRewardLink(sharedLink = link, shareMessage = message)
                        } else {
                            showTryLaterHint()
                        }
                    }

                    // Share right away when the shared state asks for it and the link is usable
                    val shareRequested = sharedViewModel.state.value!!
                    // This auto-share fires at most once per fragment, not on later link/message
                    // changes or view recreation.
                    if (isValid(link) && shareRequested && !hasAutoShared) {
                        // Marked before launching, so this branch never runs again for this
                        // fragment instance or its restored state.
                        hasAutoShared = true
                        shareReferralRewardLink(sharedLink = link, shareMessage = message)
                    }
                }

            })

        viewModel.state.map { it.imageUrl }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner, {
                binding.shareLinkImageView.apply {
                    // The bundled banner drawable shows while the image loads.
                    displayImage(it, RequestOptions.placeholderOf(R.drawable.event_share_banner_share))
                }
            })
    }

    private fun shareReferralRewardLink(sharedLink: String, shareMessage: String) {
        FirebaseEvent.ReferralReward.ShareLink("sharebtn").logEvent()

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, "$shareMessage $sharedLink")
        startActivity(Intent.createChooser(intent, getString(R.string.share_to_friend)))
    }

    private fun isValid(link: String): Boolean {
        // Only links with this exact prefix count as usable; an empty link fails and leads to the
        // try-later hint.
        return link.startsWith("https://app-links.example")
    }

    /**
     * Does nothing once the fragment is detached, because context is then null.
     */
    private fun showTryLaterHint() = context?.toast("請稍後嘗試")

    override fun onDestroyView() {
        // Cleared so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_HAS_AUTO_SHARED, hasAutoShared)
    }

    companion object {

        private const val KEY_HAS_AUTO_SHARED = "has_auto_shared"

        fun newInstance(): ShareLinkFragment {
            return ShareLinkFragment()
        }

    }
}
