/*
 * Builds the "more features" page that subclasses share. The three feature lists come from the
 * subclass's abstract item methods. Recommended tools, bonus points, member status, user profile
 * and suggestion results arrive as LiveData from the shared view model. onViewCreated wires the
 * views and click handlers, and onActivityCreated then attaches observers tied to the view
 * lifecycle. onResume asks for the auth status every time the page returns, and a finished billing
 * activity triggers refreshAuth through onActivityResult. Both owned dialogs are dismissed with
 * the view.
 */
package com.privovio.chipk.screen.mainpage.other

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.extension.backToLoginPage
import com.privovio.chipk.screen.guest.GuestRegistrationActivity
import com.privovio.chipk.screen.mainpage.base.MainPageBaseFragment
import com.privovio.chipk.screen.mainpage.other.data.SuggestionEvent
import com.privovio.chipk.screen.mainpage.other.otherfeature.OtherFeatureAdapter
import com.privovio.chipk.screen.mainpage.other.otherfeature.OtherFeatureItem
import com.privovio.chipk.screen.mainpage.other.recommendtools.RecommendToolsAdapter
import com.privovio.chipk.screen.purchase.BaseInAppBillingActivity
import com.privovio.chipk.screen.webview.WebViewActivity
import module.SharedPreferencesManager
import module.chipk.FirebaseEvent
import module.dialogs.getSuggestSuccessDialog
import module.dialogs.showDialog
import module.event.EventObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import variable.BillingEvent

abstract class BaseOtherFragment : MainPageBaseFragment(R.layout.fragment_other) {

    /**
     * The view model is resolved through Koin. It is internal so that SuggestDialogClickListener
     * can send suggestions through it.
     */
    internal val viewModel: BaseOtherViewModel by viewModel()

    /**
     * Each adapter is built lazily, once per fragment instance. It therefore outlives a destroyed
     * view and is reattached to the new RecyclerView in the next onViewCreated.
     */
    private val recommendToolsAdapter: RecommendToolsAdapter by lazy {
        createRecommendToolsAdapter(this)
    }
    private val mainFeatureAdapter: OtherFeatureAdapter by lazy {
        createMainFeatureAdapter()
    }
    private val latestNewsAdapter: OtherFeatureAdapter by lazy {
        createLatestNewsAdapter()
    }
    private val otherItemsAdapter: OtherFeatureAdapter by lazy {
        createOtherItemsAdapter()
    }

    /**
     * Created on first access. It is protected so subclasses can show it, and it is dismissed in
     * onDestroyView.
     */
    protected val suggestDialog: AlertDialog by lazy {
        createSuggestDialog(this)
    }

    /**
     * Nullable because the helper's return type allows no dialog, so every use goes through a safe
     * call.
     */
    private val suggestSuccessDialog: AlertDialog? by lazy {
        requireActivity().getSuggestSuccessDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //主要功能
        requireView().findViewById<RecyclerView>(R.id.main_feature_recyclerView).run {
            // With no item animator, list updates redraw without change animations.
            itemAnimator = null
            adapter = mainFeatureAdapter
            // toList hands submitList a fresh list instance rather than the collection the
            // subclass returned.
            mainFeatureAdapter.submitList(getMainFeatureItems().toList())
        }

        //最新消息
        requireView().findViewById<RecyclerView>(R.id.latest_news_recyclerView).run {
            itemAnimator = null
            adapter = latestNewsAdapter
            latestNewsAdapter.submitList(getLatestNewsItems().toList())
        }

        //Other Items
        requireView().findViewById<RecyclerView>(R.id.other_items_recyclerView).run {
            itemAnimator = null
            adapter = otherItemsAdapter
            otherItemsAdapter.submitList(getOtherItems().toList())
        }


        //推薦用股神工具
        initRecommendTools()

        //訪客註冊
        initGuestRegistration()

        //帳號升級
        requireView().findViewById<Button>(R.id.otherFragment_button_account_upgrade).run {
            // observeAuthStatus hides this button for pro members and shows it for normal ones.
            setOnClickListener {
                startInAppBillingActivity()
            }
        }


        requireView()
            .findViewById<ImageButton>(R.id.otherFragment_button_explan_shopping_coin)
            .setOnClickListener {
                showBonusPointDialog()
            }

        //set up version
        requireView().findViewById<TextView>(R.id.version_name_textView).text =
            "Version: 9.68.1 (2021.04.12.16.11)"
    }

