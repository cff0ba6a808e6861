/*
 * Binds the three required views of the version-two notification layout to final fields. The
 * inflate overloads inflate the layout and hand its root to bind, which checks each view in order
 * and throws with the name of the first id it cannot find. Because every lookup is checked, a
 * binding returned by bind holds no null references.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.chipk.R;

public final class ActivityNotificationV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View finishButtonView;

  @NonNull
  public final ImageView notificationImageImageView;

  @NonNull
  public final View previewButtonView;

  private ActivityNotificationV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull View finishButtonView, @NonNull ImageView notificationImageImageView,
      @NonNull View previewButtonView) {
    this.rootView = rootView;
    this.finishButtonView = finishButtonView;
    this.notificationImageImageView = notificationImageImageView;
    this.previewButtonView = previewButtonView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationV2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes have no container to build params from.
    // The result is detached, so the caller must add it, for example through
    // setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_notification_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationV2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.finish_button_view;
      View finishButtonView = rootView.findViewById(id);
      if (finishButtonView == null) {
        break missingId;
      }

      id = R.id.notification_image_imageView;
      ImageView notificationImageImageView = rootView.findViewById(id);
      if (notificationImageImageView == null) {
        break missingId;
      }

      id = R.id.preview_button_view;
      View previewButtonView = rootView.findViewById(id);
      if (previewButtonView == null) {
        break missingId;
      }

      return new ActivityNotificationV2Binding((ConstraintLayout) rootView, finishButtonView,
          notificationImageImageView, previewButtonView);
    }
    // This line is reached only through a break, so id still holds the lookup that failed. For
    // example, a layout lacking preview_button_view passes the first two checks and reports that
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
