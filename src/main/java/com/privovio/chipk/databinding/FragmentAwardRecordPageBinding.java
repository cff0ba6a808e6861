/*
 * Binds the award record page layout: inflate builds it and bind resolves the no-items panel and
 * the list by id, throwing if either is missing. Both child fields, like the root, are fixed once
 * bind returns.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.privovio.chipk.R;

/**
 * Holds the views of R.layout.fragment_award_record_page: the received rewards and the empty notice.
 */
public final class FragmentAwardRecordPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout, distinct from the root even though both have the same type.
   */
  @NonNull
  public final ConstraintLayout noItemConstrainLayout;

  @NonNull
  public final RecyclerView prizeRecyclerView;

  private FragmentAwardRecordPageBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout noItemConstrainLayout, @NonNull RecyclerView prizeRecyclerView) {
    this.rootView = rootView;
    this.noItemConstrainLayout = noItemConstrainLayout;
    this.prizeRecyclerView = prizeRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAwardRecordPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAwardRecordPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; with attachToParent true it must be non-null, since
    // the root is added to it directly.
    View root = inflater.inflate(R.layout.fragment_award_record_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the panel first, then the list; the first one not found decides the exception
   * message.
   */
  @NonNull
  public static FragmentAwardRecordPageBinding bind(@NonNull View rootView) {
    ConstraintLayout noItemConstrainLayout = rootView.findViewById(R.id.no_item_constrainLayout);
    if (noItemConstrainLayout == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.no_item_constrainLayout)));
    }
    RecyclerView prizeRecyclerView = rootView.findViewById(R.id.prize_recyclerView);
    if (prizeRecyclerView == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.prize_recyclerView)));
    }
    // Reached only when both lookups returned non-null views.
    return new FragmentAwardRecordPageBinding((ConstraintLayout) rootView, noItemConstrainLayout, prizeRecyclerView);
  }
}
