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

import com.privovio.chipk.R;

/**
 * A view binding used to inflate all views in the layout
 * {@link R.layout.item_timeline}.
 */
public final class ItemTimelineBinding implements ViewBinding {
  /**
   * The root view of this binding.
   *
   * @return The root view.
   */
  @NonNull
  @Override
  public ConstraintLayout getRoot() { return rootView; }

  /**
   * Holds the inflated layout root; every public field below is a descendant of it, looked up once
   * in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view with an ID of light_timeline_imageView
   */
  @NonNull
  public final ImageView lightTimelineImageView;

  /**
   * The view with an ID of line_timeline_view
   */
  @NonNull
  public final View lineTimelineView;

  /**
   * The view with an ID of timeline_textView
   */
  @NonNull
  public final TextView timelineTextView;

  private ItemTimelineBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView lightTimelineImageView,
      @NonNull View lineTimelineView, @NonNull TextView timelineTextView) {
    this.rootView = rootView;
    this.lightTimelineImageView = lightTimelineImageView;
    this.lineTimelineView = lineTimelineView;
    this.timelineTextView = timelineTextView;
  }

  /**
   * Inflates a new instance of this binding's layout to create its view hierarchy.
   *
   * @param inflater A LayoutInflater to be used.
   * @return A new instance of this binding corresponding to {@link R.layout.item_timeline}.
   */
  @NonNull

  public static ItemTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of this binding's layout to create its view hierarchy.
   *
   * @param inflater A LayoutInflater to be used.
   * @param parent The parent view of the inflated layout hierarchy.
   * @param attachToParent Controls whether the inflated layout is immediately attached to the given
   *  parent view.
   * @return A new instance of this binding corresponding to {@link R.layout.item_timeline}.
   */
  @NonNull
  @SuppressWarnings("SuspiciousConflictingGetters")
  public static ItemTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout params, while the
    // attach itself is done by addView below so bind always receives the inflated root rather than
    // the parent.
    View view = inflater.inflate(R.layout.item_timeline, parent, false);
    if (attachToParent) {
      // Passing attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Binds the provided view hierarchy to this binding.
   *
   * @param rootView The root view of the hierarchy to bind to.
   * @return A new instance of this binding corresponding to the root
   *  view.
   */
  @NonNull
  @SuppressWarnings("SuspiciousConflictingGetters")
  public static ItemTimelineBinding bind(@NonNull View rootView) {
    // Each lookup records the ID of the first missing view, which is reported below.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path; views are checked
    // in field order, so only the first missing ID is reported.
    missingId: {
      ImageView lightTimelineImageView = rootView.findViewById(R.id.light_timeline_imageView);
      if (lightTimelineImageView == null) {
        id = R.id.light_timeline_imageView;
        break missingId;
      }

      View lineTimelineView = rootView.findViewById(R.id.line_timeline_view);
      if (lineTimelineView == null) {
        id = R.id.line_timeline_view;
        break missingId;
      }

      TextView timelineTextView = rootView.findViewById(R.id.timeline_textView);
      if (timelineTextView == null) {
        id = R.id.timeline_textView;
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when every
      // child ID was found.
      return new ItemTimelineBinding((ConstraintLayout) rootView, lightTimelineImageView,
          lineTimelineView, timelineTextView);
    }
    // getResourceName turns the numeric ID into its package, type and entry name so the message
    // points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
