/*
 * Gives typed access to the views of the product chart layout: a CustomBarChart, a LineChart, two
 * guidelines, a LinearLayout and a set of TextViews. Both inflate overloads inflate
 * R.layout.fragment_product_chart and pass the root to bind. bind fetches each required id in a
 * fixed order and hands the results to the private constructor. The container field is not looked
 * up by id: bind reuses the root for it, so it and getRoot refer to one object. A missing required
 * view makes bind throw NullPointerException with that view's resource name.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;
import com.github.mikephil.charting.charts.LineChart;

import module.charts.components.CustomBarChart;

public final class FragmentProductChartBinding implements ViewBinding {
    /**
     * Exposed through getRoot and held a second time as containerProductChartConstraintLayout.
     * Both hold the same cast root.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView bottomLabelPriceTextView;

    /**
     * Declared as CustomBarChart from module.charts.components, so the element at
     * chart_product_barChart must be that class or a subclass. Any other type fails with
     * ClassCastException when the lookup result is assigned in bind.
     */
    @NonNull
    public final CustomBarChart chartProductBarChart;

    /**
     * Typed as the MPAndroidChart LineChart, so the layout element at chart_product_lineChart has
     * to be one for bind's assignment to succeed.
     */
    @NonNull
    public final LineChart chartProductLineChart;

    @NonNull
    public final Guideline chartStartGuideline;

    /**
     * Same object as rootView. bind fills it from the root itself rather than from an id lookup,
     * so it can never be reported missing.
     */
    @NonNull
    public final ConstraintLayout containerProductChartConstraintLayout;

    @NonNull
    public final Guideline halfWidthChartGuideline;

    @NonNull
    public final TextView midLabelPriceTextView;

    @NonNull
    public final TextView midLabelVolumeTextView;

    @NonNull
    public final TextView priceChangedPricingTextView;

    @NonNull
    public final TextView priceNotRevealTextView;

    @NonNull
    public final TextView pricePricingTextView;

    @NonNull
    public final LinearLayout pricingContainerLinearLayout;

    @NonNull
    public final TextView timePricingTextView;

    @NonNull
    public final TextView topLabelPriceTextView;

    @NonNull
    public final TextView volumePricingTextView;

    /**
     * Receives the root twice, as rootView and as containerProductChartConstraintLayout. Code
     * changing one changes the view seen through the other.
     */
    private FragmentProductChartBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull TextView bottomLabelPriceTextView,
                                        @NonNull CustomBarChart chartProductBarChart,
                                        @NonNull LineChart chartProductLineChart,
                                        @NonNull Guideline chartStartGuideline,
                                        @NonNull ConstraintLayout containerProductChartConstraintLayout,
                                        @NonNull Guideline halfWidthChartGuideline,
                                        @NonNull TextView midLabelPriceTextView,
                                        @NonNull TextView midLabelVolumeTextView,
                                        @NonNull TextView priceChangedPricingTextView,
                                        @NonNull TextView priceNotRevealTextView,
                                        @NonNull TextView pricePricingTextView,
                                        @NonNull LinearLayout pricingContainerLinearLayout,
                                        @NonNull TextView timePricingTextView,
                                        @NonNull TextView topLabelPriceTextView, @NonNull TextView volumePricingTextView) {
        this.rootView = rootView;
        this.bottomLabelPriceTextView = bottomLabelPriceTextView;
        this.chartProductBarChart = chartProductBarChart;
        this.chartProductLineChart = chartProductLineChart;
        this.chartStartGuideline = chartStartGuideline;
        this.containerProductChartConstraintLayout = containerProductChartConstraintLayout;
        this.halfWidthChartGuideline = halfWidthChartGuideline;
        this.midLabelPriceTextView = midLabelPriceTextView;
        this.midLabelVolumeTextView = midLabelVolumeTextView;
        this.priceChangedPricingTextView = priceChangedPricingTextView;
        this.priceNotRevealTextView = priceNotRevealTextView;
        this.pricePricingTextView = pricePricingTextView;
        this.pricingContainerLinearLayout = pricingContainerLinearLayout;
        this.timePricingTextView = timePricingTextView;
        this.topLabelPriceTextView = topLabelPriceTextView;
        this.volumePricingTextView = volumePricingTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProductChartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProductChartBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the parent only supplies layout params and inflate
        // returns the layout's own root. Attaching is done separately below.
        View root = inflater.inflate(R.layout.fragment_product_chart, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it without a
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProductChartBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // id is assigned before each findViewById, so whichever check breaks leaves id set to that
        // view's resource id. Success leaves only through the return inside the block.
        missingId: {
            id = R.id.bottom_label_price_textView;
            TextView bottomLabelPriceTextView = rootView.findViewById(id);
            if (bottomLabelPriceTextView == null) {
                break missingId;
            }

            id = R.id.chart_product_barChart;
            CustomBarChart chartProductBarChart = rootView.findViewById(id);
            if (chartProductBarChart == null) {
                break missingId;
            }

            id = R.id.chart_product_lineChart;
            LineChart chartProductLineChart = rootView.findViewById(id);
            if (chartProductLineChart == null) {
                break missingId;
            }

            id = R.id.chart_start_guideline;
            Guideline chartStartGuideline = rootView.findViewById(id);
            if (chartStartGuideline == null) {
                break missingId;
            }

            // Takes the root itself instead of looking up an id, so this step never breaks out.
            // The cast throws ClassCastException here, before the remaining lookups, if the root
            // is not a ConstraintLayout.
            ConstraintLayout containerProductChartConstraintLayout = (ConstraintLayout) rootView;

            id = R.id.half_width_chart_guideline;
            Guideline halfWidthChartGuideline = rootView.findViewById(id);
            if (halfWidthChartGuideline == null) {
                break missingId;
            }

            id = R.id.mid_label_price_textView;
            TextView midLabelPriceTextView = rootView.findViewById(id);
            if (midLabelPriceTextView == null) {
                break missingId;
            }

            id = R.id.mid_label_volume_textView;
            TextView midLabelVolumeTextView = rootView.findViewById(id);
            if (midLabelVolumeTextView == null) {
                break missingId;
            }

            id = R.id.price_changed_pricing_textView;
            TextView priceChangedPricingTextView = rootView.findViewById(id);
            if (priceChangedPricingTextView == null) {
                break missingId;
            }

            id = R.id.price_not_reveal_textView;
            TextView priceNotRevealTextView = rootView.findViewById(id);
            if (priceNotRevealTextView == null) {
                break missingId;
            }

            id = R.id.price_pricing_textView;
            TextView pricePricingTextView = rootView.findViewById(id);
            if (pricePricingTextView == null) {
                break missingId;
            }

            id = R.id.pricing_container_linearLayout;
            LinearLayout pricingContainerLinearLayout = rootView.findViewById(id);
            if (pricingContainerLinearLayout == null) {
                break missingId;
            }

            id = R.id.time_pricing_textView;
            TextView timePricingTextView = rootView.findViewById(id);
            if (timePricingTextView == null) {
                break missingId;
            }

            id = R.id.top_label_price_textView;
            TextView topLabelPriceTextView = rootView.findViewById(id);
            if (topLabelPriceTextView == null) {
                break missingId;
            }

            id = R.id.volume_pricing_textView;
            TextView volumePricingTextView = rootView.findViewById(id);
            if (volumePricingTextView == null) {
                break missingId;
            }

            // All fourteen looked-up views are present here. The root has already passed the same
            // cast above, so this second cast of it cannot fail.
            return new FragmentProductChartBinding((ConstraintLayout) rootView,
                    bottomLabelPriceTextView, chartProductBarChart, chartProductLineChart,
                    chartStartGuideline, containerProductChartConstraintLayout,
                    halfWidthChartGuideline, midLabelPriceTextView, midLabelVolumeTextView,
                    priceChangedPricingTextView, priceNotRevealTextView, pricePricingTextView,
                    pricingContainerLinearLayout, timePricingTextView, topLabelPriceTextView,
                    volumePricingTextView);
        }
        // The name comes back in package:type/entry form. For example, if every view through
        // chart_start_guideline is found but half_width_chart_guideline is not, the message ends
        // in id/half_width_chart_guideline, whatever else is also missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
