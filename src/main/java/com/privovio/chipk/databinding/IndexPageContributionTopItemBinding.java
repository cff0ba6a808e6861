/*
 * Gives typed access to the index_page_contribution_top_item layout. inflate builds the view tree
 * and passes its root to bind, which finds five required children by ID and wraps them, with the
 * ConstraintLayout root, in a holder whose fields never change. Binding fails with a
 * NullPointerException that names the first ID it cannot find.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

public final class IndexPageContributionTopItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contributionTextView;

  @NonNull
  public final View flashView;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final TextView stockIdTextView;

  @NonNull
  public final AppCompatTextView stockNameTextView;

  /**
   * Private; bind is its only caller, so every field it sets is a view already found under the
   * root.
   */
  private IndexPageContributionTopItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contributionTextView, @NonNull View flashView,
      @NonNull Guideline guideline1, @NonNull TextView stockIdTextView,
      @NonNull AppCompatTextView stockNameTextView) {
    this.rootView = rootView;
    this.contributionTextView = contributionTextView;
    this.flashView = flashView;
    this.guideline1 = guideline1;
    this.stockIdTextView = stockIdTextView;
    this.stockNameTextView = stockNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndexPageContributionTopItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndexPageContributionTopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation; attaching comes afterwards and
    // only on request, so a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.index_page_contribution_top_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndexPageContributionTopItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order written, and a break leaves id at the failed ID, so
    // contribution_textView is reported before any later missing view.
    missingId: {
      id = R.id.contribution_textView;
      TextView contributionTextView = rootView.findViewById(id);
      if (contributionTextView == null) {
        break missingId;
      }

      id = R.id.flashView;
      View flashView = rootView.findViewById(id);
      if (flashView == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = rootView.findViewById(id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.stock_id_textView;
      TextView stockIdTextView = rootView.findViewById(id);
      if (stockIdTextView == null) {
        break missingId;
      }

      id = R.id.stock_name_textView;
      AppCompatTextView stockNameTextView = rootView.findViewById(id);
      if (stockNameTextView == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; otherwise a
      // ClassCastException is thrown instead of the missing-view error.
      return new IndexPageContributionTopItemBinding((ConstraintLayout) rootView, contributionTextView,
          flashView, guideline1, stockIdTextView, stockNameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