    private fun showBonusPointDialog() {
        // Returns quietly if the fragment is detached. This context inflates the layout, builds
        // the dialog and launches both web views.
        val themeContext = context ?: return
        // The parent is null because setView on the dialog supplies the container.
        val view = LayoutInflater.from(themeContext).inflate(R.layout.dialog_bonus_point_info, null)
        val dialog = AlertDialog.Builder(themeContext)
            .setTitle(R.string.shop_coin_dialog_title)
            .setMessage(R.string.shop_coin_dialog_message)
            .setView(view)
            .create()
        view.findViewById<TextView>(R.id.more_bonus_textView)
            .setOnClickListener {
                // Each link logs its own analytics event and opens a web view that requires login.
                // It then closes the dialog so the dialog is not left behind the new activity.
                FirebaseEvent.BonusPointInfoDialog.HowToGet().logEvent()
                val intent = WebViewActivity.createIntent(
                    context = themeContext,
                    url = "https://api.rewards.example/activity/app/morepoints.aspx",
                    needLogin = true,
                    from = "更多",
                )
                themeContext.startActivity(intent)
                dialog.dismiss()
            }
        view.findViewById<TextView>(R.id.detail_textView)
            .setOnClickListener {
                FirebaseEvent.BonusPointInfoDialog.Detail().logEvent()
                val intent = WebViewActivity.createIntent(
                    context = requireContext(),
                    url = "https://www.rewards.example/member/bonus/",
                    needLogin = true,
                    from = "更多",
                )
                themeContext.startActivity(intent)
                dialog.dismiss()
            }
        view.findViewById<TextView>(R.id.cancel_textView)
            .setOnClickListener {
                dialog.dismiss()
            }
        dialog.show()
    }


    /**
     * 推薦用股神工具
     */
    private fun initRecommendTools() {
        requireView().findViewById<RecyclerView>(R.id.recommend_tools_recyclerView).run {
            adapter = recommendToolsAdapter
        }
    }

