/*
 * Gives typed access to the views of the K chart layout: a MainCombinedChart and a
 * SubCombinedChart, a ProgressBar, a ToggleButton, and the TextViews, LinearLayout and
 * ConstraintLayouts around them. The inflate overloads inflate R.layout.fragment_product_k_chart
 * and pass the root to bind. bind checks each required id in a fixed order and builds the instance
 * through the private constructor. rootConstraintLayout is taken from the root itself, so it and
 * getRoot return the same ConstraintLayout. A missing required view makes bind throw
 * NullPointerException naming that view.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;
import com.privovio.chipk.screen.indexbargainingchip.tab.kchart.chartcomponents.MainCombinedChart;
import com.privovio.chipk.screen.indexbargainingchip.tab.kchart.chartcomponents.SubCombinedChart;

public final class FragmentProductKChartBinding implements ViewBinding {
    /**
     * Also held as rootConstraintLayout. Both fields are the single root passed to bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout chartsConstraintLayout;

    @NonNull
    public final TextView chipCheckTextView;

    @NonNull
    public final TextView legendContentTextView;

    @NonNull
    public final LinearLayout legendLinearLayout;

    @NonNull
    public final TextView legendTitleTextView;

    @NonNull
    public final ConstraintLayout loadingConstraintLayout;

    @NonNull
    public final ProgressBar loadingProgressBar;

    @NonNull
    public final TextView ma0TextView;

    @NonNull
    public final TextView ma1TextView;

    @NonNull
    public final TextView ma2TextView;

    /**
     * Declared as the app's MainCombinedChart, so the element at main_combinedChart must be that
     * class or a subclass. Otherwise the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final MainCombinedChart mainCombinedChart;

    @NonNull
    public final ConstraintLayout priceDataConstraintLayout;

    @NonNull
    public final TextView priceDataTextView;

    /**
     * Typed as ToggleButton, so the layout element at price_line_button must be one. A plain
     * Button there would fail the implicit cast on assignment in bind.
     */
    @NonNull
    public final ToggleButton priceLineButton;

    @NonNull
    public final ConstraintLayout priceLineConstraintLayout;

    @NonNull
    public final TextView priceLineTextView;

    @NonNull
    public final TextView priceTextView;

    /**
     * Same object as rootView. bind assigns it from the root, not from an id, so it is never
     * reported missing.
     */
    @NonNull
    public final ConstraintLayout rootConstraintLayout;

    /**
     * Typed as SubCombinedChart, so the element at sub_combinedChart must be that class or a
     * subclass for bind to succeed.
     */
    @NonNull
    public final SubCombinedChart subCombinedChart;

    @NonNull
    public final TextView timeTextView;

    /**
     * Private, so instances exist only after bind has found each argument. The root arrives twice,
     * as rootView and as rootConstraintLayout.
     */
    private FragmentProductKChartBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull ConstraintLayout chartsConstraintLayout,
                                         @NonNull TextView chipCheckTextView,
                                         @NonNull TextView legendContentTextView,
                                         @NonNull LinearLayout legendLinearLayout,
                                         @NonNull TextView legendTitleTextView,
                                         @NonNull ConstraintLayout loadingConstraintLayout,
                                         @NonNull ProgressBar loadingProgressBar,
                                         @NonNull TextView ma0TextView,
                                         @NonNull TextView ma1TextView,
                                         @NonNull TextView ma2TextView,
                                         @NonNull MainCombinedChart mainCombinedChart,
                                         @NonNull ConstraintLayout priceDataConstraintLayout,
                                         @NonNull TextView priceDataTextView,
                                         @NonNull ToggleButton priceLineButton,
                                         @NonNull ConstraintLayout priceLineConstraintLayout,
                                         @NonNull TextView priceLineTextView,
                                         @NonNull TextView priceTextView,
                                         @NonNull ConstraintLayout rootConstraintLayout,
                                         @NonNull SubCombinedChart subCombinedChart,
                                         @NonNull TextView timeTextView) {
        this.rootView = rootView;
        this.chartsConstraintLayout = chartsConstraintLayout;
        this.chipCheckTextView = chipCheckTextView;
        this.legendContentTextView = legendContentTextView;
        this.legendLinearLayout = legendLinearLayout;
        this.legendTitleTextView = legendTitleTextView;
        this.loadingConstraintLayout = loadingConstraintLayout;
        this.loadingProgressBar = loadingProgressBar;
        this.ma0TextView = ma0TextView;
        this.ma1TextView = ma1TextView;
        this.ma2TextView = ma2TextView;
        this.mainCombinedChart = mainCombinedChart;
        this.priceDataConstraintLayout = priceDataConstraintLayout;
        this.priceDataTextView = priceDataTextView;
        this.priceLineButton = priceLineButton;
        this.priceLineConstraintLayout = priceLineConstraintLayout;
        this.priceLineTextView = priceLineTextView;
        this.priceTextView = priceTextView;
        this.rootConstraintLayout = rootConstraintLayout;
        this.subCombinedChart = subCombinedChart;
        this.timeTextView = timeTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProductKChartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProductKChartBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching, so the parent only supplies layout params
        // and inflate returns this layout's root instead of parent.
        View root = inflater.inflate(R.layout.fragment_product_k_chart, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProductKChartBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Every lookup first stores its id, so a break leaves id pointing at the view that failed.
        // A fully found layout exits only through the return below.
        missingId: {
            id = R.id.charts_constraintLayout;
            ConstraintLayout chartsConstraintLayout = rootView.findViewById(id);
            if (chartsConstraintLayout == null) {
                break missingId;
            }

            id = R.id.chip_check_textView;
            TextView chipCheckTextView = rootView.findViewById(id);
            if (chipCheckTextView == null) {
                break missingId;
            }

            id = R.id.legend_content_textView;
            TextView legendContentTextView = rootView.findViewById(id);
            if (legendContentTextView == null) {
                break missingId;
            }

            id = R.id.legend_linearLayout;
            LinearLayout legendLinearLayout = rootView.findViewById(id);
            if (legendLinearLayout == null) {
                break missingId;
            }

            id = R.id.legend_title_textView;
            TextView legendTitleTextView = rootView.findViewById(id);
            if (legendTitleTextView == null) {
                break missingId;
            }

            id = R.id.loading_constraintLayout;
            ConstraintLayout loadingConstraintLayout = rootView.findViewById(id);
            if (loadingConstraintLayout == null) {
                break missingId;
            }

            id = R.id.loading_progressBar;
            ProgressBar loadingProgressBar = rootView.findViewById(id);
            if (loadingProgressBar == null) {
                break missingId;
            }

            id = R.id.ma0_textView;
            TextView ma0TextView = rootView.findViewById(id);
            if (ma0TextView == null) {
                break missingId;
            }

            id = R.id.ma1_textView;
            TextView ma1TextView = rootView.findViewById(id);
            if (ma1TextView == null) {
                break missingId;
            }

            id = R.id.ma2_textView;
            TextView ma2TextView = rootView.findViewById(id);
            if (ma2TextView == null) {
                break missingId;
            }

            id = R.id.main_combinedChart;
            MainCombinedChart mainCombinedChart = rootView.findViewById(id);
            if (mainCombinedChart == null) {
                break missingId;
            }

            id = R.id.price_data_constraintLayout;
            ConstraintLayout priceDataConstraintLayout = rootView.findViewById(id);
            if (priceDataConstraintLayout == null) {
                break missingId;
            }

            id = R.id.price_data_textView;
            TextView priceDataTextView = rootView.findViewById(id);
            if (priceDataTextView == null) {
                break missingId;
            }

            id = R.id.price_line_button;
            ToggleButton priceLineButton = rootView.findViewById(id);
            if (priceLineButton == null) {
                break missingId;
            }

            id = R.id.price_line_constraintLayout;
            ConstraintLayout priceLineConstraintLayout = rootView.findViewById(id);
            if (priceLineConstraintLayout == null) {
                break missingId;
            }

            id = R.id.price_line_textView;
            TextView priceLineTextView = rootView.findViewById(id);
            if (priceLineTextView == null) {
                break missingId;
            }

            id = R.id.price_textView;
            TextView priceTextView = rootView.findViewById(id);
            if (priceTextView == null) {
                break missingId;
            }

            // No lookup here, so id still holds price_textView's id and this step cannot fail as
            // missing. The cast does throw ClassCastException before sub_combinedChart and
            // time_textView are checked if the root is not a ConstraintLayout.
            ConstraintLayout rootConstraintLayout = (ConstraintLayout) rootView;

            id = R.id.sub_combinedChart;
            SubCombinedChart subCombinedChart = rootView.findViewById(id);
            if (subCombinedChart == null) {
                break missingId;
            }

            id = R.id.time_textView;
            TextView timeTextView = rootView.findViewById(id);
            if (timeTextView == null) {
                break missingId;
            }

            // All nineteen looked-up views are present here. The root is passed both as rootView
            // and as rootConstraintLayout, having already survived the cast above.
            return new FragmentProductKChartBinding((ConstraintLayout) rootView,
                    chartsConstraintLayout, chipCheckTextView, legendContentTextView,
                    legendLinearLayout, legendTitleTextView, loadingConstraintLayout,
                    loadingProgressBar, ma0TextView, ma1TextView, ma2TextView, mainCombinedChart,
                    priceDataConstraintLayout, priceDataTextView, priceLineButton,
                    priceLineConstraintLayout, priceLineTextView, priceTextView,
                    rootConstraintLayout, subCombinedChart, timeTextView);
        }
        // The name is in package:type/entry form. For example, if ma1_textView is absent, lookups
        // stop there and the message ends in id/ma1_textView, even if views checked later are also
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
