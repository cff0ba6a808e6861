/*
 * Binds the fragment_stock_leaderboard layout, a ConstraintLayout root with three required
 * children. inflate creates the tree and may attach it to a parent. bind looks up each view by id
 * and throws an exception naming the first missing one. The private constructor keeps the found
 * views in final fields.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

public final class FragmentStockLeaderboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * [androidx.constraintlayout.widget.ConstraintLayout] 類別
   */
  @NonNull
  public final ConstraintLayout emptyListConstraintLayout;

  /**
   * [androidx.recyclerview.widget.RecyclerView] 類別
   */
  @NonNull
  public final RecyclerView leaderboardRecyclerView;

  /**
   * [TextView] 類別
   */
  @NonNull
  public final TextView textView200;

  private FragmentStockLeaderboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout emptyListConstraintLayout,
      @NonNull RecyclerView leaderboardRecyclerView, @NonNull TextView textView200) {
    this.rootView = rootView;
    this.emptyListConstraintLayout = emptyListConstraintLayout;
    this.leaderboardRecyclerView = leaderboardRecyclerView;
    this.textView200 = textView200;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStockLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStockLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for LayoutParams; attachToRoot stays false so that the layout root, not
    // parent, is returned and can be cast in bind. When attachToParent is true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.fragment_stock_leaderboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStockLeaderboardBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one breaks out with its id.
    int id;
    // Lookups run in field order. If only textView200 is missing, the first two lookups succeed
    // and id is left at R.id.textView200 for the error message.
    missingId: {
      id = R.id.emptyListConstraintLayout;
      ConstraintLayout emptyListConstraintLayout = rootView.findViewById(id);
      if (emptyListConstraintLayout == null) {
        break missingId;
      }

      id = R.id.leaderboardRecyclerView;
      RecyclerView leaderboardRecyclerView = rootView.findViewById(id);
      if (leaderboardRecyclerView == null) {
        break missingId;
      }

      id = R.id.textView200;
      TextView textView200 = rootView.findViewById(id);
      if (textView200 == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentStockLeaderboardBinding((ConstraintLayout) rootView,
          emptyListConstraintLayout, leaderboardRecyclerView, textView200);
    }
    // The block returns on success, so this line is reached only after a break. getResourceName
    // gives the id's full package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
