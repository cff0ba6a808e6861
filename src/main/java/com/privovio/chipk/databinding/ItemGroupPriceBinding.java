/*
 * Binds one price-level row: three Guidelines and four text views under a ConstraintLayout root.
 * bind finds all seven by id inside one labelled block with a single failure exit, and the
 * constructor only stores them. A Guideline draws nothing and serves as an anchor for constraints.
 * Exposing the three lets callers move those anchors at run time, and so resize or shift whatever
 * the layout attaches to them.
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

/**
 * Holds the views of R.layout.item_group_price: one traded price's label, volume and its bid, neutral and ask bar.
 */
public final class ItemGroupPriceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An anchor, not a visible view; moving it, e.g. with setGuidelinePercent(0.4f) to place it at
   * 40% of the parent, shifts every view the layout constrains to it.
   */
  @NonNull
  public final Guideline groupPriceBidQtyPercentageGuideline;

  @NonNull
  public final Guideline groupPriceNeutralPercentageGuideline;

  @NonNull
  public final TextView groupPricePrice;

  @NonNull
  public final TextView groupPriceState;

  @NonNull
  public final Guideline groupPriceTotalQtyPercentageGuideline;

  @NonNull
  public final TextView groupPriceVolume;

  @NonNull
  public final TextView groupPriceVolumePercentage;

  private ItemGroupPriceBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline groupPriceBidQtyPercentageGuideline, @NonNull Guideline groupPriceNeutralPercentageGuideline, @NonNull TextView groupPricePrice, @NonNull TextView groupPriceState, @NonNull Guideline groupPriceTotalQtyPercentageGuideline, @NonNull TextView groupPriceVolume, @NonNull TextView groupPriceVolumePercentage) {
    this.rootView = rootView;
    this.groupPriceBidQtyPercentageGuideline = groupPriceBidQtyPercentageGuideline;
    this.groupPriceNeutralPercentageGuideline = groupPriceNeutralPercentageGuideline;
    this.groupPricePrice = groupPricePrice;
    this.groupPriceState = groupPriceState;
    this.groupPriceTotalQtyPercentageGuideline = groupPriceTotalQtyPercentageGuideline;
    this.groupPriceVolume = groupPriceVolume;
    this.groupPriceVolumePercentage = groupPriceVolumePercentage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_group_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupPriceBinding bind(@NonNull View rootView) {
    // Holds the id being tried, so the single exit after the block can name the view that was
    // absent.
    int id;
    missingId: {
      // Guidelines are found and checked like any other view, so one removed from the layout fails
      // here with its own id, before any text view is tried.
      id = R.id.group_price_bid_qty_percentage_guideline;
      Guideline groupPriceBidQtyPercentageGuideline = rootView.findViewById(id);
      if (groupPriceBidQtyPercentageGuideline == null) {
        break missingId;
      }

      id = R.id.group_price_neutral_percentage_guideline;
      Guideline groupPriceNeutralPercentageGuideline = rootView.findViewById(id);
      if (groupPriceNeutralPercentageGuideline == null) {
        break missingId;
      }

      id = R.id.group_price_price;
      TextView groupPricePrice = rootView.findViewById(id);
      if (groupPricePrice == null) {
        break missingId;
      }

      id = R.id.group_price_state;
      TextView groupPriceState = rootView.findViewById(id);
      if (groupPriceState == null) {
        break missingId;
      }

      id = R.id.group_price_total_qty_percentage_guideline;
      Guideline groupPriceTotalQtyPercentageGuideline = rootView.findViewById(id);
      if (groupPriceTotalQtyPercentageGuideline == null) {
        break missingId;
      }

      id = R.id.group_price_volume;
      TextView groupPriceVolume = rootView.findViewById(id);
      if (groupPriceVolume == null) {
        break missingId;
      }

      id = R.id.group_price_volume_percentage;
      TextView groupPriceVolumePercentage = rootView.findViewById(id);
      if (groupPriceVolumePercentage == null) {
        break missingId;
      }

      // All seven were found, and the cast throws ClassCastException if the root is not a
      // ConstraintLayout. Arguments follow the constructor's order, where two Guidelines and two
      // TextViews sit side by side, so a swap of same-typed neighbours would still compile.
      return new ItemGroupPriceBinding((ConstraintLayout) rootView, groupPriceBidQtyPercentageGuideline, groupPriceNeutralPercentageGuideline, groupPricePrice, groupPriceState, groupPriceTotalQtyPercentageGuideline, groupPriceVolume, groupPriceVolumePercentage);
    }
    // Reached only by break; e.g. if group_price_state alone is absent, the first three lookups
    // pass and the message names group_price_state.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
