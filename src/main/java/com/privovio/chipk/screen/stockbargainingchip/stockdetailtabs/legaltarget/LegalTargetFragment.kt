/*
 * Shows a stock's broker target-price tab: a combined chart with a long-press price highlight, a
 * sortable list of broker target cells, a bull/medium/bear distribution bar, a row of
 * most-accurate broker dots and target-price figures that stay locked while authority is 0. Data
 * flows one way: user actions and stock changes call LegalTargetViewModel, and the fragment
 * redraws from three observed streams (chartState, state and brokerageChart2DataState).
 * onWorkStateChanged sends state to onViewStateChanged, which compares each part against
 * currentViewState so that only changed parts are redrawn. The recycler adapter is built later,
 * once the member auth status arrives from AuthStatusCache.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.legaltarget

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieDrawable
import com.privovio.chipk.R
import com.privovio.chipk.databinding.FragmentLegalTargetBinding
import com.privovio.chipk.databinding.LayoutChartLabelScatterBinding
import com.privovio.chipk.extension.addDividerItemDecoration
import com.privovio.chipk.extension.getColorCompat
import com.privovio.chipk.extension.getDrawableCompat
import com.privovio.chipk.extension.gone
import com.privovio.chipk.extension.setDrawable
import com.privovio.chipk.extension.showNoAuthAlert
import com.privovio.chipk.extension.toast
import com.privovio.chipk.extension.visible
import com.privovio.chipk.screen.brokeragechart2.BrokerageChart2Activity
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.legaltarget.recyclerview.LegalTargetAdapter
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.legaltarget.recyclerview.LegalTargetCell
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.legaltarget.recyclerview.LegalTargetsEvent
import com.privovio.chipk.screen.stockbargainingchip.tab.StockStateChangedListener
import com.privovio.chipk.screen.stockbargainingchip.variable.StockInstantData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import module.charts.getXByTouchPoint
import module.charts.getYByTouchPoint
import module.charts.listener.OnChartsGestureListener
import module.charts.structures.ChartViewState
import module.charts.updateDateLabelPosition
import module.chipk.FlurryModule
import module.chipk.memorycache.AuthStatusCache
import module.dialogs.CommonDialogFragment
import module.dialogs.getUpgradeToVIPDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import variable.BillingEvent

/**
 * Hosted as a stock detail tab; the host calls onStockChanged to load a stock, and
 * onInstantDataChanged is ignored here.
 */
class LegalTargetFragment : Fragment(R.layout.fragment_legal_target), StockStateChangedListener {

    companion object {
        fun newInstance(): LegalTargetFragment {
            return LegalTargetFragment()
        }
    }

    /**
     * Koin supplies the view model, so its state survives view recreation while this fragment's
     * view fields do not.
     */
    internal val viewModel by viewModel<LegalTargetViewModel>()
    /**
     * Holds the binding only between onViewCreated and onDestroyView; callbacks that may run after
     * the view is gone read this field with `?.` instead of `binding`.
     */
    private var _binding: FragmentLegalTargetBinding? = null
    /**
     * Throws if read while no view exists, so code that reads it must run only while the view is
     * alive.
     */
    private val binding: FragmentLegalTargetBinding
        get() = _binding!!

    /**
     * Allows only one initial zoom. It is cleared once line data first arrives, and nothing here
     * sets it back to true.
     */
    private var isNeedAdjustChart = true
    /**
     * Assigned inside the auth-status subscription, not in onViewCreated itself.
     */
    private lateinit var legalTargetAdapter: LegalTargetAdapter

    /**
     * Last state that was rendered. onViewStateChanged compares the incoming state against it to
     * skip unchanged parts and overwrites it as its final step.
     */
    private var currentViewState: LegalTargetViewState = LegalTargetViewState()

    /**
     * Cleared, not disposed, in onDestroyView, so the same container can take subscriptions again
     * when the view is recreated.
     */
    private var disposable = CompositeDisposable()

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        _binding = FragmentLegalTargetBinding.bind(view)

