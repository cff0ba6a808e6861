/*
 * Holds direct references to the views of the item_large_trader layout so an adapter or screen can
 * set their content without searching the view tree again. Both inflate overloads build the layout
 * and pass its root to bind. bind looks up each child id in a fixed order and constructs the
 * binding only when every lookup succeeds; it can also be called on a root that was inflated
 * elsewhere. Every field is final and set once in the private constructor, so an instance stays
 * tied to the one view tree it was made from.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

public final class ItemLargeTraderBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(), which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView employeeHoldingRateTextView;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  /**
   * Not found by id: bind fills it with the root view itself, so this field and getRoot() refer to
   * the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout itemLargeTraderConstraint;

  @NonNull
  public final TextView largeTraderChangeRateTextView;

  @NonNull
  public final TextView largeTraderHoldingRateTextView;

  @NonNull
  public final TextView retailTraderHoldingRateTextView;

  private ItemLargeTraderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dateTextView,
      @NonNull TextView employeeHoldingRateTextView, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull Guideline guideline3, @NonNull Guideline guideline4,
      @NonNull ConstraintLayout itemLargeTraderConstraint,
      @NonNull TextView largeTraderChangeRateTextView,
      @NonNull TextView largeTraderHoldingRateTextView,
      @NonNull TextView retailTraderHoldingRateTextView) {
    this.rootView = rootView;
    this.dateTextView = dateTextView;
    this.employeeHoldingRateTextView = employeeHoldingRateTextView;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.itemLargeTraderConstraint = itemLargeTraderConstraint;
    this.largeTraderChangeRateTextView = largeTraderChangeRateTextView;
    this.largeTraderHoldingRateTextView = largeTraderHoldingRateTextView;
    this.retailTraderHoldingRateTextView = retailTraderHoldingRateTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLargeTraderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root is neither attached nor given LayoutParams from a
    // container; the caller adds getRoot() where it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLargeTraderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; parent only supplies LayoutParams for the root.
    // Attaching is done just below, so attachToParent true with a null parent ends in a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_large_trader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLargeTraderBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id kept for the error message.
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed; if several
    // views are absent, the first in this order is the one reported.
    missingId: {
      id = R.id.date_textView;
      TextView dateTextView = rootView.findViewById(id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.employee_holding_rate_textView;
      TextView employeeHoldingRateTextView = rootView.findViewById(id);
      if (employeeHoldingRateTextView == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = rootView.findViewById(id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = rootView.findViewById(id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = rootView.findViewById(id);
      if (guideline4 == null) {
        break missingId;
      }

      // The root is cast, not searched for; a root that is not a ConstraintLayout throws
      // ClassCastException here, before the later lookups run.
      ConstraintLayout itemLargeTraderConstraint = (ConstraintLayout) rootView;

      id = R.id.large_trader_change_rate_textView;
      TextView largeTraderChangeRateTextView = rootView.findViewById(id);
      if (largeTraderChangeRateTextView == null) {
        break missingId;
      }

      id = R.id.large_trader_holding_rate_textView;
      TextView largeTraderHoldingRateTextView = rootView.findViewById(id);
      if (largeTraderHoldingRateTextView == null) {
        break missingId;
      }

      id = R.id.retail_trader_holding_rate_textView;
      TextView retailTraderHoldingRateTextView = rootView.findViewById(id);
      if (retailTraderHoldingRateTextView == null) {
        break missingId;
      }

      return new ItemLargeTraderBinding((ConstraintLayout) rootView, dateTextView,
          employeeHoldingRateTextView, guideline1, guideline2, guideline3, guideline4,
          itemLargeTraderConstraint, largeTraderChangeRateTextView, largeTraderHoldingRateTextView,
          retailTraderHoldingRateTextView);
    }
    // getResourceName gives the package:type/entry form, so a missing date_textView is reported as
    // com.privovio.chipk:id/date_textView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