    /**
     * 初始化訪客註冊
     */
    private fun initGuestRegistration() {
        // The guest flag is read once per view creation. If it changes while the view lives, the
        // section keeps its old visibility until the view is rebuilt.
        val isGuest = SharedPreferencesManager.getInstance().isLoginAsGuest
        requireView().findViewById<ConstraintLayout>(R.id.guest_registration_constraintLayout).run {
            visibility = if (isGuest) View.VISIBLE else View.GONE
        }
        // Click handlers are set only for guests, because the section is gone otherwise.
        if (isGuest) {
            requireView().findViewById<TextView>(R.id.guest_registration_textView).run {
                setOnClickListener {
                    // The context is looked up at click time, so a click after detach does
                    // nothing.
                    val themeContext = this@BaseOtherFragment.context ?: return@setOnClickListener

                    //click guest registration
                    FirebaseEvent.ClickGuestRegistration.logEvent()
                    startActivity(
                        GuestRegistrationActivity.createIntent(themeContext)
                    )
                }
            }

            requireView().findViewById<TextView>(R.id.guest_log_out_textView).run {
                setOnClickListener {
                    //click guest logout
                    FirebaseEvent.ClickGuestLogin().logEvent()

                    //logout
                    viewModel.logOut()

                    //go to login page
                    activity?.apply {
                        backToLoginPage()
                    }
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //more provide by ChiPK
        viewModel.recommendTools.observe(viewLifecycleOwner) {
            // An empty list hides the whole section and skips submitList, so the adapter keeps any
            // items it already had. For example, a list of 3 tools shows the section and submits
            // all 3.
            val show = it.isNotEmpty()
            requireView().findViewById<ConstraintLayout>(R.id.recommend_tools_constraintLayout).run {
                visibility = if (show) View.VISIBLE else View.GONE
            }
            if (show) {
                recommendToolsAdapter.submitList(it)
            }
        }

        viewModel.bonus.observe(viewLifecycleOwner) {
            requireView()
                .findViewById<TextView>(R.id.otherFragment_textView_shopping_coin)
                .text = it.toString()
        }

        //會員狀態
        observeAuthStatus()

        //send suggestion status
        viewModel.sendSuggestionEvent.observe(viewLifecycleOwner,
            EventObserver {
                // Only a Success event opens the success dialog. Any other suggestion event is
                // ignored here.
                when (it) {
                    is SuggestionEvent.Success -> {
                        suggestSuccessDialog.showDialog()
                    }
                    else -> {}
                }
            }
        )

        //user profile
        viewModel.userProfile.observe(viewLifecycleOwner, UserProfileObserver(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result for the billing request refreshes the auth status, including a cancelled one.
        // Other request codes are ignored.
        when (requestCode) {
            REQUEST_CODE_IN_APP_BILLING -> {
                viewModel.refreshAuth()
            }
        }
    }

    protected fun startInAppBillingActivity() {
        // Does nothing if detached. The request code links this launch to the refresh in
        // onActivityResult.
        context?.let {
            startActivityForResult(
                BaseInAppBillingActivity.createIntent(
                    context = it,
                    showStock = false,
                    billingEvent = BillingEvent.OTHER
                ),
                REQUEST_CODE_IN_APP_BILLING
            )
        }
    }

    /**
     * 觀察會員狀態
     */
    private fun observeAuthStatus() {
        viewModel.memberAuthStatus.observe(viewLifecycleOwner) {
            // A null status leaves authType null, which matches no branch, so the views keep their
            // current state.
            val authType = it?.authType
            val authExpTime = it?.authExpTime

            // Type 1 shows the phone pro label and the expiry line. Type 2 shows the PC pro label
            // and hides the expiry. Type 0 shows the normal label and the upgrade button. Both pro
            // types hide the upgrade button, and any other value changes nothing. For example,
            // type 1 with a null expiry shows an empty but visible expiry line.
            when (authType) {
                1 -> {
                    requireView().findViewById<TextView>(R.id.otherFragment_textView_expire).run {
                        text = authExpTime ?: ""
                    }
                    requireView().findViewById<TextView>(R.id.otherFragment_textView_position).run {
                        text = getString(R.string.phone_pro_version)
                    }
                    requireView().findViewById<Button>(R.id.otherFragment_button_account_upgrade).run {
                        visibility = View.GONE
                    }
                    requireView().findViewById<TextView>(R.id.otherFragment_textView_expire).run {
                        visibility = View.VISIBLE
                    }
                }
                2 -> {
                    requireView().findViewById<TextView>(R.id.otherFragment_textView_position).run {
                        text = getString(R.string.pc_pro_version)
                    }
                    requireView().findViewById<Button>(R.id.otherFragment_button_account_upgrade).run {
                        visibility = View.GONE
                    }
                    requireView().findViewById<TextView>(R.id.otherFragment_textView_expire).run {
                        visibility = View.GONE
                    }

                }
                0 -> {
                    requireView().findViewById<TextView>(R.id.otherFragment_textView_position).run {
                        text = getText(R.string.normal_version)
                    }
                    requireView().findViewById<Button>(R.id.otherFragment_button_account_upgrade).run {
                        visibility = View.VISIBLE
                    }
                    requireView().findViewById<TextView>(R.id.otherFragment_textView_expire).run {
                        visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, for example when the user returns from another screen, so the
        // member status is fetched again.
        viewModel.getAuth()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissed so neither dialog outlives the view it belongs to.
        suggestDialog.dismiss()
        suggestSuccessDialog?.dismiss()
    }

    /**
     * Each item method is called once per onViewCreated, and its result is copied before it is
     * submitted.
     */
    abstract fun getMainFeatureItems(): List<OtherFeatureItem>

    abstract fun getOtherItems(): List<OtherFeatureItem>

    abstract fun getLatestNewsItems(): List<OtherFeatureItem>

    companion object {
        val TAG: String = OtherFragment::class.java.name
        // The code only has to match between startInAppBillingActivity and onActivityResult.
        private const val REQUEST_CODE_IN_APP_BILLING = 9633
    }

    /**
     * The page title is fixed and does not depend on the subclass.
     */
    override fun getFragmentTitle(): String = "更多功能"
}
