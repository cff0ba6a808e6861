/*
 * Wraps the reward description dialog layout in typed fields: inflate creates the view tree and
 * always passes it to bind, which finds five required children by id and stops at the first one
 * that is absent. The resulting object holds nothing beyond the views found, so a caller uses
 * getRoot for the dialog content and the fields to reach each child.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.privovio.chipk.R;

/**
 * Holds the views of R.layout.dialog_reward_description: a reward's picture, name, detail and buttons.
 */
public final class DialogRewardDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeImageView;

  @NonNull
  public final TextView confirmTextView;

  @NonNull
  public final TextView descriptionTextView;

  /**
   * ImageFilterView comes from the ConstraintLayout utils package, so that library must be on the
   * classpath for this binding to load.
   */
  @NonNull
  public final ImageFilterView iconImageFilterView;

  @NonNull
  public final TextView titleTextView;

  private DialogRewardDescriptionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeImageView, @NonNull TextView confirmTextView, @NonNull TextView descriptionTextView, @NonNull ImageFilterView iconImageFilterView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.closeImageView = closeImageView;
    this.confirmTextView = confirmTextView;
    this.descriptionTextView = descriptionTextView;
    this.iconImageFilterView = iconImageFilterView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRewardDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRewardDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params because the inflater is told not to attach; attaching
    // is done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_reward_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the five ids one at a time in field order and throws on the first that is not found, so
   * only one missing view is ever reported per call.
   */
  @NonNull
  public static DialogRewardDescriptionBinding bind(@NonNull View rootView) {
    ImageView closeImageView = rootView.findViewById(R.id.close_imageView);
    if (closeImageView == null) {
      // The message names the resource: for a layout lacking the close icon it reads "Missing
      // required view with ID: " followed by the package:id/close_imageView form that
      // getResourceName returns.
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.close_imageView)));
    }
    TextView confirmTextView = rootView.findViewById(R.id.confirm_textView);
    if (confirmTextView == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.confirm_textView)));
    }
    TextView descriptionTextView = rootView.findViewById(R.id.description_textView);
    if (descriptionTextView == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.description_textView)));
    }
    ImageFilterView iconImageFilterView = rootView.findViewById(R.id.icon_imageFilterView);
    if (iconImageFilterView == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.icon_imageFilterView)));
    }
    TextView titleTextView = rootView.findViewById(R.id.title_textView);
    if (titleTextView == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.title_textView)));
    }
    // Runs only after all five lookups succeeded; the root cast still requires the layout's top
    // view to be a ConstraintLayout.
    return new DialogRewardDescriptionBinding((ConstraintLayout) rootView, closeImageView, confirmTextView, descriptionTextView, iconImageFilterView, titleTextView);
  }
}
