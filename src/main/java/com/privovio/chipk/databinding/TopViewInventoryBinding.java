/*
 * Wraps the inventory tab's top bar: a LinearLayout root with three buttons. The inflate overloads
 * inflate it unattached, optionally add it to the parent, and pass it to bind, which looks the
 * buttons up and builds the binding in one call.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.privovio.chipk.R;

/**
 * Binding for R.layout.top_view_inventory: the main page's top bar on the inventory tab (realtime, after hours, forum).
 */
public final class TopViewInventoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button mainPageActivityButtonAfterMarket;

  @NonNull
  public final Button mainPageActivityButtonForum;

  @NonNull
  public final Button mainPageActivityButtonRealTime;

  private TopViewInventoryBinding(@NonNull LinearLayout rootView, @NonNull Button mainPageActivityButtonAfterMarket, @NonNull Button mainPageActivityButtonForum, @NonNull Button mainPageActivityButtonRealTime) {
    this.rootView = rootView;
    this.mainPageActivityButtonAfterMarket = mainPageActivityButtonAfterMarket;
    this.mainPageActivityButtonForum = mainPageActivityButtonForum;
    this.mainPageActivityButtonRealTime = mainPageActivityButtonRealTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopViewInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopViewInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation makes the returned view the layout's root, which bind casts. Attaching
    // with a null parent throws.
    View root = inflater.inflate(R.layout.top_view_inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopViewInventoryBinding bind(@NonNull View rootView) {
    // Each findViewById result goes straight to the constructor in the order after-market, forum,
    // real-time. That order must match the constructor's parameters, because all three are Buttons
    // and a swap would still compile.
    return new TopViewInventoryBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.mainPage_activity_button_afterMarket),
        rootView.findViewById(R.id.mainPage_activity_button_forum),
        rootView.findViewById(R.id.mainPage_activity_button_realTime));
  }
}
