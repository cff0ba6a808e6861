/*
 * Holds direct references to the views of the item_leaderboard layout, a row made of an image, a
 * plain view, four guidelines and six text views. The inflate overloads create the layout and hand
 * its root to bind. bind checks each id in turn and constructs the binding only after all twelve
 * children are found. It may also be given a root inflated elsewhere, and every field is final, so
 * one instance belongs to exactly one view tree.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

public final class ItemLeaderboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chartImageView;

  /**
   * Typed as plain View, so any view class carrying this id in the layout satisfies the lookup;
   * the other fields need their exact class or a subclass.
   */
  @NonNull
  public final View flashView;

  @NonNull
  public final Guideline guideline70;

  @NonNull
  public final Guideline guideline71;

  @NonNull
  public final Guideline guideline72;

  @NonNull
  public final Guideline guideline73;

  @NonNull
  public final TextView priceChangedPercentageTextView;

  @NonNull
  public final TextView priceChangedTextView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView rankTextView;

  @NonNull
  public final TextView stockIdTextView;

  @NonNull
  public final TextView stockNameTextView;

  private ItemLeaderboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView chartImageView, @NonNull View flashView,
      @NonNull Guideline guideline70, @NonNull Guideline guideline71,
      @NonNull Guideline guideline72, @NonNull Guideline guideline73,
      @NonNull TextView priceChangedPercentageTextView, @NonNull TextView priceChangedTextView,
      @NonNull TextView priceTextView, @NonNull TextView rankTextView,
      @NonNull TextView stockIdTextView, @NonNull TextView stockNameTextView) {
    this.rootView = rootView;
    this.chartImageView = chartImageView;
    this.flashView = flashView;
    this.guideline70 = guideline70;
    this.guideline71 = guideline71;
    this.guideline72 = guideline72;
    this.guideline73 = guideline73;
    this.priceChangedPercentageTextView = priceChangedPercentageTextView;
    this.priceChangedTextView = priceChangedTextView;
    this.priceTextView = priceTextView;
    this.rankTextView = rankTextView;
    this.stockIdTextView = stockIdTextView;
    this.stockNameTextView = stockNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the returned root has no container LayoutParams
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it never attaches; parent only supplies LayoutParams. Attaching
    // is done with addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_leaderboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLeaderboardBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id kept for the error message.
    int id;
    // Each lookup first stores its id, so a break leaves id naming the view that was missing;
    // lookups stop at the first failure, so a missing chartImageView hides any later gaps.
    missingId: {
      id = R.id.chartImageView;
      // findViewById is generic, so assigning its result to a typed local casts it; a view with
      // this id of another type throws ClassCastException rather than breaking out.
      ImageView chartImageView = rootView.findViewById(id);
      if (chartImageView == null) {
        break missingId;
      }

      id = R.id.flashView;
      View flashView = rootView.findViewById(id);
      if (flashView == null) {
        break missingId;
      }

      id = R.id.guideline70;
      Guideline guideline70 = rootView.findViewById(id);
      if (guideline70 == null) {
        break missingId;
      }

      id = R.id.guideline71;
      Guideline guideline71 = rootView.findViewById(id);
      if (guideline71 == null) {
        break missingId;
      }

      id = R.id.guideline72;
      Guideline guideline72 = rootView.findViewById(id);
      if (guideline72 == null) {
        break missingId;
      }

      id = R.id.guideline73;
      Guideline guideline73 = rootView.findViewById(id);
      if (guideline73 == null) {
        break missingId;
      }

      id = R.id.priceChangedPercentageTextView;
      TextView priceChangedPercentageTextView = rootView.findViewById(id);
      if (priceChangedPercentageTextView == null) {
        break missingId;
      }

      id = R.id.priceChangedTextView;
      TextView priceChangedTextView = rootView.findViewById(id);
      if (priceChangedTextView == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = rootView.findViewById(id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.rankTextView;
      TextView rankTextView = rootView.findViewById(id);
      if (rankTextView == null) {
        break missingId;
      }

      id = R.id.stockIdTextView;
      TextView stockIdTextView = rootView.findViewById(id);
      if (stockIdTextView == null) {
        break missingId;
      }

      id = R.id.stockNameTextView;
      TextView stockNameTextView = rootView.findViewById(id);
      if (stockNameTextView == null) {
        break missingId;
      }

      // Unlike the lookups, the root is only cast here, after all children are found; a root that
      // is not a ConstraintLayout throws ClassCastException at this point.
      return new ItemLeaderboardBinding((ConstraintLayout) rootView, chartImageView, flashView,
          guideline70, guideline71, guideline72, guideline73, priceChangedPercentageTextView,
          priceChangedTextView, priceTextView, rankTextView, stockIdTextView, stockNameTextView);
    }
    // Turns the numeric id into its package:type/entry name, e.g.
    // com.privovio.chipk:id/rankTextView when rankTextView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
