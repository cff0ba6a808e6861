/*
 * Binds the item_share_holding_state layout. inflate creates the view tree from the resource, bind
 * resolves nine views by ID, and the private constructor keeps them alongside the root. Lookups
 * run in field order, so when several IDs are absent, only the first one reached is reported. The
 * fields are final, so the binding keeps the same view references.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

/**
 * A binding cannot exist with a null field, because bind creates one only after every lookup has
 * returned a view.
 */
public final class ItemShareHoldingStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The plain containers here are required as strictly as the text views, so removing one from the
   * layout breaks binding.
   */
  @NonNull
  public final ConstraintLayout constraintLayout18;

  @NonNull
  public final FrameLayout frameLayout4;

  @NonNull
  public final FrameLayout frameLayout5;

  @NonNull
  public final FrameLayout frameLayout7;

  /**
   * Typed as plain View, so any view class carrying this ID satisfies the lookup, and callers get
   * only View methods without a cast.
   */
  @NonNull
  public final View representingColorView;

  @NonNull
  public final TextView shareHolderTextView;

  @NonNull
  public final TextView shareHoldingMonthlyChangeTextView;

  @NonNull
  public final TextView shareHoldingPercentageTextView;

  @NonNull
  public final TextView shareHoldingTextView;

  /**
   * Several parameters share a type (four TextViews, three FrameLayouts and two
   * ConstraintLayouts), so the call in bind must keep this order or fields are swapped with no
   * compile error.
   */
  private ItemShareHoldingStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout18, @NonNull FrameLayout frameLayout4,
      @NonNull FrameLayout frameLayout5, @NonNull FrameLayout frameLayout7,
      @NonNull View representingColorView, @NonNull TextView shareHolderTextView,
      @NonNull TextView shareHoldingMonthlyChangeTextView,
      @NonNull TextView shareHoldingPercentageTextView, @NonNull TextView shareHoldingTextView) {
    this.rootView = rootView;
    this.constraintLayout18 = constraintLayout18;
    this.frameLayout4 = frameLayout4;
    this.frameLayout5 = frameLayout5;
    this.frameLayout7 = frameLayout7;
    this.representingColorView = representingColorView;
    this.shareHolderTextView = shareHolderTextView;
    this.shareHoldingMonthlyChangeTextView = shareHoldingMonthlyChangeTextView;
    this.shareHoldingPercentageTextView = shareHoldingPercentageTextView;
    this.shareHoldingTextView = shareHoldingTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShareHoldingStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareHoldingStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching. addView below attaches the
    // root when asked, and it throws NullPointerException for a null parent.
    View root = inflater.inflate(R.layout.item_share_holding_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, if frameLayout5 is missing, constraintLayout18 and frameLayout4 resolve, id is
   * left at R.id.frameLayout5 when the block is exited, and the exception names that resource even
   * if later IDs are also absent.
   */
  @NonNull
  public static ItemShareHoldingStateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.constraintLayout18;
      ConstraintLayout constraintLayout18 = rootView.findViewById(id);
      if (constraintLayout18 == null) {
        break missingId;
      }

      id = R.id.frameLayout4;
      FrameLayout frameLayout4 = rootView.findViewById(id);
      if (frameLayout4 == null) {
        break missingId;
      }

      id = R.id.frameLayout5;
      FrameLayout frameLayout5 = rootView.findViewById(id);
      if (frameLayout5 == null) {
        break missingId;
      }

      id = R.id.frameLayout7;
      FrameLayout frameLayout7 = rootView.findViewById(id);
      if (frameLayout7 == null) {
        break missingId;
      }

      id = R.id.representingColorView;
      View representingColorView = rootView.findViewById(id);
      if (representingColorView == null) {
        break missingId;
      }

      id = R.id.shareHolderTextView;
      TextView shareHolderTextView = rootView.findViewById(id);
      if (shareHolderTextView == null) {
        break missingId;
      }

      id = R.id.shareHoldingMonthlyChangeTextView;
      TextView shareHoldingMonthlyChangeTextView = rootView.findViewById(id);
      if (shareHoldingMonthlyChangeTextView == null) {
        break missingId;
      }

      id = R.id.shareHoldingPercentageTextView;
      TextView shareHoldingPercentageTextView = rootView.findViewById(id);
      if (shareHoldingPercentageTextView == null) {
        break missingId;
      }

      id = R.id.shareHoldingTextView;
      TextView shareHoldingTextView = rootView.findViewById(id);
      if (shareHoldingTextView == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast requires the root to be a
      // ConstraintLayout.
      return new ItemShareHoldingStateBinding((ConstraintLayout) rootView, constraintLayout18,
          frameLayout4, frameLayout5, frameLayout7, representingColorView, shareHolderTextView,
          shareHoldingMonthlyChangeTextView, shareHoldingPercentageTextView, shareHoldingTextView);
    }
    // The local string reuses the label's name, which is legal because labels form a separate
    // namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
