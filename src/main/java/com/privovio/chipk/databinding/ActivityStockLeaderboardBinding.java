/*
 * Gives typed, non-null references to the five views of the activity_stock_leaderboard layout,
 * among them a TabLayout and a ViewPager2, under a ConstraintLayout root. inflate builds the tree
 * and passes its root to bind. bind checks each id in order, throws on the first one absent, and
 * otherwise builds the binding through the private constructor.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.privovio.chipk.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityStockLeaderboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final ConstraintLayout constraintLayout30;

  @NonNull
  public final TabLayout leaderboardTabLayout;

  /**
   * The binding only finds this pager; it sets no adapter and does not connect it to
   * leaderboardTabLayout.
   */
  @NonNull
  public final ViewPager2 leaderboardViewPager2;

  @NonNull
  public final TextView textView197;

  private ActivityStockLeaderboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backImageView, @NonNull ConstraintLayout constraintLayout30,
      @NonNull TabLayout leaderboardTabLayout, @NonNull ViewPager2 leaderboardViewPager2,
      @NonNull TextView textView197) {
    this.rootView = rootView;
    this.backImageView = backImageView;
    this.constraintLayout30 = constraintLayout30;
    this.leaderboardTabLayout = leaderboardTabLayout;
    this.leaderboardViewPager2 = leaderboardViewPager2;
    this.textView197 = textView197;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStockLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStockLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the view returned is the layout's root, which bind must search
    // and cast; a true value would return parent instead. Attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_stock_leaderboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStockLeaderboardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.back_imageView;
      ImageView backImageView = rootView.findViewById(id);
      if (backImageView == null) {
        break missingId;
      }

      // Example: if constraintLayout30 is missing, back_imageView passes, the break leaves id set
      // to R.id.constraintLayout30, and the tab, pager and text lookups never run.
      id = R.id.constraintLayout30;
      ConstraintLayout constraintLayout30 = rootView.findViewById(id);
      if (constraintLayout30 == null) {
        break missingId;
      }

      id = R.id.leaderboard_tabLayout;
      TabLayout leaderboardTabLayout = rootView.findViewById(id);
      if (leaderboardTabLayout == null) {
        break missingId;
      }

      id = R.id.leaderboard_viewPager2;
      ViewPager2 leaderboardViewPager2 = rootView.findViewById(id);
      if (leaderboardViewPager2 == null) {
        break missingId;
      }

      id = R.id.textView197;
      TextView textView197 = rootView.findViewById(id);
      if (textView197 == null) {
        break missingId;
      }

      // Reached only when all five views exist; a root of another class throws ClassCastException
      // here.
      return new ActivityStockLeaderboardBinding((ConstraintLayout) rootView, backImageView,
          constraintLayout30, leaderboardTabLayout, leaderboardViewPager2, textView197);
    }
    // id is the first failing lookup; its full resource name goes into the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
