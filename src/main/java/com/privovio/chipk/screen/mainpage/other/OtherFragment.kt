/*
 * Supplies the three item lists of this page by overriding BaseOtherFragment's providers. Each
 * item pairs a title and icon with a click lambda, and most lambdas log an analytics event before
 * opening another screen, a web view or an external app. The main list is rebuilt on every call
 * and can gain two extra entries, one driven by a remote-config A/B value and one by stored
 * preferences. A Koin-injected view model supplies the campaign flag that picks which login-reward
 * screen opens. A lazily built dialog explains when inventory import is closed, and it is
 * dismissed when the view is destroyed.
 */
package com.privovio.chipk.screen.mainpage.other

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Observer
import com.privovio.chipk.R
import com.privovio.chipk.screen.intro.IntroActivity
import com.privovio.chipk.screen.loginreward.LoginRewardABTest
import com.privovio.chipk.screen.loginreward.awardrecord.AwardRecordActivity
import com.privovio.chipk.screen.loginreward.main.LoginRewardActivity
import com.privovio.chipk.screen.mainpage.BaseMainPageActivity
import com.privovio.chipk.screen.mainpage.other.media.MediaActivity
import com.privovio.chipk.screen.mainpage.other.otherfeature.OtherFeatureItem
import com.privovio.chipk.screen.mainpage.other.referralreward.ReferralRewardActivity
import com.privovio.chipk.screen.mainpage.other.systemsetting.SystemSettingActivity
import com.privovio.chipk.screen.stockbargainingchip.pricemonitor.PriceMonitorActivity
import com.privovio.chipk.screen.vipclub.VipClubActivity
import com.privovio.chipk.screen.webview.WebViewActivity
import com.mdbs.orderplace.activity.OrderStartActivity
import module.SharedPreferencesManager
import module.chipk.FirebaseEvent
import module.chipk.FlurryModule
import org.koin.androidx.viewmodel.ext.android.viewModel

class OtherFragment : BaseOtherFragment() {

    /**
     * Resolved once per fragment instance on first use, so a change to the remote value only
     * affects fragments created afterwards.
     */
    private val rewardABTestType by lazy { LoginRewardABTest.fromRemoteConfigValue }

    /**
     * Scoped to this fragment by Koin; only the login-reward item reads it, through its
     * isCampaignActive stream.
     */
    private val otherViewModel: OtherViewModel by viewModel()

    /**
     * Built lazily with requireContext(), so it must first be touched while the fragment is
     * attached; its message is the stored hint, the same value the import item checks to decide
     * availability.
     */
    private val inventoryUnavailableDialog by lazy {
        AlertDialog.Builder(requireContext())
            .setTitle("券商庫存功能暫時關閉")
            .setMessage(SharedPreferencesManager.getInstance().importInventoryAvailableHint)
            .setNegativeButton("") { _, _ -> }
            .setPositiveButton("我知道了") { _, _ -> }
            .create()
    }

