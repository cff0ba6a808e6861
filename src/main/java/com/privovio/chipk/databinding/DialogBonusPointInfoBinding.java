/*
 * Wraps an inflated dialog_bonus_point_info layout, whose root must be a LinearLayout, exposing
 * three TextViews as final fields. The inflate overloads inflate the layout and hand the root to
 * bind. bind finds all three views by id before it constructs the object.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

public final class DialogBonusPointInfoBinding implements ViewBinding {
  /**
   * Reachable only through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Final fields, each set once from bind's checked lookup and never null afterwards.
   */
  @NonNull
  public final TextView cancelTextView;

  @NonNull
  public final TextView detailTextView;

  @NonNull
  public final TextView moreBonusTextView;

  /**
   * Private, so bind is the only entry point; it stores references without checks.
   */
  private DialogBonusPointInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelTextView, @NonNull TextView detailTextView,
      @NonNull TextView moreBonusTextView) {
    this.rootView = rootView;
    this.cancelTextView = cancelTextView;
    this.detailTextView = detailTextView;
    this.moreBonusTextView = moreBonusTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent leaves the root without LayoutParams, so its layout_ attributes from the XML do
   * not take effect.
   */
  @NonNull
  public static DialogBonusPointInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false; any attaching goes through addView, which requires a non-null
   * parent when attachToParent is true.
   */
  @NonNull
  public static DialogBonusPointInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_bonus_point_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first id not found under rootView stops the lookups. A missing detail_textView, for
   * instance, is reported by name after cancel_textView was found, and more_bonus_textView is
   * never searched. The root must be a LinearLayout for the cast.
   */
  @NonNull
  public static DialogBonusPointInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error below.
    int id;
    missingId: {
      id = R.id.cancel_textView;
      TextView cancelTextView = rootView.findViewById(id);
      if (cancelTextView == null) {
        break missingId;
      }

      id = R.id.detail_textView;
      TextView detailTextView = rootView.findViewById(id);
      if (detailTextView == null) {
        break missingId;
      }

      id = R.id.more_bonus_textView;
      TextView moreBonusTextView = rootView.findViewById(id);
      if (moreBonusTextView == null) {
        break missingId;
      }

      return new DialogBonusPointInfoBinding((LinearLayout) rootView, cancelTextView, detailTextView,
          moreBonusTextView);
    }
    // The package:type/entry name of the missing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
