/*
 * Exposes the product screen's RecyclerView and two hint text views under a LinearLayout root.
 * bind walks the three lookups inside a labelled block, recording each id in a shared local before
 * checking the result. A single exit after the block can then report whichever view was absent.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.privovio.chipk.R;

/**
 * Binding for fragment_usa_product (missing from the first commit, written like the generated ones).
 */
public final class FragmentUsaProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView productRecyclerView;

  @NonNull
  public final TextView tradeTimeHintTextView;

  @NonNull
  public final TextView valueDelayTextView;

  private FragmentUsaProductBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView productRecyclerView, @NonNull TextView tradeTimeHintTextView, @NonNull TextView valueDelayTextView) {
    this.rootView = rootView;
    this.productRecyclerView = productRecyclerView;
    this.tradeTimeHintTextView = tradeTimeHintTextView;
    this.valueDelayTextView = valueDelayTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUsaProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUsaProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_usa_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUsaProductBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; it is set before each findViewById so that after a break it
    // names the view that was absent.
    int id;
    // The block's last statement returns, so control leaves it only by break, and a break always
    // means a required view was null.
    missingId: {
      id = R.id.product_recyclerView;
      RecyclerView productRecyclerView = rootView.findViewById(id);
      if (productRecyclerView == null) {
        break missingId;
      }

      id = R.id.trade_time_hint_textView;
      TextView tradeTimeHintTextView = rootView.findViewById(id);
      if (tradeTimeHintTextView == null) {
        break missingId;
      }

      id = R.id.value_delay_textView;
      TextView valueDelayTextView = rootView.findViewById(id);
      if (valueDelayTextView == null) {
        break missingId;
      }

      return new FragmentUsaProductBinding((LinearLayout) rootView, productRecyclerView, tradeTimeHintTextView, valueDelayTextView);
    }
    // Turns the recorded id into its resource name; e.g. if only value_delay_textView is absent,
    // the first two lookups succeed and id is R.id.value_delay_textView here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
