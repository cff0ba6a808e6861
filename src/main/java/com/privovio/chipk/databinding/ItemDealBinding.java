/*
 * Binds one deal row: five text views under a LinearLayout root. bind resolves them in a fixed
 * order inside a labelled block whose single failure exit names the absent id, and the constructor
 * only stores what was found. The binding holds views, not values, so callers write each row's
 * text into these fields.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

/**
 * Holds the views of R.layout.item_deal: one trade's time, bid, ask, price and lots.
 */
public final class ItemDealBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buyPriceTextView;

  @NonNull
  public final TextView dealPriceTextView;

  @NonNull
  public final TextView dealTimeTextView;

  @NonNull
  public final TextView dealVolumeTextView;

  @NonNull
  public final TextView sellPriceTextView;

  private ItemDealBinding(@NonNull LinearLayout rootView, @NonNull TextView buyPriceTextView, @NonNull TextView dealPriceTextView, @NonNull TextView dealTimeTextView, @NonNull TextView dealVolumeTextView, @NonNull TextView sellPriceTextView) {
    this.rootView = rootView;
    this.buyPriceTextView = buyPriceTextView;
    this.dealPriceTextView = dealPriceTextView;
    this.dealTimeTextView = dealTimeTextView;
    this.dealVolumeTextView = dealVolumeTextView;
    this.sellPriceTextView = sellPriceTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDealBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_deal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDealBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so even after several successes it still holds the id of the
    // one that failed.
    int id;
    // Order decides only which id is reported when several are absent: with deal_time_textView and
    // sell_price_textView both gone, the break happens at deal_time_textView, the third lookup,
    // and that is the name reported.
    missingId: {
      id = R.id.buy_price_textView;
      TextView buyPriceTextView = rootView.findViewById(id);
      if (buyPriceTextView == null) {
        break missingId;
      }

      id = R.id.deal_price_textView;
      TextView dealPriceTextView = rootView.findViewById(id);
      if (dealPriceTextView == null) {
        break missingId;
      }

      id = R.id.deal_time_textView;
      TextView dealTimeTextView = rootView.findViewById(id);
      if (dealTimeTextView == null) {
        break missingId;
      }

      id = R.id.deal_volume_textView;
      TextView dealVolumeTextView = rootView.findViewById(id);
      if (dealVolumeTextView == null) {
        break missingId;
      }

      id = R.id.sell_price_textView;
      TextView sellPriceTextView = rootView.findViewById(id);
      if (sellPriceTextView == null) {
        break missingId;
      }

      // All five were found; the root cast throws ClassCastException if the view is not a
      // LinearLayout.
      return new ItemDealBinding((LinearLayout) rootView, buyPriceTextView, dealPriceTextView, dealTimeTextView, dealVolumeTextView, sellPriceTextView);
    }
    // Only reached by break, so id is one of the five R.id values whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
