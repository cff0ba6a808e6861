/*
 * Binds the include_event layout: a ConstraintLayout root with a required button, hint text and
 * image. bind checks these in field order and throws on the first absent one, naming its id.
 * inflate only builds the tree and calls bind.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

public final class IncludeEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view with id eventButtonTextView must be a Button or a subclass, because bind assigns the
   * lookup result to this type.
   */
  @NonNull
  public final Button eventButtonTextView;

  /**
   * Refers to the root itself, not to a child view.
   */
  @NonNull
  public final ConstraintLayout eventConstraintLayout;

  @NonNull
  public final TextView eventHintTextView;

  @NonNull
  public final ImageView eventImageView;

  private IncludeEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button eventButtonTextView, @NonNull ConstraintLayout eventConstraintLayout,
      @NonNull TextView eventHintTextView, @NonNull ImageView eventImageView) {
    this.rootView = rootView;
    this.eventButtonTextView = eventButtonTextView;
    this.eventConstraintLayout = eventConstraintLayout;
    this.eventHintTextView = eventHintTextView;
    this.eventImageView = eventImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams. Attaching happens below with addView, so
    // bind receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.include_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeEventBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The button is looked up before the root is cast, so a layout that lacks it reports the
      // missing id even when the root is of the wrong type.
      id = R.id.eventButtonTextView;
      Button eventButtonTextView = rootView.findViewById(id);
      if (eventButtonTextView == null) {
        break missingId;
      }

      // This cast sits between two lookups. A root that is not a ConstraintLayout throws
      // ClassCastException here, after the button check has passed and before the hint and image
      // are checked.
      ConstraintLayout eventConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.eventHintTextView;
      TextView eventHintTextView = rootView.findViewById(id);
      if (eventHintTextView == null) {
        break missingId;
      }

      id = R.id.eventImageView;
      ImageView eventImageView = rootView.findViewById(id);
      if (eventImageView == null) {
        break missingId;
      }

      return new IncludeEventBinding((ConstraintLayout) rootView, eventButtonTextView,
          eventConstraintLayout, eventHintTextView, eventImageView);
    }
    // If only eventImageView is absent, the first two checks pass, id is R.id.eventImageView at
    // the break, and its resource name is what the message shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
