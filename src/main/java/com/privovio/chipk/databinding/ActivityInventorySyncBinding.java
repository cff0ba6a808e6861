/*
 * Binds the inventory sync screen's views: a back image, a container, a Lottie animation, a
 * ProgressBar and a status text. inflate builds the layout and hands the root to bind. bind looks
 * up the five ids in turn and throws NullPointerException naming the first missing one, so a
 * returned instance never holds a null reference.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.privovio.chipk.R;

public final class ActivityInventorySyncBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final ConstraintLayout syncConstraintLayout;

  /**
   * A LottieAnimationView from the Lottie library; the layout must declare that view type under
   * sync_lottieAnimationView.
   */
  @NonNull
  public final LottieAnimationView syncLottieAnimationView;

  @NonNull
  public final ProgressBar syncProgressBar;

  @NonNull
  public final TextView syncTextView;

  private ActivityInventorySyncBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backImageView, @NonNull ConstraintLayout syncConstraintLayout,
      @NonNull LottieAnimationView syncLottieAnimationView, @NonNull ProgressBar syncProgressBar,
      @NonNull TextView syncTextView) {
    this.rootView = rootView;
    this.backImageView = backImageView;
    this.syncConstraintLayout = syncConstraintLayout;
    this.syncLottieAnimationView = syncLottieAnimationView;
    this.syncProgressBar = syncProgressBar;
    this.syncTextView = syncTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInventorySyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInventorySyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and attached afterwards only when asked. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_inventory_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInventorySyncBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On the first null result, the break skips the return and leaves id set to the id just tried,
    // which the message below uses.
    missingId: {
      id = R.id.back_imageView;
      ImageView backImageView = rootView.findViewById(id);
      if (backImageView == null) {
        break missingId;
      }

      id = R.id.sync_constraintLayout;
      ConstraintLayout syncConstraintLayout = rootView.findViewById(id);
      if (syncConstraintLayout == null) {
        break missingId;
      }

      id = R.id.sync_lottieAnimationView;
      LottieAnimationView syncLottieAnimationView = rootView.findViewById(id);
      if (syncLottieAnimationView == null) {
        break missingId;
      }

      id = R.id.sync_progressBar;
      ProgressBar syncProgressBar = rootView.findViewById(id);
      if (syncProgressBar == null) {
        break missingId;
      }

      id = R.id.sync_textView;
      TextView syncTextView = rootView.findViewById(id);
      if (syncTextView == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a ConstraintLayout; otherwise
      // ClassCastException is thrown here instead of the missing-view exception.
      return new ActivityInventorySyncBinding((ConstraintLayout) rootView, backImageView,
          syncConstraintLayout, syncLottieAnimationView, syncProgressBar, syncTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
