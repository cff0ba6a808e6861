/*
 * Hosts the inventory screen: a ViewPager of InventoryTab pages, a floating action menu for sort,
 * layout and period settings, and a top bar that switches between real-time, after-hours and forum
 * views. Setting changes are written to an activity-scoped InventorySharedViewModel, and the
 * fragment redraws FAB icons and visibility from the state it observes back, so click handlers and
 * rendering stay separate. On activity creation a market-closure check picks the initial page type
 * and installs the pager adapter. The FAB menu closes itself six seconds after the last
 * interaction through a debounced subject, and a nested helper times how long the real-time list
 * view is shown for analytics.
 */
package com.privovio.chipk.screen.mainpage.inventory

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.privovio.chipk.R
import com.privovio.chipk.databinding.DialogPeriodBinding
import com.privovio.chipk.databinding.FragmentRootInventoryBinding
import com.privovio.chipk.databinding.TopViewInventoryBinding
import com.privovio.chipk.screen.mainpage.base.MainPageBaseFragment
import com.privovio.chipk.screen.mainpage.inventory.forum.RootInventoryForumFragment
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.FloatingActionButtonEvent
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.InventoryDisplayMode
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.InventoryPageType
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.MainForceDrawable
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.MainForcePeriod
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.SortStrategy
import com.google.android.material.floatingactionbutton.FloatingActionButton
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import module.chipk.ColorCollection
import module.chipk.CommonMethod
import module.chipk.FlurryModule
import module.event.EventObserver
import module.usecase.marketclosure.MarketClosureUseCase
import module.viewpager.CommonFragmentStatePagerAdapter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * onViewCreated must run before onResume or any FAB method, because fabMenuItems and the binding
 * are set there; the state and event observers are registered later, in onActivityCreated.
 */
