/*
 * Binds the fragment_detail_market_performance layout to typed fields. It inflates the layout or
 * takes an existing tree, then looks up six ids in a fixed order. The first id that is absent is
 * turned into a NullPointerException carrying its resource name. When all are present, the
 * ConstraintLayout root and the six views are stored in a new binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

public final class FragmentDetailMarketPerformanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is a ConstraintLayout helper view. It is bound like any other view and must exist
   * under R.id.guideline1 for bind to succeed.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ConstraintLayout headerConstraintLayout;

  @NonNull
  public final TextView headerPriceTextView;

  @NonNull
  public final TextView headerQuoteTextView;

  /**
   * RecyclerView found under industriesRecyclerView. The binding only holds the reference.
   */
  @NonNull
  public final RecyclerView industriesRecyclerView;

  private FragmentDetailMarketPerformanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2,
      @NonNull ConstraintLayout headerConstraintLayout, @NonNull TextView headerPriceTextView,
      @NonNull TextView headerQuoteTextView, @NonNull RecyclerView industriesRecyclerView) {
    this.rootView = rootView;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.headerConstraintLayout = headerConstraintLayout;
    this.headerPriceTextView = headerPriceTextView;
    this.headerQuoteTextView = headerQuoteTextView;
    this.industriesRecyclerView = industriesRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailMarketPerformanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailMarketPerformanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that LayoutInflater returns this layout's own root, which bind needs. A
    // true attachToParent then adds that root to a parent that must not be null.
    View root = inflater.inflate(R.layout.fragment_detail_market_performance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailMarketPerformanceBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be named in the exception.
    int id;
    // Lookups run from guideline1 to industriesRecyclerView, and a break at any step skips the
    // remaining ones. For example, if guideline2 and headerPriceTextView are both absent, the
    // exception names guideline2.
    missingId: {
      // A view with this id that is not a Guideline makes the cast throw ClassCastException before
      // any null check.
      id = R.id.guideline1;
      Guideline guideline1 = (Guideline) rootView.findViewById(id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = (Guideline) rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      // headerConstraintLayout is found by searching from the root, so this lookup does not depend
      // on its own children, which are searched for separately.
      id = R.id.headerConstraintLayout;
      ConstraintLayout headerConstraintLayout = (ConstraintLayout) rootView.findViewById(id);
      if (headerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.headerPriceTextView;
      TextView headerPriceTextView = (TextView) rootView.findViewById(id);
      if (headerPriceTextView == null) {
        break missingId;
      }

      id = R.id.headerQuoteTextView;
      TextView headerQuoteTextView = (TextView) rootView.findViewById(id);
      if (headerQuoteTextView == null) {
        break missingId;
      }

      id = R.id.industriesRecyclerView;
      RecyclerView industriesRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (industriesRecyclerView == null) {
        break missingId;
      }

      // The argument order matches the private constructor. The three TextView and
      // ConstraintLayout positions would still compile if swapped, so the order must be kept by
      // hand.
      return new FragmentDetailMarketPerformanceBinding((ConstraintLayout) rootView, guideline1,
          guideline2, headerConstraintLayout, headerPriceTextView, headerQuoteTextView,
          industriesRecyclerView);
    }
    // Runs only after a break, and uses id as left by the failed lookup to name the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
