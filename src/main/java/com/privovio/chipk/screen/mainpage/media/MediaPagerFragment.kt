/*
 * Hosts the media area: a top bar of live, media and bought buttons picks a page status, and the
 * free/pay text buttons pick the free or paid variant of the live or media list. switchMediaPage
 * and selectTargetFragment each build a new child list fragment, store it in currentFragment, swap
 * it into frameLayout_media_list and recolor the text buttons. currentPageStatus and
 * currentButtonId act as guards, so repeating the current choice does nothing. In review mode, as
 * reported by SharedPreferencesManager, the free/pay container and the bought button are hidden.
 * The view lookups go through requireView, so the first switch happens in onViewCreated, once the
 * view exists.
 */
package com.privovio.chipk.screen.mainpage.media

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.privovio.chipk.R
import com.privovio.chipk.screen.mainpage.base.MainPageBaseFragment
import com.privovio.chipk.screen.mainpage.media.boughtlist.MediaBoughtListFragment
import com.privovio.chipk.screen.mainpage.media.livelist.MediaLiveListFragment
import com.privovio.chipk.screen.mainpage.media.videolist.MediaVideoListFragment
import module.SharedPreferencesManager
import module.chipk.ColorCollection
import module.chipk.FlurryModule

class MediaPagerFragment : MainPageBaseFragment(R.layout.fragment_media_common_pager) {
    companion object {
        /**
         * Stores the starting page status as an Int argument, which onViewCreated converts back
         * with MediaPageStatus.fromInt.
         */
        fun newInstance(mPageStatus: Int): MediaPagerFragment {
            val bundle = bundleOf(
                INIT_STATUS to mPageStatus
            )
            val fragment = MediaPagerFragment()
            fragment.arguments = bundle
            return fragment
        }

        private const val INIT_STATUS = "initStatus"
        private const val TAG = "MediaPagerFragment"
    }

