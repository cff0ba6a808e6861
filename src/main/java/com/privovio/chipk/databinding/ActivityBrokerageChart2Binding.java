/*
 * Holds typed references to every view of the activity_brokerage_chart2 layout, so callers can
 * reach its charts, legends and text fields without doing their own lookups. Callers get an
 * instance from either inflate overload, which inflates the layout and passes the root to bind, or
 * they call bind directly on a root they already have. bind finds each required view by id under
 * that root and builds the object only when all of them are present, so every public field is
 * non-null once construction succeeds. Nothing changes after construction, since every field is
 * final and points into the view hierarchy.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;
import com.privovio.chipk.screen.brokeragechart2.chartcomponents.BrokerageTradeVolumeCombinedChart;
import com.privovio.chipk.screen.brokeragechart2.chartcomponents.MainCombinedChart;
import com.privovio.chipk.screen.brokeragechart2.chartcomponents.VolumeCombinedChart;

/**
 * Instances come only from bind, because the constructor is private; code that needs a binding for
 * an existing hierarchy must go through bind rather than new.
 */
public final class ActivityBrokerageChart2Binding implements ViewBinding {
  /**
   * Refers to the same object as rootConstraintLayout; it is kept private and exposed through
   * getRoot to meet the ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final TextView brokerNameTextView;

  /**
   * Typed with the app's own chart class, so the view with this id under the root must be an
   * instance of that class, or the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final BrokerageTradeVolumeCombinedChart brokerageCombinedChart;

  @NonNull
  public final LinearLayout brokerageLegendLinearLayout;

  @NonNull
  public final TextView brokerageLegendTextView;

  @NonNull
  public final TextView brokerageLegendTitleTextView;

  @NonNull
  public final ConstraintLayout chartsConstraintLayout;

  @NonNull
  public final LinearLayout divider;

  @NonNull
  public final ConstraintLayout infoConstraintLayout;

  @NonNull
  public final TextView latestDateTextView;

  @NonNull
  public final MainCombinedChart mainCombinedChart;

  @NonNull
  public final ConstraintLayout priceDataConstraintLayout;

  @NonNull
  public final TextView priceDataTextView;

  @NonNull
  public final TextView priceTextView;

  /**
   * Not found by id: bind fills it by casting the root view itself, so it always refers to the
   * same view that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootConstraintLayout;

  @NonNull
  public final TextView stockChangeTextView;

  @NonNull
  public final TextView stockIdTextView;

  @NonNull
  public final TextView stockNameTextView;

  @NonNull
  public final TextView stockPriceTextView;

  @NonNull
  public final TextView targetPriceTextView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final ConstraintLayout titleConstraintLayout;

  @NonNull
  public final VolumeCombinedChart volumeCombinedChart;

  @NonNull
  public final LinearLayout volumeLegendLinearLayout;

  @NonNull
  public final TextView volumeLegendTextView;

  @NonNull
  public final TextView volumeLegendTitleTextView;

  /**
   * Only stores its arguments; the null checks that back the NonNull annotations happen in bind
   * before this is called.
   */
  private ActivityBrokerageChart2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backImageView, @NonNull TextView brokerNameTextView,
      @NonNull BrokerageTradeVolumeCombinedChart brokerageCombinedChart,
      @NonNull LinearLayout brokerageLegendLinearLayout,
      @NonNull TextView brokerageLegendTextView,
      @NonNull TextView brokerageLegendTitleTextView,
      @NonNull ConstraintLayout chartsConstraintLayout, @NonNull LinearLayout divider,
      @NonNull ConstraintLayout infoConstraintLayout, @NonNull TextView latestDateTextView,
      @NonNull MainCombinedChart mainCombinedChart,
      @NonNull ConstraintLayout priceDataConstraintLayout, @NonNull TextView priceDataTextView,
      @NonNull TextView priceTextView, @NonNull ConstraintLayout rootConstraintLayout,
      @NonNull TextView stockChangeTextView, @NonNull TextView stockIdTextView,
      @NonNull TextView stockNameTextView, @NonNull TextView stockPriceTextView,
      @NonNull TextView targetPriceTextView, @NonNull TextView textView,
      @NonNull TextView timeTextView, @NonNull ConstraintLayout titleConstraintLayout,
      @NonNull VolumeCombinedChart volumeCombinedChart,
      @NonNull LinearLayout volumeLegendLinearLayout, @NonNull TextView volumeLegendTextView,
      @NonNull TextView volumeLegendTitleTextView) {
    this.rootView = rootView;
    this.backImageView = backImageView;
    this.brokerNameTextView = brokerNameTextView;
    this.brokerageCombinedChart = brokerageCombinedChart;
    this.brokerageLegendLinearLayout = brokerageLegendLinearLayout;
    this.brokerageLegendTextView = brokerageLegendTextView;
    this.brokerageLegendTitleTextView = brokerageLegendTitleTextView;
    this.chartsConstraintLayout = chartsConstraintLayout;
    this.divider = divider;
    this.infoConstraintLayout = infoConstraintLayout;
    this.latestDateTextView = latestDateTextView;
    this.mainCombinedChart = mainCombinedChart;
    this.priceDataConstraintLayout = priceDataConstraintLayout;
    this.priceDataTextView = priceDataTextView;
    this.priceTextView = priceTextView;
    this.rootConstraintLayout = rootConstraintLayout;
    this.stockChangeTextView = stockChangeTextView;
    this.stockIdTextView = stockIdTextView;
    this.stockNameTextView = stockNameTextView;
    this.stockPriceTextView = stockPriceTextView;
    this.targetPriceTextView = targetPriceTextView;
    this.textView = textView;
    this.timeTextView = timeTextView;
    this.titleConstraintLayout = titleConstraintLayout;
    this.volumeCombinedChart = volumeCombinedChart;
    this.volumeLegendLinearLayout = volumeLegendLinearLayout;
    this.volumeLegendTextView = volumeLegendTextView;
    this.volumeLegendTitleTextView = volumeLegendTitleTextView;
  }

  /**
   * Returns the exact view passed to bind, which is the freshly inflated layout root when the
   * instance came from either inflate overload.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and stays
   * detached until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityBrokerageChart2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because the parent is dereferenced directly; a
   * null parent with true throws NullPointerException from addView.
   */
  @NonNull
  public static ActivityBrokerageChart2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because with attaching it would return the parent
    // instead of the new root; passing the parent still lets the root get layout parameters suited
    // to that container.
    View root = inflater.inflate(R.layout.activity_brokerage_chart2, parent, false);
    // Adding the root by hand afterwards keeps root pointing at the inflated layout, which is the
    // view bind must search.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrokerageChart2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id it is about to look up before the lookup, so when a result is null
    // the break leaves id naming exactly that view; the error code after this block depends on
    // that order. Only the first missing view in this sequence is reported, even if later ones are
    // missing too.
    missingId: {
      // findViewById searches rootView and all its descendants and returns null rather than
      // throwing when nothing matches, which is why each result is checked. The assignment to a
      // typed local also casts, so a view with this id but a different class throws
      // ClassCastException instead of reaching the missing-id message.
      id = R.id.backImageView;
      ImageView backImageView = rootView.findViewById(id);
      if (backImageView == null) {
        break missingId;
      }

      id = R.id.brokerNameTextView;
      TextView brokerNameTextView = rootView.findViewById(id);
      if (brokerNameTextView == null) {
        break missingId;
      }

      id = R.id.brokerageCombinedChart;
      BrokerageTradeVolumeCombinedChart brokerageCombinedChart = rootView.findViewById(id);
      if (brokerageCombinedChart == null) {
        break missingId;
      }

      // This id is written with underscores while the field is camel case, so the R.id reference
      // here and the field name do not match by spelling and must be edited separately.
      id = R.id.brokerage_legend_linearLayout;
      LinearLayout brokerageLegendLinearLayout = rootView.findViewById(id);
      if (brokerageLegendLinearLayout == null) {
        break missingId;
      }

      id = R.id.brokerageLegendTextView;
      TextView brokerageLegendTextView = rootView.findViewById(id);
      if (brokerageLegendTextView == null) {
        break missingId;
      }

      id = R.id.brokerage_legend_title_textView;
      TextView brokerageLegendTitleTextView = rootView.findViewById(id);
      if (brokerageLegendTitleTextView == null) {
        break missingId;
      }

      id = R.id.charts_constraintLayout;
      ConstraintLayout chartsConstraintLayout = rootView.findViewById(id);
      if (chartsConstraintLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      LinearLayout divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.info_constraintLayout;
      ConstraintLayout infoConstraintLayout = rootView.findViewById(id);
      if (infoConstraintLayout == null) {
        break missingId;
      }

      id = R.id.latestDateTextView;
      TextView latestDateTextView = rootView.findViewById(id);
      if (latestDateTextView == null) {
        break missingId;
      }

      id = R.id.mainCombinedChart;
      MainCombinedChart mainCombinedChart = rootView.findViewById(id);
      if (mainCombinedChart == null) {
        break missingId;
      }

      id = R.id.priceData_constraintLayout;
      ConstraintLayout priceDataConstraintLayout = rootView.findViewById(id);
      if (priceDataConstraintLayout == null) {
        break missingId;
      }

      id = R.id.priceDataTextView;
      TextView priceDataTextView = rootView.findViewById(id);
      if (priceDataTextView == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = rootView.findViewById(id);
      if (priceTextView == null) {
        break missingId;
      }

      // The root is cast instead of searched for, so a root that is not a ConstraintLayout fails
      // here with ClassCastException rather than with the missing-id message; by this point the
      // first fourteen lookups have already succeeded.
      ConstraintLayout rootConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.stockChangeTextView;
      TextView stockChangeTextView = rootView.findViewById(id);
      if (stockChangeTextView == null) {
        break missingId;
      }

      id = R.id.stockIdTextView;
      TextView stockIdTextView = rootView.findViewById(id);
      if (stockIdTextView == null) {
        break missingId;
      }

      id = R.id.stockNameTextView;
      TextView stockNameTextView = rootView.findViewById(id);
      if (stockNameTextView == null) {
        break missingId;
      }

      id = R.id.stockPriceTextView;
      TextView stockPriceTextView = rootView.findViewById(id);
      if (stockPriceTextView == null) {
        break missingId;
      }

      id = R.id.targetPriceTextView;
      TextView targetPriceTextView = rootView.findViewById(id);
      if (targetPriceTextView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = rootView.findViewById(id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.titleConstraintLayout;
      ConstraintLayout titleConstraintLayout = rootView.findViewById(id);
      if (titleConstraintLayout == null) {
        break missingId;
      }

      id = R.id.volumeCombinedChart;
      VolumeCombinedChart volumeCombinedChart = rootView.findViewById(id);
      if (volumeCombinedChart == null) {
        break missingId;
      }

      id = R.id.volume_legend_linearLayout;
      LinearLayout volumeLegendLinearLayout = rootView.findViewById(id);
      if (volumeLegendLinearLayout == null) {
        break missingId;
      }

      id = R.id.volumeLegendTextView;
      TextView volumeLegendTextView = rootView.findViewById(id);
      if (volumeLegendTextView == null) {
        break missingId;
      }

      id = R.id.volume_legend_title_textView;
      TextView volumeLegendTitleTextView = rootView.findViewById(id);
      if (volumeLegendTitleTextView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is passed twice, once as rootView and
      // once as rootConstraintLayout, so both fields refer to the same view.
      return new ActivityBrokerageChart2Binding((ConstraintLayout) rootView, backImageView,
          brokerNameTextView, brokerageCombinedChart, brokerageLegendLinearLayout,
          brokerageLegendTextView, brokerageLegendTitleTextView, chartsConstraintLayout, divider,
          infoConstraintLayout, latestDateTextView, mainCombinedChart, priceDataConstraintLayout,
          priceDataTextView, priceTextView, rootConstraintLayout, stockChangeTextView,
          stockIdTextView, stockNameTextView, stockPriceTextView, targetPriceTextView, textView,
          timeTextView, titleConstraintLayout, volumeCombinedChart, volumeLegendLinearLayout,
          volumeLegendTextView, volumeLegendTitleTextView);
    }
    // Reached only through a break, so id holds the missing view's id; getResourceName turns it
    // into its package:type/entry form, so a missing back image gives a name ending in
    // id/backImageView.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException from bind and from both inflate overloads,
    // which call bind without catching anything; no partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
