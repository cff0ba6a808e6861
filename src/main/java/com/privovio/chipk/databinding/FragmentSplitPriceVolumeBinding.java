/*
 * Gives typed access to the views of the fragment_split_price_volume layout. inflate builds the
 * view tree, may attach it to a parent, and then passes the root to bind. bind looks up each of
 * the 31 required child views by id and throws an exception that names the first one it cannot
 * find. Only when every lookup succeeds does bind call the private constructor, which stores the
 * root and the views in final fields; the instance holds no other state. bind can also be called
 * on its own for a tree inflated by other code.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.splitpricevolume.KSplitMainChart;
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.splitpricevolume.KSplitPriceChart;
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.splitpricevolume.KSplitVolumeChart;

/**
 * Every field is final and assigned once in the constructor, so an instance always refers to the
 * views of the one tree it was bound to. Inflating the layout again needs a new binding.
 */
public final class FragmentSplitPriceVolumeBinding implements ViewBinding {
  /**
   * Kept private and read through getRoot; it is the same View object passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * [androidx.constraintlayout.widget.Barrier] 類別
   */
  @NonNull
  public final Barrier barrier;

  /**
   * [TextView] 類別
   */
  @NonNull
  public final TextView checkPriceDetailTextView;

  /**
   * [ToggleButton] 類別
   */
  @NonNull
  public final ToggleButton checkPriceDetailToggleButton;

  /**
   * [ImageFilterView] 類別
   */
  @NonNull
  public final ImageFilterView closePriceDetailImageView;

  /**
   * [android.view.View] 類別
   */
  @NonNull
  public final View divider;

  /**
   * [androidx.constraintlayout.widget.Guideline] 類別
   */
  @NonNull
  public final Guideline downGuideline;

  /**
   * [androidx.constraintlayout.widget.Guideline] 類別
   */
  @NonNull
  public final Guideline guideline;

  /**
   * [TextView] 類別
   */
  @NonNull
  public final TextView kPriceTextView;

  /**
   * [com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.splitpricevolume.KSplitMainChart] 類別
   */
  @NonNull
  public final KSplitMainChart mainChart;

  /**
   * [androidx.constraintlayout.widget.ConstraintLayout] 類別
   */
  @NonNull
  public final ConstraintLayout priceDetailConstraintLayout;

  /**
   * [TextView] 類別
   */
  @NonNull
  public final TextView priceTextView;

  /**
   * [TextView] 類別
   */
  @NonNull
  public final TextView priceTitleTextView;

  /**
   * [androidx.constraintlayout.widget.ConstraintLayout] 類別
   */
  @NonNull
  public final ConstraintLayout rootPriceDetailConstraintLayout;

  /**
   * [RadioButton] 類別
   */
  @NonNull
  public final RadioButton splitPeriod0RadioButton;

  /**
   * [RadioButton] 類別
   */
  @NonNull
  public final RadioButton splitPeriod1RadioButton;

  /**
   * [RadioButton] 類別
   */
  @NonNull
  public final RadioButton splitPeriod2RadioButton;

  /**
   * [RadioButton] 類別
   */
  @NonNull
  public final RadioButton splitPeriod3RadioButton;

  /**
   * [androidx.constraintlayout.widget.ConstraintLayout] 類別
   */
  @NonNull
  public final ConstraintLayout splitPeriodConstraintLayout;

  /**
   * [RadioGroup] 類別
   */
  @NonNull
  public final RadioGroup splitPeriodRadioGroup;

  /**
   * [TextView] 類別
   */
  @NonNull
  public final TextView splitPriceTextView;

  /**
   * [com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.splitpricevolume.KSplitPriceChart] 類別
   */
  @NonNull
  public final KSplitPriceChart splitPriceVolumeChart;

  /**
   * [ViewStub] 類別
   */
  @NonNull
  public final ViewStub teachingViewStub;

  /**
   * [TextView] 類別
   */
  @NonNull
  public final TextView timeTextView;

  /**
   * [androidx.constraintlayout.widget.ConstraintLayout] 類別
   */
  @NonNull
  public final ConstraintLayout unEnableMaskConstraintLayout;

