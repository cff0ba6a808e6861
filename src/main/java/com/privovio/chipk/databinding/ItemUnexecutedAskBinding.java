package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

/**
 * A view binding used to inflate all views in the layout
 * {@link R.layout.item_unexecuted_ask}.
 */
public final class ItemUnexecutedAskBinding implements ViewBinding {
  /**
   * The root view of this binding.
   *
   * @return The root view.
   */
  @NonNull
  @Override
  public ConstraintLayout getRoot() { return rootView; }

  /**
   * Holds the inflated root; unexecutedRootConstraintLayout refers to this same view object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view with an ID of bar_container
   */
  @NonNull
  public final ConstraintLayout barContainer;

  /**
   * The view with an ID of bar_view
   */
  @NonNull
  public final View barView;

  /**
   * The view with an ID of flash_view
   */
  @NonNull
  public final View flashView;

  /**
   * The view with an ID of guideline74
   */
  @NonNull
  public final Guideline guideline74;

  /**
   * The view with an ID of guideline75
   */
  @NonNull
  public final Guideline guideline75;

  /**
   * The view with an ID of price_textView
   */
  @NonNull
  public final AppCompatTextView priceTextView;

  /**
   * The view with an ID of unexecuted_root_constraintLayout
   */
  @NonNull
  public final ConstraintLayout unexecutedRootConstraintLayout;

  /**
   * The view with an ID of volume_changed_textView
   */
  @NonNull
  public final TextView volumeChangedTextView;

  /**
   * The view with an ID of volume_textView
   */
  @NonNull
  public final TextView volumeTextView;

  private ItemUnexecutedAskBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout barContainer, @NonNull View barView, @NonNull View flashView,
      @NonNull Guideline guideline74, @NonNull Guideline guideline75,
      @NonNull AppCompatTextView priceTextView,
      @NonNull ConstraintLayout unexecutedRootConstraintLayout,
      @NonNull TextView volumeChangedTextView, @NonNull TextView volumeTextView) {
    this.rootView = rootView;
    this.barContainer = barContainer;
    this.barView = barView;
    this.flashView = flashView;
    this.guideline74 = guideline74;
    this.guideline75 = guideline75;
    this.priceTextView = priceTextView;
    this.unexecutedRootConstraintLayout = unexecutedRootConstraintLayout;
    this.volumeChangedTextView = volumeChangedTextView;
    this.volumeTextView = volumeTextView;
  }

  /**
   * Inflates a new instance of this binding's layout to create its view hierarchy.
   *
   * @param inflater A LayoutInflater to be used.
   * @return A new instance of this binding corresponding to {@link R.layout.item_unexecuted_ask}.
   */
  @NonNull

  public static ItemUnexecutedAskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of this binding's layout to create its view hierarchy.
   *
   * @param inflater A LayoutInflater to be used.
   * @param parent The parent view of the inflated layout hierarchy.
   * @param attachToParent Controls whether the inflated layout is immediately attached to the given
   *  parent view.
   * @return A new instance of this binding corresponding to {@link R.layout.item_unexecuted_ask}.
   */
  @NonNull
  @SuppressWarnings("SuspiciousConflictingGetters")
  public static ItemUnexecutedAskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens through addView so bind
    // receives the inflated root, not the parent.
    View view = inflater.inflate(R.layout.item_unexecuted_ask, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, otherwise this throws a
      // NullPointerException.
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
  public static ItemUnexecutedAskBinding bind(@NonNull View rootView) {
    // Each lookup records the ID of the first missing view, which is reported below.
    int id;
    // Lookups run in declaration order and the first null breaks out with its ID, so later missing
    // views are not reported.
    missingId: {
      ConstraintLayout barContainer = rootView.findViewById(R.id.bar_container);
      if (barContainer == null) {
        id = R.id.bar_container;
        break missingId;
      }

      View barView = rootView.findViewById(R.id.bar_view);
      if (barView == null) {
        id = R.id.bar_view;
        break missingId;
      }

      View flashView = rootView.findViewById(R.id.flash_view);
      if (flashView == null) {
        id = R.id.flash_view;
        break missingId;
      }

      Guideline guideline74 = rootView.findViewById(R.id.guideline74);
      if (guideline74 == null) {
        id = R.id.guideline74;
        break missingId;
      }

      Guideline guideline75 = rootView.findViewById(R.id.guideline75);
      if (guideline75 == null) {
        id = R.id.guideline75;
        break missingId;
      }

      AppCompatTextView priceTextView = rootView.findViewById(R.id.price_textView);
      if (priceTextView == null) {
        id = R.id.price_textView;
        break missingId;
      }

      // The ID unexecuted_root_constraintLayout belongs to the root itself, so the root is reused
      // instead of searched for; renaming that ID on a child would change this.
      ConstraintLayout unexecutedRootConstraintLayout = (ConstraintLayout) rootView;

      TextView volumeChangedTextView = rootView.findViewById(R.id.volume_changed_textView);
      if (volumeChangedTextView == null) {
        id = R.id.volume_changed_textView;
        break missingId;
      }

      TextView volumeTextView = rootView.findViewById(R.id.volume_textView);
      if (volumeTextView == null) {
        id = R.id.volume_textView;
        break missingId;
      }

      // The root is cast to ConstraintLayout twice; a different root type in the layout fails here
      // with ClassCastException.
      return new ItemUnexecutedAskBinding((ConstraintLayout) rootView, barContainer, barView,
          flashView, guideline74, guideline75, priceTextView, unexecutedRootConstraintLayout,
          volumeChangedTextView, volumeTextView);
    }
    // Converts the failing numeric ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