    /**
     * Base order is PRO, import, VIP club, price monitor, share, settings (indices 0 to 5). With
     * both conditional entries the punch card goes in at 3 first, then the video at 2 pushes it to
     * 4, giving PRO, import, video, club, punch card, price monitor, share, settings.
     */
    override fun getMainFeatureItems(): List<OtherFeatureItem> {
        val items = mutableListOf(
            // 升級 PRO
            OtherFeatureItem(
                title = getString(R.string.OtherFragmentItem_upgradeToPro),
                drawableId = R.drawable.btn_vip
            ) {
                startInAppBillingActivity()
            },
            // 匯入庫存
            "匯入我的持股".let { importInventoryString ->
                OtherFeatureItem(
                    title = importInventoryString,
                    drawableId = R.drawable.btn_inputstock
                ) {
                    // An empty stored hint counts as import being open; any other hint blocks the
                    // import and becomes the dialog's message.
                    val available =
                        SharedPreferencesManager.getInstance().importInventoryAvailableHint == ""
                    if (available) {
                        // The event is logged even when the as? cast fails and the host is not a
                        // BaseMainPageActivity, in which case nothing opens.
                        FlurryModule.startInventoryImport()
                        (activity as? BaseMainPageActivity)?.startInventoryImportActivity()
                    } else {
                        inventoryUnavailableDialog.show()
                    }
                }
            },
            // 社群
            OtherFeatureItem(
                title = "VIP專屬社團",
                drawableId = R.drawable.btn_club
            ) {
                // The event is logged before navigation, so a tap is recorded even if the fragment
                // has lost its context and startCommunityPage does nothing.
                FirebaseEvent.OtherPageEvent.VipClub().logEvent()
                startCommunityPage()
            },
            OtherFeatureItem(
                title = getString(R.string.price_monitor),
                drawableId = R.drawable.icon_price_target_more
            ) {
                FlurryModule.logPriceMonitorEntrance("More")
                FirebaseEvent.PriceMonitor.Enter().logEvent()
                startActivity(
                    PriceMonitorActivity.createIntent(
                        requireContext()
                    )
                )
            },
            OtherFeatureItem(
                title = "分享拿獎勵",
                drawableId = R.drawable.fa_share_g
            ) {
                FirebaseEvent.ReferralReward.Normal("MRE_ShareBtn_clicked").logEvent()
                requireActivity().startActivity(ReferralRewardActivity.createIntent(requireContext()))
            },
            // 系統設定
            OtherFeatureItem(
                title = getString(R.string.system_setting),
                drawableId = R.drawable.icon_menu_config
            ) {
                FlurryModule.LogEnterSystem()
                // Started on the activity, so the result for request code 1004 reaches the host
                // activity's onActivityResult, not this fragment's.
                requireActivity().startActivityForResult(
                    SystemSettingActivity.createIntent(requireContext()),
                    1004
                )
            }
        )

        // 是否有打卡按鈕
        if (rewardABTestType.isMorePageAddPunchCard()) {
            // Index 3 places the punch card after the VIP club item; this insert must run before
            // the video insert for the indices in the method comment to hold.
            val index = 3
            items.add(
                index = index,
                element = OtherFeatureItem(
                    title = getString(R.string.every_day_p_coin),
                    drawableId = R.drawable.btn_clockon
                ) {
                    FlurryModule.logClickPunchCardEntrance()
                    // The URL comes from a format string resource filled with the stored server
                    // template.
                    val punchcardUrl = getString(
                        R.string.punchcard_url,
                        SharedPreferencesManager.getInstance().chipKServerTemplate
                    )
                    val intent = WebViewActivity.createIntent(
                        context = requireContext(),
                        url = punchcardUrl,
                        needLogin = true,
                        from = "更多"
                    )
                    startActivity(intent)
                })
        }

        // 教學影片
        if (SharedPreferencesManager.getInstance().isInventoryImported
            && SharedPreferencesManager.getInstance().importInventoryAvailableHint == ""
        ) {
            // Added only when inventory has been imported and the import hint is empty, so the
            // video entry disappears as soon as a hint is stored.
            items.add(
                index = 2,
                element = OtherFeatureItem(
                    title = getString(R.string.teach_video),
                    drawableId = R.drawable.btn_video
                ) {
                    FlurryModule.LogEnterCMMedia()
                    FlurryModule.LogViewVideo("直播")
                    startActivity(Intent(requireContext(), MediaActivity::class.java))
                }
            )
        }

        // Returns a read-only copy, so callers cannot change the mutable list built here.
        return items.toList()
    }