class RootInventoryFragment :
    MainPageBaseFragment(R.layout.fragment_root_inventory) {

    /**
     * The three sub-menu rows in the order they stack upward above the menu FAB; a row's list
     * index sets its offset in openFabMenu.
     */
    private lateinit var fabMenuItems: List<View>

    /**
     * 本日交易的fab是否出現chip小人
     */
    private var isShowPeriodMenuFab: Boolean = false

    /**
     * Non-null only between onViewCreated and onDestroyView; the binding getter throws outside
     * that window.
     */
    private var _binding: FragmentRootInventoryBinding? = null
    private val binding get() = _binding!!

    /**
     * 初始進入的
     */
    private val appointIndex: Int by lazy {
        // Falls back to 0 both when no arguments were set and when ARG_INDEX is absent; used as
        // the starting pager page each time the adapter is rebuilt.
        arguments?.getInt(ARG_INDEX, 0) ?: 0
    }

    /**
     * True after openFabMenu and false after closeFabMenu; the after-hours state branch reads it
     * to reveal the period row only while the menu is already open.
     */
    private var isFabMenuOpen = false
    /**
     * Each FAB-menu interaction (menu open, sort, layout and period clicks) is pushed here; the
     * subscription made in closeFabMenu debounces it to close the menu after a quiet period.
     */
    internal val interactFabSubject: PublishSubject<View> by lazy {
        PublishSubject.create()
    }

    /**
     * The most recent forum fragment created by the top-bar forum button; replaced on every forum
     * tap.
     */
    private var rootInventoryForumFragment: RootInventoryForumFragment? = null

    /**
     * Makes the initial tab log in setViewPagerAllItems fire once per fragment instance, even when
     * the adapter is rebuilt.
     */
    private var logDefaultViewPage = true

    /**
     * Holds the market-closure subscription; cleared in onDestroyView so it can be reused, and
     * disposed for good in onDestroy.
     */
    private val getInventoriesDisposables = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentRootInventoryBinding.bind(view)

        binding.rootInventoryViewPager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
//                doNothing
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
//                doNothing
            }

            // Looks the page up in tabs by index, with getOrNull guarding an out-of-range
            // position, and logs it. Tabs with showFabMenu show the menu FAB; other tabs close the
            // open menu before hiding the FAB, so no sub-rows are left visible.
            override fun onPageSelected(position: Int) {
                val pageSelected = tabs.getOrNull(position)
                pageSelected?.firebaseEvent?.logEvent()
                pageSelected?.let {
                    FlurryModule.switchInventoryFragmentTab(pageSelected.title)
                }
                pageSelected?.let {
                    if (it.showFabMenu) {
                        requireView().findViewById<FloatingActionButton>(R.id.menu_fab).show()
                    } else {
                        closeFabMenu()
                        requireView().findViewById<FloatingActionButton>(R.id.menu_fab).hide()
                    }
                }
            }
        })
        binding.rootInventoryTabLayout.setupWithViewPager(binding.rootInventoryViewPager)

        // Sort is index 0 (lowest), layout is 1 and period is 2 (highest) when openFabMenu offsets
        // them.
        fabMenuItems = listOf<View>(
            requireView().findViewById<LinearLayout>(R.id.change_sort_linearLayout),
            requireView().findViewById<LinearLayout>(R.id.change_layout_linearLayout),
            requireView().findViewById<LinearLayout>(R.id.change_period_linearLayout)
        )

        binding.changePeriodFab.setOnClickListener {
            onPeriodFabMenuClick(it)
        }

        // Toggles between GRID and LIST by writing the opposite mode to the shared state; the icon
        // changes later, in onSharedViewStateChanged. The log receives the page type and the mode
        // from before the toggle.
        binding.changeLayoutFab.setOnClickListener {
            interactFabSubject.onNext(it)
            val currentMode = sharedViewModel.getInventoryMode()
            val layoutType = sharedViewModel.getLayoutType()
            when (layoutType) {
                InventoryDisplayMode.GRID -> {
                    sharedViewModel.setInventorySharedViewState(displayMode = InventoryDisplayMode.LIST)
                }
                InventoryDisplayMode.LIST -> {
                    sharedViewModel.setInventorySharedViewState(displayMode = InventoryDisplayMode.GRID)
                }
            }
            FlurryModule.logInventoryChangeLayoutTypeFrom(currentMode, layoutType)
        }

        // Advances the sort cycle. Any unlisted strategy goes to
        // PRICE_CHANGED_PERCENTAGE_DECREASE, then to PRICE_DECREASE, then (after hours only) to
        // ONE_DAY_MAIN_FORCE_DECREASE, and finally to NONE. The logged label names the new
        // strategy and keeps its default value when the cycle returns to NONE.
        binding.changeSortFab.setOnClickListener {
            interactFabSubject.onNext(it)
            val currentPageType = sharedViewModel.getInventoryMode()
            val strategy = sharedViewModel.getSortStrategy()
            var sortName = "預設"
            when (strategy) {
                SortStrategy.PRICE_DECREASE -> {
                    // The main-force step exists only after hours. For example, in real-time mode
                    // PRICE_DECREASE resets straight to NONE and logs the default label.
                    if (currentPageType == InventoryPageType.AFTER_HOURS) {
                        sharedViewModel.setInventorySharedViewState(sortStrategy = SortStrategy.ONE_DAY_MAIN_FORCE_DECREASE)
                        sortName = "籌碼"
                    } else {
                        sharedViewModel.setInventorySharedViewState(sortStrategy = SortStrategy.NONE)
                    }
                }
                SortStrategy.PRICE_CHANGED_PERCENTAGE_DECREASE -> {
                    sharedViewModel.setInventorySharedViewState(sortStrategy = SortStrategy.PRICE_DECREASE)
                    sortName = "股價"
                }
                SortStrategy.ONE_DAY_MAIN_FORCE_DECREASE -> {
                    sharedViewModel.setInventorySharedViewState(sortStrategy = SortStrategy.NONE)
                }
                else -> {
                    sharedViewModel.setInventorySharedViewState(sortStrategy = SortStrategy.PRICE_CHANGED_PERCENTAGE_DECREASE)
                    sortName = "漲跌幅"
                }
            }
            FlurryModule.logInventorySortStrategyFabClicked(currentPageType, sortName)
        }
    }

    /**
     * 點擊期間調整選單
     */
    private fun onPeriodFabMenuClick(view: View) {
        // Builds a fresh dialog on each tap. Its controls change only local view state (the
        // activated layouts and the checked radio), and nothing reaches the shared view model
        // until confirm. The dialog is skipped when there is no context, but the menu-click log at
        // the end still runs.
        interactFabSubject.onNext(view)
        context?.let {
            val period = sharedViewModel.getMainForcePeriod()
            val mainForceDrawable = sharedViewModel.getMainForceDrawable()

            // This local binding shadows the fragment's view binding inside this method, so the
            // period helpers receive it explicitly.
            val binding: DialogPeriodBinding = DialogPeriodBinding.inflate(layoutInflater)
            val dialog = AlertDialog.Builder(it)
                .setView(binding.root)
                .create()

            binding.let {
                it.onePeriodButtonLinearLayout.setOnClickListener {
                    FlurryModule.logClickChangePeriod(MainForcePeriod.ONE_PERIOD.mainForcePeriodName)
                    onMainForcePeriodChanged(binding, MainForcePeriod.ONE_PERIOD)
                }
                it.threePeriodButtonLinearLayout.setOnClickListener {
                    FlurryModule.logClickChangePeriod(MainForcePeriod.THREE_PERIOD.mainForcePeriodName)
                    onMainForcePeriodChanged(binding, MainForcePeriod.THREE_PERIOD)
                }

                // Applies the saved period through the same path a click uses, which also sets the
                // word sample drawable and refreshes the preview.
                when (period) {
                    MainForcePeriod.ONE_PERIOD -> {
                        onMainForcePeriodChanged(binding, MainForcePeriod.ONE_PERIOD)
                    }
                    MainForcePeriod.THREE_PERIOD -> {
                        onMainForcePeriodChanged(binding, MainForcePeriod.THREE_PERIOD)
                    }
                }

                // A drawable that is none of the three radio options falls back to checking the
                // word option.
                when (mainForceDrawable) {
                    MainForceDrawable.COIN -> {
                        it.coinRadioButton.isChecked = true
                    }
                    MainForceDrawable.WORD -> {
                        it.wordRadioButton.isChecked = true
                    }
                    MainForceDrawable.WEATHER -> {
                        it.weatherRadioButton.isChecked = true
                    }
                    else -> {
                        it.wordRadioButton.isChecked = true
                    }
                }
                // Refreshes the preview again after the radio is checked, because the period call
                // above ran while the group may still have held a different selection.
                updateMainForcePeriodPreview(
                    binding,
                    it.mainForceDrawableRadioGroup.checkedRadioButtonId
                )

                // The log fires only when the id maps to a known drawable; the preview is
                // refreshed either way.
                it.mainForceDrawableRadioGroup.setOnCheckedChangeListener { radioGroup, checkId ->
                    getMainForceDrawableFromId(checkId)?.let { drawable ->
                        FlurryModule.logClickChangeMainFroceDrawable(drawable.getLogText())
                    }
                    updateMainForcePeriodPreview(binding, checkId)
                }

                it.mainforceInfoTextView.setOnClickListener {
                    AlertDialog.Builder(it.context)
                        .setTitle("主力動向")
                        .setMessage("透過數據分析，幫您追蹤個股【籌碼集中度】和【主力買賣超】狀況，籌碼集中度越高&主力買超越多，即會顯示主力大買，相反則為大賣。")
                        .setPositiveButton(R.string.i_know, null)
                        .show()
                }

                it.confirmTextView.setOnClickListener {
                    // Derives the period from which layout is activated rather than from a stored
                    // field: an activated one-period layout means ONE_PERIOD, anything else means
                    // THREE_PERIOD.
                    val period = if (binding.onePeriodButtonLinearLayout.isActivated) {
                        MainForcePeriod.ONE_PERIOD
                    } else {
                        MainForcePeriod.THREE_PERIOD
                    }

                    val drawableId =
                        binding.mainForceDrawableRadioGroup.checkedRadioButtonId

                    // Null when the checked id matches none of the three radios.
                    val customDrawable = getMainForceDrawableFromId(drawableId)

                    FlurryModule.logChangeMainForcePeriod(period, customDrawable)

                    // Both values go in one state update, so observers see the period and drawable
                    // change together.
                    sharedViewModel.setInventorySharedViewState(
                        mainForcePeriod = period,
                        mainForceDrawable = customDrawable
                    )
                    dialog.dismiss()
                }

                it.cancelTextView.setOnClickListener {
                    dialog.dismiss()
                }
            }
            dialog.show()
        }
        // Runs on every call, including when context is null and no dialog is shown.
        FlurryModule.logClickPeriodMenu(sharedViewModel.getLayoutType().getLayoutTypeName())
    }

    /**
     * Keeps exactly one period layout activated, swaps the sample image on the word radio to
     * match, then redraws the preview. For example, ONE_PERIOD activates the one-period layout,
     * deactivates the three-period one and shows review_words_sample.
     */
    @VisibleForTesting
    internal fun onMainForcePeriodChanged(
        binding: DialogPeriodBinding,
        period: MainForcePeriod
    ) {
        if (period == MainForcePeriod.ONE_PERIOD) {
            binding.onePeriodButtonLinearLayout.isActivated = true
            binding.wordRadioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.review_words_sample,
                0
            )
        } else {
            binding.onePeriodButtonLinearLayout.isActivated = false
        }

        if (period == MainForcePeriod.THREE_PERIOD) {
            binding.threePeriodButtonLinearLayout.isActivated = true
            binding.wordRadioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.review_words_sample_2,
                0
            )
        } else {
            binding.threePeriodButtonLinearLayout.isActivated = false
        }

        updateMainForcePeriodPreview(binding, binding.mainForceDrawableRadioGroup.checkedRadioButtonId)
    }

    /**
     * Picks the preview from the checked radio and the one-period flag: single-period images when
     * the one-period layout is activated, cycle variants otherwise. For example, weather checked
     * with three-period active gives review_weather_cycle, and an unknown id gives resource 0.
     */
    @VisibleForTesting
    internal fun updateMainForcePeriodPreview(binding: DialogPeriodBinding, checkedId: Int) {
        val oneDayCycle = binding.onePeriodButtonLinearLayout.isActivated
        val resId = when (checkedId) {
            R.id.word_radioButton -> {
                if (oneDayCycle) {
                    R.drawable.review_words
                } else {
                    R.drawable.review_words_cycle
                }
            }
            R.id.weather_radioButton -> {
                if (oneDayCycle) {
                    R.drawable.review_weather
                } else {
                    R.drawable.review_weather_cycle
                }
            }
            R.id.coin_radioButton -> {
                if (oneDayCycle) {
                    R.drawable.review_coin
                } else {
                    R.drawable.review_coin_cycle
                }
            }
            else -> {
                0
            }
        }
        binding.previewImageView.setImageResource(resId)
    }

    /**
     * Maps the three radio ids to MainForceDrawable and returns null for any other id, including
     * no selection.
     */
    @VisibleForTesting
    internal fun getMainForceDrawableFromId(checkedId: Int): MainForceDrawable? {
        return when (checkedId) {
            R.id.word_radioButton -> {
                MainForceDrawable.WORD
            }
            R.id.weather_radioButton -> {
                MainForceDrawable.WEATHER
            }
            R.id.coin_radioButton -> {
                MainForceDrawable.COIN
            }
            else -> {
                null
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // On every resume, resets the menu to closed and re-wires the menu FAB to its open
        // handler. The mouse animation is restarted only if it is currently visible.
        closeFabMenu()
        requireView().findViewById<LottieAnimationView>(R.id.mouse_lottieView).let {
            if (it.visibility == View.VISIBLE) {
                requireView().findViewById<LottieAnimationView>(R.id.mouse_lottieView)
                    .playAnimation()
            }
        }
    }

    /**
     * Koin's sharedViewModel scopes this to the host activity, so other fragments in the same
     * activity get the same instance and state.
     */
    internal val sharedViewModel: InventorySharedViewModel by sharedViewModel()

    /**
     * Fades each row to transparent and moves it back to its resting position, marking it GONE
     * only when its animation ends. It then switches the menu FAB to the gear icon and the open
     * handler and disposes any pending auto-close, so calling it while already closed just repeats
     * the same reset.
     */
    internal fun closeFabMenu() {
        for (view in fabMenuItems) {
            view.animate()
                .alpha(0.0f)
                .translationY(0.0f)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        view.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
                .start()
        }
        requireView().findViewById<FloatingActionButton>(R.id.menu_fab).setImageResource(R.drawable.fa_gear)
        requireView().findViewById<FloatingActionButton>(R.id.menu_fab).setOnClickListener {
            // The subscription is made before the click is emitted, so the opening click itself
            // starts the debounce window. With no further FAB clicks the menu closes 6 s after
            // opening; a sort tap at 4 s pushes the close to 10 s.
            closeFabMenuDisposable = interactFabSubject
                .debounce(FAB_CLOSE_DEBOUNCE_DELAY_MILLIS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    closeFabMenu()
                }

            interactFabSubject.onNext(it)
            getFlurryHintWhenFabMenuClicked()
            openFabMenu()
        }
        // Cancels the pending auto-close. This runs at close time, not when the open handler above
        // is installed.
        closeFabMenuDisposable?.dispose()
        isFabMenuOpen = false
    }

    /**
     * Assigned only by the menu FAB's open handler; disposed on close and in both destroy
     * callbacks.
     */
    internal var closeFabMenuDisposable: Disposable? = null

    internal fun openFabMenu() {
        val size: Int = fabMenuItems.size
        for (idx: Int in 0 until size) {
            // Each step is minus the sum of the FAB size and the margin converted to pixels, and
            // row idx moves idx + 1 steps. With a 48 px FAB and a 24 px margin the step is -72 px,
            // so the rows land at -72, -144 and -216 px.
            val rotate =
                -resources.getDimension(R.dimen.inventory_fab_size) - CommonMethod.getPixelFromDp(
                    resources,
                    FAB_MENU_ITEM_MARGIN
                )
            val fabMenu = fabMenuItems[idx]
            fabMenu.animate()
                .alpha(1.0f)
                .translationY(rotate * (idx + 1))
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                        // The period row is made visible only when the after-hours state has set
                        // isShowPeriodMenuFab; in real-time it still animates but stays GONE.
                        if (fabMenu == requireView().findViewById<LinearLayout>(R.id.change_period_linearLayout)) {
                            if (isShowPeriodMenuFab) {
                                fabMenu.visibility = View.VISIBLE
                            }
                        } else {
                            fabMenu.visibility = View.VISIBLE

                        }
                    }
                })
                .start()
        }
        // While the menu is open, the FAB shows a close icon and a click closes the menu;
        // closeFabMenu restores the open handler.
        requireView().findViewById<FloatingActionButton>(R.id.menu_fab).setImageResource(R.drawable.icon_float_close)
        requireView().findViewById<FloatingActionButton>(R.id.menu_fab).setOnClickListener {
            closeFabMenu()
        }
        isFabMenuOpen = true
        // Logged on every open in after-hours, whether the open came from the FAB or from an
        // OPEN_FAB event.
        if (sharedViewModel.getInventoryMode() == InventoryPageType.AFTER_HOURS) {
            FlurryModule.logAfterHoursInventoryFabMenu(
                sharedViewModel.getLayoutType().getLayoutTypeName()
            )
        }
    }

    /**
     * 更換prFab button的圖示
     * [newStrategy] 更換成什麼圖示
     */
    private fun updateSortFabButton(newStrategy: SortStrategy) {
        // Increase and decrease variants share one icon; NONE and any other strategy get the
        // default icon.
        binding.changeSortFab.setImageResource(
            when (newStrategy) {
                SortStrategy.STOCK_ID_DECREASE,
                SortStrategy.STOCK_ID_INCREASE -> {
                    R.drawable.icon_float_sort_number
                }
                SortStrategy.PRICE_DECREASE,
                SortStrategy.PRICE_INCREASE -> {
                    R.drawable.icon_float_sort_price
                }
                SortStrategy.PRICE_CHANGED_PERCENTAGE_DECREASE,
                SortStrategy.PRICE_CHANGED_PERCENTAGE_INCREASE -> {
                    R.drawable.icon_float_sort_fu
                }
                SortStrategy.ONE_DAY_MAIN_FORCE_DECREASE,
                SortStrategy.ONE_DAY_MAIN_FORCE_INCREASE -> {
                    R.drawable.icon_float_sort_chip
                }
                else -> {
                    R.drawable.icon_float_sort_default
                }
            }
        )
    }

    /**
     * 取得當前的狀態後去紀錄flurry
     */
    internal fun getFlurryHintWhenFabMenuClicked() {
        // FORUM and any other mode log nothing.
        when (sharedViewModel.getInventoryMode()) {
            InventoryPageType.REALTIME -> {
                FlurryModule.logRealtimeInventoryFabMenu(getCurrentLayoutTypeName())
            }
            InventoryPageType.AFTER_HOURS -> {
                FlurryModule.logAfterHoursInventoryFabMenu(getCurrentLayoutTypeName())
            }
            else -> {
//                doNothing
            }
        }
    }

    private fun getCurrentLayoutTypeName(): String {
        // An exhaustive when expression with no else, so every InventoryDisplayMode constant needs
        // a label here before this compiles.
        return when (sharedViewModel.getLayoutType()) {
            InventoryDisplayMode.GRID -> {
                "方塊"
            }
            InventoryDisplayMode.LIST -> {
                "條列"
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // REFRESH asks the pager adapter to rebuild its pages and does nothing if no adapter has
        // been installed yet.
        sharedViewModel.fabEvent.observe(viewLifecycleOwner, EventObserver {
            when (it) {
                FloatingActionButtonEvent.OPEN_FAB -> {
                    openFabMenu()
                }
                FloatingActionButtonEvent.CLOSE_FAB -> {
                    closeFabMenu()
                }
                FloatingActionButtonEvent.REFRESH -> {
                    binding.rootInventoryViewPager.adapter?.notifyDataSetChanged()
                }
            }
        })
        // Every shared-state emission drives FAB visibility and icons through
        // onSharedViewStateChanged.
        sharedViewModel.state.observe(viewLifecycleOwner, Observer {
            onSharedViewStateChanged(it)
        })
        // Created here because onDestroy calls stopTimer on this lateinit field.
        flurryHelper = FlurryHelper(this, sharedViewModel)

        // A failed market-closure check is treated as a holiday, so the screen starts in
        // after-hours mode. The result sets isRealTime, publishes the page type, recolours the top
        // bar and installs the adapter, in that order, so the initial tab log reads the final
        // isRealTime.
        marketClosureUseCase()
            .onErrorReturnItem(true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isHoliday ->
                isRealTime = !isHoliday

                val pageType = if (isRealTime) InventoryPageType.REALTIME else InventoryPageType.AFTER_HOURS
                sharedViewModel.setInventorySharedViewState(pageType = pageType)
                updateTopViewBackgroundColor()
                setViewPagerAllItems()
            }
            .addTo(getInventoriesDisposables)
    }

    /**
     * 即時庫存 or 盤後庫存 按鈕背景色更新
     */
    private fun updateTopViewBackgroundColor() {
        // Reads the top-bar buttons from the activity, not from this fragment's view; if either
        // button is missing, both colours are left unchanged.
        activity?.let { lifecycleContext ->
            val realTimeButton = lifecycleContext.findViewById<Button>(R.id.mainPage_activity_button_realTime)
            val afterMarketButton = lifecycleContext.findViewById<Button>(R.id.mainPage_activity_button_afterMarket)
            val selectedColor = ColorCollection.SELECTED_ACTIONBAR_BUTTON
            val deselectedColor = ColorCollection.UNSELECTED_ACTIONBAR_BUTTON
            realTimeButton?.let { realTimeButton ->
                afterMarketButton?.let { afterMarketButton ->
                    if (isRealTime) {
                        realTimeButton.setBackgroundColor(selectedColor)
                        afterMarketButton.setBackgroundColor(deselectedColor)
                    } else {
                        realTimeButton.setBackgroundColor(deselectedColor)
                        afterMarketButton.setBackgroundColor(selectedColor)
                    }
                }
            }
        }
    }

    private fun setViewPagerAllItems() {
        // Installs a new adapter over all tabs and jumps to the start index; called once for each
        // market-closure result.
        val adapter = CommonFragmentStatePagerAdapter(
            childFragmentManager = childFragmentManager,
            items = tabs
        )
        binding.rootInventoryViewPager.adapter = adapter
        binding.rootInventoryViewPager.currentItem = appointIndex

        if (logDefaultViewPage) {
            FlurryModule.logInventoryTab(if (isRealTime) "即時" else "盤後")
            logDefaultViewPage = false
        }
    }

    /**
     * Starts true. It is overwritten by the market-closure result and by the top-bar buttons, and
     * read for the top-bar colours and the initial tab log.
     */
    private var isRealTime = true

    private fun onSharedViewStateChanged(it: InventorySharedViewState) {
        // Real-time hides the period row and clears its flag. After-hours sets the flag and shows
        // the row at once if the menu is open. Forum closes the menu and hides the FAB. In the
        // first two cases the FAB follows the current tab's showFabMenu, read by direct index into
        // tabs, so currentItem must be a valid tab index.
        when (it.pageType) {
            InventoryPageType.REALTIME -> {
                isShowPeriodMenuFab = false
                requireView().findViewById<LinearLayout>(R.id.change_period_linearLayout).visibility = View.GONE
                if (tabs[binding.rootInventoryViewPager.currentItem].showFabMenu) {
                    requireView().findViewById<FloatingActionButton>(R.id.menu_fab).show()
                } else {
                    requireView().findViewById<FloatingActionButton>(R.id.menu_fab).hide()
                }
            }
            InventoryPageType.FORUM -> {
                closeFabMenu()
                requireView().findViewById<FloatingActionButton>(R.id.menu_fab).hide()
            }
            InventoryPageType.AFTER_HOURS -> {
                isShowPeriodMenuFab = true
                if (isFabMenuOpen) {
                    requireView().findViewById<LinearLayout>(R.id.change_period_linearLayout).visibility = View.VISIBLE
                }
                if (tabs[binding.rootInventoryViewPager.currentItem].showFabMenu) {
                    requireView().findViewById<FloatingActionButton>(R.id.menu_fab).show()
                } else {
                    requireView().findViewById<FloatingActionButton>(R.id.menu_fab).hide()
                }
            }
        }
        // Both FAB icons are refreshed for every page type, including forum.
        updateSortFabButton(it.sortStrategy)
        when (it.displayMode) {
            InventoryDisplayMode.GRID -> {
                binding.changeLayoutFab.setImageResource(R.drawable.icon_float_field_1)
            }
            InventoryDisplayMode.LIST -> {
                binding.changeLayoutFab.setImageResource(R.drawable.icon_float_field_2)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A result for the billing request code triggers REFRESH so the pages rebuild; other
        // request codes are ignored here.
        if (requestCode == IN_APP_BILLING_REQUEST_CODE) {
            sharedViewModel.sendFloatingActionButtonEvent(FloatingActionButtonEvent.REFRESH)
        }
    }

    override fun getTopView(viewGroup: ViewGroup): View? {
        // All three top-bar buttons share one listener. It colours the tapped button as selected
        // and the other two as deselected, and swaps between the pager layout and the forum
        // container.
        val inflater = LayoutInflater.from(viewGroup.context)
        val topViewBinding = TopViewInventoryBinding.inflate(inflater)
        val realTimeButton: Button = topViewBinding.mainPageActivityButtonRealTime
        val afterMarketButton: Button = topViewBinding.mainPageActivityButtonAfterMarket
        val forumButton = topViewBinding.mainPageActivityButtonForum

        val selectedColor = ColorCollection.SELECTED_ACTIONBAR_BUTTON
        val deselectedColor = ColorCollection.UNSELECTED_ACTIONBAR_BUTTON

        val clickListener = object : View.OnClickListener {
            // The page to restore when returning from the forum. It is read from the pager only
            // when the previous tap was real-time or after-market, so a forum visit does not
            // overwrite it: on page 2 in real-time, tap forum and then after-market, and the pager
            // returns to page 2.
            var indexOfCurrentPage: Int = 0
            // Starts as the real-time button, matching the default isRealTime.
            private var previousClickButton: View = realTimeButton

            override fun onClick(view: View) {
                if (previousClickButton == realTimeButton ||
                    previousClickButton == afterMarketButton
                ) {
                    indexOfCurrentPage = binding.rootInventoryViewPager.currentItem
                }

                var clickText: String? = null
                if (view == realTimeButton) {
                    isRealTime = true
                    realTimeButton.setBackgroundColor(selectedColor)

                    // The page is restored before the page type is published, so the state handler
                    // picks FAB visibility for the restored tab when it runs.
                    setViewPagerCurrentItem(indexOfCurrentPage)
                    sharedViewModel.setInventorySharedViewState(pageType = InventoryPageType.REALTIME)
                    clickText = "即時"
                } else {
                    realTimeButton.setBackgroundColor(deselectedColor)
                }

                if (view == afterMarketButton) {
                    isRealTime = false
                    afterMarketButton.setBackgroundColor(selectedColor)
                    setViewPagerCurrentItem(indexOfCurrentPage)
                    sharedViewModel.setInventorySharedViewState(pageType = InventoryPageType.AFTER_HOURS)
                    clickText = "盤後"
                } else {
                    afterMarketButton.setBackgroundColor(deselectedColor)
                }

                if (view == forumButton) {
                    forumButton.setBackgroundColor(selectedColor)
                    // Shows the forum container, hides the pager layout and commits a new forum
                    // fragment into the container on every forum tap.
                    requireView().findViewById<FrameLayout>(R.id.forum_container_frameLayout)?.let {
                        it.isVisible = true
                    }
                    binding.rootInventoryConstraintLayout.visibility = View.GONE

                    val forumFragment = RootInventoryForumFragment.newInstance().also {
                        rootInventoryForumFragment = it
                    }

                    childFragmentManager
                        .beginTransaction()
                        .replace(
                            requireView().findViewById<FrameLayout>(R.id.forum_container_frameLayout).id,
                            forumFragment
                        )
                        .commit()

                    sharedViewModel.setInventorySharedViewState(pageType = InventoryPageType.FORUM)

                    clickText = "討論"
                } else {
                    forumButton.setBackgroundColor(deselectedColor)
                    requireView().findViewById<FrameLayout>(R.id.forum_container_frameLayout)?.let {
                        it.isVisible = false

                    }
                    binding.rootInventoryConstraintLayout.visibility = View.VISIBLE
                }

                // clickText is always set by this point, since only these three buttons use this
                // listener.
                FlurryModule.logInventoryTabClick(clickText)

                previousClickButton = view
            }

        }
        realTimeButton.setOnClickListener(clickListener)
        afterMarketButton.setOnClickListener(clickListener)
        forumButton.setOnClickListener(clickListener)
        return topViewBinding.root
    }

    private fun setViewPagerCurrentItem(targetIndex: Int) {
        // Jumps without smooth scrolling.
        binding.rootInventoryViewPager.setCurrentItem(targetIndex, false)
    }

    private val marketClosureUseCase: MarketClosureUseCase by inject()
    /**
     * Tab order is the InventoryTab constant order, and pager indexes, appointIndex and the tabs
     * lookups all rely on it.
     */
    private val tabs: List<InventoryTab> by lazy {
        InventoryTab.values().toList()
    }

    override fun onDestroyView() {
        closeFabMenuDisposable?.dispose()
        // clear keeps this container usable if a new view is created; onDestroy later disposes it
        // for good.
        getInventoriesDisposables.clear()
        _binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Stops the list timer in case the fragment is destroyed while it is running.
        flurryHelper.stopTimer()
        closeFabMenuDisposable?.dispose()
        getInventoriesDisposables.dispose()
        super.onDestroy()
    }

    private lateinit var flurryHelper: FlurryHelper

    /**
     * 統計App開起即時庫存的總時數
     */
    private class FlurryHelper(lifecycleOwner: LifecycleOwner, model: InventorySharedViewModel) {

        /**
         * Last page type and display mode seen; both stay null until the first state arrives.
         */
        private var previousPageType: InventoryPageType? = null
        private var previousDisplayMode: InventoryDisplayMode? = null
        /**
         * One event name is used for both start and stop, so each pair brackets the same timed
         * event.
         */
        private val flurryEvent: String = "即時頁條列顯示D"

        init {
            // Observes with the owner passed in, which is the fragment itself rather than its view
            // lifecycle, so this observer lasts for the fragment's lifetime.
            model.state.observe(lifecycleOwner, Observer {
                onStateChanged(it)
            })
            FlurryModule.logDefaultLayoutType(model.getLayoutType())
        }

        private fun onStateChanged(it: InventorySharedViewState) {
            // The first state starts the timer only if it is real-time LIST. Later states act only
            // when the page type or display mode changed: real-time LIST starts the timer, while
            // real-time GRID, after-hours and forum stop it. For example, switching real-time LIST
            // to GRID stops it, and a sort-only change does nothing.
            if (previousDisplayMode != null && previousPageType != null) {
                if ((previousPageType != it.pageType) || previousDisplayMode != it.displayMode) {
                    when (it.pageType) {
                        InventoryPageType.REALTIME -> {
                            when (it.displayMode) {
                                InventoryDisplayMode.GRID -> {
                                    stopTimer()
                                }
                                InventoryDisplayMode.LIST -> {
                                    startTimer()
                                }
                            }
                        }
                        InventoryPageType.AFTER_HOURS,
                        InventoryPageType.FORUM -> {
                            stopTimer()
                        }
                    }
                }
            } else {
                if (
                    it.pageType == InventoryPageType.REALTIME &&
                    it.displayMode == InventoryDisplayMode.LIST
                ) {
                    startTimer()
                }
            }
            // Updated after every emission, so the next comparison is against this state.
            previousDisplayMode = it.displayMode
            previousPageType = it.pageType
        }

        fun startTimer() {
            FlurryModule.startLogInventoryList(flurryEvent)
        }

        fun stopTimer() {
            FlurryModule.stopLogInventoryList(flurryEvent)
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(index: Int): RootInventoryFragment {
            val fragment = RootInventoryFragment()
            fragment.arguments = Bundle().also {
                it.putInt(ARG_INDEX, index)
            }
            return fragment
        }

        /**
         * Gap in dp between stacked menu rows, converted to pixels in openFabMenu.
         */
        private const val FAB_MENU_ITEM_MARGIN = 12.0f

        /**
         * Quiet time after the last FAB interaction before the menu closes itself.
         */
        private const val FAB_CLOSE_DEBOUNCE_DELAY_MILLIS = 6_000L

        /**
         * Request code matched in onActivityResult to refresh the pages after billing.
         */
        private const val IN_APP_BILLING_REQUEST_CODE: Int = 9423

        /**
         * Bundle key for the starting page index.
         */
        private const val ARG_INDEX: String = "ARG_INDEX"
    }
}
