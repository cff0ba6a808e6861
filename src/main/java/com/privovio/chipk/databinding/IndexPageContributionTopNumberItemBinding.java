/*
 * Binds the index_page_contribution_top_number_item layout, whose only required child is a rank
 * number text view, to a holder that exposes that view and the ConstraintLayout root. Both inflate
 * methods inflate the layout and pass its root to bind.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

public final class IndexPageContributionTopNumberItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView rankNumberTextView;

  private IndexPageContributionTopNumberItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView rankNumberTextView) {
    this.rootView = rootView;
    this.rankNumberTextView = rankNumberTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndexPageContributionTopNumberItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndexPageContributionTopNumberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached from parent even when attaching, so bind always gets this layout's root
    // rather than the parent that an attached inflate would return.
    View root = inflater.inflate(R.layout.index_page_contribution_top_number_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndexPageContributionTopNumberItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, reaching the code after this block always means rank_number_textView
    // was absent, and its resource name becomes the exception message.
    missingId: {
      id = R.id.rank_number_textView;
      TextView rankNumberTextView = rootView.findViewById(id);
      if (rankNumberTextView == null) {
        break missingId;
      }

      return new IndexPageContributionTopNumberItemBinding((ConstraintLayout) rootView,
          rankNumberTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
