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

/**
 * A view binding used to inflate all views in the layout
 * {@link R.layout.layout_bought_media_row}.
 */
public final class LayoutBoughtMediaRowBinding implements ViewBinding {
  /**
   * The root view of this binding.
   *
   * @return The root view.
   */
  @NonNull
  @Override
  public ConstraintLayout getRoot() { return rootView; }

  /**
   * Holds the inflated root; itemLayout is a separate child found by ID, not the root itself.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view with an ID of end_guideline
   */
  @NonNull
  public final Guideline endGuideline;

  /**
   * The view with an ID of imageView_media_image
   */
  @NonNull
  public final ImageView imageViewMediaImage;

  /**
   * The view with an ID of item_layout
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  /**
   * The view with an ID of start_guideline
   */
  @NonNull
  public final Guideline startGuideline;

  /**
   * The view with an ID of textView_living_label
   */
  @NonNull
  public final TextView textViewLivingLabel;

  /**
   * The view with an ID of textView_media_date
   */
  @NonNull
  public final TextView textViewMediaDate;

  /**
   * The view with an ID of textView_media_itemSubtitle
   */
  @NonNull
  public final TextView textViewMediaItemSubtitle;

  private LayoutBoughtMediaRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline endGuideline, @NonNull ImageView imageViewMediaImage,
      @NonNull ConstraintLayout itemLayout, @NonNull Guideline startGuideline,
      @NonNull TextView textViewLivingLabel, @NonNull TextView textViewMediaDate,
      @NonNull TextView textViewMediaItemSubtitle) {
    this.rootView = rootView;
    this.endGuideline = endGuideline;
    this.imageViewMediaImage = imageViewMediaImage;
    this.itemLayout = itemLayout;
    this.startGuideline = startGuideline;
    this.textViewLivingLabel = textViewLivingLabel;
    this.textViewMediaDate = textViewMediaDate;
    this.textViewMediaItemSubtitle = textViewMediaItemSubtitle;
  }

  /**
   * Inflates a new instance of this binding's layout to create its view hierarchy.
   *
   * @param inflater A LayoutInflater to be used.
   * @return A new instance of this binding corresponding to {@link R.layout.layout_bought_media_row}.
   */
  @NonNull

  public static LayoutBoughtMediaRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of this binding's layout to create its view hierarchy.
   *
   * @param inflater A LayoutInflater to be used.
   * @param parent The parent view of the inflated layout hierarchy.
   * @param attachToParent Controls whether the inflated layout is immediately attached to the given
   *  parent view.
   * @return A new instance of this binding corresponding to {@link R.layout.layout_bought_media_row}.
   */
  @NonNull
  @SuppressWarnings("SuspiciousConflictingGetters")
  public static LayoutBoughtMediaRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching is left to addView so bind
    // receives the inflated root.
    View view = inflater.inflate(R.layout.layout_bought_media_row, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true and parent is null.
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
  public static LayoutBoughtMediaRowBinding bind(@NonNull View rootView) {
    // Each lookup records the ID of the first missing view, which is reported below.
    int id;
    // Required views are checked in field order and the first null ends the search with its ID
    // recorded.
    missingId: {
      Guideline endGuideline = rootView.findViewById(R.id.end_guideline);
      if (endGuideline == null) {
        id = R.id.end_guideline;
        break missingId;
      }

      ImageView imageViewMediaImage = rootView.findViewById(R.id.imageView_media_image);
      if (imageViewMediaImage == null) {
        id = R.id.imageView_media_image;
        break missingId;
      }

      ConstraintLayout itemLayout = rootView.findViewById(R.id.item_layout);
      if (itemLayout == null) {
        id = R.id.item_layout;
        break missingId;
      }

      Guideline startGuideline = rootView.findViewById(R.id.start_guideline);
      if (startGuideline == null) {
        id = R.id.start_guideline;
        break missingId;
      }

      TextView textViewLivingLabel = rootView.findViewById(R.id.textView_living_label);
      if (textViewLivingLabel == null) {
        id = R.id.textView_living_label;
        break missingId;
      }

      TextView textViewMediaDate = rootView.findViewById(R.id.textView_media_date);
      if (textViewMediaDate == null) {
        id = R.id.textView_media_date;
        break missingId;
      }

      TextView textViewMediaItemSubtitle = rootView.findViewById(R.id.textView_media_itemSubtitle);
      if (textViewMediaItemSubtitle == null) {
        id = R.id.textView_media_itemSubtitle;
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new LayoutBoughtMediaRowBinding((ConstraintLayout) rootView, endGuideline,
          imageViewMediaImage, itemLayout, startGuideline, textViewLivingLabel, textViewMediaDate,
          textViewMediaItemSubtitle);
    }
    // Turns the numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