        // Logs an analytics event each time the list scrolls far enough to reach its top position.
        binding.legalPersonAppBarLayout.addOnOffsetChangedListener(object :
            AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                _binding?.sortHeaderConstraintLayout?.run {
                    // Fires when the app bar has collapsed down to exactly the sort header's
                    // height. For example, with an app bar of 600, a header of 100 and an offset
                    // of -500, the sum is 0, so the event is logged.
                    if (verticalOffset + appBarLayout!!.height - this.height == 0) {
                        module.chipk.FlurryModule.logSlideListToTop("法人目標頁滑到最上方")
                    }
                }
            }
        })

        binding.targetPriceImageView.setOnClickListener {
            CommonDialogFragment.newInstance(
                dialogMessage = "目標價是取指定區間內，所有研究報告的目標價中位數。",
                positiveButtonText = "我知道了"
            ).run {
                setTargetFragment(this@LegalTargetFragment, 0)
                showDialog(this@LegalTargetFragment.parentFragmentManager)
            }
        }

        // Both lock animations loop forever. Whether they are visible is decided later in
        // onViewStateChanged from authority.
        binding.targetPriceLockLottieAnimationView.run {
            setAnimation(R.raw.b_unlock)
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }

        binding.potentialRewardLockLottieAnimationView.run {
            setAnimation(R.raw.b_unlock)
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }

        binding.brokerNameConstraintLayout.setOnClickListener {
            viewModel.sortWith(SortOption.BrokerName)
        }
        // Sorting by target price is silently ignored while authority is 0, because the target
        // values are hidden then.
        binding.priceAndRateConstraintLayout.setOnClickListener {
            if (viewModel.state.value!!.authority == 0) {
                return@setOnClickListener
            }
            viewModel.sortWith(SortOption.TargetPrice)
        }
        binding.commentLevelConstraintLayout.setOnClickListener {
            viewModel.sortWith(SortOption.Accurate)
        }

        binding.legalTargetCombinedChart.run {
            initChart()
            // Only gesture end, long press, translate and scale react; the other callbacks are
            // left empty on purpose.
            setOnChartGestureListener(object : OnChartsGestureListener() {
                override fun onFling(me1: MotionEvent, me2: MotionEvent, velocityX: Float, velocityY: Float) {
                    // Do nothing.
                }

                override fun onDoubleTapped(me: MotionEvent) {
                    // Do nothing.
                }

                override fun onSingleTapped(me: MotionEvent) {
                    // Do nothing.
                }

                override fun onGestureStart(
                    me: MotionEvent,
                    lastPerformedGesture: ChartTouchListener.ChartGesture
                ) {
                    // Do nothing.
                }

                override fun onGestureEnd(
                    me: MotionEvent,
                    lastPerformedGesture: ChartTouchListener.ChartGesture
                ) {
                    // Both values are read with `!!`, so this assumes the view model has already
                    // emitted chart state and view state before the first gesture ends.
                    val chartState = viewModel.chartState.value!!
                    val viewState = viewModel.state.value!!
                    if (chartState.isHighlighting && viewState.authority != 0) {
                        // Ends long-press mode when the finger lifts but keeps highlighting on,
                        // then moves the overlays to the last highlighted x.
                        viewModel.setLongPressing(false)
                        updateViewsPosition()
                    }
                }

                override fun onLongPressed(me: MotionEvent) {
                    val viewState = viewModel.state.value!!
                    if (viewState.authority == 0) {
                        return
                    }
                    viewModel.setLongPressing(true)
                    // Converts the touch point into chart coordinates. The chart state observer
                    // then highlights that x and repositions the overlays.
                    val chartX = getXByTouchPoint(this@run, me)
                    val chartY = getYByTouchPoint(this@run, me)
                    viewModel.setHighlightingXY(chartX, chartY)
                }

                override fun onTranslate(me: MotionEvent, dX: Float, dY: Float) {
                    // When the view is already at an x-axis edge and the drag pushes further past
                    // it, the viewport cannot move, so repositioning is skipped. A negative dX at
                    // the maximum or a positive dX at the minimum counts as such a push.
                    val isAtXMax = highestVisibleX == xAxis.mAxisMaximum
                    val isAtXMin = lowestVisibleX == xAxis.mAxisMinimum
                    if (isAtXMax && dX < 0 || isAtXMin && dX > 0) {
                        return
                    }
                    updateViewsPosition()
                }

                override fun onScale(me: MotionEvent, scaleX: Float, scaleY: Float) {
                    val viewState = viewModel.state.value!!
                    if (viewState.authority == 0) {
                        return
                    }

                    // Zooming turns the highlight toggle on. This is a programmatic change, so the
                    // toggle listener's isPressed check returns early and the view model's
                    // highlighting flag is not changed here.
                    if (!binding.priceLineToggleButton.isChecked) {
                        binding.priceLineToggleButton.isChecked = true
                    }

                    updateViewsPosition()
                    // The second argument is derived from the visible x range. For example, a
                    // range of 540 gives 540/30/9 = 2, plus 1 = 3.
                    this@run.setXAxisLimitLines(viewModel.state.value?.totalDates, (visibleXRange * 1 / 30 / 9.0).toInt() + 1)
                }
            })
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(entry: Entry?, highlight: Highlight?) {
                    // Entry may be null; the nullable x and y are passed on unchanged.
                    viewModel.setHighlightingXY(entry?.x, entry?.y)
                    updateViewsPosition()
                }

                override fun onNothingSelected() {
                    // Do nothing.
                }
            })
        }

        // Turning the toggle on or off is how the user enters or leaves highlighting mode.
        binding.priceLineToggleButton.setOnCheckedChangeListener { buttonView, isChecked ->
            val isClickedByUser = buttonView.isPressed
            if (!isClickedByUser) {
                return@setOnCheckedChangeListener
            }

            val viewState = viewModel.state.value!!
            if (viewState.authority == 0) {
                module.chipk.FlurryModule.clickLockIconToUpgrade("Hightlight")
                // Reverts the toggle for a locked user. The value then matches the current state,
                // so no further change takes place.
                buttonView.isChecked = false
                showVipDialog()
            } else {
                viewModel.setHighlighting(isChecked)
                // 在「highlighting」狀態變更後，強制重新進行 highlight。
                val state = viewModel.chartState.value!!
                // Sends the same coordinates again so the view model emits a fresh chart state
                // that uses the new highlighting flag.
                viewModel.setHighlightingXY(state.highlightingX, state.highlightingY)
            }
        }

        binding.commentLevelImageView.setOnClickListener {
            CommonDialogFragment.newInstance(
                dialogMessage = "準確度根據券商提供的所有目標價後90天區間內價格計算差幅。",
                positiveButtonText = "我知道了"
            ).run {
                setTargetFragment(this@LegalTargetFragment, 0)
                showDialog(this@LegalTargetFragment.parentFragmentManager)
            }
        }

        // The adapter needs the member's free flag, so the list is only set up once this emits.
        // Until then, legalTargetAdapter has not been initialised.
        AuthStatusCache.getMemberAuthStatus()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy {
                binding.legalTargetRecyclerView.run {
                    layoutManager = WrapContentLinearLayoutManager(requireContext())
                    addDividerItemDecoration(R.drawable.grid_divider)
                    val isFreeVersion = it.isFree
                    legalTargetAdapter = LegalTargetAdapter(
                        isFreeVersion,
                        object : LegalTargetAdapter.LegalTargetCellListener {
                            override fun sendLegalTargetCellEvent(
                                upcomingEvent: LegalTargetsEvent,
                                legalTargetCell: LegalTargetCell,
                            ) {
                                handleLegalTargetsEvent(upcomingEvent, legalTargetCell)
                            }
                        })
                    adapter = legalTargetAdapter
                    // Cells that a recreated view received before this adapter was built.
                    legalTargetAdapter.submitList(currentViewState.legalTargetCells)
                }
            }
            .addTo(disposable)

        // 攔截所有觸控事件，在 loading 動畫結束前，不讓使用者操作
        binding.loadingConstraintLayout.setOnTouchListener { v, event ->
            true
        }
    }

    override fun onResume() {
        super.onResume()
        // Starts tab tracking here and stops it in onPause, so each visible period is measured as
        // one start/stop pair.
        module.chipk.FlurryModule.startLegalTargetTab()
    }

    override fun onPause() {
        // The stop event is logged before super.onPause, mirroring onResume, which logs after
        // super.
        module.chipk.FlurryModule.stopLegalTargetTab()
        super.onPause()
    }

    override fun onDestroyView() {
        // Order matters: subscriptions are cleared before the binding is dropped, so no late
        // emission touches a null binding.
        disposable.clear()
        _binding = null
        // Resets the render cache so the next view redraws every part. sortHint is kept so the
        // same hint does not pop a Snackbar again after recreation.
        currentViewState = LegalTargetViewState(sortHint = currentViewState.sortHint)
        super.onDestroyView()
    }

    override fun onStockChanged(stockId: String, stockName: String) {
        FlurryModule.viewLegalTargetTabCount(stockId)
        // Stores the stock before requesting data. The results come back through viewModel.state
        // and are handled in onWorkStateChanged.
        viewModel.setStockInfo(stockId, stockName)
        viewModel.getData()
    }

    override fun onInstantDataChanged(instantData: StockInstantData) {
        // Do nothing.
    }

    /**
     * 動態更新圖表元件的位置。
     * @param newX 非空時，將被作為更新後的 x 座標採用。
     */
    private fun updateViewsPosition(newX: Float? = null) {
        // The date label and price box move only when a highlighted x exists. The label visibility
        // below is updated either way.
        val chartX = viewModel.chartState.value?.highlightingX
        if (chartX != null) {
            val x = chartX.toFloat()
            binding.legalTargetCombinedChart.run {
                // newX overrides only the date label position. The price box is still placed from
                // the highlighted x.
                updateDateLabelPosition(
                    newX ?: x,
                    binding.timeTextView,
                )
            }
            updatePricingLayoutPosition(x)
        }

        val viewState = viewModel.state.value!!
        // Assumes labels has at least five entries; indexes 0 to 4 are read directly.
        val labels = viewState.labels
        // Labels 0 to 2 need both a title and a value to be shown, while labels 3 and 4 below need
        // only a title. Each title/value pair always shares one visibility.
        binding.price0TitleTextView.visibility = if (labels[0].first.isNotEmpty() && labels[0].second.toString().isNotEmpty()) {
            VISIBLE
        } else {
            GONE
        }
        binding.price0TextView.visibility = if (labels[0].first.isNotEmpty() && labels[0].second.toString().isNotEmpty()) {
            VISIBLE
        } else {
            GONE
        }
        binding.price1TitleTextView.visibility = if (labels[1].first.isNotEmpty() && labels[1].second.toString().isNotEmpty()) {
            VISIBLE
        } else {
            GONE
        }
        binding.price1TextView.visibility = if (labels[1].first.isNotEmpty() && labels[1].second.toString().isNotEmpty()) {
            VISIBLE
        } else {
            GONE
        }

        binding.price2TitleTextView.visibility = if (labels[2].first.isNotEmpty() && labels[2].second.toString().isNotEmpty()) {
            VISIBLE
        } else {
            GONE
        }
        binding.price2TextView.visibility = if (labels[2].first.isNotEmpty() && labels[2].second.toString().isNotEmpty()) {
            VISIBLE
        } else {
            GONE
        }
        binding.price3TitleTextView.visibility = if (labels[3].first.isNotEmpty()) {
            VISIBLE
        } else {
            GONE
        }
        binding.price3TextView.visibility = if (labels[3].first.isNotEmpty()) {
            VISIBLE
        } else {
            GONE
        }
        binding.price4TitleTextView.visibility = if (labels[4].first.isNotEmpty()) {
            VISIBLE
        } else {
            GONE
        }
        binding.price4TextView.visibility = if (labels[4].first.isNotEmpty()) {
            VISIBLE
        } else {
            GONE
        }

        // The close price row is hidden when closePrice is null or empty.
        binding.closePriceTitleTextView.visibility = if (!viewState.closePrice.isNullOrEmpty()) {
            VISIBLE
        } else {
            GONE
        }
        binding.closePriceTextView.visibility = if (!viewState.closePrice.isNullOrEmpty()) {
            VISIBLE
        } else {
            GONE
        }
    }

    private fun updatePricingLayoutPosition(highlightX: Float) {
        // Compares the highlight with the midpoint of the visible range. For example, with
        // lowestVisibleX 100 and visibleXRange 60, the midpoint is 130, so x = 120 counts as the
        // left half.
        val isLeftHalf = highlightX <= binding.legalTargetCombinedChart.run {
            lowestVisibleX + visibleXRange / 2
        }

        // 更新 pricing 相關 layout 位置
        binding.priceConstraintLayout.run {
            (parent as? ConstraintLayout)?.also { constraintLayout ->
                val constraintSet = ConstraintSet()
                constraintSet.clone(constraintLayout)

                // Anchors the price box to the guideline on the opposite half so that it does not
                // cover the highlighted point.
                val oppositeGuideline: Guideline =
                    if (isLeftHalf) binding.rightXGuideline
                    else binding.leftXGuideline
                // Cloning first keeps every other constraint in the parent, and only the box's
                // START link is replaced.
                constraintSet.connect(id, START, oppositeGuideline.id, START)
                constraintSet.applyTo(constraintLayout)
            }
        }
    }

    /**
     * Entry point for cell callbacks from LegalTargetAdapter; each event type maps to one
     * view-model action.
     */
    internal fun handleLegalTargetsEvent(
        upcomingEvent: LegalTargetsEvent,
        legalTargetCell: LegalTargetCell,
    ) {
        when (upcomingEvent) {
            is LegalTargetsEvent.CheckBoxEvent -> {
                // currentChooseState is the checkbox state before the tap: true clears the
                // selection, false selects this cell's broker.
                if (upcomingEvent.currentChooseState) {
                    viewModel.turnCheckBoxToOff()
                } else {
                    FlurryModule.clickSingleBroker(legalTargetCell.brokerName)
                    viewModel.turnCheckBoxToOn(legalTargetCell)
                }
            }
            LegalTargetsEvent.LockEvent -> {
                FlurryModule.clickLockIconToUpgrade("DataFrame")
                showVipDialog()
            }
            LegalTargetsEvent.BrokerageEvent -> {
                FlurryModule.goIntoBrokerageChartPage()
                // The view model answers through brokerageChart2DataState, and the observer in
                // onActivityCreated opens the chart screen.
                viewModel.setFormatBrokerId(legalTargetCell)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers use viewLifecycleOwner, so they detach with the view and attach again for each
        // new view, after onViewCreated has set the binding.
        viewModel.chartState.observe(viewLifecycleOwner, ::onChartStateChanged)
        viewModel.state.observe(viewLifecycleOwner, ::onWorkStateChanged)
        viewModel.brokerageChart2DataState.observe(viewLifecycleOwner) { data ->
            if (data == null) {
                return@observe
            }

            // An empty brokerId shows a toast and does not open BrokerageChart2Activity.
            if (data.brokerId == "") {
                toast(requireContext(), "此券商無分點進出明細")
                return@observe
            }

            startActivity(BrokerageChart2Activity.createIntent(requireContext(), data))
        }
    }

    private fun onChartStateChanged(chartViewState: ChartViewState) {
        // The price box, the time label and the toggle all follow isHighlighting, which keeps the
        // toggle in step with the view model.
        binding.priceConstraintLayout.visibility = if (chartViewState.isHighlighting) VISIBLE else GONE
        binding.timeTextView.visibility = if (chartViewState.isHighlighting) VISIBLE else GONE
        binding.priceLineToggleButton.isChecked = chartViewState.isHighlighting

        val legalTargetCombinedChart = binding.legalTargetCombinedChart
        legalTargetCombinedChart.run {
            // During a long press the chart keeps its parent from taking the touch, stops x
            // dragging and x scaling, and lets dragging move the highlight. Taps highlight only
            // while highlighting mode is on.
            setForceLockParent(chartViewState.isLongPressing)
            setDragXEnabled(!chartViewState.isLongPressing && chartViewState.isHighlighting)
            setScaleXEnabled(!chartViewState.isLongPressing)
            setHighlightPerDragEnabled(chartViewState.isLongPressing)
            setHighlightPerTapEnabled(chartViewState.isHighlighting)
            if (chartViewState.isHighlighting) {
                val entryX = chartViewState.highlightingX
                if (entryX != null) {
                    // Highlights at the stored x with dataIndex 0, so the combined chart resolves
                    // the first of its data objects.
                    Highlight(entryX.toFloat(), 0, 0)
                        .apply { dataIndex = 0 }
                        .let(legalTargetCombinedChart::highlightValue)
                }
            } else {
                // Leaving highlighting mode clears the highlight without firing the value-selected
                // listener.
                legalTargetCombinedChart.highlightValue(null, false)
            }
        }

        // Overlays are repositioned only while one of the highlight modes is active, since the
        // overlays are hidden otherwise.
        if (chartViewState.isLongPressing || chartViewState.isHighlighting) {
            updateViewsPosition()
        }
    }

    private fun onWorkStateChanged(viewState: LegalTargetViewState) {
        binding.loadingConstraintLayout.run {
            // The loading overlay is hidden first, then shown again only for working states 0 and
            // 1. Every other state, errors included, leaves it hidden.
            gone()

            when (viewState.workingState) {
                0,
                1,
                -> visible()
                2 -> {
                    // Only state 2 renders data; the other branches only alert or toast, leaving
                    // the previous render in place.
                    onViewStateChanged(viewState)
                }
                3 -> {
                    requireActivity().showNoAuthAlert()
                }
                // Each known view-model error constant shows its own error code; any other
                // unmatched value falls through to the generic code.
                LegalTargetViewModel.K_DATA_ERROR -> toast(
                    requireContext(),
                    "個股數據發生異常，請確認網路狀況，並於20分鐘後再重新使用，錯誤碼：1010056"
                )
                LegalTargetViewModel.LEGAL_TARGET_ERROR -> toast(
                    requireContext(),
                    "個股數據發生異常，請確認網路狀況，並於20分鐘後再重新使用，錯誤碼：1010057"
                )
                LegalTargetViewModel.BROKER_ID_ERROR -> toast(
                    requireContext(),
                    "個股數據發生異常，請確認網路狀況，並於20分鐘後再重新使用，錯誤碼：1010058"
                )
                else -> toast(
                    requireContext(),
                    "個股數據發生異常，請確認網路狀況，並於20分鐘後再重新使用，錯誤碼：#0000"
                )
            }
        }
    }

    private fun onViewStateChanged(viewState: LegalTargetViewState) {
        val legalTargetCombinedChart = binding.legalTargetCombinedChart

        // A locked user cannot zoom on x. onChartStateChanged may turn scaling back on later,
        // since it sets scaling from isLongPressing alone.
        if (viewState.authority == 0) {
            legalTargetCombinedChart.setScaleXEnabled(false)
        }

        // Null or empty cells show the no-data text in place of the detail section.
        binding.detailConstraintLayout.visibility = if (viewState.legalTargetCells.isNullOrEmpty()) GONE else VISIBLE
        binding.noDataTextView.visibility = if (viewState.legalTargetCells.isNullOrEmpty()) VISIBLE else GONE

        // 券商明细列表
        if (viewState.legalTargetCells != currentViewState.legalTargetCells) {
            // The list is resubmitted only when the cells differ from the last render. After the
            // diff is applied, the list scrolls back to the top.
            legalTargetAdapter.submitList(viewState.legalTargetCells) {
                // The callback runs after the diff finishes, by which time the view may have been
                // destroyed, so it reads the nullable binding.
                _binding?.run {
                    if (legalTargetRecyclerView.layoutManager?.itemCount ?: 0 > 0) {
                        legalTargetRecyclerView.layoutManager?.scrollToPosition(0)
                    }
                }
            }
        }

        // 券商、目標價、評論等級 title 排序 drawable 更新
        binding.brokerNameTextView.setDrawable(end = viewState.brokerNameSortDrawable)
        binding.rateTextView.setDrawable(end = viewState.targetPriceSortDrawable)
        binding.commentLevelTextView.setDrawable(end = viewState.accurateSortDrawable)

        // 目標價 distribution bar
        viewState.distribution.also { (bullCount, mediumCount, bearCount) ->
            val hasDistributionChanged = bullCount != currentViewState.distribution.first ||
                mediumCount != currentViewState.distribution.second ||
                bearCount != currentViewState.distribution.third
            if (!hasDistributionChanged) {
                return@also
            }

            val distributionBarConstraintLayout = binding.distributionBarConstraintLayout
            val bullCountTextView = binding.bullCountTextView
            val mediumCountTextView = binding.mediumCountTextView
            val bearCountTextView = binding.bearCountTextView

            // When all three counts are zero, the medium segment takes the full width and shows
            // the no-data text, while the other two segments get no width and no text.
            if (bullCount.first.toInt() == 0 &&
                mediumCount.first.toInt() == 0 &&
                bearCount.first.toInt() == 0
            ) {
                bullCountTextView.text = null
                bearCountTextView.text = null
                mediumCountTextView.text = getString(R.string.no_data_in_ninty_days)

                ConstraintSet().also {
                    it.clone(distributionBarConstraintLayout)
                    it.setHorizontalWeight(R.id.bull_count_view, 0.000f)
                    it.setHorizontalWeight(R.id.medium_count_view, 1.000f)
                    it.setHorizontalWeight(R.id.bear_count_view, 0.000f)
                    it.applyTo(distributionBarConstraintLayout)
                }
            } else {
                // Shows the count alone when the second figure is 0. Otherwise it formats both
                // figures with legal_target_stats.
                bullCountTextView.text = if (bullCount.second.toInt() == 0) bullCount.first.toInt().toString() else getString(R.string.legal_target_stats, bullCount.first, bullCount.second)
                mediumCountTextView.text = if (mediumCount.second.toInt() == 0) mediumCount.first.toInt().toString() else getString(R.string.legal_target_stats, mediumCount.first, mediumCount.second)
                bearCountTextView.text = if (bearCount.second.toInt() == 0) bearCount.first.toInt().toString() else getString(R.string.legal_target_stats, bearCount.first, bearCount.second)

                ConstraintSet().also {
                    it.clone(distributionBarConstraintLayout)
                    // Segment widths follow the counts. For example, counts of 3, 1 and 2 give
                    // about 50%, 17% and 33% of the bar.
                    it.setHorizontalWeight(R.id.bull_count_view, bullCount.first.toFloat())
                    it.setHorizontalWeight(R.id.medium_count_view, mediumCount.first.toFloat())
                    it.setHorizontalWeight(R.id.bear_count_view, bearCount.first.toFloat())
                    it.applyTo(distributionBarConstraintLayout)
                }

                // 依 layout 完成後的寬度，調整 mediumCountTextView 對齊 mediumCountView 的起點或終點
                (mediumCountTextView.parent as? ConstraintLayout)?.also { constraintLayout ->
                    if (!ViewCompat.isLaidOut(constraintLayout) || constraintLayout.isLayoutRequested) {
                        constraintLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                v: View,
                                left: Int,
                                top: Int,
                                right: Int,
                                bottom: Int,
                                oldLeft: Int,
                                oldTop: Int,
                                oldRight: Int,
                                oldBottom: Int
                            ) {
                                // Removed at once so the alignment runs only on the first layout
                                // after this render.
                                v.removeOnLayoutChangeListener(this)
                                ConstraintSet().also {
                                    val mutableConstraintLayout = v as ConstraintLayout
                                    it.clone(mutableConstraintLayout)
                                    // Compares the text's width with the medium and bear segments
                                    // combined. For example, text 120 against 40 + 50 leaves 30 >
                                    // 0, so the text is end-aligned to the medium segment and
                                    // grows leftward; otherwise it is start-aligned.
                                    val remainingWidth = mediumCountTextView.width - (binding.mediumCountView.width + binding.bearCountView.width)
                                    if (remainingWidth > 0) {
                                        it.connect(mediumCountTextView.id, END, binding.mediumCountView.id, END)
                                    } else {
                                        it.connect(mediumCountTextView.id, START, binding.mediumCountView.id, START)
                                    }
                                    it.applyTo(mutableConstraintLayout)
                                }
                            }
                        })
                    } else {
                        ConstraintSet().also {
                            val mutableConstraintLayout = constraintLayout as ConstraintLayout
                            it.clone(mutableConstraintLayout)

                            val remainingWidth = mediumCountTextView.width - (binding.mediumCountView.width + binding.bearCountView.width)
                            if (remainingWidth > 0) {
                                it.connect(mediumCountTextView.id, END, binding.mediumCountView.id, END)
                            } else {
                                it.connect(mediumCountTextView.id, START, binding.mediumCountView.id, START)
                            }
                            it.applyTo(mutableConstraintLayout)
                        }
                    }
                }
            }
        }

        // 準確度最高的券商等級
        if (viewState.mostAccurateBrokers != currentViewState.mostAccurateBrokers) {
            // The title count is capped at 5, but up to six dots are drawn. With more than six
            // brokers, the sixth dot is labelled with the fallback name instead of a broker.
            val brokerCount = viewState.mostAccurateBrokers.size
            binding.topAccurateBrokerTextView.text = when (brokerCount) {
                0 -> ""
                in 1..5 -> "準確度前${brokerCount}名券商"
                else -> "準確度前5名券商"
            }
            binding.levelContainerFlexboxLayout.run {
                // Dots are rebuilt from scratch each time the broker list changes, so old dots
                // never pile up.
                removeAllViews()

                val alternativeDotLevelName = if (brokerCount <= 6) null else "其他"
                viewState.mostAccurateBrokers.take(6).withIndex().forEach {
                    val (index, labelWithColorIndex) = it
                    val (level, colorIndex) = labelWithColorIndex
                    val dotTextView = LayoutChartLabelScatterBinding.inflate(
                        LayoutInflater.from(context),
                        this,
                        true,
                    ).chartLabelTextView
                    val dotDrawable = context.getDrawableCompat(
                        R.drawable.shape_chart_label_scatter
                    )?.also { drawable ->
                        val colorResId = colorIndex
                        context.getColorCompat(colorResId)
                            .run(drawable::setTint)
                    }
                    dotTextView.setDrawable(dotDrawable)
                    dotTextView.text = if (index == 5 && alternativeDotLevelName != null) {
                        alternativeDotLevelName
                    } else {
                        // Removes the literal substring from every broker name before display.
                        level.replace("證券", "")
                    }
                }
            }
        }

        // Authority 0 means locked: the lock animations show, and the target price, reach and
        // reward texts are hidden.
        viewState.authority
            .let { it != 0 }
            .let { isAuthorized ->
                binding.targetPriceLockLottieAnimationView.run {
                    visibility = if (isAuthorized) GONE else VISIBLE
                    // Click listeners are set again on every render; each new one replaces the
                    // last, so there is only ever one per view.
                    setOnClickListener {
                        FlurryModule.clickLockIconToUpgrade("TargetPrice")
                        showVipDialog()
                    }
                }
                binding.potentialRewardLockLottieAnimationView.run {
                    visibility = if (isAuthorized) GONE else VISIBLE
                    setOnClickListener {
                        FlurryModule.clickLockIconToUpgrade("ReturnRate")
                        showVipDialog()
                    }
                }
                binding.targetPriceTextView.visibility = if (isAuthorized) VISIBLE else GONE
                binding.reachTargetPriceTextView.visibility =
                    if (isAuthorized) VISIBLE
                    else GONE
                binding.potentialRewardTextView.visibility =
                    if (isAuthorized) VISIBLE
                    else GONE

                // Texts are filled only when authorized, so locked values are never written into
                // the hidden views.
                if (isAuthorized) {
                    binding.targetPriceTextView.text =
                        viewState.targetPriceAndRateAndLegalTargetType.first
                    binding.reachTargetPriceTextView.text =
                        viewState.targetPriceAndRateAndLegalTargetType.second
                    binding.potentialRewardTextView.text =
                        viewState.targetPriceAndRateAndLegalTargetType.third
                }
            }

        // 排序提示
        if (viewState.sortHint != null && viewState.sortHint != currentViewState.sortHint) {
            Snackbar.make(
                binding.sortCoordinatorLayout, viewState.sortHint,
                Snackbar.LENGTH_SHORT
            ).show()
        }

        // 圖表
        val newData = viewState.chartData
        // Replaces the chart data only when it differs from the data the chart holds, which avoids
        // needless redraws.
        if (newData != legalTargetCombinedChart.data) {
            legalTargetCombinedChart.data = newData
            legalTargetCombinedChart.invalidate()
        }
        if (isNeedAdjustChart) {
            if (newData.lineData != null) {
                // With no data sets, entryCount is -1, so the zoom is skipped but the one-time
                // adjustment is still used up.
                val entryCount = if (newData.lineData.dataSets.isNullOrEmpty()) {
                    -1
                } else {
                    newData.lineData.dataSets[0].entryCount
                }
                // 起始視圖為60天
                val zoomScaleX = entryCount / 60f
                if (zoomScaleX > 0) {
                    legalTargetCombinedChart.run {
                        fitScreen()
                        zoom(zoomScaleX, 0f, 0f, 0f)
                        moveViewToX(Float.MAX_VALUE)
                    }
                }
                isNeedAdjustChart = false
            }
        }

        // 標記點的標示資訊
        binding.priceDateTextView.text = viewState.highlightingDate
        val labels = viewState.labels
        binding.price0TitleTextView.text = labels[0].first
        binding.price0TextView.text = labels[0].second
        binding.price1TitleTextView.text = labels[1].first
        binding.price1TextView.text = labels[1].second
        binding.price2TitleTextView.text = labels[2].first
        binding.price2TextView.text = labels[2].second
        binding.price3TitleTextView.text = labels[3].first
        binding.price3TextView.text = labels[3].second
        binding.price4TitleTextView.text = labels[4].first
        binding.price4TextView.text = labels[4].second
        binding.timeTextView.text = viewState.highlightingDate
        binding.closePriceTextView.text = viewState.closePrice

        val moveViewToX = viewState.moveViewToX
        val chartState = viewModel.chartState.value!!
        val width = legalTargetCombinedChart.visibleXRange
        // While highlighting, this scrolls so that moveViewToX sits at the right edge. For
        // example, x = 300 with width 60 puts the left edge at 240.
        if (moveViewToX != null) {
            if (chartState.isHighlighting) {
                legalTargetCombinedChart.moveViewToX(moveViewToX - width)
            }

            if (chartState.isHighlighting && labels != currentViewState.labels) {
                // New labels put the date label at the right edge of the view, not at the
                // highlighted x.
                updateViewsPosition(legalTargetCombinedChart.highestVisibleX)
            }
        }

        // Reads the view model's current chart state instead of the state passed in, which keeps
        // the time label in step with highlighting.
        binding.timeTextView.visibility = if (chartState.isHighlighting) VISIBLE else GONE

        // update limit line
        if (width > 0) {
            legalTargetCombinedChart.setXAxisLimitLines(viewModel.state.value?.totalDates, (width * 1 / 30 / 9.0).toInt() + 1)
        }

        // Must run last: every comparison above reads the previous render from this field.
        currentViewState = viewState
    }

    private fun showVipDialog() {
        // Does nothing when the fragment is not attached, and the returned dialog may be null.
        context?.run {
            getUpgradeToVIPDialog(
                message = "立即前往升級VIP會員，\n即可不限次數觀看法人目標價，\n與查價功能。",
                fromEvent = BillingEvent.LEGAL_TARGET
            )?.show()
        }
    }
}
