/*
 * Binds the item_schedule_detail layout. inflate creates the tree, bind resolves the timeline
 * views, the two text views and three guidelines by ID, and the private constructor stores them in
 * final fields. Lookups run in declaration order, and the first missing ID ends binding with an
 * exception naming it. A completed binding therefore always holds all eight views plus the root.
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

public final class ItemScheduleDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomTimelineView;

  @NonNull
  public final ImageView circleTimelineImageView;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final TextView eventTextView;

  /**
   * The guidelines are required like any other view, so removing or renaming one in the layout
   * makes bind throw rather than leave a null field.
   */
  @NonNull
  public final Guideline guideline78;

  @NonNull
  public final Guideline guideline79;

  @NonNull
  public final Guideline guideline80;

  @NonNull
  public final View topTimelineView;

  private ItemScheduleDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomTimelineView, @NonNull ImageView circleTimelineImageView,
      @NonNull TextView durationTextView, @NonNull TextView eventTextView,
      @NonNull Guideline guideline78, @NonNull Guideline guideline79, @NonNull Guideline guideline80,
      @NonNull View topTimelineView) {
    this.rootView = rootView;
    this.bottomTimelineView = bottomTimelineView;
    this.circleTimelineImageView = circleTimelineImageView;
    this.durationTextView = durationTextView;
    this.eventTextView = eventTextView;
    this.guideline78 = guideline78;
    this.guideline79 = guideline79;
    this.guideline80 = guideline80;
    this.topTimelineView = topTimelineView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached root with no parent-derived layout params; the caller must attach it.
   */
  @NonNull
  public static ItemScheduleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens through addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_schedule_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each check sets id first, so the break carries the failing ID out of the block. For example, a
   * layout without guideline79 passes the first five lookups, leaves id at R.id.guideline79, and
   * the thrown message names that resource even if topTimelineView is also missing.
   */
  @NonNull
  public static ItemScheduleDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomTimelineView;
      View bottomTimelineView = rootView.findViewById(id);
      if (bottomTimelineView == null) {
        break missingId;
      }

      id = R.id.circleTimelineImageView;
      ImageView circleTimelineImageView = rootView.findViewById(id);
      if (circleTimelineImageView == null) {
        break missingId;
      }

      id = R.id.durationTextView;
      TextView durationTextView = rootView.findViewById(id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.eventTextView;
      TextView eventTextView = rootView.findViewById(id);
      if (eventTextView == null) {
        break missingId;
      }

      id = R.id.guideline78;
      Guideline guideline78 = rootView.findViewById(id);
      if (guideline78 == null) {
        break missingId;
      }

      id = R.id.guideline79;
      Guideline guideline79 = rootView.findViewById(id);
      if (guideline79 == null) {
        break missingId;
      }

      id = R.id.guideline80;
      Guideline guideline80 = rootView.findViewById(id);
      if (guideline80 == null) {
        break missingId;
      }

      id = R.id.topTimelineView;
      View topTimelineView = rootView.findViewById(id);
      if (topTimelineView == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ItemScheduleDetailBinding((ConstraintLayout) rootView, bottomTimelineView,
          circleTimelineImageView, durationTextView, eventTextView, guideline78, guideline79,
          guideline80, topTimelineView);
    }
    // getResourceName converts the stored numeric ID into a readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
