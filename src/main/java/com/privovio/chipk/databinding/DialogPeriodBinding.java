/*
 * Gives typed access to the views of the period dialog layout: inflate builds the view tree from
 * the layout and hands its root to bind, which looks up each child by id and stores it in a public
 * final field. Callers read the fields and getRoot afterwards; nothing in the object changes after
 * construction.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.privovio.chipk.R;

/**
 * Binding for R.layout.dialog_period: the after-hours main-force period and picture chooser.
 */
public final class DialogPeriodBinding implements ViewBinding {
  /**
   * The inflated layout's top view; bind casts the given root to LinearLayout, so binding a root
   * of any other type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelTextView;

  @NonNull
  public final RadioButton coinRadioButton;

  @NonNull
  public final TextView confirmTextView;

  @NonNull
  public final RadioGroup mainForceDrawableRadioGroup;

  @NonNull
  public final TextView mainforceInfoTextView;

  @NonNull
  public final LinearLayout onePeriodButtonLinearLayout;

  @NonNull
  public final ImageView previewImageView;

  @NonNull
  public final LinearLayout threePeriodButtonLinearLayout;

  @NonNull
  public final RadioButton weatherRadioButton;

  @NonNull
  public final RadioButton wordRadioButton;

  /**
   * Private, so instances come only from bind, which supplies every view in this fixed parameter
   * order.
   */
  private DialogPeriodBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelTextView, @NonNull RadioButton coinRadioButton, @NonNull TextView confirmTextView, @NonNull RadioGroup mainForceDrawableRadioGroup, @NonNull TextView mainforceInfoTextView, @NonNull LinearLayout onePeriodButtonLinearLayout, @NonNull ImageView previewImageView, @NonNull LinearLayout threePeriodButtonLinearLayout, @NonNull RadioButton weatherRadioButton, @NonNull RadioButton wordRadioButton) {
    this.rootView = rootView;
    this.cancelTextView = cancelTextView;
    this.coinRadioButton = coinRadioButton;
    this.confirmTextView = confirmTextView;
    this.mainForceDrawableRadioGroup = mainForceDrawableRadioGroup;
    this.mainforceInfoTextView = mainforceInfoTextView;
    this.onePeriodButtonLinearLayout = onePeriodButtonLinearLayout;
    this.previewImageView = previewImageView;
    this.threePeriodButtonLinearLayout = threePeriodButtonLinearLayout;
    this.weatherRadioButton = weatherRadioButton;
    this.wordRadioButton = wordRadioButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static DialogPeriodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params and
    // attaching happens explicitly below; with attachToParent true, parent must not be null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated from this layout elsewhere as well as the one built by inflate.
   */
  @NonNull
  public static DialogPeriodBinding bind(@NonNull View rootView) {
    // Each field gets the raw findViewById result from the root's subtree with no presence check
    // here, so an id absent from the layout leaves that field null.
    return new DialogPeriodBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.cancel_textView),
        rootView.findViewById(R.id.coin_radioButton),
        rootView.findViewById(R.id.confirm_textView),
        rootView.findViewById(R.id.main_force_drawable_radioGroup),
        rootView.findViewById(R.id.mainforce_info_textView),
        rootView.findViewById(R.id.one_period_button_linearLayout),
        rootView.findViewById(R.id.preview_imageView),
        rootView.findViewById(R.id.three_period_button_linearLayout),
        rootView.findViewById(R.id.weather_radioButton),
        rootView.findViewById(R.id.word_radioButton));
  }
}