    /**
     * Each entry fires ACTION_VIEW for an external page; if no installed app can handle the URI,
     * startActivity throws ActivityNotFoundException.
     */
    override fun getLatestNewsItems(): List<OtherFeatureItem> {
        return listOf(
            OtherFeatureItem(
                title = getString(R.string.fb_chipk),
                drawableId = R.drawable.icon_menu_fb
            ) {
                FlurryModule.LogEnterFB()
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(getString(R.string.fb_chipk_uri))
                }
                // Launched through the context rather than the fragment's own startActivity,
                // unlike the sibling entries.
                requireContext().startActivity(intent)
            },
            OtherFeatureItem(
                title = getString(R.string.join_line),
                drawableId = R.drawable.icon_menu_line
            ) {
                FlurryModule.LogEnterLINE()
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(getString(R.string.join_line_uri))
                }
                startActivity(intent)
            },
            // 加入Telegram
            OtherFeatureItem(
                title = "加入Telegram",
                drawableId = R.drawable.telegram
            ) {
                FirebaseEvent.OtherPageEvent.Telegram.logEvent()
                val intent =
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_channel"))
                startActivity(intent)
            }
        )
    }

    // 其它
    override fun getOtherItems(): List<OtherFeatureItem> {
        // Order here is the display order; the list is fixed, with no conditional entries.
        return listOf(
            // 綁定手機
            OtherFeatureItem(
                title = getString(R.string.bind_mobile),
                drawableId = R.drawable.more_mobile
            ) {
                val url = getString(R.string.bind_mobile_url)
                // If the fragment is detached when the item is tapped, the click does nothing
                // instead of throwing.
                context?.let {
                    val intent = WebViewActivity.createIntent(
                        context = it,
                        url = url,
                        needLogin = true,
                        from = "更多"
                    )
                    startActivity(intent)
                }
            },
            OtherFeatureItem(
                title = getString(R.string.new_hand_tour),
                drawableId = R.drawable.btn_more_school
            ) {
                FlurryModule.logClickIntro()
                startActivity(IntroActivity.createTeachIntent(requireContext()))
            },
            OtherFeatureItem(
                title = getString(R.string.chipk_teach),
                drawableId = R.drawable.btn_course
            ) {
                FlurryModule.logClickCourse()
                // The template is concatenated directly with the path, so the stored template must
                // end with a separator for the URL to be well formed.
                val url =
                    "${SharedPreferencesManager.getInstance().chipKServerTemplate}learn/course/kapp"
                val intent = WebViewActivity.createIntent(
                    context = requireContext(),
                    url = url,
                    needLogin = true,
                    from = "更多"
                )
                startActivity(intent)
            },
            OtherFeatureItem(
                title = getString(R.string.often_question),
                drawableId = R.drawable.fa_question_circle_g
            ) {
                val url = "http://www.app-vendor.example/notes/note-detail.aspx?nid=48616"
                val intent = WebViewActivity.createIntent(
                    context = requireContext(),
                    url = url,
                    needLogin = false,
                    from = "更多"
                )
                startActivity(intent)
            },
            OtherFeatureItem(title = getString(R.string.order), drawableId = R.drawable.btn_more_order) {
                FlurryModule.logClickOrder()
                // Uses the nullable context; if it is null, the Intent has no package context for
                // resolving OrderStartActivity.
                requireActivity().startActivity(Intent(context, OrderStartActivity::class.java))
            },
            OtherFeatureItem(title = getString(R.string.customer_service), drawableId = R.drawable.ic_customer_service) {
                // Opens the same URI resource as the join-line entry in the latest-news list.
                val uri = Uri.parse(getString(R.string.join_line_uri))
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            },
            OtherFeatureItem(
                title = getString(R.string.suggest_to_us),
                drawableId = R.drawable.fa_edit_g
            ) {
                suggestDialog.show()
            },
            OtherFeatureItem(
                title = getString(R.string.share_to_friend),
                drawableId = R.drawable.fa_share_g
            ) {
                FlurryModule.LogClickShare()
                // The subject extra is left empty, and only the shared text carries content.
                val sendIntent: Intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(
                        Intent.EXTRA_SUBJECT,
                        ""
                    )
                    putExtra(
                        Intent.EXTRA_TEXT,
                        getString(R.string.share_content)
                    )
                }

                // The chooser lets the user pick the receiving app each time, and its title reuses
                // the item's label.
                val shareIntent = Intent.createChooser(
                    sendIntent,
                    getString(R.string.share_to_friend)
                )
                startActivity(shareIntent)
            },
            OtherFeatureItem(
                title = getString(R.string.login_everyday),
                drawableId = R.drawable.btn_checkin_giftbox
            ) {
                // Clears observers left by earlier taps so that repeated taps before a value
                // arrives do not stack several navigations.
                otherViewModel.isCampaignActive.removeObservers(viewLifecycleOwner)
                otherViewModel.isCampaignActive.observe(viewLifecycleOwner, object : Observer<Boolean> {
                    override fun onChanged(active: Boolean) {
                        // Detaches after the first value, so one tap opens at most one screen, and
                        // later changes to the flag navigate nowhere.
                        otherViewModel.isCampaignActive.removeObserver(this)
                        // An active campaign opens the reward screen with the false flag passed to
                        // createIntent; otherwise the award record page opens.
                        if (active) {
                            FirebaseEvent.LoginRewardEvent.ClickLoginRewardButton().logEvent()
                            startActivity(LoginRewardActivity.createIntent(requireContext(), false))
                        } else {
                            startActivity(AwardRecordActivity.createIntent(requireContext()))
                        }
                    }
                })
            }
        )
    }

    override fun onDestroyView() {
        // The dialog is dismissed before super so that it does not outlive the view it was shown
        // over.
        inventoryUnavailableDialog.dismiss()
        super.onDestroyView()
    }

    /**
     * Launched through the context and skipped silently when the fragment has no context.
     */
    private fun startCommunityPage() {
        context?.let {
            val intent = VipClubActivity.createIntent(
                context = it
            )
            it.startActivity(intent)
        }
    }
}
