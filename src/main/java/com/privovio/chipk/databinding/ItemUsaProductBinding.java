package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

/**
 * A view binding used to inflate all views in the layout
 * {@link R.layout.item_usa_product}.
 */
public final class ItemUsaProductBinding implements ViewBinding {
  /**
   * The root view of this binding.
   *
   * @return The root view.
   */
  @NonNull
  @Override
  public ConstraintLayout getRoot() { return rootView; }

  /**
   * Holds the inflated root; all public fields are its descendants found once in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view with an ID of close_price_textView
   */
  @NonNull
  public final TextView closePriceTextView;

  /**
   * The view with an ID of country_flag_imageView
   */
  @NonNull
  public final ImageView countryFlagImageView;

  /**
   * The view with an ID of flash_view
   */
  @NonNull
  public final View flashView;

  /**
   * The view with an ID of guideline157
   */
  @NonNull
  public final Guideline guideline157;

  /**
   * The view with an ID of guideline158
   */
  @NonNull
  public final Guideline guideline158;

  /**
   * The view with an ID of price_changed_percent_textView
   */
  @NonNull
  public final TextView priceChangedPercentTextView;

  /**
   * The view with an ID of price_changed_textView
   */
  @NonNull
  public final TextView priceChangedTextView;

  /**
   * The view with an ID of product_name_textView
   */
  @NonNull
  public final TextView productNameTextView;

  private ItemUsaProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView closePriceTextView, @NonNull ImageView countryFlagImageView,
      @NonNull View flashView, @NonNull Guideline guideline157, @NonNull Guideline guideline158,
      @NonNull TextView priceChangedPercentTextView, @NonNull TextView priceChangedTextView,
      @NonNull TextView productNameTextView) {
    this.rootView = rootView;
    this.closePriceTextView = closePriceTextView;
    this.countryFlagImageView = countryFlagImageView;
    this.flashView = flashView;
    this.guideline157 = guideline157;
    this.guideline158 = guideline158;
    this.priceChangedPercentTextView = priceChangedPercentTextView;
    this.priceChangedTextView = priceChangedTextView;
    this.productNameTextView = productNameTextView;
  }

  /**
   * Inflates a new instance of this binding's layout to create its view hierarchy.
   *
   * @param inflater A LayoutInflater to be used.
   * @return A new instance of this binding corresponding to {@link R.layout.item_usa_product}.
   */
  @NonNull

  public static ItemUsaProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of this binding's layout to create its view hierarchy.
   *
   * @param inflater A LayoutInflater to be used.
   * @param parent The parent view of the inflated layout hierarchy.
   * @param attachToParent Controls whether the inflated layout is immediately attached to the given
   *  parent view.
   * @return A new instance of this binding corresponding to {@link R.layout.item_usa_product}.
   */
  @NonNull
  @SuppressWarnings("SuspiciousConflictingGetters")
  public static ItemUsaProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the parent only provides layout params and addView below
    // attaches when asked.
    View view = inflater.inflate(R.layout.item_usa_product, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, otherwise a NullPointerException is
      // thrown here.
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Binds the provided view hierarchy to this binding.
   *
   * @param rootView The root view of the hierarchy to bind to.
   * @return A new instance of this binding corresponding to the root
   *  view.
   */
  @NonNull
  @SuppressWarnings("SuspiciousConflictingGetters")
  public static ItemUsaProductBinding bind(@NonNull View rootView) {
    // Each lookup records the ID of the first missing view, which is reported below.
    int id;
    // Each lookup stores its ID and leaves the block on the first null, so the exception names
    // only the earliest missing view in field order.
    missingId: {
      TextView closePriceTextView = rootView.findViewById(R.id.close_price_textView);
      if (closePriceTextView == null) {
        id = R.id.close_price_textView;
        break missingId;
      }

      ImageView countryFlagImageView = rootView.findViewById(R.id.country_flag_imageView);
      if (countryFlagImageView == null) {
        id = R.id.country_flag_imageView;
        break missingId;
      }

      View flashView = rootView.findViewById(R.id.flash_view);
      if (flashView == null) {
        id = R.id.flash_view;
        break missingId;
      }

      Guideline guideline157 = rootView.findViewById(R.id.guideline157);
      if (guideline157 == null) {
        id = R.id.guideline157;
        break missingId;
      }

      Guideline guideline158 = rootView.findViewById(R.id.guideline158);
      if (guideline158 == null) {
        id = R.id.guideline158;
        break missingId;
      }

      TextView priceChangedPercentTextView = rootView.findViewById(R.id.price_changed_percent_textView);
      if (priceChangedPercentTextView == null) {
        id = R.id.price_changed_percent_textView;
        break missingId;
      }

      TextView priceChangedTextView = rootView.findViewById(R.id.price_changed_textView);
      if (priceChangedTextView == null) {
        id = R.id.price_changed_textView;
        break missingId;
      }

      TextView productNameTextView = rootView.findViewById(R.id.product_name_textView);
      if (productNameTextView == null) {
        id = R.id.product_name_textView;
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException after
      // all lookups succeed.
      return new ItemUsaProductBinding((ConstraintLayout) rootView, closePriceTextView,
          countryFlagImageView, flashView, guideline157, guideline158, priceChangedPercentTextView,
          priceChangedTextView, productNameTextView);
    }
    // getResourceName gives the full resource name of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
