/*
 * Binds the fragment_basic_information layout: a list plus an included empty-data section, which
 * is wrapped in its own IncludeEmptyDataBinding. inflate builds the tree and delegates to bind,
 * which finds both ids in order and throws with the resource name of the first one absent.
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

public final class FragmentBasicInformationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView basicInformationRecyclerView;

  /**
   * This field is a nested binding rather than a view; bind finds the include's root by id and
   * passes it to IncludeEmptyDataBinding.bind.
   */
  @NonNull
  public final IncludeEmptyDataBinding emptyDataInclude;

  private FragmentBasicInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView basicInformationRecyclerView,
      @NonNull IncludeEmptyDataBinding emptyDataInclude) {
    this.rootView = rootView;
    this.basicInformationRecyclerView = basicInformationRecyclerView;
    this.emptyDataInclude = emptyDataInclude;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBasicInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBasicInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it returns the layout root; a non-null parent only supplies
    // LayoutParams, and attaching happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_basic_information, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBasicInformationBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.basic_information_recyclerView;
      RecyclerView basicInformationRecyclerView = rootView.findViewById(id);
      if (basicInformationRecyclerView == null) {
        break missingId;
      }

      id = R.id.empty_data_include;
      View emptyDataInclude = rootView.findViewById(id);
      if (emptyDataInclude == null) {
        break missingId;
      }
      // This runs only after the null check, so the nested bind never receives null; anything it
      // throws passes out of this method unchanged.
      IncludeEmptyDataBinding binding_emptyDataInclude = IncludeEmptyDataBinding.bind(emptyDataInclude);

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentBasicInformationBinding((ConstraintLayout) rootView,
          basicInformationRecyclerView, binding_emptyDataInclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
