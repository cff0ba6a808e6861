/*
 * Binds the activity_blacklist layout's four views and its ConstraintLayout root to final fields;
 * inflate builds the tree and hands its root to bind, which stores the views only if all four ids
 * are found and otherwise throws a NullPointerException naming the first missing one.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

public final class ActivityBlacklistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backImageView;

  /**
   * Stored as found; bind sets nothing on the list itself.
   */
  @NonNull
  public final RecyclerView blacklistRecyclerView;

  @NonNull
  public final ConstraintLayout constraintLayout27;

  @NonNull
  public final TextView textView191;

  /**
   * Called only by bind, after every lookup returned a view.
   */
  private ActivityBlacklistBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backImageView, @NonNull RecyclerView blacklistRecyclerView,
      @NonNull ConstraintLayout constraintLayout27, @NonNull TextView textView191) {
    this.rootView = rootView;
    this.backImageView = backImageView;
    this.blacklistRecyclerView = blacklistRecyclerView;
    this.constraintLayout27 = constraintLayout27;
    this.textView191 = textView191;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlacklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation is done with attachment off; the root is added to the parent afterwards when
   * attachToParent is true, and a null parent in that case throws NullPointerException at addView.
   */
  @NonNull
  public static ActivityBlacklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_blacklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlacklistBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id.
    int id;
    // Each null result breaks here with id naming that view, and lookups run in the order below,
    // so backImageView is reported before the others.
    missingId: {
      id = R.id.backImageView;
      ImageView backImageView = rootView.findViewById(id);
      if (backImageView == null) {
        break missingId;
      }

      id = R.id.blacklistRecyclerView;
      RecyclerView blacklistRecyclerView = rootView.findViewById(id);
      if (blacklistRecyclerView == null) {
        break missingId;
      }

      id = R.id.constraintLayout27;
      ConstraintLayout constraintLayout27 = rootView.findViewById(id);
      if (constraintLayout27 == null) {
        break missingId;
      }

      id = R.id.textView191;
      TextView textView191 = rootView.findViewById(id);
      if (textView191 == null) {
        break missingId;
      }

      // A root other than a ConstraintLayout fails this cast with ClassCastException.
      return new ActivityBlacklistBinding((ConstraintLayout) rootView, backImageView,
          blacklistRecyclerView, constraintLayout27, textView191);
    }
    // Turns the failed id into package:id/entry, for example ending in :id/textView191.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