  /**
   * [androidx.constraintlayout.widget.Guideline] 類別
   */
  @NonNull
  public final Guideline upGuideline;

  /**
   * [com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.splitpricevolume.KSplitVolumeChart] 類別
   */
  @NonNull
  public final KSplitVolumeChart volumeChart;

  /**
   * [LinearLayout] 類別
   */
  @NonNull
  public final LinearLayout volumeLegendLinearLayout;

  /**
   * [TextView] 類別
   */
  @NonNull
  public final TextView volumeLegendTextView;

  /**
   * [TextView] 類別
   */
  @NonNull
  public final TextView volumeLegendTitleTextView;

  /**
   * [TextView] 類別
   */
  @NonNull
  public final TextView volumeTextView;

  /**
   * [TextView] 類別
   */
  @NonNull
  public final TextView volumeTitleTextView;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null. The constructor itself only stores the references and does no validation.
   */
  private FragmentSplitPriceVolumeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull TextView checkPriceDetailTextView,
      @NonNull ToggleButton checkPriceDetailToggleButton,
      @NonNull ImageFilterView closePriceDetailImageView, @NonNull View divider,
      @NonNull Guideline downGuideline, @NonNull Guideline guideline, @NonNull TextView kPriceTextView,
      @NonNull KSplitMainChart mainChart, @NonNull ConstraintLayout priceDetailConstraintLayout,
      @NonNull TextView priceTextView, @NonNull TextView priceTitleTextView,
      @NonNull ConstraintLayout rootPriceDetailConstraintLayout,
      @NonNull RadioButton splitPeriod0RadioButton, @NonNull RadioButton splitPeriod1RadioButton,
      @NonNull RadioButton splitPeriod2RadioButton, @NonNull RadioButton splitPeriod3RadioButton,
      @NonNull ConstraintLayout splitPeriodConstraintLayout,
      @NonNull RadioGroup splitPeriodRadioGroup, @NonNull TextView splitPriceTextView,
      @NonNull KSplitPriceChart splitPriceVolumeChart, @NonNull ViewStub teachingViewStub,
      @NonNull TextView timeTextView, @NonNull ConstraintLayout unEnableMaskConstraintLayout,
      @NonNull Guideline upGuideline, @NonNull KSplitVolumeChart volumeChart,
      @NonNull LinearLayout volumeLegendLinearLayout, @NonNull TextView volumeLegendTextView,
      @NonNull TextView volumeLegendTitleTextView, @NonNull TextView volumeTextView,
      @NonNull TextView volumeTitleTextView) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.checkPriceDetailTextView = checkPriceDetailTextView;
    this.checkPriceDetailToggleButton = checkPriceDetailToggleButton;
    this.closePriceDetailImageView = closePriceDetailImageView;
    this.divider = divider;
    this.downGuideline = downGuideline;
    this.guideline = guideline;
    this.kPriceTextView = kPriceTextView;
    this.mainChart = mainChart;
    this.priceDetailConstraintLayout = priceDetailConstraintLayout;
    this.priceTextView = priceTextView;
    this.priceTitleTextView = priceTitleTextView;
    this.rootPriceDetailConstraintLayout = rootPriceDetailConstraintLayout;
    this.splitPeriod0RadioButton = splitPeriod0RadioButton;
    this.splitPeriod1RadioButton = splitPeriod1RadioButton;
    this.splitPeriod2RadioButton = splitPeriod2RadioButton;
    this.splitPeriod3RadioButton = splitPeriod3RadioButton;
    this.splitPeriodConstraintLayout = splitPeriodConstraintLayout;
    this.splitPeriodRadioGroup = splitPeriodRadioGroup;
    this.splitPriceTextView = splitPriceTextView;
    this.splitPriceVolumeChart = splitPriceVolumeChart;
    this.teachingViewStub = teachingViewStub;
    this.timeTextView = timeTextView;
    this.unEnableMaskConstraintLayout = unEnableMaskConstraintLayout;
    this.upGuideline = upGuideline;
    this.volumeChart = volumeChart;
    this.volumeLegendLinearLayout = volumeLegendLinearLayout;
    this.volumeLegendTextView = volumeLegendTextView;
    this.volumeLegendTitleTextView = volumeLegendTitleTextView;
    this.volumeTextView = volumeTextView;
    this.volumeTitleTextView = volumeTitleTextView;
  }

  /**
   * The return type is narrowed from View to ConstraintLayout because bind only accepts a root
   * that casts to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater has nothing to build LayoutParams from and the
   * root's layout_ attributes are not applied. Use the three-argument overload with a parent when
   * they matter.
   */
  @NonNull
  public static FragmentSplitPriceVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplitPriceVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater uses it only to create matching
    // LayoutParams for the root. The returned View is then the layout root itself rather than the
    // parent, which is what bind needs to cast.
    View root = inflater.inflate(R.layout.fragment_split_price_volume, parent, false);
    // Attaching is done here with addView rather than by the inflater. parent must be non-null
    // whenever attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a view is missing the exception is thrown while the
    // root is already inside parent.
    return bind(root);
  }

  /**
   * rootView must be the layout's ConstraintLayout root. findViewById searches rootView and its
   * descendants, and the cast at the end fails for any other root type.
   */
  @NonNull
  public static FragmentSplitPriceVolumeBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one breaks out with its id.
    int id;
    // Labeled block: each check assigns id before its lookup, so a break leaves id holding exactly
    // the view that was not found, and the code after the block turns it into a message. If the
    // block runs to its end it returns instead.
    missingId: {
      id = R.id.barrier;
      // findViewById is generic, so if a view with this id exists but is not a Barrier, the
      // assignment throws ClassCastException instead of taking the null path. The same holds for
      // every lookup below.
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.check_price_detail_textView;
      TextView checkPriceDetailTextView = rootView.findViewById(id);
      if (checkPriceDetailTextView == null) {
        break missingId;
      }

      id = R.id.check_price_detail_toggleButton;
      ToggleButton checkPriceDetailToggleButton = rootView.findViewById(id);
      if (checkPriceDetailToggleButton == null) {
        break missingId;
      }

      id = R.id.close_price_detail_imageView;
      ImageFilterView closePriceDetailImageView = rootView.findViewById(id);
      if (closePriceDetailImageView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      // For example, if the first four lookups succeed and this one returns null, the break leaves
      // id equal to R.id.divider and none of the later lookups run.
      if (divider == null) {
        break missingId;
      }

      id = R.id.down_guideline;
      Guideline downGuideline = rootView.findViewById(id);
      if (downGuideline == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.k_priceTextView;
      TextView kPriceTextView = rootView.findViewById(id);
      if (kPriceTextView == null) {
        break missingId;
      }

      id = R.id.main_chart;
      // Custom view types are matched the same way: the found view must be a KSplitMainChart or a
      // subclass of it.
      KSplitMainChart mainChart = rootView.findViewById(id);
      if (mainChart == null) {
        break missingId;
      }

      id = R.id.price_detail_constraintLayout;
      ConstraintLayout priceDetailConstraintLayout = rootView.findViewById(id);
      if (priceDetailConstraintLayout == null) {
        break missingId;
      }

      id = R.id.price_textView;
      TextView priceTextView = rootView.findViewById(id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.price_title_textView;
      TextView priceTitleTextView = rootView.findViewById(id);
      if (priceTitleTextView == null) {
        break missingId;
      }

      id = R.id.root_price_detail_constraintLayout;
      ConstraintLayout rootPriceDetailConstraintLayout = rootView.findViewById(id);
      if (rootPriceDetailConstraintLayout == null) {
        break missingId;
      }

      // The four period buttons and splitPeriodRadioGroup are each looked up from rootView
      // separately. Nothing here checks that the buttons sit inside that group.
      id = R.id.split_period_0_RadioButton;
      RadioButton splitPeriod0RadioButton = rootView.findViewById(id);
      if (splitPeriod0RadioButton == null) {
        break missingId;
      }

      id = R.id.split_period_1_RadioButton;
      RadioButton splitPeriod1RadioButton = rootView.findViewById(id);
      if (splitPeriod1RadioButton == null) {
        break missingId;
      }

      id = R.id.split_period_2_RadioButton;
      RadioButton splitPeriod2RadioButton = rootView.findViewById(id);
      if (splitPeriod2RadioButton == null) {
        break missingId;
      }

      id = R.id.split_period_3_RadioButton;
      RadioButton splitPeriod3RadioButton = rootView.findViewById(id);
      if (splitPeriod3RadioButton == null) {
        break missingId;
      }

      id = R.id.split_period_constraintLayout;
      ConstraintLayout splitPeriodConstraintLayout = rootView.findViewById(id);
      if (splitPeriodConstraintLayout == null) {
        break missingId;
      }

      id = R.id.split_period_radioGroup;
      RadioGroup splitPeriodRadioGroup = rootView.findViewById(id);
      if (splitPeriodRadioGroup == null) {
        break missingId;
      }

      id = R.id.split_priceTextView;
      TextView splitPriceTextView = rootView.findViewById(id);
      if (splitPriceTextView == null) {
        break missingId;
      }

      id = R.id.split_price_volume_chart;
      KSplitPriceChart splitPriceVolumeChart = rootView.findViewById(id);
      if (splitPriceVolumeChart == null) {
        break missingId;
      }

      // ViewStub.inflate replaces the stub in its parent with the inflated view. This lookup
      // therefore finds the stub only while it has not yet been inflated, and the field keeps
      // referring to the stub object afterwards.
      id = R.id.teaching_viewStub;
      ViewStub teachingViewStub = rootView.findViewById(id);
      if (teachingViewStub == null) {
        break missingId;
      }

      id = R.id.time_textView;
      TextView timeTextView = rootView.findViewById(id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.un_enable_mask_constraintLayout;
      ConstraintLayout unEnableMaskConstraintLayout = rootView.findViewById(id);
      if (unEnableMaskConstraintLayout == null) {
        break missingId;
      }

      id = R.id.up_guideline;
      Guideline upGuideline = rootView.findViewById(id);
      if (upGuideline == null) {
        break missingId;
      }

      id = R.id.volume_chart;
      KSplitVolumeChart volumeChart = rootView.findViewById(id);
      if (volumeChart == null) {
        break missingId;
      }

      id = R.id.volume_legend_linearLayout;
      LinearLayout volumeLegendLinearLayout = rootView.findViewById(id);
      if (volumeLegendLinearLayout == null) {
        break missingId;
      }

      id = R.id.volume_legend_textView;
      TextView volumeLegendTextView = rootView.findViewById(id);
      if (volumeLegendTextView == null) {
        break missingId;
      }

      id = R.id.volume_legend_title_textView;
      TextView volumeLegendTitleTextView = rootView.findViewById(id);
      if (volumeLegendTitleTextView == null) {
        break missingId;
      }

      id = R.id.volume_textView;
      TextView volumeTextView = rootView.findViewById(id);
      if (volumeTextView == null) {
        break missingId;
      }

      id = R.id.volume_title_textView;
      TextView volumeTitleTextView = rootView.findViewById(id);
      if (volumeTitleTextView == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The cast is the one check made on
      // rootView itself and throws ClassCastException if the layout root is another type.
      return new FragmentSplitPriceVolumeBinding((ConstraintLayout) rootView, barrier,
          checkPriceDetailTextView, checkPriceDetailToggleButton, closePriceDetailImageView,
          divider, downGuideline, guideline, kPriceTextView, mainChart, priceDetailConstraintLayout,
          priceTextView, priceTitleTextView, rootPriceDetailConstraintLayout,
          splitPeriod0RadioButton, splitPeriod1RadioButton, splitPeriod2RadioButton,
          splitPeriod3RadioButton, splitPeriodConstraintLayout, splitPeriodRadioGroup,
          splitPriceTextView, splitPriceVolumeChart, teachingViewStub, timeTextView,
          unEnableMaskConstraintLayout, upGuideline, volumeChart, volumeLegendLinearLayout,
          volumeLegendTextView, volumeLegendTitleTextView, volumeTextView, volumeTitleTextView);
    }
    // getResourceName maps the int id back to its full name in package:type/entry form. For
    // example, R.id.divider yields a name ending in :id/divider, so the message names the layout
    // view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull contract of bind and both inflate overloads: callers get
    // either a binding with every view present or an exception, never null. Only the first missing
    // view is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
