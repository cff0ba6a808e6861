/*
 * Runs a dialog for choosing how the index K chart is drawn: the time range (day, week or month),
 * on/off flags for three moving averages and Bollinger Bands, and the period of each moving
 * average. getCheckList, getMaNumList and getTimeRange lazily load these from
 * SharedPreferencesManager into fields. initAlertDialogView binds the views to those fields, and
 * the click and seek bar listeners edit the fields in place. The positive button writes them back
 * to preferences and passes them to the registered OnConfirmClickedEvent. MA periods are stored
 * per time range, so switching range saves the current periods and loads the new range's.
 */
package com.privovio.chipk.screen.kchart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.privovio.chipk.R;
import com.privovio.mobilebackend.chipk.variable.Enumeration;

import module.SharedPreferencesManager;
import module.chipk.FlurryModule;

import variable.Const;
import variable.ErrorHandleSet;

public class IndexKChartEditAlertDialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Smallest MA period allowed; onProgressChanged pushes any lower seek bar value back up to
     * this.
     */
    private static final int MIN_PROGRESS_VALUE = 2;

    /**
     * Indices shared by mCheckedList, mMaNumList, mSeekBars, mCheckedTextViews and the view tags;
     * BOLLINGER_BANDS indexes only mCheckedList, so that array needs four entries while the MA
     * arrays need three.
     */
    public static final int FIRST_MA = 0;
    public static final int SECOND_MA = 1;
    public static final int THIRD_MA = 2;
    public static final int BOLLINGER_BANDS = 3;

    /**
     * Receives the arrays themselves, not copies, so later edits in this dialog remain visible to
     * the receiver.
     */
    interface OnConfirmClickedEvent {
        void onConfirmClicked(boolean[] checkList, int[] maNumList, Enumeration.TimeRange timeRange);
    }

    private Activity mContext;
    /**
     * Loaded by getCheckList and edited in place by onClick and changeSelectButtonAndLayout; one
     * list serves all time ranges.
     */
    private boolean[] mCheckedList;
    /**
     * Holds the periods for the currently selected mTimeRange; onProgressChanged keeps it in step
     * with the seek bars.
     */
    private int[] mMaNumList;
    private SeekBar[] mSeekBars;
    private CheckedTextView[] mCheckedTextViews;
    private LinearLayout mIndexBollingerLayout;
    private CheckedTextView mBollingerBandsCheckedTextView;
    private Button mTimeRangeDayButton;
    private Button mTimeRangeWeekButton;
    private Button mTimeRangeMonthButton;

    private OnConfirmClickedEvent mOnConfirmClickedEvent;
    private Enumeration.TimeRange mTimeRange;

    /**
     * Nothing is read from preferences here; the getters or show load the state on first use.
     */
    IndexKChartEditAlertDialog(Activity context) {
        mContext = context;
    }

    void setOnConfirmClicked(OnConfirmClickedEvent event) {
        mOnConfirmClickedEvent = event;
    }

    /**
     * 顯示編輯大盤看盤狀態的dialog
     */
    public void show() {
        // The view is built first because building it loads mCheckedList, mMaNumList and
        // mTimeRange, which the positive button reads.
        View view = initAlertDialogView();

        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle("")
                .setView(view)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancel saves nothing from the arrays, but MA periods of a range the user
                    // switched away from were already written by TimeRangeChangeClicked.
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The MA list is saved under the range chosen at confirm time, and that
                        // range is stored too, so the next getTimeRange and getMaNumList pair up.
                        SharedPreferencesManager.getInstance().setIndexCheckedList(mCheckedList);
                        SharedPreferencesManager.getInstance().setIndexMaNumList(mTimeRange, mMaNumList);
                        SharedPreferencesManager.getInstance().setIndexChartTimeRange(mTimeRange.getValue());
                        // The listener is optional; preferences are saved even without one.
                        if (mOnConfirmClickedEvent != null) {
                            mOnConfirmClickedEvent.onConfirmClicked(mCheckedList, mMaNumList, mTimeRange);
                        }

                        // Logs the confirmed range's Chinese text; the call after dialog.show logs
                        // a fixed label each time the dialog opens.
                        FlurryModule.logChooseKMainChartType(mTimeRange.GetChineseText());
                    }
                }).create();
        dialog.show();

        FlurryModule.logChooseKMainChartType("大盤");
    }

    /**
     * Loaded once, then the cached array is returned, so later preference changes are not picked
     * up by this instance.
     */
    boolean[] getCheckList() {
        if (mCheckedList != null)
            return mCheckedList;

        mCheckedList = SharedPreferencesManager.getInstance().getIndexCheckedList();
        return mCheckedList;
    }

    int[] getMaNumList() {
        if (mMaNumList != null)
            return mMaNumList;

        // Uses getTimeRange, so the periods loaded match the stored range.
        mMaNumList = SharedPreferencesManager.getInstance().getIndexMaNumList(getTimeRange());
        return mMaNumList;
    }

    public Enumeration.TimeRange getTimeRange() {
        // A None range is treated like unset and reloaded from preferences through fromInt.
        if(mTimeRange == null || mTimeRange == Enumeration.TimeRange.None) {
            mTimeRange = Enumeration.TimeRange.fromInt(SharedPreferencesManager.getInstance().getIndexChartTimeRange());
        }

        return mTimeRange;
    }

    @Override
    public void onClick(View v) {
        // Only registered on CheckedTextViews whose tag is an index string, so the cast and parse
        // hold; the toggled state is copied into mCheckedList at that index.
        CheckedTextView view = (CheckedTextView) v;
        view.toggle();
        mCheckedList[Integer.parseInt((String) view.getTag())] = view.isChecked();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // E.g. progress 1 becomes 2; the inner setProgress runs this method again with 2 before
        // this call carries on with 2.
        if(progress < MIN_PROGRESS_VALUE) {
            seekBar.setProgress(MIN_PROGRESS_VALUE);
            progress = MIN_PROGRESS_VALUE;
        }

        int tag = Integer.parseInt((String) seekBar.getTag());
        mMaNumList[tag] = progress;
        // Keeps the label such as "5MA" in step with the bar.
        mCheckedTextViews[tag].setText(String.format(Const.DEFAULT_LOCALE, "%dMA", progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private View initAlertDialogView() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_index_kchart_edit, null);

        // MA與布林通道設定List,及取得之後MA將使用的time range
        getCheckList();
        getMaNumList();
        getTimeRange();

        // 日週月設定View
        mTimeRangeDayButton = (Button) view.findViewById(R.id.button_timeRange_day);
        // Each button gets its own listener instance; they differ only by the clicked view's id.
        mTimeRangeDayButton.setOnClickListener(new TimeRangeChangeClicked());
        mTimeRangeWeekButton = (Button) view.findViewById(R.id.button_timeRange_week);
        mTimeRangeWeekButton.setOnClickListener(new TimeRangeChangeClicked());
        mTimeRangeMonthButton = (Button) view.findViewById(R.id.button_timeRange_month);
        mTimeRangeMonthButton.setOnClickListener(new TimeRangeChangeClicked());

        // ma及布林通道開關View
        CheckedTextView fistMaCheckTextView = (CheckedTextView) view.findViewById(R.id.checkedTextView_1st_ma);
        fistMaCheckTextView.setOnClickListener(this);
        // Tags are decimal strings that listeners parse back into array indices.
        fistMaCheckTextView.setTag(String.format(Const.DEFAULT_LOCALE, "%d",FIRST_MA));
        fistMaCheckTextView.setText(String.format(Const.DEFAULT_LOCALE, "%dMA", mMaNumList[FIRST_MA]));
        fistMaCheckTextView.setChecked(mCheckedList[FIRST_MA]);

        CheckedTextView secondMaCheckTextView = (CheckedTextView) view.findViewById(R.id.checkedTextView_2nd_ma);
        secondMaCheckTextView.setOnClickListener(this);
        secondMaCheckTextView.setTag(String.format(Const.DEFAULT_LOCALE, "%d",SECOND_MA));
        secondMaCheckTextView.setText(String.format(Const.DEFAULT_LOCALE, "%dMA", mMaNumList[SECOND_MA]));
        secondMaCheckTextView.setChecked(mCheckedList[SECOND_MA]);

        CheckedTextView thirdMaCheckTextView = (CheckedTextView) view.findViewById(R.id.checkedTextView_3th_ma);
        thirdMaCheckTextView.setOnClickListener(this);
        thirdMaCheckTextView.setTag(String.format(Const.DEFAULT_LOCALE, "%d",THIRD_MA));
        thirdMaCheckTextView.setText(String.format(Const.DEFAULT_LOCALE, "%dMA", mMaNumList[THIRD_MA]));
        thirdMaCheckTextView.setChecked(mCheckedList[THIRD_MA]);

        // Order must match FIRST_MA, SECOND_MA, THIRD_MA, since listeners index this array by tag.
        mCheckedTextViews = new CheckedTextView[] { fistMaCheckTextView, secondMaCheckTextView, thirdMaCheckTextView };

        // 布林通道設定為日K功能，因此增加區域讓日或其他進入設定時設定不同狀態
        mIndexBollingerLayout = (LinearLayout) view.findViewById(R.id.layout_index_bollinger_bands);
        // Hidden or shown by changeSelectButtonAndLayout according to the time range.
        mBollingerBandsCheckedTextView = (CheckedTextView) view.findViewById(R.id.checkedTextView_bollinger_bands);
        mBollingerBandsCheckedTextView.setOnClickListener(this);
        mBollingerBandsCheckedTextView.setTag(String.format(Const.DEFAULT_LOCALE, "%d", BOLLINGER_BANDS));
        mBollingerBandsCheckedTextView.setChecked(mCheckedList[BOLLINGER_BANDS]);

        // 設定ma裡面的均線滾輪
        SeekBar seekBar1stMa = (SeekBar) view.findViewById(R.id.seekBar_1st_ma);
        // Progress is set before the listener is attached, so the stored value is not clamped here
        // and the label above already shows it.
        seekBar1stMa.setProgress(mMaNumList[FIRST_MA]);
        seekBar1stMa.setTag(String.format(Const.DEFAULT_LOCALE, "%d",FIRST_MA));
        seekBar1stMa.setOnSeekBarChangeListener(this);

        SeekBar seekBar2ndMa = (SeekBar) view.findViewById(R.id.seekBar_2nd_ma);
        seekBar2ndMa.setProgress(mMaNumList[SECOND_MA]);
        seekBar2ndMa.setTag(String.format(Const.DEFAULT_LOCALE, "%d",SECOND_MA));
        seekBar2ndMa.setOnSeekBarChangeListener(this);

        SeekBar seekBar3thMa = (SeekBar) view.findViewById(R.id.seekBar_3th_ma);
        seekBar3thMa.setProgress(mMaNumList[THIRD_MA]);
        seekBar3thMa.setTag(String.format(Const.DEFAULT_LOCALE, "%d",THIRD_MA));
        seekBar3thMa.setOnSeekBarChangeListener(this);

        // Same index order as mCheckedTextViews.
        mSeekBars = new SeekBar[] {seekBar1stMa, seekBar2ndMa, seekBar3thMa};

        // 設定ma裡面的-按鈕
        ImageButton buttonMinus1stMa = (ImageButton) view.findViewById(R.id.imageButton_1st_minus_ma);
        buttonMinus1stMa.setTag(String.format(Const.DEFAULT_LOCALE, "%d",FIRST_MA));
        // Minus and plus buttons carry the same index tags as their seek bars.
        buttonMinus1stMa.setOnClickListener(new MaChangeClicked(MaChangeType.Minus));

        ImageButton buttonMinus2ndMa = (ImageButton) view.findViewById(R.id.imageButton_2nd_minus_ma);
        buttonMinus2ndMa.setTag(String.format(Const.DEFAULT_LOCALE, "%d",SECOND_MA));
        buttonMinus2ndMa.setOnClickListener(new MaChangeClicked(MaChangeType.Minus));

        ImageButton buttonMinus3thMa = (ImageButton) view.findViewById(R.id.imageButton_3th_minus_ma);
        buttonMinus3thMa.setTag(String.format(Const.DEFAULT_LOCALE, "%d",THIRD_MA));
        buttonMinus3thMa.setOnClickListener(new MaChangeClicked(MaChangeType.Minus));

        // 設定ma裡面的+按鈕
        ImageButton buttonAdd1stMa = (ImageButton) view.findViewById(R.id.imageButton_1st_add_ma);
        buttonAdd1stMa.setTag(String.format(Const.DEFAULT_LOCALE, "%d",FIRST_MA));
        buttonAdd1stMa.setOnClickListener(new MaChangeClicked(MaChangeType.Plus));

        ImageButton buttonAdd2ndMa = (ImageButton) view.findViewById(R.id.imageButton_2nd_add_ma);
        buttonAdd2ndMa.setTag(String.format(Const.DEFAULT_LOCALE, "%d",SECOND_MA));
        buttonAdd2ndMa.setOnClickListener(new MaChangeClicked(MaChangeType.Plus));

        ImageButton buttonAdd3thMa = (ImageButton) view.findViewById(R.id.imageButton_3th_add_ma);
        buttonAdd3thMa.setTag(String.format(Const.DEFAULT_LOCALE, "%d",THIRD_MA));
        buttonAdd3thMa.setOnClickListener(new MaChangeClicked(MaChangeType.Plus));

        // Runs last because it needs the range buttons and Bollinger views found above.
        changeSelectButtonAndLayout();
        return view;
    }

    /**
     * Bollinger Bands are only offered for the day range. On week or month the flag is forced to
     * false and the checked view is unchecked as well.
     */
    private void changeSelectButtonAndLayout() {
        // Highlights the selected range button; a range matching no case leaves all views as
        // inflated.
        switch (mTimeRange) {
            case Day:
                mTimeRangeDayButton.setBackgroundResource(R.color.index_k_chart_dialog_select);
                mTimeRangeWeekButton.setBackgroundResource(R.color.index_k_chart_dialog_not_select);
                mTimeRangeMonthButton.setBackgroundResource(R.color.index_k_chart_dialog_not_select);

                mIndexBollingerLayout.setVisibility(View.VISIBLE);
                mBollingerBandsCheckedTextView.setVisibility(View.VISIBLE);
                break;
            case Week:
                mTimeRangeDayButton.setBackgroundResource(R.color.index_k_chart_dialog_not_select);
                mTimeRangeWeekButton.setBackgroundResource(R.color.index_k_chart_dialog_select);
                mTimeRangeMonthButton.setBackgroundResource(R.color.index_k_chart_dialog_not_select);

                mIndexBollingerLayout.setVisibility(View.GONE);
                mBollingerBandsCheckedTextView.setVisibility(View.GONE);
                // Unchecking alone does not fire onClick, so the flag is cleared in mCheckedList
                // as well.
                mBollingerBandsCheckedTextView.setChecked(false);
                mCheckedList[BOLLINGER_BANDS] = false;
                break;
            case Month:
                mTimeRangeDayButton.setBackgroundResource(R.color.index_k_chart_dialog_not_select);
                mTimeRangeWeekButton.setBackgroundResource(R.color.index_k_chart_dialog_not_select);
                mTimeRangeMonthButton.setBackgroundResource(R.color.index_k_chart_dialog_select);

                mIndexBollingerLayout.setVisibility(View.GONE);
                mBollingerBandsCheckedTextView.setVisibility(View.GONE);
                mBollingerBandsCheckedTextView.setChecked(false);
                mCheckedList[BOLLINGER_BANDS] = false;
                break;
        }
    }

    /**
     * Switches the range while the dialog stays open, saving and reloading MA periods per range.
     */
    private class TimeRangeChangeClicked implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // 在按下其他時區按鈕前，先把原本的均線狀態儲存起來
            SharedPreferencesManager.getInstance().setIndexMaNumList(mTimeRange, mMaNumList);

            switch (v.getId()) {
                case R.id.button_timeRange_day:
                    mTimeRange = Enumeration.TimeRange.Day;
                    break;
                case R.id.button_timeRange_week:
                    mTimeRange = Enumeration.TimeRange.Week;
                    break;
                case R.id.button_timeRange_month:
                    mTimeRange = Enumeration.TimeRange.Month;
                    break;
                // Any other id falls back to day.
                default:
                    mTimeRange = Enumeration.TimeRange.Day;
                    break;
            }

            // 重新取得點選的時區的均線狀態，並更新畫面
            int[] maNumList = SharedPreferencesManager.getInstance().getIndexMaNumList(mTimeRange);

            // Each setProgress that changes the value fires onProgressChanged, which updates
            // mMaNumList and the label, so mMaNumList ends up holding the new range's periods.
            mSeekBars[FIRST_MA].setProgress(maNumList[FIRST_MA]);
            mSeekBars[SECOND_MA].setProgress(maNumList[SECOND_MA]);
            mSeekBars[THIRD_MA].setProgress(maNumList[THIRD_MA]);

            // Refreshes highlights and may clear the Bollinger flag when the new range is week or
            // month.
            changeSelectButtonAndLayout();
        }
    }

    /**
     * Steps a moving average period by one through its seek bar; mType fixes the direction.
     */
    private class MaChangeClicked implements View.OnClickListener {
        private MaChangeType mType;
        MaChangeClicked(MaChangeType type) {
            mType = type;
        }

        @Override
        public void onClick(View view) {
            // The tag picks the matching seek bar and label.
            int tag = Integer.parseInt((String)view.getTag());
            SeekBar seekBar = mSeekBars[tag];
            CheckedTextView maCheckTextView = mCheckedTextViews[tag];

            // The step starts from the bar's current progress, not from mMaNumList.
            int value = seekBar.getProgress();
            switch (mType) {

                case Plus:
                    value++;
                    break;
                case Minus:
                    value--;
                    break;
                // For any other type, shows an error toast and leaves the bar unchanged.
                default:
                    ErrorHandleSet.showErrorToast(mContext, 1010137);
                    return;
            }

            // The seek bar keeps the value within its own range, and onProgressChanged raises
            // anything below 2; e.g. minus at 2 sets 1, which is pushed back to 2, so the label
            // shows "2MA".
            seekBar.setProgress(value);
            // 滾輪會自行限制範圍，顯示實際設定後的值
            maCheckTextView.setText(String.format(Const.DEFAULT_LOCALE, "%dMA", seekBar.getProgress()));
        }
    }
}