    /**
     * Each Live, Media or Bought switch assigns this before changeFragment reads it; being
     * lateinit, it has no value until the first such switch.
     */
    private lateinit var currentFragment: Fragment
    /**
     * Starts at None so the first switchMediaPage call with a real status passes the inequality
     * guard.
     */
    private var currentPageStatus = MediaPageStatus.None
    /**
     * Id of the highlighted text button; selectTargetFragment ignores clicks whose id matches it.
     */
    private var currentButtonId = R.id.free_title_text

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //非審核中狀態顯示切換button
        when (SharedPreferencesManager.getInstance().isUnderReview) {
            false -> {
                getLinearLayoutButton()?.visibility = View.VISIBLE
            }
            //審核中狀態要將切換button去除
            else -> {
                getLinearLayoutButton()?.visibility = View.GONE
            }
        }
        // With no arguments, Live's value is used; with arguments but no key, Bundle.getInt yields
        // 0. Only a non-null fromInt result switches the page.
        val initStatus = MediaPageStatus.fromInt(arguments?.getInt(INIT_STATUS) ?: MediaPageStatus.Live.value)
        if (initStatus != null) {
            switchMediaPage(initStatus)
        }
        //按鈕設定
        requireView().findViewById<TextView>(R.id.free_title_text).setOnClickListener { button ->
            selectTargetFragment(button.id)
        }
        requireView().findViewById<TextView>(R.id.pay_title_text).setOnClickListener { button ->
            selectTargetFragment(button.id)
        }
    }

    /**
     * Inflates the top bar without attaching it and wires three buttons; each click logs a Flurry
     * event, gives only the clicked button the selected color and switches the page status.
     */
    override fun getTopView(viewGroup: ViewGroup): View {
        val statusBarView =
            LayoutInflater.from(viewGroup!!.context).inflate(R.layout.top_view_media, viewGroup, false)
        //取得所有要使用的 Button。
        val liveCMButton = statusBarView.findViewById<Button>(R.id.live_button)
        val mediaButton = statusBarView.findViewById<Button>(R.id.media_button)
        val boughtButton = statusBarView.findViewById<Button>(R.id.media_bought_button)

        val selectedColor = ColorCollection.SELECTED_ACTIONBAR_BUTTON
        val unSelectedColor = ColorCollection.UNSELECTED_ACTIONBAR_BUTTON

        liveCMButton.setOnClickListener {
            FlurryModule.LogViewVideo("直播")
            liveCMButton.setBackgroundColor(selectedColor)
            mediaButton.setBackgroundColor(unSelectedColor)
            boughtButton.setBackgroundColor(unSelectedColor)
            switchMediaPage(MediaPageStatus.Live)
        }

        mediaButton.setOnClickListener {
            FlurryModule.LogViewVideo("影音")
            liveCMButton.setBackgroundColor(unSelectedColor)
            mediaButton.setBackgroundColor(selectedColor)
            boughtButton.setBackgroundColor(unSelectedColor)
            switchMediaPage(MediaPageStatus.Media)
        }

        boughtButton.setOnClickListener {
            FlurryModule.LogViewVideo("已購")
            liveCMButton.setBackgroundColor(unSelectedColor)
            mediaButton.setBackgroundColor(unSelectedColor)
            boughtButton.setBackgroundColor(selectedColor)
            switchMediaPage(MediaPageStatus.Bought)
        }
        //審核中狀態不需要繼續增加已購Button
        if (SharedPreferencesManager.getInstance().isUnderReview) {
            statusBarView.findViewById<Button>(R.id.media_bought_button).visibility = View.GONE
        } else {
            statusBarView.findViewById<Button>(R.id.media_bought_button).visibility = View.VISIBLE
        }
        return statusBarView
    }

    /**
     * 切換影音頁面要使用的 Fragment 和所用到的顏色。
     *
     * @param status 目標切換狀態, 和當前的相同則會忽略。
     */
    private fun switchMediaPage(status: MediaPageStatus) {
        // Switching to the status already shown is skipped, so the child fragment is not rebuilt.
        // Live and Media reset to the free variant and relabel the text buttons; Bought hides the
        // container and leaves currentButtonId unchanged.
        if (currentPageStatus != status) {
            when (status) {
                MediaPageStatus.Live -> {
                    getLinearLayoutButton()?.visibility = View.VISIBLE
                    getFreeTitleTextView()?.text = "免費直播"
                    getPayTitleTextView()?.text = "付費直播"
                    currentButtonId = R.id.free_title_text
                    currentFragment = initLiveFragment(isFree = true)
                }
                MediaPageStatus.Media -> {
                    getLinearLayoutButton()?.visibility = View.VISIBLE
                    getFreeTitleTextView()?.text = "免費影音"
                    getPayTitleTextView()?.text = "付費影音"
                    currentButtonId = R.id.free_title_text
                    currentFragment = initMediaFragment(isFree = true)
                }
                MediaPageStatus.Bought -> {
                    getLinearLayoutButton()?.visibility = View.GONE
                    currentFragment = initBoughtFragment()
                }
                else -> {}
            }
            // The status is stored before the transaction so that later free/pay clicks, through
            // initLiveOrMediaFragment, build the list for this status.
            currentPageStatus = status
            changeFragment(currentFragment)
            changeTextColor(currentButtonId)
        }
    }

    /**
     * 初始化要使用的直播CM Fragment。
     *
     * @param isFree 是否為免費的直播
     *
     * @return 直播CM的列表頁
     */
    private fun initLiveFragment(isFree: Boolean): MediaLiveListFragment {
        // Each call creates a new live list fragment. When not in review mode and still attached
        // to a context, its finish callback moves to the paid tab, unless paid is already
        // selected.
        Log.d(TAG, "mIsFree:$isFree")
        val liveCMListFragment = MediaLiveListFragment.newInstance(isFree)
        liveCMListFragment.setOnFinishEvent(object : MediaLiveListFragment.OnFinishEvent {
            override fun onLiveCMFinish() {
                if (!SharedPreferencesManager.getInstance().isUnderReview) {
                    context?.let {
                        selectTargetFragment(R.id.pay_title_text)
                    }
                }
            }

        })
        FlurryModule.LogEnterLiveCM()
        return liveCMListFragment
    }

    /**
     * 初始化要使用的影音列表 Fragment。
     *
     * @param isFree 是否為免費的影音
     *
     * @return 影音的列表頁
     */
    private fun initMediaFragment(isFree: Boolean): MediaVideoListFragment {
        // The video list fragment comes from MediaVideoListFragment.setIsOnFreePage with the free
        // flag, and entering it is logged.
        val videoFragment = MediaVideoListFragment.setIsOnFreePage(isFree)
        FlurryModule.LogEnterVideo()
        return videoFragment
    }

    private fun initBoughtFragment() = MediaBoughtListFragment()

    /**
     * 改變當前顯示目標的 CM Fragment （ 免費區 or 付費區 ）。
     *
     * @param layoutId 要切換Fragment的視圖ID
     */
    private fun selectTargetFragment(layoutId: Int) {
        // Only a change of text button rebuilds the list, e.g. tapping pay while free is selected
        // builds the paid variant for the current status.
        if (currentButtonId != layoutId) {
            when (layoutId) {
                R.id.free_title_text -> {
                    currentFragment = initLiveOrMediaFragment(isFree = true)
                }
                R.id.pay_title_text -> {
                    currentFragment = initLiveOrMediaFragment(isFree = false)
                }
            }
            currentButtonId = layoutId
            changeFragment(currentFragment)
            changeTextColor(layoutId)
        }
    }

    private fun initLiveOrMediaFragment(isFree: Boolean): Fragment {
        // Live builds the live list; every other status, including Bought and None, builds the
        // video list.
        return if (currentPageStatus == MediaPageStatus.Live) {
            initLiveFragment(isFree = isFree)
        } else {
            initMediaFragment(isFree = isFree)
        }
    }

    private fun changeFragment(fragment: Fragment) {
        // replace removes the list already in the container; no back stack entry is added, and
        // commit schedules the change rather than running it at once.
        childFragmentManager.beginTransaction()
            .replace(R.id.frameLayout_media_list, fragment)
            .commit()
    }

    /**
     * 更換文字顏色。
     *
     * @param layoutId 需要變色的按鈕
     */
    private fun changeTextColor(layoutId: Int) {
        // The chosen text button turns white and the other turns description_text; ids other than
        // the two text buttons change nothing. requireContext throws if the fragment is detached.
        val context = requireContext()
        when (layoutId) {
            R.id.free_title_text -> {
                getFreeTitleTextView()?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                )
                getPayTitleTextView()?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.description_text
                    )
                )
            }

            R.id.pay_title_text -> {
                getFreeTitleTextView()?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.description_text
                    )
                )
                getPayTitleTextView()?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                )
            }
        }
    }

    // 兩個文字按鈕
    private fun getFreeTitleTextView() = requireView().findViewById<TextView>(R.id.free_title_text)
    /**
     * Each getter looks the view up again through requireView, which throws when the fragment has
     * no view.
     */
    private fun getPayTitleTextView() = requireView().findViewById<TextView>(R.id.pay_title_text)

    //兩個文字按鈕的容器
    private fun getLinearLayoutButton() = requireView().findViewById<ConstraintLayout>(R.id.media_buttton_layout)
}
