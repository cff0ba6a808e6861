/*
 * Binds variant A of the research-report item: a cover image, title, creation-time and view-count
 * texts plus a Guideline, under a FrameLayout root. inflate delegates to bind, which throws naming
 * the first missing view before any binding exists.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

public final class ItemResearchReportABinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final TextView createTimeTextView;

  /**
   * A Guideline draws nothing and only marks a position that other views constrain to. Code can
   * move it, for example with setGuidelinePercent.
   */
  @NonNull
  public final Guideline guideline118;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView viewCountTextView;

  private ItemResearchReportABinding(@NonNull FrameLayout rootView,
      @NonNull ImageView coverImageView, @NonNull TextView createTimeTextView,
      @NonNull Guideline guideline118, @NonNull TextView titleTextView,
      @NonNull TextView viewCountTextView) {
    this.rootView = rootView;
    this.coverImageView = coverImageView;
    this.createTimeTextView = createTimeTextView;
    this.guideline118 = guideline118;
    this.titleTextView = titleTextView;
    this.viewCountTextView = viewCountTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemResearchReportABinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemResearchReportABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout's own root for bind. Attaching happens below and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_research_report_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemResearchReportABinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    // Lookups follow field order, so with several views missing the exception names the earliest.
    missingId: {
      id = R.id.cover_imageView;
      ImageView coverImageView = rootView.findViewById(id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.create_time_textView;
      TextView createTimeTextView = rootView.findViewById(id);
      if (createTimeTextView == null) {
        break missingId;
      }

      id = R.id.guideline118;
      Guideline guideline118 = rootView.findViewById(id);
      if (guideline118 == null) {
        break missingId;
      }

      id = R.id.title_textView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.view_count_textView;
      TextView viewCountTextView = rootView.findViewById(id);
      if (viewCountTextView == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root, or a subclass of it; otherwise ClassCastException is
      // thrown.
      return new ItemResearchReportABinding((FrameLayout) rootView, coverImageView,
          createTimeTextView, guideline118, titleTextView, viewCountTextView);
    }
    // Example: if guideline118 is absent, id still holds R.id.guideline118, and its full resource
    // name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
