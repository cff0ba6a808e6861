/*
 * Holds typed references to the views of the item_stock_event layout: stock id and name, price and
 * change percentage, a chart image, two RecyclerViews, a LottieAnimationView, several nested
 * ConstraintLayouts and plain views. Both inflate overloads inflate the layout and pass its root
 * to bind, which finds each child by id beneath that root. bind builds the immutable binding only
 * when every lookup succeeds; otherwise it throws NullPointerException naming the first absent id.
 * getRoot returns the root cast to ConstraintLayout.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.privovio.chipk.R;

/**
 * The ConstraintLayout fields constraintLayout19, lockerConstraintLayout and priceConstraintLayout
 * are children found by id. They are distinct from the private rootView, which is reachable only
 * through getRoot.
 */
public final class ItemStockEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chartImageView;

  /**
   * Both RecyclerView fields are bound exactly as found; nothing in this class sets an adapter or
   * layout manager on them.
   */
  @NonNull
  public final RecyclerView chipConditionRecyclerView;

  @NonNull
  public final View clickView;

  @NonNull
  public final ConstraintLayout constraintLayout19;

  @NonNull
  public final View flashView;

  @NonNull
  public final ImageView imageView28;

  @NonNull
  public final LottieAnimationView lockLottieAnimationView;

  @NonNull
  public final ConstraintLayout lockerConstraintLayout;

  @NonNull
  public final TextView priceChangePercentageTextView;

  @NonNull
  public final ConstraintLayout priceConstraintLayout;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final RecyclerView realtimeConditionRecyclerView;

  @NonNull
  public final TextView stockIdTextView;

  @NonNull
  public final TextView stockNameTextView;

  @NonNull
  public final View view19;

  @NonNull
  public final View view22;

  /**
   * Stores its arguments unchanged, and their order must match the argument list in bind. The View
   * and ConstraintLayout parameters accept each other's arguments, so a swap compiles and silently
   * mismatches fields.
   */
  private ItemStockEventBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView chartImageView,
      @NonNull RecyclerView chipConditionRecyclerView, @NonNull View clickView,
      @NonNull ConstraintLayout constraintLayout19, @NonNull View flashView,
      @NonNull ImageView imageView28, @NonNull LottieAnimationView lockLottieAnimationView,
      @NonNull ConstraintLayout lockerConstraintLayout,
      @NonNull TextView priceChangePercentageTextView,
      @NonNull ConstraintLayout priceConstraintLayout, @NonNull TextView priceTextView,
      @NonNull RecyclerView realtimeConditionRecyclerView, @NonNull TextView stockIdTextView,
      @NonNull TextView stockNameTextView, @NonNull View view19, @NonNull View view22) {
    this.rootView = rootView;
    this.chartImageView = chartImageView;
    this.chipConditionRecyclerView = chipConditionRecyclerView;
    this.clickView = clickView;
    this.constraintLayout19 = constraintLayout19;
    this.flashView = flashView;
    this.imageView28 = imageView28;
    this.lockLottieAnimationView = lockLottieAnimationView;
    this.lockerConstraintLayout = lockerConstraintLayout;
    this.priceChangePercentageTextView = priceChangePercentageTextView;
    this.priceConstraintLayout = priceConstraintLayout;
    this.priceTextView = priceTextView;
    this.realtimeConditionRecyclerView = realtimeConditionRecyclerView;
    this.stockIdTextView = stockIdTextView;
    this.stockNameTextView = stockNameTextView;
    this.view19 = view19;
    this.view22 = view22;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is created without a parent and left
   * unattached.
   */
  @NonNull
  public static ItemStockEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, so the returned view is the layout's root, which
   * bind needs; with attach set, the inflater would return parent instead. addView then attaches
   * the root when requested, which requires a non-null parent.
   */
  @NonNull
  public static ItemStockEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_stock_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStockEventBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // Every lookup between here and the return must succeed, and the first null breaks out with id
    // still naming that view. For example, with clickView absent, flashView and every later id are
    // never searched.
    missingId: {
      id = R.id.chartImageView;
      ImageView chartImageView = rootView.findViewById(id);
      if (chartImageView == null) {
        break missingId;
      }

      id = R.id.chipConditionRecyclerView;
      RecyclerView chipConditionRecyclerView = rootView.findViewById(id);
      if (chipConditionRecyclerView == null) {
        break missingId;
      }

      id = R.id.clickView;
      View clickView = rootView.findViewById(id);
      if (clickView == null) {
        break missingId;
      }

      id = R.id.constraintLayout19;
      ConstraintLayout constraintLayout19 = rootView.findViewById(id);
      if (constraintLayout19 == null) {
        break missingId;
      }

      id = R.id.flashView;
      View flashView = rootView.findViewById(id);
      if (flashView == null) {
        break missingId;
      }

      id = R.id.imageView28;
      ImageView imageView28 = rootView.findViewById(id);
      if (imageView28 == null) {
        break missingId;
      }

      id = R.id.lockLottieAnimationView;
      LottieAnimationView lockLottieAnimationView = rootView.findViewById(id);
      if (lockLottieAnimationView == null) {
        break missingId;
      }

      id = R.id.lockerConstraintLayout;
      ConstraintLayout lockerConstraintLayout = rootView.findViewById(id);
      if (lockerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.price_change_percentage_textView;
      TextView priceChangePercentageTextView = rootView.findViewById(id);
      if (priceChangePercentageTextView == null) {
        break missingId;
      }

      id = R.id.price_constraintLayout;
      ConstraintLayout priceConstraintLayout = rootView.findViewById(id);
      if (priceConstraintLayout == null) {
        break missingId;
      }

      id = R.id.price_textView;
      TextView priceTextView = rootView.findViewById(id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.realtimeConditionRecyclerView;
      RecyclerView realtimeConditionRecyclerView = rootView.findViewById(id);
      if (realtimeConditionRecyclerView == null) {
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

      id = R.id.view19;
      View view19 = rootView.findViewById(id);
      if (view19 == null) {
        break missingId;
      }

      id = R.id.view22;
      View view22 = rootView.findViewById(id);
      if (view22 == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all lookups, so a root of another type raises
      // ClassCastException here.
      return new ItemStockEventBinding((ConstraintLayout) rootView, chartImageView,
          chipConditionRecyclerView, clickView, constraintLayout19, flashView, imageView28,
          lockLottieAnimationView, lockerConstraintLayout, priceChangePercentageTextView,
          priceConstraintLayout, priceTextView, realtimeConditionRecyclerView, stockIdTextView,
          stockNameTextView, view19, view22);
    }
    // Converts the int id to its resource name for the message; for example, an absent view22
    // yields a message ending in id/view22.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
