/*
 * Binds the views of the in-app billing layout to typed fields: its plan buttons, status texts,
 * images and an included loading view. Both inflate overloads end in bind, which looks up every
 * view by id and passes them all in one call to the private constructor. The loading field is a
 * nested binding rather than a view, so its views are reached through it.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

/**
 * Binding for R.layout.activity_in_app_billing, the upgrade page of BaseInAppBillingActivity.
 */
public final class ActivityInAppBillingBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final TextView authStatusTextView;
  @NonNull public final ImageView backImageView;
  @NonNull public final TextView expireTimeTextView;
  @NonNull public final Button halfYearButton;
  @NonNull public final ImageView imageViewBuyProductInfoBackground;
  /**
   * Built by IncludeLoadingBinding.bind from the view found under R.id.loading, the root of the
   * included layout.
   */
  @NonNull public final IncludeLoadingBinding loading;
  @NonNull public final Button officialSiteButton;
  @NonNull public final Button oneMonthButton;
  @NonNull public final Button oneYearButton;
  @NonNull public final LinearLayout plansLayout;
  @NonNull public final ImageView playStoreInfoImageView;
  @NonNull public final TextView restorePurchaseTextView;
  @NonNull public final TextView stockFeatureTextView;

  /**
   * Many parameters share a type (four Buttons, four TextViews and three ImageViews). A swapped
   * argument in bind therefore compiles but binds the wrong view, so bind's order has to stay in
   * step with this list.
   */
  private ActivityInAppBillingBinding(@NonNull FrameLayout rootView, @NonNull TextView authStatusTextView,
      @NonNull ImageView backImageView, @NonNull TextView expireTimeTextView, @NonNull Button halfYearButton,
      @NonNull ImageView imageViewBuyProductInfoBackground, @NonNull IncludeLoadingBinding loading,
      @NonNull Button officialSiteButton, @NonNull Button oneMonthButton, @NonNull Button oneYearButton,
      @NonNull LinearLayout plansLayout, @NonNull ImageView playStoreInfoImageView,
      @NonNull TextView restorePurchaseTextView, @NonNull TextView stockFeatureTextView) {
    this.rootView = rootView;
    this.authStatusTextView = authStatusTextView;
    this.backImageView = backImageView;
    this.expireTimeTextView = expireTimeTextView;
    this.halfYearButton = halfYearButton;
    this.imageViewBuyProductInfoBackground = imageViewBuyProductInfoBackground;
    this.loading = loading;
    this.officialSiteButton = officialSiteButton;
    this.oneMonthButton = oneMonthButton;
    this.oneYearButton = oneYearButton;
    this.plansLayout = plansLayout;
    this.playStoreInfoImageView = playStoreInfoImageView;
    this.restorePurchaseTextView = restorePurchaseTextView;
    this.stockFeatureTextView = stockFeatureTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInAppBillingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInAppBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, before bind.
    View root = inflater.inflate(R.layout.activity_in_app_billing, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInAppBillingBinding bind(@NonNull View rootView) {
    // The arguments follow the constructor's order, which is alphabetical by field name, from
    // auth_status first to stock_feature last. A new view goes into its alphabetical slot in both
    // places. The cast requires a FrameLayout root.
    return new ActivityInAppBillingBinding((FrameLayout) rootView,
        rootView.findViewById(R.id.auth_status_textView),
        rootView.findViewById(R.id.back_imageView),
        rootView.findViewById(R.id.expire_time_textView),
        rootView.findViewById(R.id.half_year_button),
        rootView.findViewById(R.id.imageView_buy_product_info_background),
        IncludeLoadingBinding.bind(rootView.findViewById(R.id.loading)),
        rootView.findViewById(R.id.official_site_button),
        rootView.findViewById(R.id.one_month_button),
        rootView.findViewById(R.id.one_year_button),
        rootView.findViewById(R.id.plans_layout),
        rootView.findViewById(R.id.play_store_info_imageView),
        rootView.findViewById(R.id.restore_purchase_textView),
        rootView.findViewById(R.id.stock_feature_textView));
  }
}
